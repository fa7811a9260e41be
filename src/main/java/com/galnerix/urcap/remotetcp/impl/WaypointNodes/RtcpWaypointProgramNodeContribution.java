/*
 * Program node for a linear waypoint inside a parent move. The parent first calls
 * writeScriptForMoveNode, which stores the script id and writes debug messages. It also adds a
 * linear motion built from the stored pose with acceleration, speed and blend radius each divided
 * by the mm-to-m constant, and sets isExecuting. The following generateScript writes the run call
 * for that id, or a warning popup if there was no such call. The node counts as defined only once
 * a calculated pose is stored.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.LinkedHashMap;

public class RtcpWaypointProgramNodeContribution extends RtcpWaypointContributionBase implements ProgramNodeContribution
{
	private final RtcpWaypointProgramNodeView view;

	/**
	 * Constructor.
	 */
	public RtcpWaypointProgramNodeContribution(ProgramAPIProvider apiProvider,
											  RtcpWaypointProgramNodeView view,
											  DataModel model)
	{
		this.apiProvider = apiProvider;
		programApi = apiProvider.getProgramAPI();
		undoRedoManager = this.apiProvider.getProgramAPI().getUndoRedoManager();

		this.view = view;
		this.model = model;

		// An empty name gets a unique name from the localized tree text, checked only against
		// existing waypoints, not via points.
		waypointName = this.model.get("WAYPOINT_NAME", "");
		if(waypointName.equals(""))
		{
			RtcpProgramInfo programInfo = this.programApi.getInstallationNode(RemoteTcpInstallationNodeContribution.class);
			LinkedHashMap<String, RtcpWaypointNode> waypoints =  programInfo.getAllWaypoints(WaypointType.Waypoint);
			waypointName = makeWaypointName(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_WAYPOINT_PROGRAMNODE_TREETEXT), waypoints);
		}

		this.model.set("WAYPOINT_NAME", waypointName);
	}

	@Override
	public void openView()
	{
		checkParent();

		viewHelper = this.view.getHelper();
		viewHelper.setContribution(this);
		view.setApiProvider(apiProvider);

		viewHelper.updateView();
	}

	@Override
	public void closeView()
	{
		// Do nothing.
	}

	@Override
	public String getTitle()
	{
		return getWaypointName();
	}

	@Override
	public boolean isDefined()
	{
		// The pose is what writeScriptForMoveNode turns into script, so it is required here.
		return (getCalculatedPose() != null);
	}

	@Override
	public void generateScript(ScriptWriter writer)
	{
		if(isExecuting)
		{
			// Runs the motion stored under the id recorded by the preceding
			// writeScriptForMoveNode.
			writer.appendLine("mc_run_motion("+scriptId+")");
		}
		else
		{
			String message = "popup(\"" + getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_SINGLESTEPPING_MESSAGE)
					+"\", title=\""
					+getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE)
					+"\", error=True, blocking=False)";
			writer.appendLine(message);
		}

		// Reset so a later generation without a new move pass shows the popup.
		isExecuting = false;
	}

	@Override
	public WaypointType getWaypointType()
	{
		return WaypointType.Waypoint;
	}

	@Override
	public void writeScriptForMoveNode(ScriptWriter writer, String scriptId, int order, RtcpMotionParameters params)
	{
		checkParent();

		this.scriptId = scriptId;

		// Needs a stored pose, as isDefined requires. Its toString form is written straight into
		// the script.
		String pose = getCalculatedPose().toString();
		writer.appendLine("mc_debugMsg(\"" + getWaypointName() + " \", " + pose + ")");

		// The getters follow the sharing flags, so shared values come from the parent move before
		// the unit conversion.
		String script = scriptId + " = mc_add_linear(" + pose + ", " + getToolAcceleration() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ", " + getToolSpeed() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ", " + getBlendRadius() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ")";
		writer.appendLine(script);
		writer.appendLine("mc_debugMsg(\"" + getWaypointName() + " is ID \", " + scriptId + ")");

		// Marks the motion as added, so the next generateScript writes the run call.
		isExecuting = true;
	}
}
