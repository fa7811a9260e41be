package com.galnerix.urcap.remotetcp.impl.Interfaces;

/**
 * Imported toolpath files are kept apart from those still in a source directory or on an external
 * device.
 */
public interface ToolpathInfo {

	/**
	 * Returns the list of imported Toolpath files.
	 */
	public String[] getImportedToolpathFiles();

	/**
	 * Returns the list of available Toolpath files on the given directory / external device.
	 */
	public String[] getSourceToolpathFiles(String sourceDirectory);

	/**
	 * Gets the current Source Directory for Toolpaths text file
	 */
	public String getSourceToolpathDirectory();
}
