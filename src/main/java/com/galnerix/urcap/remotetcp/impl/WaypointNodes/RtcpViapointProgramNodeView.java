package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

/**
 * Swing view for a viapoint. The helper exists only after buildUI, so getHelper returns null
 * before that and setApiProvider would fail.
 */
public class RtcpViapointProgramNodeView implements SwingProgramNodeView<RtcpViapointProgramNodeContribution>
{
    private final Style style;
	private ProgramAPIProvider apiProvider;
	private RtcpWaypointViewHelper helper;
	
	public RtcpViapointProgramNodeView(Style style) 
	{
		this.style = style;
	}
	
	/** {@inheritDoc} */
	@Override
	public void buildUI(JPanel viewPanel, final ContributionProvider<RtcpViapointProgramNodeContribution> provider)
	{
		setHelper(new RtcpWaypointViewHelper(viewPanel, style));
		getHelper().setControlNameBase("RtcpViapoint");
		// The viapoint view shows no speed, acceleration or blend controls.
		getHelper().setUsingMotionParams(false);
		
		getHelper().buildMainPanel();
	}
	
	/**
	 * Gets the current api provider.
	 * 
	 * @return The current api provider.
	 */
	public ProgramAPIProvider getApiProvider()
	{
		return apiProvider;
	}
	
	/**
	 * Sets the current api provider.
	 * 
	 * @param apiProvider The current api provider.
	 */
	public void setApiProvider(final ProgramAPIProvider apiProvider) 
	{
		this.apiProvider = apiProvider;
		// The provider is forwarded to the helper, which requires buildUI to have run first.
		getHelper().setApiProvider(this.apiProvider);
	}

	/**
	 * Gets the view helper.
	 * 
	 * @return The view helper.
	 */
	public RtcpWaypointViewHelper getHelper()
	{
		return helper;
	}
	
	private void setHelper(RtcpWaypointViewHelper helper)
	{
		this.helper = helper;
	}
}
