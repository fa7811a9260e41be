/*
 * Registers the Endpoint program node with the URCap framework by supplying a fixed id, a
 * localized title, a new view with its own Style, and a contribution built from the API provider,
 * view and data model. The node takes no children, cannot be inserted by the user and allows no
 * debugging entry points.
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

/**
 * Implementation of the node service for the "Endpoint" node.
 *
 */
public class RtcpEndpointProgramNodeService implements SwingProgramNodeService<RtcpEndpointProgramNodeContribution, RtcpEndpointProgramNodeView>
	{

	@Override
	public String getId()
		{
		// The id identifies this node type in saved programs, so changing it keeps existing
		// programs from loading the node.
		return "RTCPEndpoint_ProgramNode";
		}

	@Override
	public void configureContribution(ContributionConfiguration config)
		{
		config.setChildrenAllowed(false);
		// Not user-insertable, so the user cannot add this node from the program tree.
		config.setUserInsertable(false);
		setDebugSupport(config);
		}

	private void setDebugSupport(ContributionConfiguration config)
		{
		// Breakpoints and starting the program from this node or below it are both disabled.
		config.getProgramDebuggingSupport().setAllowBreakpointOnNode(false);
		config.getProgramDebuggingSupport().setAllowBreakpointOnChildNodesInSubtree(false);
		config.getProgramDebuggingSupport().setAllowStartFromNode(false);
		config.getProgramDebuggingSupport().setAllowStartFromChildNodesInSubtree(false);
		}
	
	@Override
	public String getTitle(Locale locale)
		{
		// A TextResource is built on each call for the requested locale.
		TextResource textResource = new TextResource(locale);
		
		return textResource.getStringByKey(RtcpConstants.Strings.RTCP_ENDPOINT_PROGRAMNODE_SCREENTEXT.toString());
		}

	@Override
	public RtcpEndpointProgramNodeView createView(ViewAPIProvider apiProvider)
		{
		return new RtcpEndpointProgramNodeView(new Style());
		}

	@Override
	public RtcpEndpointProgramNodeContribution createNode(ProgramAPIProvider apiProvider, RtcpEndpointProgramNodeView view, DataModel model,
			CreationContext context)
		{
		return new RtcpEndpointProgramNodeContribution(apiProvider, view, model);
		}

	}
