// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.robot;

public interface RobotModel {
	enum RobotType {
		UR3, UR5, UR10, UR16, UR20, UR30
	}

	RobotType getRobotType();
}
