package com.galnerix.urcap.remotetcp.i18n;

import com.ur.urcap.api.domain.value.simple.Length;

/**
 * Unit labels for lengths, speeds and accelerations: millimetres, or inches for Length.Unit.IN.
 */
public class UnitsResource {

	public String getLengthUnit(Length.Unit unit) {
		return unit == Length.Unit.IN ? "in" : "mm";
	}

	public String getSpeedUnit(Length.Unit unit) {
		return getLengthUnit(unit) + "/s";
	}

	public String getAccelerationUnit(Length.Unit unit) {
		return getLengthUnit(unit) + "/s\u00b2";
	}
}
