package com.galnerix.urcap.remotetcp.impl.Interfaces;

public interface ToolpathIoInfo {

	/**
	 * isAnalog selects analog rather than digital outputs.
	 */
	public int getSelectedIo(int index, boolean isAnalog);

	public boolean updateSelectedIo(int analogOut, int anaValue, boolean isAnalog);

	public void getIoPortsFromDataModel();

	public boolean updateController();

}
