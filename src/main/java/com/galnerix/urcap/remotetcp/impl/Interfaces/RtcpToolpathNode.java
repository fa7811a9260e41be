/*
 * Exposes a toolpath node's selected PCS, renames it, and checks whether a toolpath, PCS or PCS
 * variable is selected and valid.
 */
package com.galnerix.urcap.remotetcp.impl.Interfaces;

public interface RtcpToolpathNode {

	public String getSelectedPcs();
	public void renameSelectedPcs(String oldName, String newName);
	
	boolean isToolpathSelected();
	boolean isSelectedToolpathValid();
	boolean isPcsSelected();
	boolean isSelectedPcsValid();
	boolean isPcsVariableSelected();
	boolean isPcsVariableValid();
	

}
