/*
 * Keeps the handler's named pose collection mirrored in the data model under the RTCP keys and
 * passes renames on to the move nodes it was given. updateDataModel stores the default name first,
 * then removes and rewrites the name list and the pose array built from the collection.
 * updatePoseName rebuilds the collection with the new key, moves the default to it if needed,
 * republishes, and then calls each move node's updateSelectedRtcp.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.value.PoseFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class RtcpCollectionHandler extends RtcpNamedPoseCollectionHandler {

	private Vector<RtcpMoveNode> moveNodes;
	
	public RtcpCollectionHandler(DataModel dataModel, String poseNamePrefix, PoseFactory poseFactory, Vector<RtcpMoveNode> moveNodes) {
		super(dataModel, poseNamePrefix, poseFactory);
		this.moveNodes = moveNodes;
	}
	
	@Override
	protected void updateDataModelDefaultNamedPose() {
		dataModel.remove("RTCP_DEFAULT");
        dataModel.set("RTCP_DEFAULT", this.defaultNamedPose);
	}
	
	@Override
	public void updateDataModel() {
		
		this.updateDataModelDefaultNamedPose();
		dataModel.remove("RTCP_NAMES");
        dataModel.remove("RTCP_POSES");

        String[] rtcpNames = getAvailablePoses();
        double[] poseArray = createPoseArray(namedPoseCollection);

        dataModel.set("RTCP_NAMES", rtcpNames);
        dataModel.set("RTCP_POSES", poseArray);
	}
	
	@Override
	public void updatePoseName(String oldName, String newName) {
				
		// A fresh ordered map lets the renamed entry keep its position, so the names and pose
		// array come out in the same order as before.
		LinkedHashMap<String, RtcpNamedPose> tempMap = new LinkedHashMap<String, RtcpNamedPose>();

		for (Map.Entry<String, RtcpNamedPose> item : namedPoseCollection.entrySet()) {
			if(item.getKey().equals(oldName)) {
				RtcpNamedPose newRtcp = new RtcpNamedPose(newName, item.getValue().getPose());
				tempMap.put(newName, newRtcp);
			} else {
				tempMap.put(item.getKey(), item.getValue());
			}
		}
		
		// The existing collection object is refilled in place rather than replaced.
		namedPoseCollection.clear();
		namedPoseCollection.putAll(tempMap);
		
		// The default is changed only when it named the pose being renamed.
		if(this.defaultNamedPose.equals(oldName)) {
			this.setDefaultNamedPose(newName);
		}
		
		updateDataModel();

		// Move nodes are called only after the data model already holds the new name.
		for (RtcpMoveNode moveNode : moveNodes) {
			moveNode.updateSelectedRtcp(oldName, newName);
		}
	}
}
