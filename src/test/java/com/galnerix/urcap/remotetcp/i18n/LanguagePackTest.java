/*
 * Checks, without a host, that a program node service gives its English title and that a
 * LanguagePack built from a stubbed Localization yields the expected text and unit labels for
 * metric and imperial settings.
 */
package com.galnerix.urcap.remotetcp.i18n;

import static org.junit.Assert.assertEquals;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveProgramNodeService;
import com.ur.urcap.api.domain.system.localization.Localization;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.api.domain.value.simple.Length;

import java.util.Locale;

import org.junit.Test;

public class LanguagePackTest {

	@Test
	public void programNodeTitleIsTheText() {
		assertEquals("RTCP Move", new RtcpMoveProgramNodeService().getTitle(Locale.ENGLISH));
	}

	@Test
	public void metricTextAndUnits() {
		// A German locale with METRIC still expects the English text, and millimetre labels,
		// because systemLengthUnit maps METRIC to MM.
		LanguagePack pack = new LanguagePack(localization(Locale.GERMANY, UnitType.METRIC));
		assertEquals("Tool speed", pack.getTextResource().getStringByKey(Strings.RTCP_COMMON_TOOLSPEED.toString()));
		assertEquals("mm/s", pack.getUnitsResource().getSpeedUnit(systemLengthUnit(pack)));
		assertEquals("mm/s\u00b2", pack.getUnitsResource().getAccelerationUnit(systemLengthUnit(pack)));
	}

	@Test
	public void imperialUnits() {
		// IMPERIAL maps to Length.Unit.IN, so the length and speed labels use inches.
		LanguagePack pack = new LanguagePack(localization(Locale.US, UnitType.IMPERIAL));
		assertEquals("in", pack.getUnitsResource().getLengthUnit(systemLengthUnit(pack)));
		assertEquals("in/s", pack.getUnitsResource().getSpeedUnit(systemLengthUnit(pack)));
	}

	/** As the installation node picks it: METRIC shows millimetres, anything else inches. */
	private static Length.Unit systemLengthUnit(LanguagePack pack) {
		return pack.getUnitType() == UnitType.METRIC ? Length.Unit.MM : Length.Unit.IN;
	}

	/**
	 * Minimal Localization answering only locale and unit type, which is all the LanguagePack
	 * constructor reads.
	 */
	private static Localization localization(final Locale locale, final UnitType unitType) {
		return new Localization() {
			public Locale getLocale() {
				return locale;
			}

			public UnitType getUnitType() {
				return unitType;
			}
		};
	}
}
