/*
 * Registers the toolpath node with the program tree by giving it a fixed id, a localized title, a
 * view built with a new Style and a new contribution for each node. Nodes cannot have children and
 * are not insertable by the user. Breakpoints are allowed on the node itself, but starting the
 * program from the node or its subtree is not.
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

public class RtcpToolpathProgramNodeService
    implements
      SwingProgramNodeService<RtcpToolpathProgramNodeContribution, RtcpToolpathProgramNodeView> {

  @Override
  public String getId() {
    return "RTCPToolpath_ProgramNode";
  }

  @Override
  public void configureContribution(ContributionConfiguration configuration) {
    configuration.setChildrenAllowed(false);
    configuration.setUserInsertable(false);

    setDebugSupport(configuration);
  }

  private void setDebugSupport(ContributionConfiguration configuration) {
    configuration.getProgramDebuggingSupport().setAllowBreakpointOnNode(true);
    configuration.getProgramDebuggingSupport().setAllowBreakpointOnChildNodesInSubtree(false);

    configuration.getProgramDebuggingSupport().setAllowStartFromNode(false);
    configuration.getProgramDebuggingSupport().setAllowStartFromChildNodesInSubtree(false);
  }

  @Override
  public String getTitle(Locale locale) {
    // A TextResource is built on each call so that the title follows the requested locale.
    TextResource textResource = new TextResource(locale);
    return textResource
        .getStringByKey(RtcpConstants.Strings.RTCP_TOOLPATH_PROGRAMNODE_SCREENTEXT.toString());
  }

  @Override
  public RtcpToolpathProgramNodeView createView(ViewAPIProvider apiProvider) {
    return new RtcpToolpathProgramNodeView(new Style());
  }

  @Override
  public RtcpToolpathProgramNodeContribution createNode(ProgramAPIProvider apiProvider,
      RtcpToolpathProgramNodeView view, DataModel model, CreationContext context) {
    return new RtcpToolpathProgramNodeContribution(apiProvider, view, model);
  }

}
