// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.contribution.program;

public interface ProgramDebuggingSupport {
	void setAllowBreakpointOnNode(boolean allow);

	void setAllowBreakpointOnChildNodesInSubtree(boolean allow);

	void setAllowStartFromNode(boolean allow);

	void setAllowStartFromChildNodesInSubtree(boolean allow);
}
