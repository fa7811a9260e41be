// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.value.simple;

public interface SimpleValueFactory {
	Length createLength(double value, Length.Unit unit);
}
