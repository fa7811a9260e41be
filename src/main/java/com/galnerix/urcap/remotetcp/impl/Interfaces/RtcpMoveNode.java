/*
 * Contract a move node offers to its child waypoint, circle move and toolpath nodes and to its
 * views. It covers inserting or appending those children under a TreeNode and checking whether a
 * child belongs to it. It holds the shared tool speed, acceleration and blend radius. It also
 * holds the selected RTCP, chosen by name or by variable, the end effector, free spin about Z, and
 * access to LocalizationInfo and RtcpNamedPoseInfo.
 */
package com.galnerix.urcap.remotetcp.impl.Interfaces;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveNodeContributionBase.RtcpMode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode.WaypointType;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.value.Pose;

import java.util.Vector;

// Uses of methods within the RTCPMove Contribution
public interface RtcpMoveNode {


	void insertCircleMove(TreeNode parent);

	void insertWaypoint(TreeNode parent);

	void insertToolpath(TreeNode parent, Class<? extends URCapProgramNodeService> contributionProviderServiceClass);

	/**
	 * There are three locateChild overloads, and Java picks one by the static type of the
	 * argument, so callers must hold a waypoint, move or circle move node type.
	 */
	boolean locateChild(RtcpWaypointNode rtcpWaypointNode);

	boolean locateChild(RtcpMoveNode rtcpMoveNode);

	public boolean locateChild(RtcpCircleMoveNode node);

	Vector<RtcpWaypointNode> getWaypoints(WaypointType type);

  String getSelectedRtcp();

	double getToolSpeed();

	void setToolSpeed(double value);

	double getToolAcceleration();

	void setToolAcceleration(double value);

	void setSelectedRtcp(String rtcp);
	
	Pose getSelectedRtcpPose();

	boolean isDuplicateWaypointName(RtcpWaypointNode waypoint, String newName);

	void setSelectedEndEffector(String endEffectorName);
	String getSelectedEndEffectorName();
	int getSelectedEndEffectorIndex();

	double getBlendRadius();

	void setBlendRadius(double value);

	void updateSelectedRtcp(String oldName, String newName);

	LocalizationInfo getLocalizationInfo();

	void setInTheInternalList(boolean inTheInternalList);

	void updateSelectedPcs(String oldName, String newName);

	void appendCircleMove();

	void appendWaypoint();

	void appendToolpath(Class<? extends URCapProgramNodeService> service);

	String getErrorMessage();
	
	public RtcpNamedPoseInfo getNamedPoseInfo();
	boolean isSelectedRtcpValid();
	public String getDefaultRtcpItem();
	public void setDefaultRtcpItem(String item);
	
	boolean isFreeSpinZ();
	void updateIsFreeSpinZ(boolean isFreeSpinZ);
	
	void updateUsesVariableForRtcp(RtcpMode value);
	RtcpMode getRtcpModeSelection();
	void updateVariableNameForRtcp(String variableName);
	String getVariableNameForRtcp();
	String[] getVariables();

}
