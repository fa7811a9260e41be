package com.galnerix.urcap.remotetcp.impl.Interfaces;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

/**
 * Abstraction interface for the Regular and the Remote Tcp Move Contributions
 */
public interface RtcpWaypointNode {
	
	/**
	 * Unknown marks a waypoint whose kind is not set. Toolpath and RegularTcpToolpath separate
	 * remote-TCP toolpaths from regular-TCP ones.
	 */
	public enum WaypointType {
		
		Unknown,
		Waypoint,
		Viapoint,
		Endpoint,
		Toolpath,
		RegularTcpToolpath
	}

	/**
	 * The pose and its joint positions are set together so they describe the same configuration.
	 */
	public void setWaypointPose(Pose pose, JointPositions jointPositions);

	/**
	 * Each shared flag has its own getter and setter, and blend radius and tool parameters are
	 * flagged separately.
	 */
	public boolean isUsingSharedBlendRadius();

	public void setUsingSharedBlendRadius(boolean isSharedBlendRadius);

	public boolean isUsingSharedToolParameters();

	public void setUsingSharedToolParameters(boolean isSharedToolParameters);

	public double getBlendRadius();

	public void setBlendRadius(double blendRadius);

	public double getToolSpeed();

	public void setToolSpeed(double toolSpeed);

	public double getToolAcceleration();

	public void setToolAcceleration(double toolAcceleration);

	public void setWaypointName(String name);

	public String getWaypointName();

	public WaypointType getWaypointType();

	public JointPositions getJointPositions();

	/**
	 * Links the waypoint back to the move node that owns it.
	 */
	public void setParent(RtcpMoveNode rtcpMoveNode);

	public RtcpMoveNode getParent();

	/**
	 * Calculates the final pose of the waypoint
	 */
	public Pose getCalculatedPose();


	/**
	 * Converts the Waypoint information to a script for UR-Scripting
	 */
	public void writeScriptForMoveNode(ScriptWriter scriptWriter,
			String scriptId, int index,
			RtcpMotionParameters motionParameters);

	/**
	 * Gets the Localization Info
	 */
	LocalizationInfo getLocalizationInfo();

	/**
	 * Returns the error message (if any).
	 */
	public String getErrorMessage();
}
