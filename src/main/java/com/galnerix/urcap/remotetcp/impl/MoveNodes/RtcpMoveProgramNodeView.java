/*
 * Swing view for the move node that hands all layout and updating to an RtcpMoveViewHelper.
 * buildUI creates the helper and names its controls with the RtcpMove prefix. The helper is null
 * until then, so buildUI must run before setApiProvider or any call that goes through getHelper.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

public class RtcpMoveProgramNodeView implements SwingProgramNodeView<RtcpMoveProgramNodeContribution> {
    private final Style style;
    private ProgramAPIProvider apiProvider;
    private RtcpMoveViewHelper helper;

    public RtcpMoveProgramNodeView(Style style) {
        this.style = style;
    }

    @Override
    public void buildUI(JPanel panel, ContributionProvider<RtcpMoveProgramNodeContribution> provider) {
        setHelper(new RtcpMoveViewHelper(panel, style));
        // The prefix must be set before buildMainPanel, since controls take their names from it
        // when built, e.g. RtcpMove_AddWaypoint.
        getHelper().setControlNameBase("RtcpMove");
        getHelper().buildMainPanel();
    }

    public ProgramAPIProvider getApiProvider() {
        return apiProvider;
    }

    public void setApiProvider(ProgramAPIProvider apiProvider) {
        this.apiProvider = apiProvider;
        getHelper().setApiProvider(apiProvider);
    }

    public RtcpMoveViewHelper getHelper() {
        return helper;
    }

    private void setHelper(RtcpMoveViewHelper helper) {
        this.helper = helper;
    }

}
