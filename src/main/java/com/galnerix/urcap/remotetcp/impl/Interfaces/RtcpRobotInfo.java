/*
 * Reports only whether the robot's power is on.
 */
package com.galnerix.urcap.remotetcp.impl.Interfaces;

public interface RtcpRobotInfo {

	public boolean isPowerOn();

}
