// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.program.structure;

import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaitNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaypointNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;

public abstract class ProgramNodeVisitor {
	public void visit(URCapProgramNode programNode, int index, int depth) {
	}

	public void visit(MoveNode moveNode, int index, int depth) {
	}

	public void visit(WaypointNode waypointNode, int index, int depth) {
	}

	public void visit(WaitNode waitNode, int index, int depth) {
	}
}
