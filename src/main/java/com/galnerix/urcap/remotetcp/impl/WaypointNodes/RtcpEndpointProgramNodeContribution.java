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

/**
 * Contribution for the Endpoint waypoint node. It never writes motion to the script, and it warns
 * when it is run on its own.
 */
public class RtcpEndpointProgramNodeContribution extends RtcpWaypointContributionBase implements ProgramNodeContribution
	{

	private final RtcpEndpointProgramNodeView view;
	
	public RtcpEndpointProgramNodeContribution(ProgramAPIProvider apiProvider, RtcpEndpointProgramNodeView view, DataModel model)
		{
		this.apiProvider = apiProvider;
		this.programApi = apiProvider.getProgramAPI();
		this.undoRedoManager = apiProvider.getProgramAPI().getUndoRedoManager();
		this.view = view;
		this.model = model;

		// An empty stored name marks a node that has just been created.
		this.waypointName = model.get("WAYPOINT_NAME", "");
		if (waypointName.equals(""))
			{
			// This is a new node, and must get a temporary name.
			RtcpProgramInfo programInfo = programApi.getInstallationNode(RemoteTcpInstallationNodeContribution.class);
			LinkedHashMap<String, RtcpWaypointNode> waypoints = programInfo.getAllWaypoints(RtcpWaypointNode.WaypointType.Endpoint);
			
			// The name is built from the localized tree text and the existing Endpoint waypoints.
			waypointName = makeWaypointName(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_ENDPOINT_PROGRAMNODE_TREETEXT), waypoints);
			}

		// Written back every time so that a newly made name is kept in the data model.
		model.set("WAYPOINT_NAME", waypointName);
		}
	
	@Override
	public void openView()
		{
		checkParent();
		
		// Get a reference to the view helper
		viewHelper = view.getHelper();
		viewHelper.setContribution(this);

		// provide view implementation with a link to the API
		view.setApiProvider(apiProvider);
		
		// Fill in the view
		viewHelper.updateView();
		}

	public void closeView()
		{}

	@Override
	public String getTitle()
		{
		return getWaypointName();
		}

	/**
	 * The node counts as defined once joint positions have been stored.
	 */
	public boolean isDefined()
		{
		return (getJointPositions() != null);
		}

	@Override
	public void generateScript(ScriptWriter writer)
		{
		// If the node is not run as part of a move, show the single-stepping warning popup.
		if (!isExecuting)
			{
			String s = "popup(\"" + getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_SINGLESTEPPING_MESSAGE) + "\", title=\"" + 
					getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE) + "\", error=True, blocking=False)";
			writer.appendLine(s);
			}
		// Reset after every pass, so a later standalone run of this node shows the warning again.
		isExecuting = false;
		}

	@Override
	public RtcpWaypointNode.WaypointType getWaypointType()
		{
		return RtcpWaypointNode.WaypointType.Endpoint;
		}

	@Override
	public void writeScriptForMoveNode(ScriptWriter writer, String waypointId, int order, RtcpMotionParameters motionParams)
		{
		// The Endpoint waypoint is never written to the script; the node is only marked as executing.
		checkParent();

		isExecuting = true;
		}

	}
