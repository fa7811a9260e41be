/*
 * Registers the via point node type with the platform by supplying its id, its localized screen
 * title and a view built with a new Style, and by building each contribution from the provider,
 * view and data model. Nodes take no children and cannot be inserted by the user. Every debugging
 * option is turned off for the node and its subtree.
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

public class RtcpViapointProgramNodeService implements SwingProgramNodeService<RtcpViapointProgramNodeContribution, RtcpViapointProgramNodeView>
{
	/** {@inheritDoc} */
	@Override
	public String getId() 
	{
		// The platform identifies the node type by this id, so it must stay constant across saved
		// programs.
		return "RTCPViapoint_ProgramNode";
	}

	/** {@inheritDoc} */
	@Override
	public void configureContribution(ContributionConfiguration configuration)
	{
		configuration.setChildrenAllowed(false);
		// Not user insertable, so these nodes appear only when other code inserts them.
		configuration.setUserInsertable(false);
		
		setDebugSupport(configuration);
	}
	
	private void setDebugSupport(ContributionConfiguration configuration)
	{
		// All four options are false, unlike the waypoint service, which allows a breakpoint on
		// the node itself.
		configuration.getProgramDebuggingSupport().setAllowBreakpointOnNode(false);
		configuration.getProgramDebuggingSupport().setAllowBreakpointOnChildNodesInSubtree(false);
		configuration.getProgramDebuggingSupport().setAllowStartFromNode(false);
		configuration.getProgramDebuggingSupport().setAllowStartFromChildNodesInSubtree(false);
	}

	/** {@inheritDoc} */
	@Override
	public String getTitle(Locale locale)
	{
        TextResource textResource = new TextResource(locale);
        // A new TextResource per call resolves the screen text for the given locale. This is a
        // different key from the tree text the contribution uses for names.
        return textResource.getStringByKey(RtcpConstants.Strings.RTCP_VIAPOINT_PROGRAMNODE_SCREENTEXT.toString());
	}

	/** {@inheritDoc} */
	@Override
	public RtcpViapointProgramNodeView createView(ViewAPIProvider apiProvider)
	{
		return new RtcpViapointProgramNodeView(new Style());
	}

	/** {@inheritDoc} */
	@Override
	public RtcpViapointProgramNodeContribution createNode(ProgramAPIProvider apiProvider, RtcpViapointProgramNodeView view, DataModel model, CreationContext context)
	{
		// The creation context is ignored, so new and loaded nodes are built the same way.
		return new RtcpViapointProgramNodeContribution(apiProvider, view, model);
	} 
}
