// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.program.structure;

import com.ur.urcap.api.domain.program.nodes.ProgramNode;

public interface TreeNode {
	TreeNode addChild(ProgramNode programNode) throws TreeStructureException;

	TreeNode insertChildAfter(TreeNode existingChild, ProgramNode programNode) throws TreeStructureException;

	void setChildSequenceLocked(boolean locked);

	void traverse(ProgramNodeVisitor visitor);
}
