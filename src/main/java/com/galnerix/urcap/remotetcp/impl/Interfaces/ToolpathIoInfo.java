package com.galnerix.urcap.remotetcp.impl.Interfaces;

public interface ToolpathIoInfo {

	/**
	 * isInput selects the input rather than the output ports.
	 */
	public int getSelectedIo(int portId, boolean isInput);

	public boolean updateSelectedIo(int portId, int mappedPort, boolean isInput);

	public void loadIoPortsFromDataModel();

	public boolean updateController();

}
