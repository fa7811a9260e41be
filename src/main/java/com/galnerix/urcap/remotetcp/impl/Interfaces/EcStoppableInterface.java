package com.galnerix.urcap.remotetcp.impl.Interfaces;

/**
 * Implemented by components that can be stopped
 */
public interface EcStoppableInterface {

	/**
	 * Called to stop the implementing component.
	 */
	public void stop();
}
