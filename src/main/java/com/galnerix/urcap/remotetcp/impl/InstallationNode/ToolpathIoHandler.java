/*
 * Keeps two maps from port id to selected port index, one for inputs and one for outputs, both
 * starting with default values for ids 0 up to RTCP_TOOLPATH_IO_NUMBER_OF_PORTS - 1. They are read
 * from and saved to the DataModel as pairs of parallel int arrays. They are sent to the controller
 * over XML-RPC as arrays of bit positions. updateSelectedIo changes one entry, sends the whole
 * map, and saves to the DataModel only if the send succeeded, otherwise putting the old value
 * back. updateController sends both maps again after it confirms the daemon is running.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpDaemonControl;
import com.galnerix.urcap.remotetcp.impl.Interfaces.ToolpathIoInfo;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JOptionPane;

public class ToolpathIoHandler implements ToolpathIoInfo
{
   private DataModel dataModel;
   /**
    * LinkedHashMap keeps insertion order, so the id arrays saved and the bitmap arrays sent follow
    * that order. initializeIoPorts inserts ids 0..N-1 first.
    */
   private final LinkedHashMap<Integer,Integer> inputPorts;
   private final LinkedHashMap<Integer,Integer> outputPorts;
   private LocalizationInfo localization;
   private RtcpDaemonControl daemonControl;
   /**
    * Passed to waitForDaemon when updateController checks that the daemon can be reached.
    */
   private final int IS_DAEMON_REACHABLE_TIMEOUT = 10000;
   
   public ToolpathIoHandler(DataModel dataModel, LocalizationInfo localization, RtcpDaemonControl daemonControl)
   {
      this.dataModel = dataModel;
      inputPorts = new LinkedHashMap<Integer,Integer>();
      outputPorts = new LinkedHashMap<Integer,Integer>();
      this.localization = localization;
      this.daemonControl = daemonControl;
      initializeIoPorts();
   }

   @Override
   public void loadIoPortsFromDataModel()
   {
      // Reset both inputPorts and outputPorts to their default mapping
      initializeIoPorts();
      
      // Put the selected ports into both HashMaps
      int[] inputPortIds = dataModel.get("INPUT_PORT_IDS", new int[0]);
      int[] mappedInputPorts = dataModel.get("MAPPED_INPUT_PORTS", new int[0]);
      if(inputPortIds.length != mappedInputPorts.length) { }
      // The two arrays pair up by index. For example, ids [0, 1] with mapped [4, 9] give 0→4 and
      // 1→9. Ids that are not stored keep the defaults just set.
      if(inputPortIds.length > 0) {
         for(int index = 0; index != inputPortIds.length; index++) {
            inputPorts.put(inputPortIds[index], mappedInputPorts[index]);
         }
      }
      
      int[] outputPortIds = dataModel.get("OUTPUT_PORT_IDS", new int[0]);
      int[] mappedOutputPorts = dataModel.get("MAPPED_OUTPUT_PORTS", new int[0]);
      if(outputPortIds.length != mappedOutputPorts.length) { }
      if(outputPortIds.length > 0) {
         for(int index = 0; index != outputPortIds.length; index++) {
            outputPorts.put(outputPortIds[index], mappedOutputPorts[index]);
         }
      }
   }
   
   @Override
   public boolean updateSelectedIo(int portId, int mappedPort, boolean isInput)
   {
      if(isInput) {
         return updateSelectedIo_Internal(portId, mappedPort, inputPorts, "DIGITAL_INPUT_MAPPING");
      }
      else {
         return updateSelectedIo_Internal(portId, mappedPort, outputPorts, "DIGITAL_OUTPUT_MAPPING");
      }
   }
   
   private boolean updateSelectedIo_Internal(int portId, int mappedPort, LinkedHashMap<Integer,Integer> ports, String updateType)
   {
      // Update in LinkedHashMap
      Integer prevMappedPort = ports.put(portId, mappedPort);
      
      // Update on remote side (controller)
      boolean retVal = updateController_Internal(ports, updateType); 

      // Roll back on failure, otherwise update in dataModel
      if(retVal == false) {
         // The rollback changes only the in-memory map. The DataModel was not written in this
         // call.
         ports.put(portId, prevMappedPort);
         return false;
      }
      else {
         // Rewrites all four DataModel arrays from both maps, not just the changed entry.
         updateDataModel();
         return true;
      }
   }
   
   @Override
   public int getSelectedIo(int portId, boolean isInput)
   {
      int mappedPort;
      if(isInput) {
         // Ids 0..N-1 are always present, because the constructor and each load insert them.
         mappedPort = inputPorts.get(portId);
      }
      else {
         mappedPort = outputPorts.get(portId);
      }
      return mappedPort;
   }
   
   private void initializeIoPorts()
   {
      for(int index = 0; index < RtcpConstants.RTCP_TOOLPATH_IO_NUMBER_OF_PORTS; index++) {
         inputPorts.put(index, RtcpConstants.RTCP_TOOLPATH_IO_DEFAULT_INPUT_PORTINDEX);
         outputPorts.put(index, RtcpConstants.RTCP_TOOLPATH_IO_DEFAULT_OUTPUT_PORTINDEX);
      }
   }
   
   private void updateDataModel()
   {
      // Copy mapped inputs into dataModel
      Set<Integer> keys = inputPorts.keySet();
      int[] ioPortIds = new int[keys.size()];
      int[] mappedPorts = new int[keys.size()];
      int index = 0;
      for(Integer key : keys) {
         ioPortIds[index] = key;
         mappedPorts[index] = inputPorts.get(key);
         index++;
      }
      dataModel.set("INPUT_PORT_IDS", ioPortIds);
      dataModel.set("MAPPED_INPUT_PORTS", mappedPorts);

      // Copy mapped outputs into dataModel
      keys = outputPorts.keySet();
      ioPortIds = new int[keys.size()];
      mappedPorts = new int[keys.size()];
      index = 0;
      for(Integer key : keys) {
         ioPortIds[index] = key;
         mappedPorts[index] = outputPorts.get(key);
         index++;
      }
      dataModel.set("OUTPUT_PORT_IDS", ioPortIds);
      dataModel.set("MAPPED_OUTPUT_PORTS", mappedPorts);
   }
    
   @Override
   public boolean updateController()
   {
      // Confirm that daemon is running and update remote IO mapping
      if ((daemonControl.getDaemonDesiredState() == DaemonContribution.State.RUNNING)
            && (daemonControl.waitForDaemon(IS_DAEMON_REACHABLE_TIMEOUT)))
      {
         // The non-short-circuit & makes both mappings go out even when the first fails, each
         // failure showing its own dialog. The result is true only if both succeed.
         return updateController_Internal(inputPorts, "DIGITAL_INPUT_MAPPING") & updateController_Internal(outputPorts, "DIGITAL_OUTPUT_MAPPING");
      }
      return false;
   }
   
   private boolean updateController_Internal(LinkedHashMap<Integer,Integer> ports, String ioPortType)
   {
      Set<Integer> keys = ports.keySet();
      // One entry per port in key order. Only the converted positions are sent, not the port ids.
      // For example, {0→3, 1→9} sends [3, 17].
      int[] bitmaps = new int[keys.size()];
      int index = 0;
      for (Integer key : keys)
      {
         bitmaps[index] = getBitmapForPortIndex(ports.get(key));
         index++;
      }
      
      boolean retVal = RtcpXmlRpcClient.setToolpathIoMapping(ioPortType, bitmaps, RtcpConstants.RTCP_TOOLPATH_IO_UPDATE_TIMEOUT);
      // A failure shows the client's last error as a warning and returns false, which makes
      // updateSelectedIo roll back.
      if(retVal == false) {
         String errorMsg = RtcpXmlRpcClient.getLastError();
         JOptionPane.showMessageDialog(null, RtcpUtils.encloseWithHtml(errorMsg), localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
         return false;
      }
      else {
         return true;
      }
   }
   
   /*
    * Maps a port index to its bit position in the controller's IO bitmap.
    */
   private int getBitmapForPortIndex(int portIndex)
   {
      // Worked values: 0 to 8 stay the same; 9→17 and 10→18; 11→9 and 12→10. Negative values pass
      // through unchanged.
      if(portIndex <= 8)
      {
         return portIndex;
      }
      else if(portIndex <= 10)
      {
         return portIndex + 8;
      }
      
      return portIndex - 2;
   }
}
