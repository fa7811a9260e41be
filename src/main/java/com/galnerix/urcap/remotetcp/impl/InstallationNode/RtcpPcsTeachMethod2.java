package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpComboRenderer;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPose;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

/**
 * The class <code>RtcpPcsTeachMethod2</code> handles the UI of the second PCS teach method.<br>
 * <br>
 * Implementation of the GUI for the second PCS calibration method.<br>
 * <br>
 * The superclass <code>RtcpPcsTeachMethod</code> is extended by the following functionality:<br>
 * - Selection of an existing RTCP.<br>
 * - Selection of three positions (plus an optional fourth) with detectable RCS for each position.<br>
 * - Calculation of a PCS using the selected positions with associated RCS.<br>
 * 
 */
public class RtcpPcsTeachMethod2 extends RtcpPcsTeachMethod {

	// internal variables
	/**
	 * The <code>Box</code> used for the execution mode.<br>
	 * <br>
	 * This is shown as the main <code>Box</code> in {@link #panelMain}.<br>
	 */
	private Box boxExecution;
	/**
	 * The <code>RtcpPcsCoordinateEntry</code> entry helper.<br>
	 * <br>
	 * This is used to provide the method specific entry fields when required.<br>
	 */
	private RtcpPcsCoordinateEntry coordinateEntry;
	/**
	 * The component buttons for setting the coordinates.<br>
	 * <br>
	 * This is to display all available positions which can be modified.<br>
	 */
	protected JButton buttonCoordinates[];
	/**
	 * The selected reference positions with their assigned RCS.<br>
	 * <br>
	 * This is used as the main storage for the user-selected positions with RCS.<br>
	 * <br>
	 * Note: Indices 0 and 1 are ignored. Valid indices are 2-5.<br>
	 */
	protected RtcpNamedPose namedPoses[];


	/**
	 * The constructor <code>RtcpPcsTeachMethod2</code> initializes the superclass.<br>
	 * <br>
	 * The user interface elements used repeatedly are also initialized here.<br>
	 * 
	 * @param viewHelper The <code>RtcpPcsInstallationViewHelper</code> interfaces
	 * 					 to the implementation.
	 * @param pcsInfo The PCS information for storage in persistent data model.
	 * @param rtcpInfo The RTCP information for access and storage
	 * 				   in persistent data model.
	 * @param rtcpPcsTeachPanel The <code>RtcpPcsTeachPanel</code> origin panel used for 
	 * 							storage of the teaching data.
	 * @param localization The <code>LocalizationInfo</code> interfaces the implementation
	 * 					   to the localization provided by the API.
	 * @param style The <code>Style</code> for automatic style adaptions.
	 */
	public RtcpPcsTeachMethod2(RtcpPcsInstallationViewHelper viewHelper, RtcpNamedPoseInfo pcsInfo,
		RtcpNamedPoseInfo rtcpInfo, RtcpPcsTeachPanel rtcpPcsTeachPanel, LocalizationInfo localization,
		Style style) {
		super(viewHelper, pcsInfo, rtcpInfo, rtcpPcsTeachPanel, localization, style);
		
		// setup buttons for Positions with definitive order and indices
		String name = "Pcs_Teach_Coordinates_Button_";
		// Array position equals step index, the same index used for namedPoses, teachPoints,
		// buttonSetPoint and labelStepLed. createMethodExecution reads entries 2 to 5, so this
		// array must exist before that call below. Entries 0 and 1 only keep the indices aligned:
		// they are never laid out, but updateText still sets their text.
		buttonCoordinates = new JButton[] {
			makeCoordinatesButton(name, 0, null), // 0: not used
			makeCoordinatesButton(name, 1, null), // 1: RTCP selection
			makeCoordinatesButton(name, 2, RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP3),
			makeCoordinatesButton(name, 3, RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP4),
			makeCoordinatesButton(name, 4, RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP5),
			makeCoordinatesButton(name, 5, RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP6),
		};
		
		// Created before createMethodExecution. The coordinate button listeners and updateText
		// both use it.
		coordinateEntry = new RtcpPcsCoordinateEntry(localization, style);
		
		// activate main panel
		createMethodExecution();
	}
	
