// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.program.structure;

public class TreeStructureException extends Exception {
	public TreeStructureException(String message) {
		super(message);
	}
}
