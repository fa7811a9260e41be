// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.robot.RobotSimulation;
import com.ur.urcap.api.domain.system.SystemSettings;

public interface SystemAPI {
	RobotModel getRobotModel();

	RobotSimulation getRobotSimulation();

	SystemSettings getSystemSettings();
}
