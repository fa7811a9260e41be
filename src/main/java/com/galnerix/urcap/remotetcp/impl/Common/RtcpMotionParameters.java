/*
 * A plain mutable holder for a set index, tool speed, tool acceleration and blend radius, all of
 * which start at zero.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

public class RtcpMotionParameters {

	public RtcpMotionParameters() {
		eeSetIndex = 0;
		toolSpeed = 0.0;
		toolAcceleration = 0.0;
		blendRadius = 0.0;
	}
	
	public int eeSetIndex;
	public double toolSpeed;
	public double toolAcceleration;
	public double blendRadius;
}
