// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.system.localization;

public enum UnitType {
	METRIC, IMPERIAL
}
