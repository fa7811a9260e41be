// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.contribution.program.swing;

import com.ur.urcap.api.contribution.ContributionProvider;

import javax.swing.JPanel;

public interface SwingProgramNodeView<C> {
	void buildUI(JPanel panel, ContributionProvider<C> provider);
}
