// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.userinteraction;

import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;

public interface UserInteraction {
	KeyboardInputFactory getKeyboardInputFactory();

	RobotMovement getRobotMovement();

	void getUserDefinedRobotPosition(RobotPositionCallback callback);
}
