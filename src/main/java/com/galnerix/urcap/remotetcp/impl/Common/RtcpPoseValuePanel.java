package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Responsible for (re-)building and updating the RTCP pose X/Y/Z "numeric" input
 * and values.
 *
 * A panel is built to handle the 6 different values. Each part of the 
 * panel (X,Y,Z / RX,RY,RZ) is represented along with the numeric values. 
 * These values are selectable via the mouse/touch which activate a 
 * keyboard for changing the numeric value.
 * 
 */
public class RtcpPoseValuePanel {
	private PoseFactory poseFactory;
	private KeyboardInputFactory keyboardFactory;
	private LocalizationInfo localization;

	private final Style style;
	private final String controlNameBase;

	/** The Remote TCP components for the TCP */
	private RtcpNamedPoseInfo poseInfo;

	// UI components for the Position and Orientation
	private Component positionPanel = null;
	private Component orientationPanel = null;
	private JTextField xField = null;
	private JTextField yField = null;
	private JTextField zField = null;
	private JTextField rxField = null;
	private JTextField ryField = null;
	private JTextField rzField = null;
	private JLabel labelOrientation;
	private JLabel labelPosition;

	//text for labels
	private final String[] poseLabels=new String[] {"X","Y","Z","RX","RY","RZ"};

	private JLabel[] unitLabels;
	/**
	 * Indices 0..2 use the position format, 3..5 the orientation format.
	 */
	private final DecimalFormat[] poseFormats;

	//current namedPose
	private Pose pose;
	private RtcpNamedPose namedPose;




	public RtcpPoseValuePanel(RtcpNamedPoseInfo poseInfo,final Style style, final String controlNameBase) {
		this.style = style;
		this.controlNameBase = controlNameBase;
		this.poseInfo = poseInfo;
		// Always four decimals with at least one integer digit, so 0.05 shows as "0.0500".
		DecimalFormat orientationFormatter=new DecimalFormat("#0.0000");
		// Two decimals. The leading "##" does not cap the integer digits, so 1234.5 shows as
		// "1234.50".
		DecimalFormat positionFormatter=new DecimalFormat("##0.00");
		this.poseFormats=new DecimalFormat[]{positionFormatter,positionFormatter,positionFormatter,
				orientationFormatter,orientationFormatter,orientationFormatter};
		// Filled by buildTcpValueStrip, so updateText works only after both sections are built.
		this.unitLabels=new JLabel[6];
	}

	/**
	 * Creates the UI section for the TCP Position X/Y/Z numeric input and values.  This
	 * is entirely contained within itself.  Once this component is returned it is assumed
	 * that all listeners are hooked up and the pose can be updated.
	 *
	 * @return - the assembled UI component for the pose position.
	 */
	public Component createPositionSection() {
		// Built once; later calls return the same component, so the fields and their listeners are
		// not recreated.
		if (positionPanel != null) {
			return positionPanel;
		}
		
		positionPanel = buildPositionSection();

		return positionPanel;
	}
	/**
	 * Creates the UI section for the TCP Orientation RX/RY/RZ numeric input and values.  This
	 * is entirely contained within itself.  Once this component is returned it is assumed
	 * that all listeners are hooked up and the pose can be updated.
	 *
	 * @return - the assembled UI component for the pose orientation.
	 */
	public Component createOrientationSection() {
		if (orientationPanel != null) {
			return orientationPanel;
		}
		
		orientationPanel = buildOrientationSection();
		 
		return orientationPanel;
	}
	
