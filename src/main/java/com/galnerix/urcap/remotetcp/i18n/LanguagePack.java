/*
 * Holds, for one host Localization, the texts for its locale, a UnitsResource and its unit type,
 * all read once in the constructor.
 */
package com.galnerix.urcap.remotetcp.i18n;

import com.ur.urcap.api.domain.system.localization.Localization;
import com.ur.urcap.api.domain.system.localization.UnitType;

/**
 * Texts and unit labels for the host's language and unit system.
 */
public class LanguagePack {

	private final TextResource textResource;
	private final UnitsResource unitsResource;
	private final UnitType unitType;

	public LanguagePack(Localization localization) {
		this.textResource = new TextResource(localization.getLocale());
		this.unitsResource = new UnitsResource();
		// Stored as given; callers turn it into a Length.Unit themselves.
		this.unitType = localization.getUnitType();
	}

	public TextResource getTextResource() {
		return textResource;
	}

	public UnitsResource getUnitsResource() {
		return unitsResource;
	}

	public UnitType getUnitType() {
		return unitType;
	}
}
