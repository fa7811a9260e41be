/*
 * Program-wide registry that move and waypoint nodes are added to. It answers nesting, parent and
 * duplicate-name questions and exposes point and plane features and the daemon started state.
 */
package com.galnerix.urcap.remotetcp.impl.Interfaces;

import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode.WaypointType;
import com.ur.urcap.api.domain.feature.FeaturePlane;
import com.ur.urcap.api.domain.feature.FeaturePoint;

import java.util.Collection;
import java.util.LinkedHashMap;

public interface RtcpProgramInfo {

	public void addRtcpMoveNode(RtcpMoveNode rtcpMoveNode);
	public void addRtcpWaypointNode(RtcpWaypointNode node);
	public boolean isNestedMoveNode(RtcpMoveNode rtcpMoveNode);
	public boolean isDuplicateWaypointName(RtcpWaypointNode rtcpWaypointNode, String newWaypointName);
	public RtcpMoveNode getParent(RtcpCircleMoveNode node);

	/**
	 * LinkedHashMap keeps its entries in insertion order for callers that iterate over them.
	 */
	public LinkedHashMap<String, RtcpWaypointNode> getAllWaypoints(WaypointType waypointType);
	
	public Collection<FeaturePoint> getPointFeatures();
	public Collection<FeaturePlane> getPlaneFeatures();
	public void updateDaemonStateStarted(boolean started);

}
