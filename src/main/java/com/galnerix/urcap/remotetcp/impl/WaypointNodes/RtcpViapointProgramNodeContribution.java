/*
 * Program node for a via point inside a parent move. The constructor stores a unique name in the
 * data model. openView registers the node with the installation node while it has no parent move,
 * then wires up the view helper. A parent move's call to writeScriptForMoveNode writes no script
 * and only sets isExecuting. The following generateScript then writes nothing and clears the flag;
 * without that earlier call it writes a warning popup instead.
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

public class RtcpViapointProgramNodeContribution extends RtcpWaypointContributionBase implements ProgramNodeContribution
{
	private final RtcpViapointProgramNodeView view;

	/**
	 * Constructor.
	 */
	public RtcpViapointProgramNodeContribution(ProgramAPIProvider apiProvider,
											  RtcpViapointProgramNodeView view,
											  DataModel model)
	{
		this.apiProvider = apiProvider;
		programApi = apiProvider.getProgramAPI();
		undoRedoManager = this.apiProvider.getProgramAPI().getUndoRedoManager();

		this.view = view;
		this.model = model;

		// A missing key yields the empty default. An empty name gets a new unique name built from
		// the localized tree text, checked only against existing via points.
		waypointName = this.model.get("WAYPOINT_NAME", "");
		if(waypointName.equals(""))
		{
			RtcpProgramInfo programInfo = this.programApi.getInstallationNode(RemoteTcpInstallationNodeContribution.class);
			LinkedHashMap<String, RtcpWaypointNode> waypoints = programInfo.getAllWaypoints(WaypointType.Viapoint);
			waypointName = makeWaypointName(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_VIAPOINT_PROGRAMNODE_TREETEXT), waypoints);
		}

		// Written back in every case so that a generated name is saved with the node.
		this.model.set("WAYPOINT_NAME", waypointName);
	}

	@Override
	public void openView()
	{
		// Hands the node to the installation node if no parent move is set yet.
		checkParent();

		// The helper is created in the view's buildUI. It gets this contribution and the API
		// provider before updateView runs last.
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
		// A via point counts as defined once joint positions are stored, unlike the waypoint node,
		// which needs a calculated pose.
		return (getJointPositions() != null);
	}

	@Override
	public void generateScript(ScriptWriter writer)
	{
		// A false flag means no parent move called writeScriptForMoveNode first. A non-blocking
		// error popup with the localized single-stepping text is written, with no motion.
		if(!isExecuting)
		{
			String message = "popup(\"" + getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_SINGLESTEPPING_MESSAGE)
					+"\", title=\""
					+getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE)
					+"\", error=True, blocking=False)";
			writer.appendLine(message);
		}

		// Cleared so the next generation needs a new writeScriptForMoveNode call to stay silent.
		isExecuting = false;
	}

	@Override
	public WaypointType getWaypointType()
	{
		return WaypointType.Viapoint;
	}

	@Override
	public void writeScriptForMoveNode(ScriptWriter writer, String scriptId, int order, RtcpMotionParameters params)
	{
		// No motion is added for a via point. The node is only marked as run by its move, so the
		// next generateScript writes nothing.
		checkParent();

		isExecuting = true;
	}
}
