/*
 * Swing view for the toolpath node that hands the building and updating of its controls to a
 * RtcpToolpathViewHelper created in buildUI; the contribution later fetches that helper and passes
 * the view its API provider.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

public class RtcpToolpathProgramNodeView
implements
SwingProgramNodeView<RtcpToolpathProgramNodeContribution> {

  private final Style style;
  private ProgramAPIProvider apiProvider;
  private RtcpWaypointViewHelper helper;

  /**
   * Instantiates a new toolpath program node view.
   *
   * @param style
   *          the style
   */
  public RtcpToolpathProgramNodeView(Style style) {
    this.style = style;
  }

  @Override
  public void buildUI(JPanel panel,
      ContributionProvider<RtcpToolpathProgramNodeContribution> provider) {
    // Control names are based on RtcpToolpath, and the main panel is built only after these
    // settings are made.
    this.setHelper(new RtcpToolpathViewHelper(panel, this.style));
    getHelper().setControlNameBase("RtcpToolpath");
    getHelper().setCanAddNodes(true);
    getHelper().buildMainPanel();
  }

  public ProgramAPIProvider getApiProvider() {
    return apiProvider;
  }

  /**
   * Forwards the provider to the helper, so buildUI must already have run.
   */
  public void setApiProvider(ProgramAPIProvider apiProvider) {
    this.apiProvider = apiProvider;
    getHelper().setApiProvider(apiProvider);
  }

  public RtcpWaypointViewHelper getHelper() {
    return helper;
  }

  private void setHelper(RtcpWaypointViewHelper helper) {
    this.helper = helper;
  }

}