	/**
	 * This method <code>initializeTeach</code> prepares and sets all variables to work with this method.<br>
	 * <br>
	 * This is used to preset all validation and user interface stati.<br>
	 * <br>
	 * The superclass implementation is extended by the following functionality:<br>
	 * - method-specific initialization of Named Poses.<br>
	 */
	@Override
	protected void initializeTeach() {
		// initialize superclass
		super.initializeTeach();
		
		// initialize Named Poses
		initializeNamedPoses();
	}

	/**
	 * This method <code>initializeNamedPoses</code> provides the <code>RtcpNamedPose</code>
	 * array for the reference positions.<br>
	 * <br>
	 * The used indices 2 to 5 are initialized with null (no Pose yet).<br>
	 */
	private void initializeNamedPoses() {
		// Six slots so that step indices can be used directly. Slots 0 and 1 always stay null. The
		// array exists only once setApiProvider has run initializeTeach, and calling it again
		// discards every entered position.
		namedPoses = new RtcpNamedPose[6];
	}

	/**
	 * This method <code>makePose</code> creates a valid Pose with zero values for position and rotation.<br>
	 * <br>
	 * This is used as a standard value and for resetting purposes. 
	 * 
	 * @return The created Pose.
	 */
	private Pose makePose() {
		// Zero pose in metres and radians, used as the start value when a position has no stored
		// pose.
		return poseFactory.createPose(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Length.Unit.M, Angle.Unit.RAD);
	}
	
	/**
	 * This method <code>validateMethod</code> checks if the user selected all data for calculation.<br>
	 * <br>
	 * The GUI status is also synchronized with the current state.<br>
	 * 
	 * @return A <code>boolean</code> value:<br>
	 * 		   - {@code true} if all entries are correct.
	 * 		   - {@code false} if any entry is incorrect. 
	 */
	@Override
	protected boolean validateMethod() {
		// initialize local variables
		boolean validationPassed = true;
		// stepIndex indexes labelStepLed. Index 1 is the RTCP combo, which is the only step given
		// a green or red LED.
		int stepIndex = 1; // 1 is RTCP selection

		// Check RTCP selected
		if (isSelectedRtcpValid()) {
			labelStepLed[stepIndex].setIcon(iconGreenLed);
		}
		else {
			labelStepLed[stepIndex].setIcon(iconRedLed);
			validationPassed = false;
		}
		++stepIndex;
		
		// Check reference point selection
		while (stepIndex <= 5) {
			// check individual entries
			boolean result = checkTeachPoint(stepIndex);

			// stepIndex 5 is optional, all others are not
			if (result == false && stepIndex <= 4) {
				// Steps 2 to 4 (positions 1 to 3) are required. Step 5 is still checked so that
				// its LED and button text update, but a failure there does not fail validation.
				validationPassed = false;
			}
			++stepIndex;
		}
		
		// output validation status
		return validationPassed;
	}
	
