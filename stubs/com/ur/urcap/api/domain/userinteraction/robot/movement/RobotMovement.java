// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.userinteraction.robot.movement;

import com.ur.urcap.api.domain.value.Pose;

public interface RobotMovement {
	void requestUserToMoveRobot(Pose pose, RobotMovementCallback callback);
}
