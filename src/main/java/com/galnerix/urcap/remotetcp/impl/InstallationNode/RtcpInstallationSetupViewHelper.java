package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPose;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPoseManagerPanel;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.userinteraction.RobotPositionCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class RtcpInstallationSetupViewHelper extends RtcpInstallationViewHelperBase {
	// Members from the rtcp node used by this view helper.
	private RtcpNamedPoseInfo rtcpHandler;
	
	// Panel holders and information
	private final JPanel tcpValuesPanel;
	private final JPanel tcpTeachPanel;
	private boolean positionPanelBuilt = false;
	private boolean teachPanelBuilt = false;
	/**
	 * This stays null until the selection manager reports a pose. Value updates, feature copies
	 * and keypad edits all dereference it.
	 */
	private RtcpNamedPose currentTcp = null;
	private RtcpNamedPoseManagerPanel selectionHelper;
	private urTcpValueSectionHelper valueHelper;
	private urTcpTeachSectionHelper teachHelper;
	
	/**
	 * True from pressing the teach button until Set or Cancel. While it is true, refreshes keep
	 * the value panel, the selection panel and the feature combo disabled.
	 */
	private boolean isTeachPanelActive = false;
	
	/**
	 * Helper methods and functions used for building and populating the TCP values section of the panel (the left side)
	 */
	private class urTcpValueSectionHelper {
		// Panel holders values and variables
		private JLabel	labelTitle = null;
		
		private JLabel labelOrientation = null;
		private JLabel labelPosition = null;
		private JLabel labelDescription= null;
		private JLabel labelPositionInstruction = null;

		private JComboBox featureSelectionCombo = null;
		private JLabel featureLabel = null;
		
		private JTextField xField = null;
		private JTextField yField = null;
		private JTextField zField = null;
		private JTextField rxField = null;
		private JTextField ryField = null;
		private JTextField rzField = null;

		// Keyboard and text formatting holders
		private KeyboardInputFactory keyboardFactory;
		private final String[] poseLabels = new String[] {"X", "Y", "Z", "RX", "RY", "RZ"};
		private JLabel[] poseUnitLabels;						
		private final DecimalFormat[] poseFormats;
		private JButton btnTeachPosition = null;

		// Helper for features.
		private Vector<Feature> features = null;
		private Dimension wizardLabelSize = new Dimension(281, 35);

		/**
		 * Constructor
		 */
		public urTcpValueSectionHelper() {
			setKeyboardFactory(keyboardFactory);
			
			// Setup text formatters for the different pose elements
			DecimalFormat formatterOrientation = new DecimalFormat("#0.0000"); // Format for orientation entries
			// Positions get two decimals and orientations four. For example, 5.5 shows as "5.50"
			// and 0.5 rad as "0.5000".
			DecimalFormat formatterPosition = new DecimalFormat("##0.00"); // Format for position entries
			poseFormats = new DecimalFormat[] {formatterPosition, formatterPosition, formatterPosition, formatterOrientation, formatterOrientation, formatterOrientation};
		}
		
		/**
		 * Main method for building the TCP values part of the panel
		 */
		public JPanel buildTcpValuesPanel() {
			// The panel is built only once. Later calls return the same instance, since
			// tcpValuesPanel is final and created by the outer constructor.
			if (positionPanelBuilt) return tcpValuesPanel;
						
			// Main panel part
			// Selection (Top part)
			tcpValuesPanel.setBorder(BorderFactory.createMatteBorder(0,0,0,5,style.getLightGray2()));
			tcpValuesPanel.setLayout(new BoxLayout(tcpValuesPanel, BoxLayout.Y_AXIS));
			tcpValuesPanel.setAlignmentY(Component.TOP_ALIGNMENT);
			
			// Main panel holder (with border):
			JPanel innerPanel = new JPanel();
			innerPanel.setBorder(new EmptyBorder(10,5,10,10));
			innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
			innerPanel.setAlignmentY(Component.TOP_ALIGNMENT);

			// Title at top of panel:
			labelTitle = new JLabel();
			labelTitle.setFont(new Font(labelTitle.getFont().getName(),Font.BOLD, 20));
			labelTitle.setHorizontalAlignment(JLabel.LEFT);
			labelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
			labelTitle.setAlignmentY(Component.TOP_ALIGNMENT);
			innerPanel.add(labelTitle);
			
			labelDescription = new JLabel();
			labelDescription.setHorizontalAlignment(JLabel.LEFT);
			labelDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
			labelDescription.setAlignmentY(Component.TOP_ALIGNMENT);

			// We need a small spacing between the title label and the description:
			innerPanel.add(createVerticalSpacing(5));

			innerPanel.add(labelDescription);

			// Then comes a UI spacing at the bottom.
			innerPanel.add(createVerticalSpacing(10));

			// The fields and labels created in these sections are dereferenced by updateView, so
			// the panel must be built before any view update.
			Component tcpSelectionSection = selectionHelper.buildNamedPoseSelectionSection();

			Component tcpValuesSection = buildTcpValuesSection();
			
			innerPanel.add(tcpSelectionSection);
			innerPanel.add(createVerticalSpacing(25));
			innerPanel.add(tcpValuesSection);
			
			tcpValuesPanel.add(innerPanel);
			
			positionPanelBuilt = true;
			
			return tcpValuesPanel;
		}
		
		
		/**
		 * Creates the section for selecting features.
		 * @return
		 */
		private Component createFeatureSection() {
			Box featureSection = Box.createHorizontalBox();
			featureSection.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			// Textual information about the change
			featureLabel = new JLabel();
			featureLabel.setName("Rtcp_Feature_Label");

			featureLabel.setPreferredSize(wizardLabelSize);
			featureLabel.setMinimumSize(wizardLabelSize);
			featureLabel.setMaximumSize(wizardLabelSize);
			featureLabel.setHorizontalAlignment(JLabel.LEFT);
			featureLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
			featureLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
			featureSection.add(featureLabel);
			
			// Combo box for selection.
			final JComboBox featureCombo = new JComboBox();
			this.featureSelectionCombo = featureCombo;
			featureCombo.setName("Rtcp_Feature_Selection");
			featureCombo.setAlignmentX(Component.RIGHT_ALIGNMENT);
			featureCombo.setEditable(false);
			featureCombo.setMaximumSize(style.getSelectionComboboxSize());
			featureCombo.setPreferredSize(style.getSelectionComboboxSize());
			((JLabel)featureCombo.getRenderer()).setHorizontalAlignment(JLabel.LEFT);
			
			featureCombo.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent arg0) {
					
					// Index 0 is the localized "select feature" placeholder, so choosing it
					// changes nothing.
					if ( featureCombo.getSelectedIndex() == 0 ) {
						return;
					}
					String featureName = featureCombo.getSelectedItem().toString();
					
					// Features are matched by name only. Every feature with that name is applied
					// in turn, so with duplicate names the last one's rotation is the one kept.
					for (Feature feature : features) {
						// attempt to find the feature
						if (feature.getName().equals(featureName)) {
							
							Pose pose = feature.getPose();
							
							// Both the feature pose and updatePoseWithNewValues use mm and rad, so
							// the copied values need no conversion.
							double[] poseArray = pose.toArray(Length.Unit.MM, Angle.Unit.RAD);
								
							// copy RX, RY, RZ
							int[] poseIndices = new int[] {3,4,5};
							// Only the rotation (indices 3 to 5) is taken from the feature. The
							// TCP position is kept. The values array lines up one-to-one with
							// poseIndices.
							Pose newPose = updatePoseWithNewValues(currentTcp.getPose(), 
									new double[] {poseArray[3], poseArray[4], poseArray[5]}, // NOTE: onlyRotation
									poseIndices);
							
							// Update the pose of the current RTCP.
							currentTcp.setPose(newPose);
							updateTcpValueFields();
							rtcpHandler.updateDataModel();
						}
					}
				}
			});
			
			featureSection.add(createHorizontalSpacing(10));
			featureSection.add(featureSelectionCombo);
			
			return featureSection;
		}
		
		/**
		 * Create the panel containing the values of the TCP (position and orientation)
		 * @return
		 */
		private Component buildTcpValuesSection() {
			Box tcpValues = Box.createVerticalBox();
			tcpValues.setAlignmentX(Component.LEFT_ALIGNMENT);

			// This array is filled slot by slot by buildTcpValueStrip, for indices 0 to 5, before
			// updateText reads it.
			poseUnitLabels = new JLabel[6];
			
			// The position part will be built seamlessly into the panel:
			buildPositionSection(tcpValues);

			// Add some vertical spacing between the two sections
			tcpValues.add(createVerticalSpacing(30));

			// The orientation part will be built seamlessly into the panel:
			buildOrientationSection(tcpValues);

			return tcpValues;
		}

		/**
		 * Create the orientation section of the value panel.
		 * @param tcpValues
		 */
		private void buildOrientationSection(Box tcpValues) {
			labelOrientation = new JLabel();
			tcpValues.add(labelOrientation);
			tcpValues.add(createVerticalSpacing(5));

			// Combobox for orientation
			tcpValues.add(createFeatureSection());
			
			rxField = createTcpValueTextField(3);
			rxField.setName("Rtcp_Pos_RX");
			ryField = createTcpValueTextField(4);
			ryField.setName("Rtcp_Pos_RY");
			rzField = createTcpValueTextField(5);
			rzField.setName("Rtcp_Pos_RZ");

			tcpValues.add(createVerticalSpacing(10));
			tcpValues.add(buildTcpValueStrip(3, rxField));
			tcpValues.add(createVerticalSpacing(5));
			tcpValues.add(buildTcpValueStrip(4, ryField));
			tcpValues.add(createVerticalSpacing(5));
			tcpValues.add(buildTcpValueStrip(5, rzField));
		}

		/**
		 * Build the position part of the panel
		 * @param tcpValues
		 */
		private void buildPositionSection(Box tcpValues) {
			labelPosition = new JLabel();
			tcpValues.add(labelPosition);
			
			// Then comes a box with a group instruction to the user with a teach button at the right hand side.
			Box positionInstructionBox = Box.createHorizontalBox();
			positionInstructionBox.setAlignmentX(Component.LEFT_ALIGNMENT);
			
			labelPositionInstruction = new JLabel();
			labelPositionInstruction.setHorizontalAlignment(JLabel.LEFT);
			labelPositionInstruction.setAlignmentX(Component.LEFT_ALIGNMENT);
			labelPositionInstruction.setAlignmentY(Component.CENTER_ALIGNMENT);
			
			labelPositionInstruction.setPreferredSize(wizardLabelSize);
			labelPositionInstruction.setMinimumSize(wizardLabelSize);
			labelPositionInstruction.setMaximumSize(wizardLabelSize);

			positionInstructionBox.add(labelPositionInstruction);
			
			btnTeachPosition = new JButton();
			btnTeachPosition.setIcon(teachWizardIcon);
			btnTeachPosition.setName("Rtcp_Teach_Position");
			btnTeachPosition.setMaximumSize(style.getWizardButtonSize());
			btnTeachPosition.setPreferredSize(style.getWizardButtonSize());
			btnTeachPosition.setAlignmentX(Component.RIGHT_ALIGNMENT);
			btnTeachPosition.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					if( !canTeachProceed() ){
						return;
					}
					
					// Update the panel and disable the rest of the panels:
					teachHelper.updateTeachPanel(teachHelper.tcpTeachPositionBox);

					setPanelEnabled(tcpValuesPanel, false);
					selectionHelper.setEnabled(false);

					// The flag must be set before initializeTeachData refreshes the view.
					// updateView and updateFeatureSection read it to keep the value panel and
					// feature combo disabled.
					isTeachPanelActive = true;

					teachHelper.initializeTeachData();
				}
			});
			
			positionInstructionBox.add(createHorizontalSpacing(10));
			positionInstructionBox.add(btnTeachPosition);

			tcpValues.add(createVerticalSpacing(5));
			tcpValues.add(positionInstructionBox);

			xField = createTcpValueTextField(0);
			xField.setName("Rtcp_Pos_X");
			yField = createTcpValueTextField(1);
			yField.setName("Rtcp_Pos_Y");
			zField = createTcpValueTextField(2);
			zField.setName("Rtcp_Pos_Z");

			tcpValues.add(createVerticalSpacing(10));
			tcpValues.add(buildTcpValueStrip(0, xField));
			tcpValues.add(createVerticalSpacing(5));
			tcpValues.add(buildTcpValueStrip(1, yField));
			tcpValues.add(createVerticalSpacing(5));
			tcpValues.add(buildTcpValueStrip(2, zField));
		}
		
		/**
		 * create a text field used for the TCP values of linear and angular values.
		 * @param poseIndex
		 * @return
		 */
		private JTextField createTcpValueTextField(final int poseIndex) {
			final JTextField field = new JTextField();
			field.setHorizontalAlignment(JTextField.RIGHT);
			// Without focus the field cannot be typed into directly. A press opens the robot
			// keypad instead.
			field.setFocusable(false);

			// Added mouse listener to enable pressing and showing a keyboard
			field.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					// The press is ignored while the field is disabled, for example during
					// teaching.
					if (field.isEnabled())
						tcpValueFieldHandler(field, poseIndex);
				}
			});
			return field;
		}

		/**
		 * Handles the changes made in the TCPvalue fields
		 */
		protected void tcpValueFieldHandler(final JTextField field, final int poseIndex) {
			KeyboardNumberInput<Double> keyboardInput = getKeyboardForNumberField();
			// The current text is parsed in the localized format, so the keypad starts from the
			// value shown.
			double initialValue = localization.parseForLocalizedValue(field.getText());
			keyboardInput.setInitialValue(initialValue);
			keyboardInput.show(field, getKeyboardCallbackForTcpValue(field, poseIndex));
		}
		
		/**
		 * Build a single TCP value strip - e.g. for 'X' or 'RX'.
		 * @param poseIndex
		 * @param textField
		 * @return component
		 */
		private Component buildTcpValueStrip(final int poseIndex, JTextField textField) {
			// Stack the components horizontally:
			Box valueStrip = Box.createHorizontalBox();
			valueStrip.setAlignmentX(Component.LEFT_ALIGNMENT);

			// Value name label (X, Y, Z, RX etc.)
			JLabel labelName = new JLabel(poseLabels[poseIndex]);
			labelName.setMaximumSize(new Dimension(30,30));
			labelName.setMinimumSize(new Dimension(30,30));
			labelName.setPreferredSize(new Dimension(30,30));
			valueStrip.add(labelName);

			valueStrip.add(createHorizontalSpacing());
			
			// Value text-field
			textField.setMinimumSize(new Dimension(150, 30));
			textField.setMaximumSize(new Dimension(150, 30));
			textField.setPreferredSize(new Dimension(150, 30));
			valueStrip.add(textField);
			
			valueStrip.add(createHorizontalSpacing());
			
			poseUnitLabels[poseIndex] = new JLabel();
			// The name suffix is 1-based, so index 0 becomes "Rtcp_Unit_1".
			poseUnitLabels[poseIndex].setName("Rtcp_Unit_" + (poseIndex + 1));
			valueStrip.add(poseUnitLabels[poseIndex]);
			
			return valueStrip;
		}		

		/**
		 * Set the values of the text fields.
		 */
		private void updateTcpValueFields() {
			// Values arrive in mm and rad. Only X, Y and Z are converted to the display unit;
			// rotations are always shown in radians.
			double[] values = currentTcp.getPose().toArray(Length.Unit.MM, Angle.Unit.RAD);
			
			// Set the values with the set format
			double xVal = localization.getConvertedLengthForDisplay(values[0]);
			double yVal = localization.getConvertedLengthForDisplay(values[1]);
			double zVal = localization.getConvertedLengthForDisplay(values[2]);
			
			xField.setText(poseFormats[0].format(xVal));
			yField.setText(poseFormats[1].format(yVal));
			zField.setText(poseFormats[2].format(zVal));
			rxField.setText(poseFormats[3].format(values[3]));
			ryField.setText(poseFormats[4].format(values[4]));
			rzField.setText(poseFormats[5].format(values[5]));
		}

		/**
		 * Make sure the right keyboard is used when typing in a number.
		 * @return keyboard
		 */
		private KeyboardNumberInput<Double> getKeyboardForNumberField() {
			return getKeyboardFactory().createDoubleKeypadInput();
		}

		/**
		 * Handle the callback for the number keyboard when setting the value.
		 * @param poseIndex
		 * @return callback for keyboard
		 */
		private KeyboardInputCallback<Double> getKeyboardCallbackForTcpValue(final JTextField field, final int poseIndex) {
			return new KeyboardInputCallback<Double>() {
				@Override
				public void onOk(Double value) {
					// The field shows the value as typed, in display units, with the format for
					// its index.
					field.setText(poseFormats[poseIndex].format(value));
					
					// for X, Y and Z the value has be changed to 'mm'
					double internalVal = value;
					// Indices 0 to 2 are lengths entered in the display unit and are converted for
					// storage in mm. Rotations are entered and stored in radians unchanged.
					if (poseIndex < 3)
						internalVal = localization.getConvertedLengthForStorage(value);

					// save the newly set pose.
					Pose updatedPose = updatePoseWithNewValues(currentTcp.getPose(), new double[] {internalVal}, new int[] {poseIndex});
					currentTcp.setPose(updatedPose);

					rtcpHandler.updateDataModel();
				}
			};
		}

		/***
		 * Create a pose with an updated set of (position or orientation) values
		 * @param pose
		 * @param values
		 * @param poseIndices
		 * @pre both pose and values must be non-null
		 * @return pose with updated values.
		 */
		private Pose updatePoseWithNewValues(Pose pose, double[] values, int[] poseIndices) {
			// All six components are read, so the ones not listed in poseIndices carry over
			// unchanged into the new pose.
			double[] poseArray = pose.toArray(Length.Unit.MM, Angle.Unit.RAD);

			// Update all the requested indices and return to normal
			// values from the UI.
			int index = 0;
			// values[i] is written to poseIndices[i], so values needs at least as many entries as
			// poseIndices, and every index must be between 0 and 5. Otherwise this throws
			// ArrayIndexOutOfBoundsException.
			for (int poseIndex : poseIndices) {
				poseArray[poseIndex] = values[index++];
			}

			// Store the result based on the new values, but still use the same unit.
			return poseFactory.createPose(poseArray[0], poseArray[1], poseArray[2], poseArray[3], poseArray[4],
					poseArray[5], Length.Unit.MM, Angle.Unit.RAD);
		}
		
		private KeyboardInputFactory getKeyboardFactory() {
			return keyboardFactory;
		}

		/**
		 * Set the right keyboard factory that handles the given robot in use.
		 * @param keyboardFactory
		 */
		public void setKeyboardFactory(KeyboardInputFactory keyboardFactory) {
			this.keyboardFactory = keyboardFactory;
		}

		/**
		 * Update this view with its text and values.
		 * @pre createRtcpPanel() must have been called.
		 */
		public void updateView() {
			updateTcpValueFields();
			updateText();
			updateFeatureSection();
		}

		/**
		 * Update the texts of this view.
		 */
		private void updateText() {
			labelTitle.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TITLE));
			labelOrientation.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_ORIENTATION));			
			labelPosition.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_POSITION ));
			labelPositionInstruction.setText(
					RtcpUtils.encloseWithHtml(
							localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_POSITIONINSTRUCTION)));
			labelDescription.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_DESCRIPTION));
			featureLabel.setText(
					RtcpUtils.encloseWithHtml(
							localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_COPYFEATURE)));
			btnTeachPosition.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WIZARD));

			poseUnitLabels[0].setText(localization.getLocalizedLengthUnit());
			poseUnitLabels[1].setText(poseUnitLabels[0].getText());
			poseUnitLabels[2].setText(poseUnitLabels[0].getText());
			// Rotation is never unit-converted, so its label is fixed and not localized.
			poseUnitLabels[3].setText("rad");
			poseUnitLabels[4].setText(poseUnitLabels[3].getText());
			poseUnitLabels[5].setText(poseUnitLabels[3].getText());
		}
		
		/**
		 * The feature list is rebuilt on every call, and a new combo model puts the selection back
		 * on the placeholder. When the combo is disabled, its previous entries are left as they
		 * were.
		 */
		public void updateFeatureSection() {
			features = new Vector();
			features.addAll(programInfo.getPointFeatures());
			features.addAll(programInfo.getPlaneFeatures());
			
			// If features are found then enable the feature label and
			// selection combo.
			if (!isTeachPanelActive && features != null && !features.isEmpty()) {
				featureLabel.setEnabled(true); 
				this.featureSelectionCombo.setEnabled(true);
				// Create a new list of the same size as the feature lists +
				// one for the 'select from list' string
				String[] featureNames = new String[features.size() + 1];
				
				// The placeholder always sits at index 0, ahead of the features. Two point
				// features and one plane feature give four entries: the placeholder, the two
				// points, then the plane.
				featureNames[0] = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_SELECTFEATURE);
				int index = 1;
				for(Feature feature : features) {
					featureNames[index++] = feature.getName();
				}
				
				// update the panel.
				this.featureSelectionCombo.setModel(new DefaultComboBoxModel(featureNames));
			} else {
				// Disabling the menu
				featureLabel.setEnabled(false); 
				this.featureSelectionCombo.setEnabled(false);
			}
		}
	}

	/**
	 * Helper methods and functions used for building and handling the teach section of the panel (the right side)
	 */
	private class urTcpTeachSectionHelper {
		private JointPositions[] teachJointPositions;
		/**
		 * This counts distinct taught points, from 0 to 4. Values of 4 or more mean all points are
		 * set.
		 */
		private int currentTeachPoint = 0;
		
		private JLabel labelTeachPosition;
		private JLabel instructionPosition;

		private JButton teachPositionSetButton;
		private JButton teachPositionCancelButton;
		/**
		 * These four slots are filled by createPositionTeachButton. initializeTeachData must not
		 * run before buildTeachPanel, or it dereferences nulls.
		 */
		private JButton[] teachPositionButtons = new JButton[] {null,null,null,null};
		
		// boxes for switching the content of the teach panel.
		private Box tcpTeachPositionBox;
		private Box tcpTeachGraphicsBox;
		
		// conversion factor from m to mm.
		private final double mtomm = 1000;
		
		// Content panel for showing the right config panel.
		private JPanel teachContentPanel;
		
		// reference for selecting the right graphical image.
		private RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector;
		
		// button to return to 'home' view.
		private JButton homeButton;
		
		// Installation graphics
		private Icon rtcpConfigToolpathIcon, rtcpConfigLinearCircularIcon;
		private JLabel rtcpConfigIllustrationLabel;
		
		protected Dimension messageBoxSize = new Dimension(515, 40);
		
		/**
		 * Constructor where the view content is set.
		 * @param viewContentSelector
		 */
		public urTcpTeachSectionHelper(RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector) {
			this.viewContentSelector = viewContentSelector;
		}

		private void initializeTeachData() {
			// This is sized five, but only indices 0 to 3 are filled, one per teach button.
			teachJointPositions = new JointPositions[] {null, null, null, null, null};
			currentTeachPoint = 0;
			
			// Setup the localized parts of the four teach buttons.
			String btnText = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_SETPOINT);
			int index = 0;
			for( JButton btn: teachPositionButtons ){
				int btnNo = index++ + 1;
				btn.setText(btnText + " " + btnNo);
				btn.setEnabled(false);
				// Clearing "isSet" makes the first OK on each button count toward
				// currentTeachPoint again.
				btn.putClientProperty("isSet", Boolean.FALSE);
				btn.setIcon(null);
			}

			// Only position 1 can be set at the beginning.
			teachPositionButtons[0].setEnabled(true);
			// Set stays disabled until a calculation succeeds, so a pose from an earlier teach
			// session cannot be applied before four new points are taught.
			teachPositionSetButton.setEnabled(false);
			
			// Reset the error code used for the teach function
			errorCode = -1;

			// With currentTeachPoint back at 0, this shows the "more points" message and leaves
			// the LED icons untouched.
			updateView();
		}
		
		/**
		 * Update the Teacher Tcp panel that contains the teaching visuals, i.e. configuration panel etc.
		 * @param content
		 * @pre content must be a valid Box
		 */
		private void updateTeachPanel(Box content) {
			teachContentPanel.removeAll();
			teachContentPanel.add(content);
			
			teachContentPanel.revalidate();
			teachContentPanel.repaint();
		}

		/**
		 * Main method for building the teach part of the panel
		 */
		public JPanel buildTeachPanel() {
			// The panel is built only once. Repeated calls return the same instance.
			if (teachPanelBuilt) return tcpTeachPanel;
			
			// Main panel part
			tcpTeachPanel.setBorder(new EmptyBorder(10,10,10,10));
			tcpTeachPanel.setLayout(new BoxLayout(tcpTeachPanel, BoxLayout.Y_AXIS));
			tcpTeachPanel.setAlignmentY(Component.TOP_ALIGNMENT);
			
			// Build the two alternative content boxes
			this.tcpTeachGraphicsBox = buildTeachGraphicsSection();
			this.tcpTeachPositionBox = buildTeachPositionSection();
			
			// Create the Home button that gets added to the teach panel
			// (Top right corner of the Teach Panel)
			homeButton = new JButton();
			homeButton.setName("Home_Button");
			homeButton.setIcon(homeIcon);
			homeButton.setAlignmentX(Box.CENTER_ALIGNMENT);
			homeButton.setAlignmentY(Box.TOP_ALIGNMENT);
			homeButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {
					viewContentSelector.setSelection(RemoteTcpInstallationNodeView.RtcpInstallationViewType.Home);					
				}				
			});
			
			// Building the top home button
			Box titleBox = Box.createHorizontalBox();
			titleBox.setAlignmentX(Box.LEFT_ALIGNMENT);
			titleBox.setAlignmentY(Box.TOP_ALIGNMENT);
			titleBox.add(Box.createHorizontalGlue());
			titleBox.add(homeButton);
			
			tcpTeachPanel.add(titleBox); // Add the home button right at top. 
			
			// Create the second part of the Teach Panel as a panel containing the graphics box
			// The content is removed and switched by the teach button that brings a new teach-field
			// when pressed.
			teachContentPanel = new JPanel();
			teachContentPanel.setLayout(new BoxLayout(teachContentPanel, BoxLayout.Y_AXIS));
			teachContentPanel.setAlignmentY(Component.TOP_ALIGNMENT);
			teachContentPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
			
			tcpTeachPanel.add(teachContentPanel);
			teachContentPanel.add(tcpTeachGraphicsBox);
				
			teachPanelBuilt = true;
			
			return tcpTeachPanel;
		}
		
		/**
		 * Build up the teach position panel containing all the required button.
		 * @return
		 */
		private Box buildTeachPositionSection() {
			Box box = Box.createVerticalBox(); 
			box.setAlignmentY(Box.TOP_ALIGNMENT);
			
			labelTeachPosition = new JLabel();
			labelTeachPosition.setFont(new Font(labelTeachPosition.getFont().getName(),Font.BOLD, 20));
			labelTeachPosition.setHorizontalAlignment(JLabel.CENTER);
			labelTeachPosition.setAlignmentX(Component.CENTER_ALIGNMENT);
			labelTeachPosition.setAlignmentY(Component.TOP_ALIGNMENT);
			box.add(createVerticalSpacing(10));
			box.add(labelTeachPosition);

			// Added a message box which tells how many more points the user needs to set
			// to calculate the TCP position and it shows the calculated value.
			Box messageBox = Box.createHorizontalBox();
			messageBox.setMinimumSize(messageBoxSize);
			messageBox.setMaximumSize(messageBoxSize);
			messageBox.setPreferredSize(messageBoxSize);
			calculationMessage = new JLabel();
			calculationMessage.setHorizontalAlignment(JLabel.LEFT);
			calculationMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
			calculationMessage.setAlignmentY(Component.TOP_ALIGNMENT);
			calculationMessage.setName("Rtcp_Teach_Message");

			
			// Add with some space between:
			messageBox.add(calculationMessage);
			
			// Add some horizontal glue to keep the content to the left.
			messageBox.add(Box.createHorizontalGlue());
			
			// Add a vertical spacing and the message box
			box.add(createVerticalSpacing(20));
			box.add(messageBox);
			
			// Finally the instruction:
			Box instBox = Box.createHorizontalBox();
			instBox.setAlignmentX(Component.CENTER_ALIGNMENT);
			instructionPosition = new JLabel();
			instructionPosition.setHorizontalAlignment(JLabel.LEFT);
			instructionPosition.setAlignmentX(Component.LEFT_ALIGNMENT);
			instructionPosition.setAlignmentY(Component.TOP_ALIGNMENT);
			instBox.add(instructionPosition);
			instBox.add(Box.createHorizontalGlue());
			box.add(instBox);

			// 4 point teach buttons
			box.add(createVerticalSpacing(30));
			box.add(createPositionTeachButton(0));
			box.add(createVerticalSpacing(20));
			box.add(createPositionTeachButton(1));
			box.add(createVerticalSpacing(20));
			box.add(createPositionTeachButton(2));
			box.add(createVerticalSpacing(20));
			box.add(createPositionTeachButton(3));
			
			box.add(createVerticalSpacing(40));
			
			teachPositionButtons[0].setName("Rtcp_Set_Position_1");
			teachPositionButtons[1].setName("Rtcp_Set_Position_2");
			teachPositionButtons[2].setName("Rtcp_Set_Position_3");
			teachPositionButtons[3].setName("Rtcp_Set_Position_4");

			// Now the cancel and set buttons:
			Box setAndCancel = Box.createHorizontalBox();
			setAndCancel.setAlignmentX(Component.CENTER_ALIGNMENT);
			teachPositionSetButton = new JButton();
			teachPositionSetButton.setIcon(approveIcon);
			teachPositionSetButton.setName("Rtcp_Teach_Position_Set");
			teachPositionSetButton.setEnabled(false);
			teachPositionSetButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent event) {					
					updatePositionFromCalculatedPose();
				}				
			});
			
			setAndCancel.add(teachPositionSetButton);
			setAndCancel.add(createHorizontalSpacing(10));
			teachPositionCancelButton = new JButton();
			teachPositionCancelButton.setIcon(cancelIcon);
			teachPositionCancelButton.setName("Rtcp_Teach_Position_Cancel");
			teachPositionCancelButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Cancel leaves currentTcp untouched and keeps any calculated pose. The next
					// teach starts with Set disabled again.
					updateTeachPanel(tcpTeachGraphicsBox);	
					
					// enable the rest of the panel.
					setPanelEnabled(tcpValuesPanel, true);
					selectionHelper.setEnabled(true);
					
					isTeachPanelActive = false;
				}
			});
			setAndCancel.add(teachPositionCancelButton);
			
			box.add(setAndCancel);

			return box;
		}

		
		/**
		 * Builds up the informative part of the teach panel.
		 * @return box containing the information.
		 */
		private Box buildTeachGraphicsSection() {
			// The top section with the images of the configuration illustrating the points to set.
			Box box = Box.createHorizontalBox(); 
			box.setAlignmentX(Component.CENTER_ALIGNMENT);
			box.setAlignmentY(Component.TOP_ALIGNMENT);
			box.setPreferredSize(new Dimension(600,600));
			
			Image img = null;
			try {
				img = ImageIO.read(getClass().getClassLoader().getResource("RTCPConfiguration-LinearandCircleMoves.png"));
				
				// A height of -1 keeps the aspect ratio while scaling to the graphics width minus
				// 150.
				img = img.getScaledInstance((style.getTeachpanelGraphicsWidth() - 150), -1, Image.SCALE_SMOOTH);

				this.rtcpConfigLinearCircularIcon = new ImageIcon(img);

				img = ImageIO.read(getClass().getClassLoader().getResource("RTCPConfiguration-Toolpath.png"));

				img = img.getScaledInstance((style.getTeachpanelGraphicsWidth() - 150), -1, Image.SCALE_SMOOTH);

				this.rtcpConfigToolpathIcon = new ImageIcon(img);
			} catch(Exception ex) {
				// On failure, the icon that did not load stays null and the illustration label
				// shows no image for that view type.
				System.out.println("non-fatal Exception loading installation node image");
			}
			
			rtcpConfigIllustrationLabel = new JLabel();
			rtcpConfigIllustrationLabel.setAlignmentX(Box.CENTER_ALIGNMENT);
			box.add(rtcpConfigIllustrationLabel);
			
			return box;
		}
		
		/**
		 * Creates an teach button for the points
		 * @param pointID identifies the point that the user is asked to teach, i.e. ID 0 has to be set first.
		 * @return
		 */
		private Component createPositionTeachButton(final int pointID) {
			final JButton btnSetPosition = new JButton();
			teachPositionButtons[pointID] = btnSetPosition;
			btnSetPosition.setAlignmentX(Component.CENTER_ALIGNMENT);
			// At build time currentTeachPoint is 0, so only the first button starts enabled.
			btnSetPosition.setEnabled(currentTeachPoint >= pointID);
			btnSetPosition.putClientProperty("isSet", Boolean.FALSE);
			
			btnSetPosition.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Get the current position of the robot by displaying a robot position popup.
					getApiProvider().getUserInterfaceAPI().getUserInteraction().getUserDefinedRobotPosition(new RobotPositionCallback() {
						@Override
						public void onOk(Pose unused, JointPositions jointPositions) {
							// Stores the joint position for calculating the TCP position.
							teachJointPositions[pointID] = jointPositions;
							
							// update the count of teached points if this is a new point
							// Since a point can be set as many times as wanted (even though button is 'disabled')
							// this is done in order to Know how many different points has been set.
							Object property = btnSetPosition.getClientProperty("isSet");
							// Each button adds to the count only on its first OK. Re-teaching a
							// point overwrites its joint positions without counting it again. The
							// property only ever holds the Boolean.FALSE or Boolean.TRUE
							// constants, so the reference comparison matches.
							if (property instanceof Boolean && property == Boolean.FALSE)
								currentTeachPoint++;
							
							// And replace with a 'Modify points' text and show the off LED
							String btnText = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_MODIFYPOINT);
							// pointID is 0-based; the label counts 1 to 4.
							btnSetPosition.setText(btnText + " " + (pointID+1)); // pointID+1 to count 1 .. 4
							btnSetPosition.putClientProperty("isSet", Boolean.TRUE);
							btnSetPosition.setIcon(iconOffLed);
							
							// If the next button is not set then enable it.
							if (currentTeachPoint <= 3) {
								// The count doubles as the index of the next button to unlock,
								// because points are unlocked strictly in order. After the fourth
								// point the count is 4, which has no button, hence the guard.
								teachPositionButtons[currentTeachPoint].setEnabled(true);
							}

							// this is the final button, so we also do the calculation when the button is pressed
							if ( currentTeachPoint > 3 ) {
								// This runs on every OK once all four points are set, so
								// re-teaching any point recalculates from the four stored joint
								// positions.
								Object retVal = RtcpXmlRpcClient.calculatePosition(new JointPositions[] {teachJointPositions[0], teachJointPositions[1], 
										teachJointPositions[2], teachJointPositions[3]});
								
								// If the result of the calculation could be extracted then set the 
								// result into the Pose field.
								if ( retVal != null ) {
									// A non-null result is cast to Object[] and its elements to
									// Double, so any other result type throws a ClassCastException
									// here.
									Object[] values = (Object[])retVal;
									
									// In case the result was the right size the result was successfull and the
									// Set button can be used.
									if (values.length == 3) {
										// The three returned values are the X, Y and Z position in
										// metres, with rotation set to zero. Only the position is
										// used later. For example, {0.01, 0.0, 0.1} becomes X 10
										// mm and Z 100 mm when applied.
										double[] poseArray = new double[] { (Double)values[0], (Double)values[1], 
												(Double)values[2], 0, 0, 0 };
										
										calculatedPose = apiProvider.getInstallationAPI().getValueFactoryProvider().getPoseFactory().createPose(poseArray[0],poseArray[1],poseArray[2],
												poseArray[3],poseArray[4],poseArray[5], Length.Unit.M, Angle.Unit.RAD);
										
										teachPositionSetButton.setEnabled(true);
										// errorCode -1 means no error. It selects the green LEDs
										// and the calculated-result message.
										errorCode = -1;
									}
									else {
										// Result did not contain 3 elements
										teachPositionSetButton.setEnabled(false);
										// errorCode 0 means the call returned but not with exactly
										// three values.
										errorCode = 0; // Local error (no error message fetched)
									}
								} else {
									teachPositionSetButton.setEnabled(false);
									String errorMsg = RtcpXmlRpcClient.getLastError();
									// errorCode 1 means the call returned null; the remote message
									// is only printed, and the UI shows a fixed localized text.
									errorCode = 1; // remote error fetch message
									System.out.println("Error message from XMLRPC: " + errorMsg);
								}
								
	                            updateView();
							}
						}
					});
				}
			});
			
			return btnSetPosition;
		}
		
		/**
		 * When the set button is pressed then the calculated position is transferred into RTCP
		 */
		private void updatePositionFromCalculatedPose() {
			int[] poseIndices = new int[] {0, 1, 2}; // X, Y and Z component positions
			// The calculated pose is kept in metres; it is read back in mm and rad so it matches
			// the units updatePoseWithNewValues writes with. A result of 0.012 m becomes 12.0
			// here.
			double[] newPoseValues = calculatedPose.toArray(Length.Unit.MM, Angle.Unit.RAD);
			
			// enable the rest of the panel.
			setPanelEnabled(tcpValuesPanel, true);
			selectionHelper.setEnabled(true);
			
			// These steps must run in this order: the teach flag is cleared before the feature
			// list is refreshed, because updateFeatureSection keeps the feature combo disabled
			// while isTeachPanelActive is true.
			isTeachPanelActive = false;
			
			// Show the normal panel view again.
			updateTeachPanel(tcpTeachGraphicsBox);
			
			// Make sure we make new feature search for later use
			valueHelper.updateFeatureSection();

			// Update the current TCP with the new values.
			Pose newPose = valueHelper.updatePoseWithNewValues(currentTcp.getPose(), newPoseValues, poseIndices);

			// Only X, Y and Z are replaced; the current TCP's RX, RY and RZ stay as they were.
			currentTcp.setPose(newPose);
			
			// And update the UI with the new values
			valueHelper.updateTcpValueFields();
			
			rtcpHandler.updateDataModel();
		}

		public void updateView() {
			labelTeachPosition.setText(
					RtcpUtils.encloseWithHtml(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TEACHPOSITION)));
			
			instructionPosition.setText(
					RtcpUtils.encloseWithHtml(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_INSTRUCTIONPOSITION)));
			teachPositionSetButton.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_SET));
			teachPositionCancelButton.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_CANCEL));

			// Update the rtcp configuration pic to match the type of the action:
			RemoteTcpInstallationNodeView.RtcpInstallationViewType curViewType = viewContentSelector.getViewType();
			// Any other view type keeps whichever icon was set last.
			if (curViewType == RemoteTcpInstallationNodeView.RtcpInstallationViewType.RemoteTcpLinearCircular) {
				rtcpConfigIllustrationLabel.setIcon(rtcpConfigLinearCircularIcon);
			} else if (curViewType == RemoteTcpInstallationNodeView.RtcpInstallationViewType.RemoteTcpToolpath) {
				rtcpConfigIllustrationLabel.setIcon(rtcpConfigToolpathIcon);
			}
			
			updateCalculationMessage();
			
			updateButtonStates();
		}

		/**
		 * Updates the button states
		 */
		private void updateButtonStates() {
			// set the LED icons on the buttons once all the points have been entered.
			// The green LEDs are used if everything went well.
			if( currentTeachPoint > 3 ){
				// for point 1-4: Use the off LED if an error occurred.
				if( errorCode >= 0 ){
					// LEDs change only once all four points are set. Any errorCode of 0 or more
					// gives off LEDs on all four buttons.
					teachPositionButtons[0].setIcon(iconOffLed);
					teachPositionButtons[1].setIcon(iconOffLed);
					teachPositionButtons[2].setIcon(iconOffLed);
					teachPositionButtons[3].setIcon(iconOffLed);
				} else {
					// Use green LEDs when done correct
					teachPositionButtons[0].setIcon(iconGreenLed);
					teachPositionButtons[1].setIcon(iconGreenLed);
					teachPositionButtons[2].setIcon(iconGreenLed);
					teachPositionButtons[3].setIcon(iconGreenLed);
				}
			}
		}

		/**
		 * The branches are checked in priority order: points still missing, then an error code,
		 * then a calculated pose, then an empty message.
		 */
		private void updateCalculationMessage() {
			// Update the calculation message. This will be one out of four messages so some function for setting 
			// texts are relevant to use.

			// Situation 1: Still points to be teached.
			if (currentTeachPoint <= 3) {
				// Show the off LED as there is no result yet
				calculationMessage.setIcon(iconOffLed);
				calculationMessage.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TEACHPOSITION_MOREPOINTS));
			}
			// Situation 2: Error during calculation or parameters.
			else if ( errorCode >= 0 ) {
				calculationMessage.setIcon(iconRedLed);
               	// This text shows only for an error code other than 0 or 1.
               	String message = "Unknown error";
               	if( errorCode == 0 ){
					message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TEACHPOSITION_ERROR);
               	} else if( errorCode == 1) {
                    message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TEACHPOSITION_UNKNOWN_ERROR);
                }
				calculationMessage.setText(message);
			}
			// Situation 3: Calculated values should be displayed:
			else if (calculatedPose != null) {
				calculationMessage.setIcon(iconGreenLed);
				String message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_CALCULATEDRTCPPOSITION) + ": " +
								 RtcpUtils.getPositionString(calculatedPose, localization.getSystemLengthUnit(), localization.getLocalizedLengthUnit());
				calculationMessage.setText(RtcpUtils.encloseWithHtml(message));
			}
			// Situation 4: No calculated result available.
			else {
				calculationMessage.setIcon(null);
				calculationMessage.setText(" ");
			}
		}
	}
	
	/**
	 * Constructor for the installation view helper
	 * @param rtcpHandler
	 * @param localization
	 * @param style
	 * @param viewContentSelector
	 */
	public RtcpInstallationSetupViewHelper(RtcpNamedPoseInfo rtcpHandler, LocalizationInfo localization,
			Style style, RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector) {
		super(localization, style);
		this.rtcpHandler = rtcpHandler;
		
		tcpValuesPanel = new JPanel();
		tcpTeachPanel = new JPanel();
		
		// Construct the helpers that will assist the RtcpInstallationSetupViewHelper
		selectionHelper = new RtcpNamedPoseManagerPanel(rtcpHandler, localization, style, "Rtcp", new RtcpNamedPoseManagerPanel.NamedPoseChangeHandler(){			
			@Override
			public void currentNamedPoseChanged(RtcpNamedPose currentNamedPose) {
				// Update the data set currently in use (the TCP selected)
				currentTcp = currentNamedPose;
				
				// And the UI showing the data:
				valueHelper.updateTcpValueFields();
				
				// And feature set
				valueHelper.updateFeatureSection();
			}
		});
		
		valueHelper = new urTcpValueSectionHelper();
		teachHelper = new urTcpTeachSectionHelper(viewContentSelector);
	}
	
	/**
	 * Main method for creating the rtcp panel.
	 * @return
	 */ 
	public JPanel createRtcpPanel() {
		JPanel rtcpPanel = new JPanel();
		// Zero rows means rows are added as needed. With two columns, the values panel and the
		// teach panel sit side by side at equal width.
		rtcpPanel.setLayout(new GridLayout(0, 2));  // grid layout  with two colums
			
		JPanel leftPanel = buildTcpValuesPanel();
		JPanel rightPanel = buildTeachPanel();
		
		rtcpPanel.add(leftPanel);
		rtcpPanel.add(rightPanel);
		
		return rtcpPanel;
	}
	
	/**
	 * Helper for building the TCP values panel (left side of the view)
	 * @return left side panel
	 */
	private JPanel buildTcpValuesPanel() {
		return valueHelper.buildTcpValuesPanel();
	}

	/**
	 * Handles the right side of the view (image, buttons and text)
	 */
	private JPanel buildTeachPanel() {
		return teachHelper.buildTeachPanel();
	}
	
	/**
	 * The enabled state is derived from isTeachPanelActive on every refresh, so a refresh during
	 * teaching does not re-enable the value panel.
	 */
	public void updateView() {
		// When the teach panel is active then don't enable the value panel.
		setPanelEnabled(tcpValuesPanel, !isTeachPanelActive );
		
		// Update all the helpers and the data view helper.
		selectionHelper.updateView();
		valueHelper.updateView();
		teachHelper.updateView();
		
		// This is applied after the selection helper's own updateView, so the teach state decides
		// the final enabled state.
		selectionHelper.setEnabled(!isTeachPanelActive);
	}
	
	/**
	 * Set the right keyboard factory that handles the given robot in use.
	 * @param keyboardFactory
	 */
	public void setKeyboardFactory(KeyboardInputFactory keyboardFactory) {
		// Both helpers need the factory before any value field or selection field is pressed,
		// since the keypad is created from it.
		selectionHelper.setKeyboardFactory(keyboardFactory);
		valueHelper.setKeyboardFactory(keyboardFactory);
	}
}
