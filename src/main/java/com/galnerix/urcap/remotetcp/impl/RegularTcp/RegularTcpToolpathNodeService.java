/*
 * Registers the regular-TCP toolpath as a program node type. The node cannot have children and the
 * user cannot insert it directly; it is added from the move node's "add toolpath" button. Each
 * view gets its own Style, and each node gets a contribution built around its view and DataModel.
 */
package com.galnerix.urcap.remotetcp.impl.RegularTcp;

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

public class RegularTcpToolpathNodeService implements SwingProgramNodeService<RegularTcpToolpathNodeContribution, RegularTcpToolpathNodeView> {
    
    public RegularTcpToolpathNodeService() {
	}

	@Override
    public String getId() {
        // Identifies this node type, for example in saved programs, so changing this string would
        // break loading of nodes saved under the old one.
        return "RegularTcp_Toolpath_Node";
    }
    
    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        configuration.setChildrenAllowed(false);
        configuration.setUserInsertable(false);
        setDebugSupport(configuration);
    }

    /**
     * Allows a breakpoint on the node itself but no starting from it or from any node below it.
     */
    private void setDebugSupport(ContributionConfiguration configuration) {
        configuration.getProgramDebuggingSupport().setAllowBreakpointOnNode(true);
        configuration.getProgramDebuggingSupport().setAllowBreakpointOnChildNodesInSubtree(false);
        configuration.getProgramDebuggingSupport().setAllowStartFromNode(false);
        configuration.getProgramDebuggingSupport().setAllowStartFromChildNodesInSubtree(false);
    }

    @Override
    public String getTitle(Locale locale) {
    	TextResource textResource = new TextResource(locale);
		// The title is looked up for the locale passed in, not the contribution's localization
		// info.
		return textResource.getStringByKey(RtcpConstants.Strings.REGULARTCP_TOOLPATH_NODE_SCREENTEXT.toString());
    }
    
    @Override
    public RegularTcpToolpathNodeView createView(ViewAPIProvider apiProvider) {
        return new RegularTcpToolpathNodeView(new Style());
    }

    @Override
    public RegularTcpToolpathNodeContribution createNode(ProgramAPIProvider apiProvider, RegularTcpToolpathNodeView view, DataModel model, CreationContext context) {
        return new RegularTcpToolpathNodeContribution(apiProvider, view, model);
    }
}
