/*
 * Builds the Swing pieces shared by the value-editing views: labelled number fields with a unit
 * label, a keypad that opens when an enabled field is pressed, range checks on typed values, and
 * recursive enabling of nested panels and boxes. setApiProvider has to run before any keypad or
 * installation lookup, because it stores the provider and derives the keyboard factory and undo
 * manager from it. A value edit flows from createValueTextField to valueFieldHandler, which wires
 * the keypad to a validator built on checkValue and to the callback from
 * getKeyboardCallbackForValue. Localization and program info come from the installation node,
 * fetched through the provider on every call. Poses are also computed through the XML-RPC client
 * and built with the platform pose factory.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Formatter;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

abstract public class RtcpViewHelperBase {

	protected int borderThickness = 0; // set above 0 to see borders
	/**
	 * Built once, when the object is created, from the current borderThickness, so changing
	 * borderThickness afterwards does not change this border.
	 */
	protected Border defaultBorder = BorderFactory.createLineBorder(Color.BLACK, borderThickness);
	
	protected ProgramAPIProvider apiProvider;
	
	protected Style style;
	protected JPanel container;

	// basic UI element
	protected DecimalFormat[] formatters;
	
	/**
	 * Used as the minimum, maximum and preferred size alike, so Box layouts keep every value field
	 * at exactly this size.
	 */
	protected int textFieldWidth = 150;
	protected int textFieldHeight = 30;
	
	protected float valueBlockAlignmentX = 0.0f; //left justify is default
	protected float valueBlockAlignmentY = 0.0f; //top justify is default
	protected float editFieldAlignmentX = 0.0f; //left justify is default
	protected float editFieldAlignmentY = 0.0f; //top justify is default

	/**
	 * These select both the formatter in formatters and the range branch in checkValue; being
	 * final and set to constants makes them compile-time constants, which the switch case labels
	 * require.
	 */
	protected final int toolSpeedIndex = 0;
	protected final int toolAccelerationIndex = 1;
	protected final int blendRadiusIndex = 2;
	
	protected String controlNameBase;
	
	/**
	 * A stack with an optional label and a 5 px gap, then a row holding the field, a 3 px gap and
	 * the unit label; a null label skips the label and its gap, while unitLabel must not be null.
	 */
	protected Component createVerticalValueEditBlock(JTextField field, JLabel label, JLabel unitLabel) {
		Box box = Box.createVerticalBox();
		box.setAlignmentX(valueBlockAlignmentX);
		box.setAlignmentY(valueBlockAlignmentY);
		box.setBorder(defaultBorder);
		
		if(label != null) {
			label.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			box.add(label);
			box.add(createVerticalSpacing(5));
		}
		
		Box valueBox = Box.createHorizontalBox();
		valueBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		valueBox.setBorder(defaultBorder);
		valueBox.add(field);
		valueBox.add(createHorizontalSpacing(3));
		unitLabel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		unitLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		valueBox.add(unitLabel);
		box.add(valueBox);
		return box;
	}

	/**
	 * Same layout as the label-based variant, but it creates the labels from text; an empty
	 * labelText skips the label, and a null labelText would throw on isEmpty.
	 */
	protected Component createVerticalValueEditBlock(JTextField field, String labelText, String unit) {
		Box box = Box.createVerticalBox();
		box.setAlignmentX(valueBlockAlignmentX);
		box.setAlignmentY(valueBlockAlignmentY);
		box.setBorder(defaultBorder);
		
		if(!labelText.isEmpty()) {
			JLabel label = new JLabel(labelText);
			label.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			box.add(label);
			box.add(createVerticalSpacing(5));
		}
		
		Box valueBox = Box.createHorizontalBox();
		valueBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		valueBox.setBorder(defaultBorder);
		valueBox.add(field);
		valueBox.add(createHorizontalSpacing(3));
		JLabel unitLabel = new JLabel(unit);
		unitLabel.setAlignmentY(JComponent.CENTER_ALIGNMENT);
		unitLabel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		valueBox.add(unitLabel);
		box.add(valueBox);
		return box;
	}
	
	/**
	 * Puts everything on one row: optional label, 5 px gap, field, 3 px gap, unit.
	 */
	protected Component createHorizontalValueEditBlock(JTextField field,
		String labelText, String unit) {
		Box box = Box.createHorizontalBox();
		box.setAlignmentY(valueBlockAlignmentY);
		box.setAlignmentX(valueBlockAlignmentX);
		box.setBorder(defaultBorder);

		if(!labelText.isEmpty()) {
			JLabel label = new JLabel(labelText);
			label.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			box.add(label);
			box.add(createHorizontalSpacing(5));
		}

		box.add(field);
		box.add(createHorizontalSpacing(3));
		box.add(new JLabel(unit));
		
		return box;
	}
	
	protected Component createHorizontalValueEditBlock(JTextField field,
		JLabel labelText, JLabel unit) {
		Box box = Box.createHorizontalBox();
		box.setAlignmentY(valueBlockAlignmentY);
		box.setAlignmentX(valueBlockAlignmentX);
		box.setBorder(defaultBorder);

		if(labelText != null) {
			labelText.setAlignmentX(JComponent.LEFT_ALIGNMENT);
			box.add(labelText);
			box.add(createHorizontalSpacing(5));
		}

		box.add(field);
		box.add(createHorizontalSpacing(3));
		box.add(unit);
		
		return box;
	}
	
	/**
	 * formatters must already hold an entry at valueIndex, because the initial "0.0" text is
	 * formatted with it.
	 */
	protected JTextField createValueTextField(final int valueIndex) {

		final JTextField field = new JTextField();
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setAlignmentX(editFieldAlignmentX);
		field.setAlignmentY(editFieldAlignmentY);
		field.setMinimumSize(new Dimension(textFieldWidth, textFieldHeight));
		field.setMaximumSize(new Dimension(textFieldWidth, textFieldHeight));
		field.setPreferredSize(new Dimension(textFieldWidth, textFieldHeight));
		field.setText(formatters[valueIndex].format(0.0));

		// The field cannot take focus, so typing is never possible; values only arrive through the
		// keypad, and only while the field is enabled.
		field.setFocusable(false);
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				if (field.isEnabled()) {

					valueFieldHandler(field, valueIndex);
				}
			}
		});

		return field;
	}

	/**
	 * The keypad starts from the field's current text, parsed with the localized number format;
	 * the validator and the callback are tied to the same valueIndex, so they check and store the
	 * same quantity.
	 */
	protected void valueFieldHandler(final JTextField field, final int valueIndex) {
		KeyboardNumberInput<Double> keyboardInput = getKeyboardForNumberField();

		double initialValue = getLocalizationInfo().parseForLocalizedValue(field.getText());

		keyboardInput.setInitialValue(initialValue);
		keyboardInput.setErrorValidator(getValidatorForValueInput(valueIndex));

		keyboardInput.show(field, getKeyboardCallbackForValue(field, valueIndex));
	}
	
	/**
	 * isValid caches the message it computes, so getMessage returns the result of the most recent
	 * isValid call and ignores its own argument.
	 */
	protected InputValidator<Double> getValidatorForValueInput(final int valueIndex) {

		return new InputValidator<Double>() {
			private String message = "";

			public boolean isValid(Double inX) {
				message = checkValue(inX, valueIndex);
				return message.isEmpty();
			}

			public String getMessage(Double inX) {
				return message;
			}
		};
	}

	/**
	 * Supplies the callback that receives the accepted keypad value; it returns null at this
	 * level, and it is protected so subclasses can override it.
	 */
	protected KeyboardInputCallback<Double> getKeyboardCallbackForValue(final JTextField field, final int valueIndex) {
		return null;
	}
	
	protected Component createVerticalSpacing(int height) {
		return Box.createRigidArea(new Dimension(0, height));
	}

	protected Component createHorizontalSpacing(int width) {
		return Box.createRigidArea(new Dimension(width, 0));
	}

	protected KeyboardInputFactory keyboardFactory;
	protected KeyboardInputFactory getKeyboardFactory() {
		return keyboardFactory;
	}
	
	protected UndoRedoManager undoRedoManager;
	
	/**
	 * Until this runs, keyboardFactory is null and getInstallation cannot reach the program API.
	 */
	public void setApiProvider(ProgramAPIProvider apiProvider) {
		this.apiProvider = apiProvider;
		keyboardFactory = apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
		
		undoRedoManager = apiProvider.getProgramAPI().getUndoRedoManager();
	}

	/**
	 * A positive-only keypad, so negative numbers cannot be entered in any value field.
	 */
	protected KeyboardNumberInput<Double> getKeyboardForNumberField() {
		return getKeyboardFactory().createPositiveDoubleKeypadInput();
	}
	
	protected KeyboardTextInput getKeyboardForStringField() {
		return getKeyboardFactory().createStringKeyboardInput();
	}
	
	/**
	 * Box is not a JPanel, so both container kinds are handled to reach fields nested at any
	 * depth; any other component, including other containers, is only toggled itself and its
	 * children are left as they are.
	 */
	protected void setPanelEnabled(JPanel panel, Boolean isEnabled) {
        panel.setEnabled(isEnabled);
        Component[] components = panel.getComponents();
        for (Component component : components) {
            if (component instanceof JPanel) {
                setPanelEnabled((JPanel) component, isEnabled);	            	
            } else if (component instanceof Box) {
                setBoxEnabled((Box) component, isEnabled);	            	
            } else {
            	component.setEnabled(isEnabled);
            }
        }
    }

	protected void setBoxEnabled(Box box, Boolean isEnabled) {
        box.setEnabled(isEnabled);
        Component[] components = box.getComponents();
        for (Component component : components) {
            if (component instanceof JPanel) {
                setPanelEnabled((JPanel) component, isEnabled);	            	
            } else if (component instanceof Box) {
                setBoxEnabled((Box) component, isEnabled);	            	
            } else {
            	component.setEnabled(isEnabled);
            }
        }
    }

	public void setControlNameBase(String controlNameBase) {
		this.controlNameBase = controlNameBase;
	}

	//Note: the resource name passed in does not start with a slash
	public static Icon getIconResource(String resourceName) {
		Icon icon = null;
		try {
			Image img = null;
			img = ImageIO.read(RtcpViewHelperBase.class.getClassLoader().getResource(resourceName));
			icon = new ImageIcon(img);
			return icon;
			
		} catch (Exception e) {
			System.out.println("non-fatal exception resource " + resourceName);
			return null;
		}
	}
	
	//Note: the resource name passed in does not start with a slash
	public static Icon getIconResourceScaled(String resourceName, int width) {
		Icon icon = null;
		try {
			Image img = null;
			img = ImageIO.read(RtcpViewHelperBase.class.getClassLoader().getResource(resourceName));
			
            // A height of -1 keeps the aspect ratio, so a 200x100 image at width 50 becomes 50x25.
            img = img.getScaledInstance(width, -1, Image.SCALE_SMOOTH);

			icon = new ImageIcon(img);
			return icon;
			
		} catch (Exception e) {
			System.out.println("non-fatal exception resource " + resourceName);
			return null;
		}
	}

	
	/**
	 * The input is converted to storage units and compared with the range constants, which are in
	 * storage units. Only on failure are the bounds converted back for display, so the message
	 * matches what the user sees. Indices other than the three known ones always pass.
	 */
	protected String checkValue(Double in, int valueIndex) {
		// returns validation string, which if empty, means value is good

		double value = getLocalizationInfo().getConvertedLengthForStorage(in.doubleValue());

		double convertedLow, convertedHigh;
		String unit = "";

		switch(valueIndex) {
		case toolSpeedIndex:
			// Bounds are inclusive, so both ends pass.
			if ((value < RtcpConstants.RTCP_COMMON_TOOLSPEEDRANGE_LOW) || (value > RtcpConstants.RTCP_COMMON_TOOLSPEEDRANGE_HIGH)) {
				convertedLow = getLocalizationInfo().getConvertedLengthForDisplay(RtcpConstants.RTCP_COMMON_TOOLSPEEDRANGE_LOW);
				convertedHigh = getLocalizationInfo().getConvertedLengthForDisplay(RtcpConstants.RTCP_COMMON_TOOLSPEEDRANGE_HIGH);
				unit = getLocalizationInfo().getLocalizedSpeedUnit();
				return createValueRangeMessage(convertedLow, convertedHigh, unit);
			}
			break;
		case toolAccelerationIndex:
			if ((value < RtcpConstants.RTCP_COMMON_TOOLACCELERATIONRANGE_LOW) || (value > RtcpConstants.RTCP_COMMON_TOOLACCELERATIONRANGE_HIGH)) {
				convertedLow = getLocalizationInfo().getConvertedLengthForDisplay(RtcpConstants.RTCP_COMMON_TOOLACCELERATIONRANGE_LOW);
				convertedHigh = getLocalizationInfo().getConvertedLengthForDisplay(RtcpConstants.RTCP_COMMON_TOOLACCELERATIONRANGE_HIGH);
				unit = getLocalizationInfo().getLocalizedAccelerationUnit();
				return createValueRangeMessage(convertedLow, convertedHigh, unit);
			}
			break;
		case blendRadiusIndex:
			if ((value < RtcpConstants.RTCP_COMMON_BLENDRADIUSRANGE_LOW) || (value > RtcpConstants.RTCP_COMMON_BLENDRADIUSRANGE_HIGH)) {
				convertedLow = getLocalizationInfo().getConvertedLengthForDisplay(RtcpConstants.RTCP_COMMON_BLENDRADIUSRANGE_LOW);
				convertedHigh = getLocalizationInfo().getConvertedLengthForDisplay(RtcpConstants.RTCP_COMMON_BLENDRADIUSRANGE_HIGH);
				unit = getLocalizationInfo().getLocalizedLengthUnit();
				return createValueRangeMessage(convertedLow, convertedHigh, unit);
			}
			break;
		}
		return "";
	}

	/**
	 * The localized pattern is wrapped in html and receives four arguments in the order low, unit,
	 * high, unit, so its placeholders must use them in that order.
	 */
	private String createValueRangeMessage(double convertedLow, double convertedHigh, String unit) {
		String message = RtcpUtils.encloseWithHtml(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_VALUERANGE_MESSAGE));
		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		formatter.format(message, convertedLow, unit, convertedHigh, unit);
		formatter.close();
        System.out.println(sb.toString());

		return sb.toString();
	}
	
	/**
	 * Looked up again on each call rather than cached, which requires the API provider to be set
	 * first.
	 */
	protected RemoteTcpInstallationNodeContribution getInstallation() {
		return apiProvider.getProgramAPI().getInstallationNode(RemoteTcpInstallationNodeContribution.class); 
	}
	
	protected RtcpProgramInfo getProgramInfo() {
		return getInstallation();
	}
	
	protected LocalizationInfo getLocalizationInfo() {
		return getInstallation();
	}
	
	/**
	 * Factor from meters to millimeters, applied to the position part of XML-RPC results.
	 */
	private final double mtomm = 1000.0;
	private final int ee_id = 0;
	/**
	 * The transform is set for this set id and end-effector 0 before the placement is calculated,
	 * so the calculation uses the selected pose. The reply must be an Object[] of at least six
	 * Doubles; the position is scaled to millimeters, for example 0.25 m becomes 250 mm, and the
	 * rotation stays in radians.
	 */
	protected Pose calculateRtcpPose(int ee_set_id, Pose selectedRtcpPose, JointPositions jointPositions) {
		// Determine the RTCP (endpoint) PCS of the currently selected RCS

		RtcpXmlRpcClient.setKinTransform(ee_set_id, ee_id, selectedRtcpPose);

		Object calcPoseObject = RtcpXmlRpcClient.calculateCartesianPlacement(ee_set_id, ee_id, jointPositions);

		// process returned pose
		Object[] values = (Object[]) calcPoseObject;
		
		// the XML-RPC call returns the pose values as doubles, position in meters
		double[] poseArray = {(double)values[0]*mtomm, (double)values[1]*mtomm, (double)values[2]*mtomm, (double)values[3], (double)values[4], (double)values[5]};
		return apiProvider
				.getProgramAPI()
				.getValueFactoryProvider()
				.getPoseFactory()
				.createPose(poseArray[0],poseArray[1], poseArray[2],
						poseArray[3], poseArray[4],poseArray[5], 
						Length.Unit.MM, Angle.Unit.RAD);
	}

	/**
	 * Unlike calculateRtcpPose, the position values are taken as meters without scaling; each of
	 * the first six elements must be a Double, or the unboxing cast throws ClassCastException.
	 */
	protected Pose makePose(Object[] values) {
		double[] poseArray = {(double)values[0], (double)values[1], (double)values[2],
				(double)values[3], (double)values[4],(double)values[5]};
		return apiProvider.getProgramAPI()
				.getValueFactoryProvider()
				.getPoseFactory()
				.createPose(poseArray[0],poseArray[1], poseArray[2],
						poseArray[3], poseArray[4],poseArray[5], 
						Length.Unit.M, Angle.Unit.RAD);
	}
	
}