	/**
	 * This method <code>calculatePcs</code> calculates the PCS for pose estimation.<br>
	 * <br>
	 * The RPC method <code>fitTransformation</code> is used.<br>
	 * <br>
	 * Three different outputs are possible:<br>
	 * - No output: The last XMLRPC error is printed to console and a warning dialog is shown.<br>
	 * - Other than six elements: The first element is stored as the error code.<br>
	 * - Six elements: The successfully calculated PCS is stored.<br>
	 * 
	 * @return A <code>boolean</code> value for the success of the operation:<br>
	 * 		   - {@code true} if the transformation was successfully calculated.<br>
	 * 		   - {@code false} if the transformation could not be calculated.
	 */
	@Override
	protected boolean calculatePcs() {
		// initialize local variables
		Pose rtcp;

		// check selected RTCP -> get Pose
		if (defaultRtcp.equals(selectedRtcp) == false) {
			// -> selected RTCP
			rtcp = rtcpInfo.getNamedPoseById(selectedRtcp).getPose();
		}
		else {
			// -> default RTCP
			rtcp = rtcpInfo.getNamedPoseById(rtcpInfo.getDefaultNamedPose()).getPose();
		}
		
		// handling of null values
		Pose pose4 = null;
		
		// Position 4 is optional. When it was never entered, null is passed for its pose, and
		// teachPoints[5] may also be null. Positions 1 to 3 are read unchecked, so this method
		// needs validateMethod to have passed first.
		if (namedPoses[5] != null) {
			// optional entry
			pose4 = namedPoses[5].getPose();
		}

		// execute XMLRPC
		Object retVal = RtcpXmlRpcClient.fitTransformation(rtcp, // reference RTCP pose
			namedPoses[2].getPose(), // the Pose at position1
			namedPoses[3].getPose(), // the Pose at position2
			namedPoses[4].getPose(), // the Pose at position3
			pose4, teachPoints[2], // the Pose at position4 (optional), the RCS at position1
			teachPoints[3], // the RCS at position2
			teachPoints[4], // the RCS at position3
			teachPoints[5]); // the RCS at position4 (optional)

		// check if XMLRPC call was successful
		// -> valid Object contains Double array with 6 values (PCS)
		if (retVal != null) {
			// A non-null result is expected to be an Object array. Any other type fails this cast.
			Object[] values = (Object[]) retVal;
				
			// Six elements is the success case: x, y, z in metres and rx, ry, rz in radians,
			// matching the units given to createPose. Each element must be a Double, since the
			// cast unboxes it. Any other length is treated as an error, with values[0] read as an
			// Integer code.
			if (values.length == 6) {
				// -> created transformation successfully
				double[] poseArray = new double[] {
						(double)values[0], (double)values[1], (double)values[2],
						(double)values[3], (double)values[4], (double)values[5]
				};
				
				// create calculated Pose
				calculatedPose = apiProvider.getInstallationAPI().getValueFactoryProvider().getPoseFactory()
						.createPose(poseArray[0], poseArray[1], poseArray[2],
								 	poseArray[3], poseArray[4], poseArray[5],
								Length.Unit.M, Angle.Unit.RAD);
				return true;
				
			} else {
				// -> error reported with value (integer error code)
				errorCode = (int)values[0];
			}
			
		} else {
			// report unexpected error
			String errorMsg = RtcpXmlRpcClient.getLastError();
			// A null result means the call itself failed. The client's last error goes to the
			// console, and the user only gets a generic warning.
			System.out.println("Error message from XMLRPC: " + errorMsg);
			JOptionPane.showMessageDialog(null,
				localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_ERROR_PCSTEACHFAILED),
				localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE),
				JOptionPane.WARNING_MESSAGE);
		}
		
		// inform about invalid calculation
		return false;
	}
	
	/**
	 * This method <code>updateText</code> refreshes all texts when the language settings have changed.<br>
	 * <br>
	 * The following texts are updated:<br>
	 * - Main title {@code title}.<br>
	 * - First to sixth step instructions.<br>
	 * - All buttons for setting coordinates.<br>
	 * - All texts of the {@code coordinateEntry}.<br>
	 */
	@Override
	protected void updateText() {
		// update superclass
		super.updateText();
		
		// update regular content
		title.setText(RtcpUtils.encloseWithHtml(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TITLE_METHOD2)));
		// labelInstruction index is the step number minus one, so index 0 holds step 1.
		labelInstruction[0].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP1));
		labelInstruction[1].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP2));
		labelInstruction[2].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP3));
		labelInstruction[3].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP4));
		labelInstruction[4].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP5));
		labelInstruction[5].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH2_STEP6));
		
		// update buttons
		for (JButton item : buttonCoordinates) {
			// Covers all six buttons, including the unused entries 0 and 1.
			item.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_COORDINATES));
		}
		
		// update entry support
		coordinateEntry.updateText();
	}

	/**
	 * This method <code>updateView</code> refreshes all items as current user interface state.<br>
	 * <br>
	 * The superclass view and the coordinate entry are refreshed.<br>
	 */
	@Override
	protected void updateView() {
		// update superclass
		super.updateView();
	
		// update position selection
		coordinateEntry.updateView();
	}
	
	/**
	 * This method <code>createMethodExecution</code> initializes and shows the execution mode user interface.<br>
	 * <br>
	 * The following preparations are made:<br>
	 * - Preparation of the main Box sizes.<br>
	 * - Integration of general texts like {@code title}.<br>
	 * - Calculation message below the title.<br>
	 * - Step 1 instruction texts.<br>
	 * - Creation and integration of RTCP selection under step 2.<br>
	 * - Reference point coordinate input rows with LED display.<br>
	 * - Adding Set and Cancel buttons to the bottom.<br>
	 * - Finally displaying the user interface in {@link #panelMain}.<br>
	 */
	@Override
	protected void createMethodExecution() {
		Box main = Box.createVerticalBox();
		main.setPreferredSize(mainSize);
		main.setAlignmentX(Component.LEFT_ALIGNMENT);
		
		// add title text
		title = new JLabel();
		title.setFont(new Font(title.getFont().getName(), Font.BOLD, 20));
		title.setHorizontalAlignment(SwingConstants.CENTER);
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		title.setAlignmentY(Component.TOP_ALIGNMENT);
		
		main.add(createVerticalSpacing(25));
		main.add(title);

		
		// add calculation message
		Box messageBox = Box.createHorizontalBox();
		// Min, max and preferred are equal, so the message row keeps a fixed size whatever the
		// text length.
		messageBox.setMinimumSize(messageBoxSize);
		messageBox.setMaximumSize(messageBoxSize);
		messageBox.setPreferredSize(messageBoxSize);
		calculationMessage = new JLabel();
		calculationMessage.setHorizontalAlignment(SwingConstants.LEFT);
		calculationMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
		calculationMessage.setAlignmentY(Component.TOP_ALIGNMENT);
		calculationMessage.setName("Pcs_Teach_Message_Method2");
		messageBox.add(calculationMessage);
		messageBox.add(Box.createHorizontalGlue());
		main.add(createVerticalSpacing(20));
		main.add(messageBox);
		

		// add step 1
		// general-purpose index for building process
		int stepIndex = 0;
		// Step 1 is instruction only, with no button, control or LED.
		Box boxStep1 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex], null, null, null);
		
		// add step 2 -> RTCP selection
		++stepIndex;
		rtcpSelection = new JComboBox<String>();
		rtcpSelection.setName("Pcs_Rtcp_Selection");
		rtcpSelection.setAlignmentX(Component.LEFT_ALIGNMENT);
		selectionRenderer = new RtcpComboRenderer(style);
		rtcpSelection.setRenderer(selectionRenderer);
		rtcpSelection.setMaximumSize(style.getSelectionComboboxSize());
		rtcpSelection.setPreferredSize(style.getSelectionComboboxSize());
		rtcpSelection.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// check proper activation
				if (rtcpComboListens == false) {
					// While rtcpComboListens is false, combo events are ignored, so those
					// selection changes neither change selectedRtcp nor trigger updateView.
					return;
				}

				// get selected RTCP name
				Object item = rtcpSelection.getModel().getSelectedItem();
				// A null selection keeps the previous selectedRtcp.
				if (item != null) {
					selectedRtcp = item.toString();
				}

				// update dependencies
				updateView();
			}
		});
		Box boxStep2 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex], null, rtcpSelection, labelStepLed[stepIndex]);
		
		
		// add step 3-6 -> positions
		// prepare repetitive structures for positions
		++stepIndex;
		// Steps 3 to 6 use stepIndex 2 to 5, the same indices as buttonCoordinates and namedPoses.
		Box boxStep3 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex],
				buttonCoordinates[stepIndex], buttonSetPoint[stepIndex], labelStepLed[stepIndex]);
		++stepIndex;
		Box boxStep4 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex],
				buttonCoordinates[stepIndex], buttonSetPoint[stepIndex], labelStepLed[stepIndex]);
		++stepIndex;
		Box boxStep5 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex],
				buttonCoordinates[stepIndex], buttonSetPoint[stepIndex], labelStepLed[stepIndex]);
		++stepIndex;
		Box boxStep6 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex],
				buttonCoordinates[stepIndex], buttonSetPoint[stepIndex], labelStepLed[stepIndex]);
		

		// add main elements to panel
		main.add(createVerticalSpacing(20));
		main.add(boxStep1);
		main.add(createVerticalSpacing(20));
		main.add(boxStep2);
		main.add(createVerticalSpacing(20));
		main.add(boxStep3);
		main.add(createVerticalSpacing(20));
		main.add(boxStep4);
		main.add(createVerticalSpacing(20));
		main.add(boxStep5);
		main.add(createVerticalSpacing(20));
		main.add(boxStep6);

		// insert separating blank and set/cancel buttons
		main.add(createVerticalSpacing(50));
		main.add(createSetCancel());
		
		// show main user interface
		boxExecution = main;
		// Kept in boxExecution so that showExecution can restore it after the coordinate entry has
		// replaced the panel content.
		boxMain = main;
		// Content is swapped, so revalidate and repaint are needed for the new layout to show.
		panelMain.removeAll();
		panelMain.add(boxMain);
		panelMain.revalidate();
		panelMain.repaint();
	}
	
	/**
	 * This method <code>setApiProvider</code> passes the API provider to the superclass
	 * and to the {@code coordinateEntry}.<br>
	 * <br>
	 * Finally, the teach data is initialized.<br>
	 * 
	 * @param apiProvider The API provider for accessing the Pose factory.
	 */
	@Override
	public void setApiProvider(InstallationAPIProvider apiProvider) {
		// pre-initialization by superclass
		super.setApiProvider(apiProvider);
		
		// pre-initialization of coordinate entry
		coordinateEntry.setApiProvider(apiProvider);
		
		// start initialization
		initializeTeach();
	}
	
	/**
	 * This method <code>makeCoordinatesButton</code> creates a new button for setting reference points.<br>
	 * <br>
	 * An <code>ActionListener</code> is added which calls the execution panel
	 * with the new entry of the coordinates and the corresponding name.<br>
	 * 
	 * @param name The name prefix of the component.
	 * @param index The index of the reference point to be set:<br>
	 * 			- 0: Ignored.
	 * 			- 1: RTCP selection.
	 * 			- 2-5: Reference points.
	 * 	@param localizationString The <code>Strings</code> to display info message in method execution.<br>
	 * 		if string is <code>null</code>, no message will be displayed.<br>
	 * 
	 * @return The created <code>JButton</code>.
	 */
	private JButton makeCoordinatesButton(String name, int index, RtcpConstants.Strings localizationString) {
		JButton button = new JButton();
		
        // store LocalizationString for info message panel
        if (localizationString != null) {
            // Only buttons 2 to 5 get this property. For null no info message is shown in the
            // entry panel.
            button.putClientProperty("localizationString", localizationString);
        }
		button.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// remove all content
				panelMain.removeAll();
				
				// create tempPose
				Pose tempPose;
				
				// Builds a new Pose from the stored values, so editing touches only tempNamedPose.
				// namedPoses[index] is replaced only in handleSet, and Cancel leaves the previous
				// entry unchanged.
				if (namedPoses[index] != null) {
					// -> start from previous position
					tempPose = poseFactory.createPose(
						namedPoses[index].getPose().getPosition().getX(Length.Unit.M),
						namedPoses[index].getPose().getPosition().getY(Length.Unit.M),
						namedPoses[index].getPose().getPosition().getZ(Length.Unit.M),
						namedPoses[index].getPose().getRotation().getRX(Angle.Unit.RAD),
						namedPoses[index].getPose().getRotation().getRY(Angle.Unit.RAD),
						namedPoses[index].getPose().getRotation().getRZ(Angle.Unit.RAD),
						Length.Unit.M, Angle.Unit.RAD);
				} else {
					// -> start at zero
					tempPose = makePose();
				}
				
				// store tempPose with generic name
				RtcpNamedPose tempNamedPose = new RtcpNamedPose("reference_" + index, tempPose);
				
				// add coordinate input to dedicated position
				panelMain.add(coordinateEntry.createCoordinateEntry(
					tempNamedPose, localizationString, new SetCancelHandler() {
						// Order matters here. Store the pose, then drop the old result (errorCode
						// -1, calculatedPose null, Set disabled), then recalculate. The && makes
						// calculatePcs run only when validateMethod passes, because calculatePcs
						// reads namedPoses[2] to [4] without null checks.
						public void handleSet() {
							// save result
							namedPoses[index] = tempNamedPose;
							
							// invalidate past results
							errorCode = -1; // reset error code
							calculatedPose = null; // invalidate  value
							buttonSet.setEnabled(false); // disable button
							
							// revalidate position and try calculation
							if (validateMethod() && calculatePcs()) {
								// activate button for result
								buttonSet.setEnabled(true);
							}
							
							// reactivate old panel
							showExecution();
						}
						
						public void handleCancel() {
								// reactivate old panel
								showExecution();
						}
				}));
				
				// show tempPose as start position
				coordinateEntry.updateView();
				
				// refresh screen
				panelMain.revalidate();
				panelMain.repaint();
			}
		});
		// Component name such as "Pcs_Teach_Coordinates_Button_3" for position index 3.
		button.setName(name + index);
		
		return button;
	}
	
	/**
	 * This method <code>showExecution</code> shows the execution panel again.<br>
	 * <br>
	 * The {@code boxExecution} is used as the main panel.<br>
	 * 
	 * @see #boxExecution
	 */
	private void showExecution() {
		// Ends with updateView so that LEDs and button texts reflect any position just set.
		panelMain.removeAll();
		panelMain.add(boxExecution);
		panelMain.revalidate();
		panelMain.repaint();
		
		// update view
		updateView();
	}
	
	/**
	 * This method <code>checkTeachPoint</code> checks two validation conditions for the positions.<br>
	 * <br>
	 * The teachPoint (RCS) and namedPoses (position and name) must be filled.<br>
	 * <br>
	 * Additionally, the button text for teachPoint is also managed here:<br>
	 * - If teachPoint = null, the button shows Set Point.<br>
	 * - If teachPoint != null, the button shows Modify Point.<br>
	 * - If the position is valid, the LED is set to off, otherwise empty.<br>
	 * 
	 * @param index The index to check.
	 * 
	 * @return A <code>boolean</code> with the status for this position:<br>
	 * 		   - {@code true} if the position is OK, i.e., teachPoint & namedPoses != null.
	 * 		   - {@code false} if at least one entry is missing.
	 * 
	 * @see #validateMethod()
	 * @see #teachPoints
	 * @see #namedPoses
	 * @see #labelStepLed
	 * @see #buttonSetPoint
	 */
	@Override
	protected boolean checkTeachPoint(int index) {
		// initialize local variables
		boolean valid = false;
		
		// check teach point
		if (teachPoints[index] != null) {
			// The button switches to "modify" as soon as an RCS is taught, even if coordinates are
			// still missing. In that case the LED stays empty.
			buttonSetPoint[index].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_MODIFYPOINT));
			
			// check coordinates entered
			if (namedPoses[index] != null) {
				valid = true;
			}
		} else {
			buttonSetPoint[index].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_SETPOINT));
			valid = false;
		}
		
		// update LED
		if (valid) {
			// The off LED marks a complete position (RCS and coordinates). The empty LED marks an
			// incomplete one.
			labelStepLed[index].setIcon(iconOffLed);
		} else {
			labelStepLed[index].setIcon(iconEmptyLed);
		}

		// issue result
		return valid;
	}

	/**
	 * The interface <code>SetCancelHandler</code> handles all methods attached to user input buttons.<br>
	 * <br>
	 * Used as a local handler for passing program flow between panels.<br>
	 * 
	 * @see #showExecution()
	 */
	public interface SetCancelHandler {
		/**
		 * This method <code>handleSet</code> is called when the user chooses to accept the entered coordinate.<br>
		 * 
		 * @see #showExecution()
		 * @see #coordinateEntry
		 */
		public void handleSet();
		
		/**
		 * This method <code>handleCancel</code> is called when the user cancels the entered coordinate.<br>
		 * 
		 * @see #showExecution()
		 * @see #coordinateEntry
		 */
		public void handleCancel();
	}
}
