// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.userinteraction.robot.movement;

public interface MovementErrorEvent {
	enum ErrorType {
		UNKNOWN, UNREACHABLE_POSE, INVALID_JOINT_POSITIONS
	}

	ErrorType getErrorType();
}
