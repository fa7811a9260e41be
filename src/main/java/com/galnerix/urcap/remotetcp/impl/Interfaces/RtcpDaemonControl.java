package com.galnerix.urcap.remotetcp.impl.Interfaces;

import com.ur.urcap.api.contribution.DaemonContribution.State;

/**
 * Abstraction Interface for the robot daemon
 */
public interface RtcpDaemonControl {

	/**
	 * Applies the desired Daemon Status.
	 */
	public void applyDesiredDaemonStatus();
	
	/**
	 * Gets the current state of the daemon. 
	 */
	public State getDaemonState();
	
	/**
	 * Sets the new Daemon Enabled value.
	 */
	public void setDaemonEnabled(Boolean enableDaemon);
	
	/**
	 * Returns true if its possible to connect with the RTCP Server.
	 */
	public boolean isServerReachable();
	
	/**
	 * Gets the desired state of the daemon.
	 */
	public State getDaemonDesiredState();
	
	/**
	 * Returns true if the robot Daemon has started.
	 */
	public boolean hasDaemonStarted();
	
	/**
	 * Waits for the daemon using the given timeout in millis.
	 */
	public boolean waitForDaemon(int timeout);

}
