/*
 * Program tree node for a toolpath waypoint: it gives the node a stored name, opens its view
 * through the shared view helper, reports validity from getErrorMessage, and in generateScript
 * emits the run command for the path that the parent move prepared.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.LinkedHashMap;

/**
 * The Class RtcpToolpathProgramNodeContribution.
 */
public class RtcpToolpathProgramNodeContribution
    extends
      RtcpToolpathContributionBase
    implements
      ProgramNodeContribution {

  private RtcpToolpathProgramNodeView view;

  /**
   * Instantiates a new toolpath program node contribution.
   *
   * @param apiProvider
   *          the api provider
   * @param view
   *          the view
   * @param model
   *          the model
   */
  public RtcpToolpathProgramNodeContribution(
      ProgramAPIProvider apiProvider, RtcpToolpathProgramNodeView view,
      DataModel model) {
    super(apiProvider, model);
    this.view = view;

    // An empty name means a new node, so a name is built from the localized tree text and the
    // existing toolpath waypoints; it is then written back so later loads reuse it.
    waypointName=model.get("WAYPOINT_NAME", "");
    if (waypointName.equals("")) {
      RtcpProgramInfo programInfo = programApi.getInstallationNode(RemoteTcpInstallationNodeContribution.class);
      LinkedHashMap<String, RtcpWaypointNode> toolpaths = programInfo.getAllWaypoints(RtcpWaypointNode.WaypointType.Toolpath);
      waypointName = makeWaypointName(getLocalizationInfo().getLocalizedText(
          RtcpConstants.Strings.RTCP_TOOLPATH_PROGRAMNODE_TREETEXT),
          toolpaths);

    }
    model.set("WAYPOINT_NAME", waypointName);
  }

  @Override
  public void openView() {
    // Relies on buildUI having created the view's helper; the helper receives this contribution
    // and the API provider before it refreshes the controls.
    checkParent();
    viewHelper = view.getHelper();
    viewHelper.setContribution(this);
    view.setApiProvider(apiProvider);
    viewHelper.updateView();
  }
  /**
   * Unused.  Included to fulfill the interface.
   */
  @Override
  public void closeView() {}

  @Override
  public String getTitle() {
    return getWaypointName();
  }
  /**
   * returns true if error string is empty which is generated via validation.
   */
  @Override
  public boolean isDefined() {
    return getErrorMessage().isEmpty();
  }

  @Override
  public void generateScript(ScriptWriter writer) {
    // isExecuting is true only after writeScriptForMoveNode has run; otherwise a non-blocking
    // error popup with the localized single-stepping message is written instead.
    if (isExecuting) {
      writer.appendLine("mc_run_motion(" + scriptId + ")");
    }
    else {
      String message =
          "popup(\"" + getLocalizationInfo().getLocalizedText(
              RtcpConstants.Strings.RTCP_COMMON_SINGLESTEPPING_MESSAGE) +
              "\", title=\"" + getLocalizationInfo().getLocalizedText(
                  RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE) +
                  "\", error=True, blocking=False)";
      writer.appendLine(message);
    }
    // Reset so the next script needs a fresh writeScriptForMoveNode call.
    isExecuting = false;
  }

  @Override
  public RtcpWaypointNode.WaypointType getWaypointType() {
    return RtcpWaypointNode.WaypointType.Toolpath;
  }

}
