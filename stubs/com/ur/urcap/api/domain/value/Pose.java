// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.value;

import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

// toString() gives the script pose literal p[x, y, z, rx, ry, rz] (m, rad); the project writes
// poses into the script through it, so every implementation must keep that form.
public interface Pose {
	Position getPosition();

	Rotation getRotation();

	double[] toArray(Length.Unit lengthUnit, Angle.Unit angleUnit);
}
