/*
 * Swing view that holds only a Style and, once buildUI has run, an RtcpCircleMoveViewHelper that
 * builds and manages every control on the given panel. getHelper returns null until buildUI has
 * run, and the contribution's openView depends on that helper. setApiProvider stores the provider
 * and also forwards it to the helper.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;

import javax.swing.JPanel;

/**
 * Swing view for the circle move program node.
 */
public class RtcpCircleMoveProgramNodeView implements
		SwingProgramNodeView<RtcpCircleMoveProgramNodeContribution> {
	private final Style style;
	private ProgramAPIProvider apiProvider;
	private RtcpCircleMoveViewHelper helper;

	public RtcpCircleMoveProgramNodeView(Style style) {
		this.style = style;
	}

	@Override
	public void buildUI(
			JPanel view,
			ContributionProvider<RtcpCircleMoveProgramNodeContribution> provider) {
		// Each buildUI call creates a new helper that replaces any earlier one.
		setHelper(new RtcpCircleMoveViewHelper(view, style)); // container is
																// view panel
		getHelper().setControlNameBase("RtcpCircleMove");
		getHelper().buildMainPanel();
	}

	public ProgramAPIProvider getApiProvider() {
		return apiProvider;
	}

	public void setApiProvider(ProgramAPIProvider apiProvider) {
		this.apiProvider = apiProvider;
		getHelper().setApiProvider(apiProvider);
	}

	public RtcpCircleMoveViewHelper getHelper() {
		return helper;
	}

	private void setHelper(RtcpCircleMoveViewHelper helper) {
		this.helper = helper;
	}
}