	/**
	 * Updates the UI with the newly provided RTCP pose
	 * @param namedPose the named pose which needs to be displayed
	 */
	public void updatePanel(RtcpNamedPose namedPose){
		// Needs both sections built and setApiProvider called, because it uses the labels, the
		// unit labels and localization.
		updateText();
		this.namedPose=namedPose;
		updatePose(namedPose.getPose());
	}
	/**
	 * Updates all of the RTCP labels with the current localized values.
	 */
	private void updateText() {
		
		labelPosition.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_POSITION));
		labelOrientation.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_ORIENTATION));
		// Positions show the localized length unit. Rotations always show radians, matching the
		// RAD values from toArray.
		unitLabels[0].setText(localization.getLocalizedLengthUnit());
		unitLabels[1].setText(unitLabels[0].getText());
		unitLabels[2].setText(unitLabels[0].getText());

		unitLabels[3].setText("rad");
		unitLabels[4].setText(unitLabels[3].getText());
		unitLabels[5].setText(unitLabels[3].getText());
	
	}

	/**
	 * Stores the given pose and shows its values in the text fields.
	 * 
	 * 
	 * @param pose the pose object
	 */
	private void updatePose(Pose pose){
		// A null pose leaves both the stored pose and the field texts unchanged.
		if(pose!=null){
			this.pose=pose;
			double[] vals=pose.toArray(Length.Unit.MM, Angle.Unit.RAD);
			// Only X, Y and Z are converted for display. Rotations are shown in radians as stored.
			double x = localization.getConvertedLengthForDisplay(vals[0]);
			double y = localization.getConvertedLengthForDisplay(vals[1]);
			double z = localization.getConvertedLengthForDisplay(vals[2]);

			xField.setText(poseFormats[0].format(x));
			yField.setText(poseFormats[1].format(y));
			zField.setText(poseFormats[2].format(z));
			rxField.setText(poseFormats[3].format(vals[3]));
			ryField.setText(poseFormats[4].format(vals[4]));
			rzField.setText(poseFormats[5].format(vals[5]));

		}
	}

	/**
	 * Creates the orientation section to display the orientation
	 */
	private Component buildOrientationSection() {
		final Box mainBox = Box.createVerticalBox();
		mainBox.setAlignmentY(Component.TOP_ALIGNMENT);

		// title box
		final Box labelBox = Box.createHorizontalBox();
		labelBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		

		labelOrientation = new JLabel();
		labelBox.add(labelOrientation);
		
		// add object handles to the main display
		mainBox.add(labelBox);
		mainBox.add(createVerticalSpacing(5));
		
		// orientation fields
		rxField = createTcpValueTextField(3);
		rxField.setName(controlNameBase + "_RX");
		ryField = createTcpValueTextField(4);
		ryField.setName(controlNameBase + "_RY");
		rzField = createTcpValueTextField(5);
		rzField.setName(controlNameBase + "_RZ");
		

		// add all orientation fields to the main display
		mainBox.add(buildTcpValueStrip(3, rxField));
		mainBox.add(createVerticalSpacing(5));
		mainBox.add(buildTcpValueStrip(4, ryField));
		mainBox.add(createVerticalSpacing(5));
		mainBox.add(buildTcpValueStrip(5, rzField));

		return mainBox;
	}
	/**
	 * Creates the position section to display the position
	 */
	private Component buildPositionSection() {
		final Box mainBox = Box.createVerticalBox();
		mainBox.setAlignmentY(Component.TOP_ALIGNMENT);

		// title box
		final Box labelBox = Box.createHorizontalBox();
		labelBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		

		labelPosition = new JLabel();
		labelBox.add(labelPosition);
		
		// add object handles to the main display
		mainBox.add(labelBox);
		mainBox.add(createVerticalSpacing(5));
		
			
		// position fields
		xField = createTcpValueTextField(0);
		xField.setName(controlNameBase + "_X");
		yField = createTcpValueTextField(1);
		yField.setName(controlNameBase + "_Y");
		zField = createTcpValueTextField(2);
		zField.setName(controlNameBase + "_Z");
		
		// add all position fields to the main display
		mainBox.add(buildTcpValueStrip(0, xField));
		mainBox.add(createVerticalSpacing(5));
		mainBox.add(buildTcpValueStrip(1, yField));
		mainBox.add(createVerticalSpacing(5));
		mainBox.add(buildTcpValueStrip(2, zField));

		return mainBox;
	}
	

	/**
	 * Creates a text field for a pose value. This will be a touch
	 * sensitive field which will produce a numerical keyboard.
	 * 
	 * @param i the index belonging to the text field, 0..5 applies
	 * @return the created text field
	 */
	private JTextField createTcpValueTextField(final int i) {
		final JTextField field = new JTextField();
		field.setHorizontalAlignment(SwingConstants.RIGHT);
		// Not focusable, so values cannot be typed directly; they change only through the keypad
		// opened on mouse press.
		field.setFocusable(false);
		
		field.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(final MouseEvent arg0) {
				// if the field is enabled, respond to being pressed
				if (field.isEnabled()) {
					tcpValueFieldHandler(field, i);
				}
			}
		});
		return field;
	}
	

	/**
	 * Called when the value is to be modified. This will produce a keyboard dialog
	 * allowing the the value to be set by the user.
	 * 
	 * @param valueField the field which is being modifed
	 * @param valueIndex the value index which is being set
	 */
	protected void tcpValueFieldHandler(final JTextField valueField, final int valueIndex) {
		final KeyboardNumberInput<Double> keyboardInput = getKeyboardForNumberField();
		
		
		// The keypad starts from the displayed text, meaning the rounded value in display units
		// rather than the stored value.
		double initialValue = localization.parseForLocalizedValue(valueField.getText());
		keyboardInput.setInitialValue(initialValue);
		keyboardInput.show(valueField, getKeyboardCallbackForTcpValue(valueField, valueIndex));

	}

	/**
	 * Helper method used to update the pose model with the given input.
	 * Once updated, the new pose is then shown on the screen.
	 * @return the keyboard callback for the given field
	 */
	private KeyboardInputCallback<Double> getKeyboardCallbackForTcpValue(final JTextField valueField, final int valueIndex) {
		return new KeyboardInputCallback<Double>() {
			@Override
			public void onOk(Double newValue) {
				// The field shows the value as entered. Only indices 0..2 are converted back to
				// storage length; rotations are stored in radians as typed.
				valueField.setText(poseFormats[valueIndex].format(newValue));
				double poseVal=newValue;
				if(valueIndex<3){
					poseVal=localization.getConvertedLengthForStorage(newValue);
				}
				// Requires a pose from an earlier updatePanel, since the other five values are
				// copied from it.
				pose = updatePoseWithNewValues(pose,new double[] {poseVal},new int[] {valueIndex});
				
				// The named pose is updated before the data model is told to refresh.
				namedPose.setPose(pose);
				poseInfo.updateDataModel();
				
			}
		};
	}

	/**
	 * Creates a new pose from the given one with the values at the given indices replaced.
	 * @param pose the pose to start from
	 * @param newValues the new values, in mm and rad
	 * @param indices the pose indices the new values belong to
	 * @return the updated pose
	 */
	private Pose updatePoseWithNewValues(Pose pose,double[] newValues,int[] indices){
		// Each index must be in 0..5, and newValues must be at least as long as indices.
		double[] poseParameters = pose.toArray(Length.Unit.MM,Angle.Unit.RAD);
		int i=0;
		for (int poseIndex : indices) {
			poseParameters[poseIndex]=newValues[i++];
		}
		
		// The whole pose is rebuilt in mm and rad, so the unchanged values pass through the array
		// as they were.
		return poseFactory.createPose(poseParameters[0], poseParameters[1], poseParameters[2], poseParameters[3], poseParameters[4],poseParameters[5], Length.Unit.MM, Angle.Unit.RAD);
	}

	/**
	 * Fetches a fresh double keyboard to be used for data entry to the user.
	 * 
	 * @return the fully initialized {@code KeyboardNumberInput}
	 */
	private KeyboardNumberInput<Double> getKeyboardForNumberField() {
		return getKeyboardFactory().createDoubleKeypadInput();
	}
	
	/**
	 * Helper method to safely get the keyboard factory from the panel
	 * @return the keyboard factory which was initialized in the <code>setApiProvider</code> method
	 */
	private KeyboardInputFactory getKeyboardFactory() {
		return keyboardFactory;
	}
	



	private Component buildTcpValueStrip(final int i, final JTextField textField) {
		final Box valueStrip = Box.createHorizontalBox();
		valueStrip.setAlignmentX(Component.LEFT_ALIGNMENT);

		// pos name
		final JLabel labelName = new JLabel(poseLabels[i]);
		// Label and field sizes are fixed so that all six strips line up.
		labelName.setMaximumSize(new Dimension(30, 30));
		labelName.setMinimumSize(new Dimension(30, 30));
		labelName.setPreferredSize(new Dimension(30, 30));
		valueStrip.add(labelName);
		valueStrip.add(createHorizontalSpacing());

		// tcp value
		textField.setMinimumSize(new Dimension(150, 30));
		textField.setMaximumSize(new Dimension(150, 30));
		textField.setPreferredSize(new Dimension(150, 30));
		valueStrip.add(textField);
		valueStrip.add(createHorizontalSpacing());

		// unit
		unitLabels[i]=new JLabel();
		// Unit names are 1-based, _Unit_1 to _Unit_6, while the array is 0-based.
		unitLabels[i].setName(controlNameBase + "_Unit_" + (i + 1));
		valueStrip.add(unitLabels[i]);

		return valueStrip;
	}

	/**
	 * Helper method, spacing given by style
	 * @return horizontal white space
	 */
	private Component createHorizontalSpacing() {
		return Box.createRigidArea(new Dimension(style.getHorizontalSpacing(), 0));
	}

	/**
	 * Provides custom size horizontal spacing
	 * @param size the horizontal white spacing size
	 * @return the horizontal white space
	 */
	private Component createHorizontalSpacing(int size) {
		return Box.createRigidArea(new Dimension(size, 0));
	}

	/**
	 * Helper method, spacing given by style
	 * @return vertical white space
	 */
	private Component createVerticalSpacing() {
		return Box.createRigidArea(new Dimension(0, style.getVerticalSpacing()));
	}

	/**
	 * Provides custom size vertical spacing
	 * @param size the vertical white spacing size
	 * @return the vertical white space
	 */
	private Component createVerticalSpacing(int size) {
		return Box.createRigidArea(new Dimension(0, size));
	}


	/**
	 * Provides access to the URCap APIs which are provided upon URCap initialization.
	 * These are used throughout the view to provide the ability to interface to
	 * the system. 
	 * 
	 */
	public void setApiProvider(InstallationAPIProvider apiProvider, LocalizationInfo info) {

		// Must run before any keypad opens or updatePanel is called; until then poseFactory,
		// keyboardFactory and localization are null.
		poseFactory=apiProvider.getInstallationAPI().getValueFactoryProvider().getPoseFactory();
		keyboardFactory= apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
		this.localization=info;

	
	}
}
