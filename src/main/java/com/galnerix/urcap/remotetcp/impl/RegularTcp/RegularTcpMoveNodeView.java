package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

/**
 * 
 * Regular TCP view.
 * This class controls the code related to what is visible to the user. 
 *  
 */
public class RegularTcpMoveNodeView implements SwingProgramNodeView<RegularTcpMoveNodeContribution>
{	
	/**
	 * Reference to the API provider.
	 */
	private ProgramAPIProvider apiProvider;
	
	/**
	 * The property style.
	 */
	private final Style style;
	
	/**
	 * The helper object to build the view.
	 */
	private RegularTcpMoveViewHelper helper;

	/**
	 * Constructor.
	 * @param style The style.
	 */
	public RegularTcpMoveNodeView(Style style)
	{
		this.style = style;
	}
	
	/**
     *
     * The UI is not built here. Only the Helper class builds the UI. 
     */
    public void buildUI(JPanel panel, ContributionProvider<RegularTcpMoveNodeContribution> provider)
    {
    	// The helper exists only from here on. getHelper() returns null before buildUI, and
    	// setApiProvider depends on it.
    	this.setHelper(new RegularTcpMoveViewHelper(panel, style)); //Instantiate the ViewHelper class
    	// Prefix for the names of the helper's controls.
    	this.getHelper().setControlNameBase("RegularTcp_Move_");
    	this.getHelper().buildMainPanel();
	}

	public ProgramAPIProvider getApiProvider() {
		return apiProvider;
	}

	public void setApiProvider(ProgramAPIProvider apiProvider)
	{
		this.apiProvider = apiProvider;
		// The provider is also handed to the helper, which must already exist.
		this.getHelper().setApiProvider(apiProvider);
	}

	public RegularTcpMoveViewHelper getHelper() {
		return helper;
	}

	private void setHelper(RegularTcpMoveViewHelper helper) {
		this.helper = helper;
	}
}
