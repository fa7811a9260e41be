/*
 * Registers the move node type with the program framework. It supplies the node's id and localized
 * title, allows child nodes and sets its debugging rules, and builds a view and a contribution for
 * each node. createNode passes the same view and data model to the contribution whether the node
 * is new or loaded. The contribution tells the two apart by the flag it keeps in its model.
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

public class RtcpMoveProgramNodeService implements SwingProgramNodeService<RtcpMoveProgramNodeContribution, RtcpMoveProgramNodeView> {

    @Override
    public String getId() {
        return "RTCPMoveP_ProgramNode";
    }

    @Override
    public void configureContribution(ContributionConfiguration configuration) {
        // Children are needed, since the waypoints, toolpaths and circle moves the node turns into
        // motion live under it.
        configuration.setChildrenAllowed(true);
        setDebugSupport(configuration);
    }

    private void setDebugSupport(ContributionConfiguration configuration) {
        // Breakpoints are allowed on the node and anywhere in its subtree, but a run may not start
        // from the node or from any of its children.
        configuration.getProgramDebuggingSupport().setAllowBreakpointOnNode(true);
        configuration.getProgramDebuggingSupport().setAllowBreakpointOnChildNodesInSubtree(true);
        configuration.getProgramDebuggingSupport().setAllowStartFromNode(false);
        configuration.getProgramDebuggingSupport().setAllowStartFromChildNodesInSubtree(false);
    }

    @Override
    public String getTitle(Locale locale) {
        TextResource textResource = new TextResource(locale);
        return textResource.getStringByKey(RtcpConstants.Strings.RTCP_MOVEP_PROGRAMNODE_SCREENTEXT.toString());
    }

    @Override
    public RtcpMoveProgramNodeView createView(ViewAPIProvider viewAPIProvider) {
        return new RtcpMoveProgramNodeView(new Style());
    }

    @Override
    public RtcpMoveProgramNodeContribution createNode(ProgramAPIProvider programAPIProvider, RtcpMoveProgramNodeView view, DataModel model, CreationContext context) {
        return new RtcpMoveProgramNodeContribution(programAPIProvider, view, model);
    }
}
