/*
 * Holds the shared state and widgets of a step-by-step PCS teach screen: six rows, each with a
 * step number, an instruction, an LED and a set-point button, plus an RTCP combo box and
 * Set/Cancel buttons. A subclass lays out the rows and overrides validateMethod and calculatePcs,
 * which here always return false. Each confirmed robot position is stored in teachPoints, and the
 * subclass then validates and fills calculatedPose. updateView then refreshes the combo, the Set
 * button, the texts and the result message. initializeTeach must run before any point is taught,
 * and the subclass layout before updateView, because buttonSet and rtcpSelection are created
 * there.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpComboRenderer;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.domain.userinteraction.RobotPositionCallback;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RtcpPcsTeachMethod extends RtcpInstallationViewHelperBase {
	protected RtcpNamedPoseInfo pcsInfo;
	protected RtcpNamedPoseInfo rtcpInfo;

	protected RtcpPcsInstallationViewHelper viewHelper;
	protected RtcpPcsTeachPanel container;

	// GUI ELEMENT

	protected Box boxMain;

	protected JPanel panelMain;
	protected JLabel title;
	/**
	 * Each array has six entries indexed by step, so one index ties together a row's number,
	 * instruction, LED and set-point button.
	 */
	protected JLabel[] labelInstruction;
	protected JLabel[] labelStep;
	protected JLabel[] labelStepLed;
	protected JButton[] buttonSetPoint;
	protected JButton buttonSet;
	protected JButton buttonCancel;

	protected Dimension stepColumnSize;

	protected JComboBox rtcpSelection;
	protected RtcpComboRenderer selectionRenderer;
	/**
	 * Stays false while updateRtcpList rebuilds the combo, so the subclass listener ignores the
	 * selection events that the rebuild fires.
	 */
	protected boolean rtcpComboListens = false;

	protected Dimension mainSize = new Dimension(515, 800);
	protected Dimension messageBoxSize = new Dimension(515, 40);

	/**
	 * Holds the combo's display text; when it equals defaultRtcp, no named RTCP has been picked.
	 */
	protected String selectedRtcp;
	protected String defaultRtcp;

	/**
	 * One slot per step, where null means not yet taught; it is allocated by initializeTeach, not
	 * by the constructor.
	 */
	protected JointPositions[] teachPoints;

	public RtcpPcsTeachMethod(RtcpPcsInstallationViewHelper viewHelper, RtcpNamedPoseInfo pcsInfo, RtcpNamedPoseInfo rtcpInfo,
			RtcpPcsTeachPanel container, LocalizationInfo localization, Style style) {
		super(localization, style);
		panelMain = new JPanel();
		stepColumnSize = new Dimension(15, 40);

		this.pcsInfo = pcsInfo;

		this.rtcpInfo = rtcpInfo;

	    this.viewHelper = viewHelper;

		this.container = container;

		String name = "Pcs_Teach_Step_Label_";

		// Component names end in the step index 0 to 5, so the fourth row's number label is named
		// Pcs_Teach_Step_Label_3.
		labelStep = new JLabel[] { makeLabel(name, 0), makeLabel(name, 1), makeLabel(name, 2), makeLabel(name, 3),
				makeLabel(name, 4), makeLabel(name, 5) };

		name = "Pcs_Teach_Instruction_Label_";
		labelInstruction = new JLabel[] { makeLabel(name, 0), makeLabel(name, 1), makeLabel(name, 2), makeLabel(name, 3),
				makeLabel(name, 4), makeLabel(name, 5) };

		name = "Pcs_Teach_LED_Label_";
		labelStepLed = new JLabel[] { makeLabel(name, 0), makeLabel(name, 1), makeLabel(name, 2), makeLabel(name, 3),
				makeLabel(name, 4), makeLabel(name, 5) };

		name = "Pcs_Teach_SetPoint_Button_";
		// The buttons exist from construction, but their listeners write into teachPoints, which
		// exists only after initializeTeach.
		buttonSetPoint = new JButton[] { makeSetPointButton(name, 0), makeSetPointButton(name, 1),
				makeSetPointButton(name, 2), makeSetPointButton(name, 3), makeSetPointButton(name, 4),
				makeSetPointButton(name, 5) };
	}

	private JLabel makeLabel(String name, int i) {
		JLabel label = new JLabel();
		label.setName(name + i);
		return label;
	}

	private JButton makeSetPointButton(String name, final int index) {
		JButton button = new JButton();
		button.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// Only the joint positions are kept; the pose passed alongside them is ignored.
				RobotPositionCallback callback = new RobotPositionCallback() {
					public void onOk(Pose notUsed, JointPositions q) {
						teachPoints[index] = q;
						// The old error and result are cleared before recalculating so stale
						// output is never shown, and Set stays disabled unless validation and
						// calculation both succeed.
						RtcpPcsTeachMethod.this.errorCode = -1;
						RtcpPcsTeachMethod.this.calculatedPose = null;
						buttonSet.setEnabled(false);

						// Because && short-circuits, calculatePcs runs only after validateMethod
						// reports that every required step is complete.
						if (RtcpPcsTeachMethod.this.validateMethod() && RtcpPcsTeachMethod.this.calculatePcs() ) {
							buttonSet.setEnabled(true);
						}

						updateView();

					}
				};

				// Opens the platform's robot-position screen; the callback above runs when the
				// user confirms a position.
				getApiProvider().getUserInterfaceAPI().getUserInteraction().getUserDefinedRobotPosition(callback);
			}

		});

		button.setName(name + index);

		return button;
	}

	protected void initializeTeach() {

		// The localized default entry; while selectedRtcp equals it, isSelectedRtcpValid accepts
		// it without any lookup.
		defaultRtcp = localization.getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_SELECT_RTCP_DEFAULT);
		selectedRtcp = defaultRtcp;

		teachPoints = new JointPositions[]{
			null, 
			null, 
			null, 
			null,
			null,
			null};

		calculatedPose = null;

		for (JLabel item : labelStepLed) {
			item.setIcon(iconEmptyLed);
		}

		// -1 means no error; updateCalculationMessage shows an error only for codes of 0 and
		// above.
		errorCode = -1;

	}

	protected void updateView() {
		updateRtcpList();
		// validateMethod is called for its result and also for the LED icons it sets; Set needs
		// both a passing validation and a calculated pose.
		buttonSet.setEnabled(validateMethod() && (calculatedPose != null));
		updateText();

		updateCalculationMessage();

	}

	private void updateCalculationMessage() {
		// There are three states: an error (red LED, with text chosen by codes 0 to 4 and any
		// other code shown as "Unknown error"), a computed pose (green LED), or an empty message.
		if (errorCode >= 0) {
			calculationMessage.setIcon(iconRedLed);
			String message = "Unknown error";
			if (errorCode == 0) {
				message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_ERROR_PCSERROR0);
			}
			else if (errorCode == 1) {
				message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_ERROR_PCSERROR1);
			}
			else if (errorCode == 2) {
				message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_ERROR_PCSERROR2);
			}
			else if (errorCode == 3) {
				message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_ERROR_PCSERROR3);
			}
			else if (errorCode == 4) {
				message = localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_ERROR_PCSERROR4);
			}
			calculationMessage.setText(message);
		}
		else if (calculatedPose != null) {
			calculationMessage.setIcon(iconGreenLed);
			// The parts are joined with <br/> and wrapped in HTML so the label shows position and
			// orientation on two lines.
			String message = 
			    localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_CALCULATEDPCSPOSITION)
			  + ": "
			  + RtcpUtils.getPositionString(calculatedPose, localization.getSystemLengthUnit(), localization.getLocalizedLengthUnit()) 
			  + "<br/>"
			  + localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_CALCULATEDPCSORIENTATION)
			  + ": "
			  + RtcpUtils.getOrientationString(calculatedPose);
			calculationMessage.setText(RtcpUtils.encloseWithHtml(message));
		}
		else {
			calculationMessage.setIcon(null);
			calculationMessage.setText(" ");
		}

	}

	/**
	 * Returns false here, so Set can never be enabled unless a subclass overrides this method.
	 */
	protected boolean validateMethod() {
		return false;
	}

	protected void updateText() {
		// Step labels are numbered by array position, 1 to 6, and each call rebuilds the font as
		// bold at the label's current size.
		int index = 1;
		for (JLabel item : labelStep) {
			item.setText(String.format("%d", index++));
			item.setFont(new Font(item.getFont().getName(), Font.BOLD, item.getFont().getSize()));
		}

		buttonSet.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_SET));
		buttonCancel.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_CANCEL));

	}

	protected void createMethodExecution() {

	}

	/**
	 * Builds one row: a step number fixed at 15x40, the instruction, then glue that pushes any
	 * tools and the LED to the right; a null tool or LED is skipped together with its spacer.
	 */
	protected Box createStepBox(JLabel labelStep, JLabel labelInstruction, Component tool1, Component tool2, JLabel led) {
		labelStep.setAlignmentX(Component.LEFT_ALIGNMENT);
		labelInstruction.setAlignmentX(Component.LEFT_ALIGNMENT);

		Box boxStep = Box.createHorizontalBox();
		boxStep.setAlignmentX(Component.CENTER_ALIGNMENT);

		labelStep.setPreferredSize(stepColumnSize);

		boxStep.add(labelStep);
		boxStep.add(createHorizontalSpacing(5));
		boxStep.add(labelInstruction);
		boxStep.add(Box.createHorizontalGlue());
		if (tool1 != null) {
			boxStep.add(createHorizontalSpacing(5));
			boxStep.add(tool1);
		}
		if (tool2 != null) {
			boxStep.add(createHorizontalSpacing(5));
			boxStep.add(tool2);
		}

		if (led != null) {
			boxStep.add(createHorizontalSpacing(10));
			boxStep.add(led);
		}
		return boxStep;
	}

	protected Box createSetCancel() {
		Box setAndCancel = Box.createHorizontalBox();
		setAndCancel.setAlignmentX(Component.CENTER_ALIGNMENT);

		// Set starts disabled; in this code it is enabled only by the set-point callback and by
		// updateView.
		buttonSet = new JButton();
		buttonSet.setIcon(approveIcon);
		buttonSet.setName("Pcs_Teach_Method_Set");
		buttonSet.setEnabled(false);
		buttonSet.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				// Stores the result through the view helper and then calls
				// container.disableTeach(); Cancel makes the same call but skips storing.
				teachSetHandler();
				container.disableTeach();
			}
		});

		setAndCancel.add(buttonSet);

		setAndCancel.add(createHorizontalSpacing(10));

		buttonCancel = new JButton();
		buttonCancel.setIcon(cancelIcon);
		buttonCancel.setName("Pcs_Teach_Method_Cancel");
		buttonCancel.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				container.disableTeach();
			}
		});

		setAndCancel.add(buttonCancel);

		return setAndCancel;
	}

	protected void teachSetHandler() {
		// Without a calculated pose, nothing is stored.
		if (calculatedPose != null) {

			viewHelper.updatePcsPose(calculatedPose);

		}
	}

	/**
	 * Returns false here; subclasses set calculatedPose on success or errorCode on failure.
	 */
	protected boolean calculatePcs() {
		return false;
	}

	/**
	 * Items are added in this order: the missing selection (if any), the default entry, then each
	 * available RTCP. For example, selectedRtcp "X" with available poses A and B gives the items
	 * X, default, A, B, with X passed to the renderer as missing.
	 */
	protected void updateRtcpList() {
		String[] listRtcps = rtcpInfo.getAvailablePoses();

		// Removing and adding items fires action events, which would otherwise overwrite
		// selectedRtcp and trigger updateView again.
		rtcpComboListens = false;
		rtcpSelection.removeAllItems();
		String defaultRtcp = localization.getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_SELECT_RTCP_DEFAULT);
		selectionRenderer.setMissingItem("");

		rtcpSelection.getModel();

		if (!selectedRtcp.equals(defaultRtcp)) {
			if (!isSelectedRtcpValid()) {
				selectionRenderer.setMissingItem(selectedRtcp);

				rtcpSelection.addItem(selectedRtcp);

			}
		}

		rtcpSelection.addItem(defaultRtcp);
		for (String rtcp : listRtcps) {
			rtcpSelection.addItem(rtcp);
		}

		// Restores the stored choice; a missing name can still be selected because it was added
		// above.
		rtcpSelection.setSelectedItem(selectedRtcp);

		rtcpComboListens = true;

	}

	/**
	 * The default entry is always valid; any other name must be among rtcpInfo's available poses.
	 */
	protected boolean isSelectedRtcpValid() {
		if (!defaultRtcp.equals(selectedRtcp)) {
			if (!Arrays.asList(rtcpInfo.getAvailablePoses()).contains(selectedRtcp)) {
				return false;
			}

		}
		return true;

	}

	/**
	 * For a taught point, the button shows the modify text and the LED is green once a pose is
	 * calculated, otherwise off. For an untaught point, the button shows the set text, the LED is
	 * empty, and the method returns false.
	 */
	protected boolean checkTeachPoint(int step) {
		if (teachPoints[step] != null) {
			buttonSetPoint[step].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_MODIFYPOINT));
			if (calculatedPose != null) {
				labelStepLed[step].setIcon(iconGreenLed);
			}
			else {
				labelStepLed[step].setIcon(iconOffLed);
			}
			return true;
		}

		buttonSetPoint[step].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_SETPOINT));
		labelStepLed[step].setIcon(iconEmptyLed);
		return false;
	}

	/**
	 * Returns the panel that the subclass fills in createMethodExecution.
	 */
	public Component getMethodExecution() {
		return panelMain;
	}

}
