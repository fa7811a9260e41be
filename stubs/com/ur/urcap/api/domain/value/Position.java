// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.value;

import com.ur.urcap.api.domain.value.simple.Length;

public interface Position {
	double getX(Length.Unit unit);

	double getY(Length.Unit unit);

	double getZ(Length.Unit unit);
}
