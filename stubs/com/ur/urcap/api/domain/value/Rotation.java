// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.value;

import com.ur.urcap.api.domain.value.simple.Angle;

public interface Rotation {
	double getRX(Angle.Unit unit);

	double getRY(Angle.Unit unit);

	double getRZ(Angle.Unit unit);
}
