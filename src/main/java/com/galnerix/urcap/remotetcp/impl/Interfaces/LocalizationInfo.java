package com.galnerix.urcap.remotetcp.impl.Interfaces;

import com.galnerix.urcap.remotetcp.i18n.TextResource;
import com.galnerix.urcap.remotetcp.i18n.UnitsResource;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.ur.urcap.api.domain.value.simple.Length.Unit;

/**
 * Translated text and unit labels for the views, plus length conversion between the data model and
 * the unit shown. Text-field input is parsed according to the displayed unit.
 */
public interface LocalizationInfo {

	/**
	 * Gets the TextResource Object
	 */
	public TextResource getTextResource();
	
	/**
	 * Gets the UnitsResource Object
	 */
	public UnitsResource getUnitsResource();
	
	/**
	 * Converts a Length value to be stored in the Data Model
	 */
	public double getConvertedLengthForStorage(double distanceToConvert);
	
	/**
	 * Converts a Length value into the current System Unit
	 */
	public double getConvertedLengthForDisplay(double distance);
	
	/**
	 * Gets the current default System Unit
	 */
	public Unit getSystemLengthUnit();
	
	/**
	 * Parses a text field value depending on the displayed unit
	 */
	public double parseForLocalizedValue(String textFieldValue);
	
	/**
	 * Gets localized text from a String Value
	 */
	public String getLocalizedText(Strings stringToLocalize);

	/**
	 * Gets Localized Length Unit from UnitsResource class
	 */
	public String getLocalizedLengthUnit();

	/**
	 * Gets Localized Speed Unit from UnitsResource class
	 */
	public String getLocalizedSpeedUnit();

	/**
	 * Gets Localized Acceleration Unit from UnitsResource class
	 */
	public String getLocalizedAccelerationUnit();
}
