/*
 * Thin Swing view that creates and holds a RegularTcpToolpathViewHelper for the node panel. The
 * contribution gets the helper and hands it the API provider when it opens the view.
 */
package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

public class RegularTcpToolpathNodeView implements SwingProgramNodeView<RegularTcpToolpathNodeContribution> {
    private final Style style;
    private ProgramAPIProvider apiProvider;
    private RegularTcpToolpathViewHelper helper;
    
    public RegularTcpToolpathNodeView(Style style) {
        this.style = style;
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<RegularTcpToolpathNodeContribution> provider) {
        // The helper is null until this runs, so getHelper and setApiProvider must not be called
        // before buildUI.
        this.setHelper(new RegularTcpToolpathViewHelper(panel, style));
        // Sets the prefix for the Swing component names the helper creates; it must be set before
        // buildMainPanel builds them.
        getHelper().setControlNameBase("RegularTcp_Toolpath");
        getHelper().setCanAddNodes(true);
        getHelper().buildMainPanel();
    }

    public ProgramAPIProvider getApiProvider() {
		return this.apiProvider;
	}

	/**
	 * Passes the provider on to the helper, which throws a NullPointerException if buildUI has not
	 * run yet.
	 */
	public void setApiProvider(ProgramAPIProvider apiProvider) {
		this.apiProvider = apiProvider;
		getHelper().setApiProvider(apiProvider);
	}
	
	public RegularTcpToolpathViewHelper getHelper() {
		return helper;
	}

	private void setHelper(RegularTcpToolpathViewHelper helper) {
		this.helper = helper;
	}
}
