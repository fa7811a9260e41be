/*
 * Manages a set of named poses: listing, lookup by id, creation, deletion, renaming,
 * duplicate-name checks and a default pose, with a separate updateDataModel call.
 */
package com.galnerix.urcap.remotetcp.impl.Interfaces;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPose;
import com.ur.urcap.api.domain.value.Pose;

public interface RtcpNamedPoseInfo {

	void initialize();

	String[] getAvailablePoses();

	RtcpNamedPose getNamedPoseById(String string);

	String getDefaultNamedPose();

	boolean setDefaultNamedPose(String name);

	void updateDataModel();

	String createNewNamedPose();

	boolean deleteNamedPose(String name);

	boolean isNameDuplicate(String newName);

	void updatePoseName(String oldName, String newName);

	RtcpNamedPose addNamedPose(String name, Pose pose);

}
