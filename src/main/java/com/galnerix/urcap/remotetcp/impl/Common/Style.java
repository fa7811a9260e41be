/*
 * Supplies fixed user-interface layout values: spacing, a header font size, component dimensions
 * and colors. Each getter returns one of the static constants declared above, and the border color
 * is the fixed AWT black.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import java.awt.Color;
import java.awt.Dimension;

/**
 * The getters are instance methods but read only static constants, so every Style instance returns
 * identical values and no instance state exists.
 */
public class Style {
	// spacing
	private static final int HORIZONTAL_SPACING = 10;
	/**
	 * The vertical spacing values step up from 10 to 25 to 50, giving three sizes of gap between
	 * stacked components.
	 */
	private static final int VERTICAL_SPACING = 10;
	private static final int LARGE_VERTICAL_SPACING = 25;
	private static final int XLARGE_VERTICAL_SPACING = 50;

	// small header text
	private static final int SMALL_HEADER_FONT_SIZE = 16;

	// dimensions
	private static final Dimension INPUTFIELD_SIZE = new Dimension(200, 30);
	private static final int TEACHPANEL_GRAPHICS_WIDTH = 550;
	private static final int SELECTION_ICON_SIZE = 24;
	/**
	 * Each Dimension is created once and shared by all callers, so changing a returned object's
	 * public width or height would alter the size seen everywhere afterwards.
	 */
	private static final Dimension SELECTION_BUTTON_SIZE = new Dimension(66, 30);
	private static final Dimension WIZARD_BUTTON_SIZE = new Dimension(150, 30);
	private static final Dimension SELECTION_COMBOBOX_SIZE = new Dimension(200, 30);
	private static final Dimension SELECTION_COMBOBOX_LABEL_SIZE = new Dimension(200, 18);
	private static final Dimension CANCEL_BUTTON_SIZE = new Dimension(180, 36);

	// colors
	private final static Color UR_BLUE = new Color(86, 160, 211);
	private final static Color GOLD_YELLOW_2 = new Color(235,202,132);
	private final static Color LIGHT_BLUE = new Color(194,225,246);
	private final static Color LIGHT_GRAY_2 = new Color(230,230,230);

	public int getHorizontalSpacing() { return HORIZONTAL_SPACING; }
	public int getVerticalSpacing() { return VERTICAL_SPACING; }
	public int getExtraLargeVerticalSpacing() { return XLARGE_VERTICAL_SPACING; }
	public int getLargeVerticalSpacing() { return LARGE_VERTICAL_SPACING; }

	public int getSmallHeaderFontSize() { return SMALL_HEADER_FONT_SIZE; }

	/**
	 * The same shared Dimension instance is returned on every call, not a fresh copy.
	 */
	public Dimension getInputfieldSize() { return INPUTFIELD_SIZE; }
	
	public Dimension getCancelButtonSize() { return CANCEL_BUTTON_SIZE; }
	
	public int getTeachpanelGraphicsWidth() { return TEACHPANEL_GRAPHICS_WIDTH; }

	public Dimension getSelectionButtonSize() { return SELECTION_BUTTON_SIZE; }

	public Dimension getWizardButtonSize() { return WIZARD_BUTTON_SIZE; }
	  
	public int getSelectionIconSize() { return SELECTION_ICON_SIZE; }
	
	public Dimension getSelectionComboboxSize() { return SELECTION_COMBOBOX_SIZE; }
	
	public Dimension getSelectionComboboxLabelSize() { return SELECTION_COMBOBOX_LABEL_SIZE; }

	public Color getURBlue() {
		return UR_BLUE;
	}	
	    
	public Color getGoldYellow2() {
		return GOLD_YELLOW_2;
	}	
	    
	public Color getLightBlue() {
		return LIGHT_BLUE;
	}	
	    
	public Color getLightGray2() {
		return LIGHT_GRAY_2;
	}	
	      
	/**
	 * Unlike the other colors, this one has no field of its own and always returns Color.BLACK.
	 */
	public Color getBorderColor() {
	    return Color.BLACK;
	}
}
