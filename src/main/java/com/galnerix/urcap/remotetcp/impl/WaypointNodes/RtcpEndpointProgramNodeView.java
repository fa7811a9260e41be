/*
 * Holds the Endpoint node's Swing view, which delegates all drawing to an RtcpWaypointViewHelper
 * created in buildUI. The contribution later fetches that helper and passes the API provider in
 * through setApiProvider, which forwards it to the helper.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

/**
 * Implementation of the view for the "Endpoint" node.
 *
 */
public class RtcpEndpointProgramNodeView implements SwingProgramNodeView<RtcpEndpointProgramNodeContribution>
{

	private final Style style;
	/**
	 * Set by the contribution each time its view opens, not in the constructor.
	 */
	private ProgramAPIProvider apiProvider;
	private RtcpWaypointViewHelper helper;

	public RtcpEndpointProgramNodeView(Style style)
		{
		this.style = style;
		}

	@Override
	public void buildUI(JPanel panel, final ContributionProvider<RtcpEndpointProgramNodeContribution> provider)
		{
		setHelper(new RtcpWaypointViewHelper(panel, style));
		getHelper().setControlNameBase("RtcpEndpoint");
		getHelper().buildMainPanel();
		}

	public ProgramAPIProvider getApiProvider()
		{
		return apiProvider;
		}

	public void setApiProvider(ProgramAPIProvider apiProvider)
		{
		this.apiProvider = apiProvider;
		// getHelper is null until buildUI has run, so this must be called after it.
		getHelper().setApiProvider(apiProvider);
		}

	public RtcpWaypointViewHelper getHelper()
		{
		return helper;
		}

	private void setHelper(RtcpWaypointViewHelper helper)
		{
		this.helper = helper;
		}
}
