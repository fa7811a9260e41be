// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.value.jointposition;

import com.ur.urcap.api.domain.value.simple.Angle;

public interface JointPosition {
	double getAngle(Angle.Unit unit);

	double getPosition(Angle.Unit unit);
}
