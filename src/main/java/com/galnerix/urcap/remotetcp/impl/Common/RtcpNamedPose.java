package com.galnerix.urcap.remotetcp.impl.Common;

import com.ur.urcap.api.domain.value.Pose;

/**
 * A pose with its name, as held by the named pose collections. The name is fixed; a rename
 * creates a new object under the new name.
 */
public class RtcpNamedPose {

	private final String name;
	private Pose pose;

	public RtcpNamedPose(String name, Pose pose) {
		this.name = name;
		this.pose = pose;
	}

	public String getName() {
		return name;
	}

	public Pose getPose() {
		return pose;
	}

	/**
	 * Changes this object in place, so a collection holding it sees the new pose at once.
	 */
	public void setPose(Pose pose) {
		this.pose = pose;
	}
}
