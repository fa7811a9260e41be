/*
 * Registers the linear waypoint node type by supplying its id, its localized screen title and a
 * view built with a new Style, and by building contributions from the provider, view and model.
 * Nodes take no children and cannot be inserted by the user. The debugging settings allow a
 * breakpoint on the node but no start from it or its subtree.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.i18n.TextResource;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.util.Locale;

public class RtcpWaypointProgramNodeService implements SwingProgramNodeService<RtcpWaypointProgramNodeContribution, RtcpWaypointProgramNodeView>
{
	/** {@inheritDoc} */
	@Override
	public String getId() 
	{
		// The platform identifies the node type by this id, so it must stay constant across saved
		// programs.
		return "RTCPWaypoint_ProgramNode";
	}

	/** {@inheritDoc} */
	@Override
	public void configureContribution(ContributionConfiguration configuration)
	{
		configuration.setChildrenAllowed(false);
		configuration.setUserInsertable(false);

		setDebugSupport(configuration);
	}

	private void setDebugSupport(ContributionConfiguration configuration)
	{
		// Unlike the via point service, this allows a breakpoint on the node itself, whose
		// generateScript writes the motion run call.
		configuration.getProgramDebuggingSupport().setAllowBreakpointOnNode(true);
		configuration.getProgramDebuggingSupport().setAllowBreakpointOnChildNodesInSubtree(false);
		configuration.getProgramDebuggingSupport().setAllowStartFromNode(false);
		configuration.getProgramDebuggingSupport().setAllowStartFromChildNodesInSubtree(false);
	}

	/** {@inheritDoc} */
	@Override
	public String getTitle(Locale locale)
	{
        TextResource textResource = new TextResource(locale);
        // Uses the waypoint screen text key, not the tree text the contribution uses for names.
        return textResource.getStringByKey(RtcpConstants.Strings.RTCP_WAYPOINT_PROGRAMNODE_SCREENTEXT.toString());
	}

	/** {@inheritDoc} */
	@Override
	public RtcpWaypointProgramNodeView createView(ViewAPIProvider apiProvider)
	{
		return new RtcpWaypointProgramNodeView(new Style());
	}

	/** {@inheritDoc} */
	@Override
	public RtcpWaypointProgramNodeContribution createNode(ProgramAPIProvider apiProvider, RtcpWaypointProgramNodeView view, DataModel model, CreationContext context)
	{
		// The creation context is ignored, so new and loaded nodes are built the same way.
		return new RtcpWaypointProgramNodeContribution(apiProvider, view, model);
	} 
}
