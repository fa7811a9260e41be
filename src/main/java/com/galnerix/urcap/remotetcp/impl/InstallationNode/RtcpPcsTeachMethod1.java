/*
 * Teaches a PCS through five rows: an instruction, an RTCP choice, and three taught joint
 * positions. The constructor sets up teach state before building widgets, so both exist before any
 * callback or updateView runs. Once the RTCP is valid and all three points are set, calculatePcs
 * sends the RTCP pose and the three points through RtcpXmlRpcClient. A six-value reply becomes
 * calculatedPose, and any other non-null reply becomes errorCode.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpComboRenderer;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class RtcpPcsTeachMethod1 extends RtcpPcsTeachMethod {

	public RtcpPcsTeachMethod1(RtcpPcsInstallationViewHelper viewHelper, RtcpNamedPoseInfo pcsInfo, RtcpNamedPoseInfo rtcpInfo, RtcpPcsTeachPanel rtcpPcsTeachPanel,
			LocalizationInfo localization, Style style) {
		super(viewHelper, pcsInfo, rtcpInfo, rtcpPcsTeachPanel, localization, style);
		// initializeTeach sets selectedRtcp and teachPoints before createMethodExecution builds
		// the combo and the Set button that depend on them.
		initializeTeach();
		createMethodExecution();
	}

	@Override
	protected boolean validateMethod() {
		boolean validationPassed = true;

		// Row index 1 is the RTCP choice and rows 2 to 4 are the taught points, the same
		// teachPoints indices that calculatePcs reads.
		int stepIndex = 1;

		if (isSelectedRtcpValid()) {
			labelStepLed[stepIndex].setIcon(iconGreenLed);
		}
		else {
			labelStepLed[stepIndex].setIcon(iconRedLed);
			validationPassed = false;
		}
		stepIndex += 1;

		// There is no early exit, so every point row is checked and its LED and button text
		// refreshed; for example, with only point 3 missing, rows 2 and 4 still update and the
		// result is false.
		for (int i = 0; i < 3; ++i, ++stepIndex) {
			if (!checkTeachPoint(stepIndex)) {
				validationPassed = false;
			}

		}

		return validationPassed;

	}

	@Override
	protected void updateText() {
		super.updateText();
		title.setText(RtcpUtils.encloseWithHtml(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TITLE_METHOD1)));

		// Only five instructions are set; label index 5 keeps empty text, and its row is never
		// added to this layout.
		labelInstruction[0].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH1_STEP1));
		labelInstruction[1].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH1_STEP2));
		labelInstruction[2].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH1_STEP3));
		labelInstruction[3].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH1_STEP4));
		labelInstruction[4].setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TEACH1_STEP5));

	}

	@Override
	protected void createMethodExecution() {
		Box main = Box.createVerticalBox();
		main.setPreferredSize(mainSize);
		main.setAlignmentX(Component.LEFT_ALIGNMENT);

		title = new JLabel();
		title.setFont(new Font(title.getFont().getName(), Font.BOLD, 20));
		title.setHorizontalAlignment(JLabel.LEFT);
		title.setAlignmentX(Component.CENTER_ALIGNMENT);
		title.setAlignmentY(Component.TOP_ALIGNMENT);

		main.add(createVerticalSpacing(25));
		main.add(title);

		// The message area has a fixed size of 515x40 for minimum, maximum and preferred size, so
		// its height does not follow the length of the result text.
		Box messageBox = Box.createHorizontalBox();
		messageBox.setMinimumSize(messageBoxSize);
		messageBox.setMaximumSize(messageBoxSize);
		messageBox.setPreferredSize(messageBoxSize);

		calculationMessage = new JLabel();
		calculationMessage.setHorizontalAlignment(JLabel.LEFT);
		calculationMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
		calculationMessage.setAlignmentY(Component.TOP_ALIGNMENT);
		calculationMessage.setName("Pcs_Teach_Message_Method1");

		messageBox.add(calculationMessage);
		messageBox.add(Box.createHorizontalGlue());

		main.add(createVerticalSpacing(20));
		main.add(messageBox);

		int stepIndex = 0;
		// Row 1 has text only, with no tool and no LED.
		Box boxStep1 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex], null, null, null);

		stepIndex += 1;

		rtcpSelection = new JComboBox<>();
		rtcpSelection.setName("Pcs_Rtcp_Selection");
		rtcpSelection.setAlignmentX(Component.LEFT_ALIGNMENT);

		selectionRenderer = new RtcpComboRenderer(style);
		rtcpSelection.setRenderer(selectionRenderer);

		rtcpSelection.setMaximumSize(style.getSelectionComboboxSize());
		rtcpSelection.setPreferredSize(style.getSelectionComboboxSize());

		// Events are ignored while updateRtcpList rebuilds the list; a real user pick updates
		// selectedRtcp and refreshes the view.
		rtcpSelection.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (!rtcpComboListens) {
					return;
				}

				Object item = rtcpSelection.getModel().getSelectedItem();
				if (item != null) {
					selectedRtcp = item.toString();
				}
				updateView();
			}
		});

		Box boxStep2 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex], null, rtcpSelection, labelStepLed[stepIndex]);

		stepIndex += 1;

		// Rows 3 to 5 each pair the set-point button and LED of the same index.
		Box boxStep3 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex], null, buttonSetPoint[stepIndex], labelStepLed[stepIndex]);

		stepIndex += 1;

		Box boxStep4 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex], null, buttonSetPoint[stepIndex], labelStepLed[stepIndex]);

		stepIndex += 1;

		Box boxStep5 = createStepBox(labelStep[stepIndex], labelInstruction[stepIndex], null, buttonSetPoint[stepIndex], labelStepLed[stepIndex]);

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

		main.add(createVerticalSpacing(50));

		main.add(createSetCancel());

		boxMain = main;

		panelMain.add(boxMain);

	}

	@Override
	protected boolean calculatePcs() {
		
		// These values are passed unchanged to calculateFrame.
		int ee_set_id = 2;
		int ee_id = 0;
		 Pose rtcp;

		// The default entry resolves to rtcpInfo's default named pose instead of a lookup by the
		// placeholder text.
		if (!defaultRtcp.equals(selectedRtcp)) {
			rtcp = rtcpInfo.getNamedPoseById(selectedRtcp).getPose();
		}
		else {
			rtcp = rtcpInfo.getNamedPoseById(rtcpInfo.getDefaultNamedPose()).getPose();
		}
		
		
		Object retVal = RtcpXmlRpcClient.calculateFrame( 
					ee_set_id,
					ee_id,
					rtcp,
					teachPoints[2],
					teachPoints[3],
					teachPoints[4]);
										

		// A null reply means the call failed: the client's last error is printed, a warning dialog
		// is shown, and errorCode is left unchanged.
		if (retVal != null) {
			Object[] values = (Object[]) retVal;
			// The six values are passed to createPose as metres and radians; each element must be
			// a Double for the casts to succeed.
			if (values.length == 6) {
				
				double[] poseArray = new double[] { (double) values[0], (double) values[1], (double) values[2], (double) values[3], (double) values[4],
						(double) values[5] };
				calculatedPose = apiProvider.getInstallationAPI().getValueFactoryProvider().getPoseFactory().createPose(poseArray[0], poseArray[1], poseArray[2],
						poseArray[3], poseArray[4], poseArray[5], Length.Unit.M, Angle.Unit.RAD);

				return true;
			}
	
			// A reply of any other length is read as an error whose first element is an Integer
			// code, which updateCalculationMessage then shows.
			errorCode = (int) values[0];   // Error code
		}
		else {
			
			String errorMsg = RtcpXmlRpcClient.getLastError();
			System.out.println("Error message from XMLRPC: " + errorMsg);
			
			JOptionPane.showMessageDialog(null,
					localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_ERROR_PCSTEACHFAILED), localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE),
					JOptionPane.WARNING_MESSAGE);
		}
		

		return false;
	}
}
