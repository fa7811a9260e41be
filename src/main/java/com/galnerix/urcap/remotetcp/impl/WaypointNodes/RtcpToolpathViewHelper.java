/*
 * View helper for the toolpath node that names the toolpath service class and adds the PCS label
 * text on top of the shared toolpath helper.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.Style;

import javax.swing.JPanel;

public class RtcpToolpathViewHelper extends RtcpToolpathViewHelperBase {

  public RtcpToolpathViewHelper(
      JPanel panel,
      Style style) {
    super(panel, style);
    toolpathService = RtcpToolpathProgramNodeService.class;
  }

  @Override
  public void updateText() {
    // The base texts are set first, then the PCS label gets the localized select-PCS text.
    super.updateText();
    labelPcs.setText(contribution.getLocalizationInfo().getLocalizedText(
      RtcpConstants.Strings.RTCP_TOOLPATH_SELECT_PCS));
  }

}
