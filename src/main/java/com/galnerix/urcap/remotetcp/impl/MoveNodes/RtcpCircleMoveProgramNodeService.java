/*
 * Registers the circle move node type: it gives its ID, sets it up as a node that has children but
 * that users cannot insert themselves, and limits debugging to breakpoints on the node itself.
 * createView builds a view with a new Style. createNode passes that view and the node's data model
 * to a new RtcpCircleMoveProgramNodeContribution, whose constructor adds the waypoint children on
 * first creation.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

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

public class RtcpCircleMoveProgramNodeService implements
		SwingProgramNodeService<RtcpCircleMoveProgramNodeContribution, RtcpCircleMoveProgramNodeView> {

	@Override
	public String getId() {
		// This ID identifies the node type in stored program data, so it must stay the same across
		// builds.
		return "RTCPCircleMove_ProgramNode";
	}

	@Override
	public void configureContribution(ContributionConfiguration configuration) {
		// Children must be allowed, or the contribution could not add its viapoint and endpoint
		// nodes.
		configuration.setChildrenAllowed(true);
		configuration.setUserInsertable(false); // users may not add this rtcp
												// program node.
		setDebugSupport(configuration);
	}

	/**
	 * Allows breakpoints on this node only; starting from it or its children
	 * is not allowed.
	 * 
	 * @param configuration
	 */
	private void setDebugSupport(ContributionConfiguration configuration) {
		configuration.getProgramDebuggingSupport().setAllowBreakpointOnNode(
				true);
		configuration.getProgramDebuggingSupport()
				.setAllowBreakpointOnChildNodesInSubtree(false);
		configuration.getProgramDebuggingSupport().setAllowStartFromNode(false);
		configuration.getProgramDebuggingSupport()
				.setAllowStartFromChildNodesInSubtree(false);
	}

	@Override
	public String getTitle(Locale locale) {
		// Uses the locale passed in rather than the installation node's localization, which the
		// contribution's own getTitle uses.
		TextResource textResource = new TextResource(locale);
		return textResource
				.getStringByKey(RtcpConstants.Strings.RTCP_CIRCLEMOVE_PROGRAMNODE_SCREENTEXT.toString());
	}

	@Override
	public RtcpCircleMoveProgramNodeView createView(ViewAPIProvider apiProvider) {
		// The view gets no API provider here; openView later passes one to its helper.
		return new RtcpCircleMoveProgramNodeView(new Style());
	}

	@Override
	public RtcpCircleMoveProgramNodeContribution createNode(
			ProgramAPIProvider apiProvider,
			RtcpCircleMoveProgramNodeView view, DataModel model,
			CreationContext context) {
		return new RtcpCircleMoveProgramNodeContribution(apiProvider, view,
				model);
	}
}
