/*
 * Builds and drives the Swing panel for a waypoint program node whose pose is expressed relative
 * to a remote TCP. Setting the waypoint runs in three steps: check that the daemon is running and
 * its server is reachable, ask the user for a robot position, then compute the remote-TCP pose
 * from its joint positions and store it on the node contribution. "Move here" sends that pose and
 * the live TCP data to an XML-RPC solver, then asks the robot to move to the solved pose. Radio
 * buttons choose between the parent's shared blend radius, speed and acceleration and the node's
 * own values. setContribution and buildMainPanel must run before updateView, which copies the
 * contribution's state back into the controls.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RobotRealtimeReader;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpViewHelperBase;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpDaemonControl;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.userinteraction.RobotPositionCallback;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCompleteEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementErrorEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementErrorEvent.ErrorType;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovementCallback;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * View helper for one waypoint node; layout helpers, apiProvider and the shared formatters array
 * come from the base class.
 */
public class RtcpWaypointViewHelper extends RtcpViewHelperBase {
	/**
	 * Node model that reads and writes every value the view shows; each listener reads this field
	 * at event time, so it only has to be set before the first event or updateView call.
	 */
	protected RtcpWaypointNode contribution;
	
	protected JButton nameEditButton;
	protected JLabel nameLabel;
	
	// "Move to Here" section
	protected JButton moveHereButton;
	
	// Motion parameters section
	protected JTextField fieldBlend;
	/**
	 * The speed and acceleration fields are index 0 and index 1 in formatters and
	 * updateMotionValue, and the blend field is index 2.
	 */
	protected JTextField fieldSpeed;
	protected JTextField fieldAcceleration;
	
	/**
	 * Edit blocks wrap a text field and its unit label; they are enabled or disabled as a whole
	 * when shared or custom values are chosen.
	 */
	protected Component blendEditBlock;
	protected Component speedEditBlock;
	protected Component accelerationEditBlock;
	
	/**
	 * The two blend radio buttons share one ButtonGroup, and so do the two tool radio buttons, so
	 * only one of each pair can be selected.
	 */
	protected JRadioButton sharedBlendRadiusRadioButton;
	protected JRadioButton customBlendRadiusRadioButton;
	protected JRadioButton sharedToolParamsRadioButton;
	protected JRadioButton customToolParamsRadioButton;
	
	protected JLabel toolAccelerationLabel;
	
	protected JButton setButton;
	protected JButton waypointButton;
	protected JButton circleMoveButton;
	protected JButton toolpathButton;
	
	/**
	 * These flags decide whether each insert button is added to the grid; the button is created
	 * either way.
	 */
	protected boolean canAddWaypoint = true;
	protected boolean canAddCircleMove = true;
	protected boolean canAddToolpath = true;
	
	/**
	 * Node service handed to the parent when the toolpath button inserts a new node.
	 */
	protected Class<? extends URCapProgramNodeService> toolpathService;
	
	// Unit labels
	protected JLabel labelRadiusUnit;
	protected JLabel labelSpeedUnit;
	protected JLabel labelAccelerationUnit;
	
	// Formatters
	protected final DecimalFormat format_2 = new DecimalFormat("#0.##");
	protected final DecimalFormat format_1 = new DecimalFormat("#0.#");
	
	/**
	 * Joint positions from the last Set or from updateView; Move here stays disabled while this is
	 * null.
	 */
	protected JointPositions jointPositions = null;
	/**
	 * Remote-TCP pose of the waypoint, sent to the solver by Move here.
	 */
	protected Pose calculatedPose = null;

	protected JLabel messageLabel;
	
	/**
	 * Vertical gaps in pixels that buildMainPanel inserts between its sections.
	 */
	protected int bottomSectionVSpacing   = 50;
	protected int lowerSectionVSpacing    = 15;
	protected int poseSectionVSpacing     = 20;
	protected int messageSectionVSpacing  = 10;
	
	/**
	 * Maps the robot movement error types to localized message keys for reportMovementError.
	 */
	protected HashMap<ErrorType, Strings> movementErrors;
	
	/**
	 * Both flags are read only in buildMainPanel, so they must be set before it runs; canAddNodes
	 * starts false, so the insert buttons stay hidden unless it is enabled.
	 */
	protected boolean isUsingMotionParams = true;
	protected boolean canAddNodes = false;
	
	protected final int ee_id = 0;
	protected final String buffer_mode = "";
	
	/**
	 * The constructor sets only look and feel; no controls exist until buildMainPanel runs.
	 */
	public RtcpWaypointViewHelper(JPanel container, Style style) {
		
		this.style = style;
		this.container = container;
		
		// The array order matches the value indices: speed and acceleration show one decimal with
		// "#0.#", and blend radius shows two with "#0.##", so 2.456 becomes "2.46" and 5.0 becomes
		// "5".
		formatters = new DecimalFormat[] {format_1, format_1, format_2};
		textFieldWidth = 80;
		
		valueBlockAlignmentY = 0.5f;
		editFieldAlignmentY = 0.5f;
		
		// A line border of zero thickness draws nothing, so the borders set on every box take up
		// no space.
		borderThickness = 0;
		defaultBorder = BorderFactory.createLineBorder(Color.black, borderThickness);
		
		toolpathService = RtcpToolpathProgramNodeService.class;
		
		// Covers three error types; reportMovementError looks up each event's type in this map.
		movementErrors = new HashMap<ErrorType, Strings>() {{
			put(ErrorType.UNKNOWN,                Strings.RTCP_WAYPOINT_MOVEHERE_ERROR_UNKNOWN);
			put(ErrorType.UNREACHABLE_POSE,       Strings.RTCP_WAYPOINT_MOVEHERE_ERROR_UNREACHABLEPOSE);
			put(ErrorType.INVALID_JOINT_POSITIONS, Strings.RTCP_WAYPOINT_MOVEHERE_ERROR_INVALIDJOINTPOSITIONS); 
		}};
	}
	
	/**
	 * Every section is built even when it is not added, so the fields that updateView and
	 * updateText use are never null after this call.
	 */
	public void buildMainPanel() {
		
	    container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
	    
	    Box upperSection = createUpperSection();
	    Box parametersSection = createMotionParametersSection();
	    Box bottomSection = createBottomSection();

	    container.add(upperSection);
	    // With motion parameters off, the blend and tool section is built but not shown.
	    if (isUsingMotionParams()) {
	    	container.add(createVerticalSpacing(lowerSectionVSpacing));
	    	container.add(parametersSection);
	    }
	    if (getCanAddNodes()) {
	    	container.add(createVerticalSpacing(bottomSectionVSpacing));
	    	container.add(bottomSection);
	    }
	    
	    // The message row is always added, even when it is empty; showValidationWarning controls
	    // whether it is visible.
	    Box messagesSection = Box.createHorizontalBox();
	    messagesSection.setAlignmentX(Component.LEFT_ALIGNMENT);
	    messagesSection.setBorder(defaultBorder);
	    messagesSection.add(createMessageArea());
	    
	    container.add(createVerticalSpacing(messageSectionVSpacing));	    
	    container.add(messagesSection);
	    
	    container.add(Box.createVerticalGlue());	// This should be last
	}

	/**
	 * Puts the name and Set controls on the left and Move here on the right, in a row capped at
	 * 700 by 140 pixels.
	 */
	protected Box createUpperSection () {
	    Box main = Box.createHorizontalBox();
	    main.setAlignmentX(Component.LEFT_ALIGNMENT);
	    main.setAlignmentY(Component.TOP_ALIGNMENT);
	    main.setMaximumSize (new Dimension(700, 140));
	    main.setBorder (defaultBorder);
	    
	    Box setPoseSection = createSetPoseSection ();
	    Box moveHereSection = createMoveHereSection ();

	    main.add(setPoseSection);
	    main.add(moveHereSection);

	    return main;
	}
	
	/**
	 * Stacks the name row and the Set button with fixed sizes, so the button stays at 250 by 40.
	 */
	protected Box createSetPoseSection () {
		
		final int areaWidth      = 300;
		final int buttonWidth    = 250;
		final int buttonHeight   = 40;
		final int poseSpacing    = 20; 
		
		Dimension nameAreaSize = new Dimension(areaWidth, buttonHeight);
		Dimension setButtonSize = new Dimension(buttonWidth, buttonHeight);

	    Box main = Box.createVerticalBox();
	    main.setAlignmentX(Component.LEFT_ALIGNMENT);
	    main.setBorder (defaultBorder);
	    
	    Box nameArea = makeNameArea(nameAreaSize);
	    main.add(nameArea);
	    	    
	    setButton = makeSetWaypointButton(setButtonSize);
	    
	    main.add(createVerticalSpacing(poseSpacing));
	    main.add(createHorizontalSpacing(40));
	    main.add(setButton);
	    main.add(Box.createHorizontalGlue());

	    return main;
	}
	
	/**
	 * The Set button runs a daemon check, then a remote-TCP check, then the robot position prompt;
	 * if either check fails, a warning dialog appears and no position is requested.
	 */
	public JButton makeSetWaypointButton(Dimension setButtonSize) {
	    JButton setButton = new JButton();
	    setButton.setName(controlNameBase + "_SetWaypoint");
	    setButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	    setButton.setMinimumSize(setButtonSize);
	    setButton.setMaximumSize(setButtonSize);
	    setButton.setPreferredSize(setButtonSize);
	    setButton.setBackground(style.getURBlue());

		setButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			    RtcpDaemonControl daemonControl = apiProvider.getProgramAPI().getInstallationNode(RemoteTcpInstallationNodeContribution.class);

				// The daemon must be RUNNING and its server reachable; otherwise the RTCP pose
				// cannot be computed.
				if(daemonControl.getDaemonState()!=DaemonContribution.State.RUNNING || !daemonControl.isServerReachable()){
					JOptionPane.showMessageDialog(null, RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_ERROR_DAEMONSTOPPED)), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
				} else {

					// The parent's selected remote TCP must be valid, because its pose is an input
					// to the calculation below.
					if(!contribution.getParent().isSelectedRtcpValid()) {
						JOptionPane.showMessageDialog(null, RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_MOVEP_ERROR_RTCPMISSING)), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
						return;
					}
					
					apiProvider.getUserInterfaceAPI().getUserInteraction().
					getUserDefinedRobotPosition(new RobotPositionCallback() {
						// The prompt's own Pose is ignored; only the joint positions are kept and
						// converted against the remote TCP.
						public void onOk(Pose notUsed, JointPositions q) {
							// The field is set first, so canEnableMoveHere below sees the new
							// positions.
							jointPositions = q;

							int ee_set_id = contribution.getParent().getSelectedEndEffectorIndex();
							Pose poseRtcp = contribution.getParent().getSelectedRtcpPose();

							try {
								// This local shadows the field; setCalculatedPose on the next line
								// is what stores it in the view.
								Pose calculatedPose = calculateRtcpPose(ee_set_id, poseRtcp, jointPositions);
								// The view is updated before the contribution, and nothing is
								// stored if the calculation throws.
								setCalculatedPose(calculatedPose);
								moveHereButton.setEnabled(canEnableMoveHere());
								contribution.setWaypointPose(calculatedPose, jointPositions);
							} catch (Exception ex) {
								// Any exception from the calculation shows the daemon-stopped
								// warning, and the view and contribution keep their old pose.
								JOptionPane.showMessageDialog(null, RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_ERROR_DAEMONSTOPPED)), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
							}
						}
					});
				}
			}
		});
	    
	    return setButton;
	}
	
	/**
	 * Move here needs joint positions from a Set or from the contribution, and a valid remote TCP
	 * selected in the parent.
	 */
	protected boolean canEnableMoveHere () {
		// TODO: Add check for jointPositions validity
		return jointPositions!=null && contribution.getParent().isSelectedRtcpValid();
	}
	
	/**
	 * Fixed-size row with an edit button and the waypoint name; the label text is set by
	 * updateView and by the name keyboard callback.
	 */
	public Box makeNameArea (Dimension areaSize) {
		final Box nameArea = Box.createHorizontalBox();
		nameArea.setAlignmentX(Component.LEFT_ALIGNMENT);
	    nameArea.setBorder (defaultBorder);
	    nameArea.setMinimumSize(areaSize);
	    nameArea.setMaximumSize(areaSize);
	    nameArea.setPreferredSize(areaSize);
	    
	    nameEditButton = new JButton();
	    nameEditButton.setIcon(getIconResource("edit_icon.png"));
	    nameEditButton.setName(controlNameBase + "_EditName");
	    nameEditButton.setAlignmentX(Component.LEFT_ALIGNMENT);
	    nameEditButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				waypointNameButtonHandler();
			}
	    });
	    nameArea.add(nameEditButton);
	    
	    nameLabel = new JLabel();
	    nameLabel.setName(controlNameBase + "_Name");
	    nameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
	    nameArea.add(createHorizontalSpacing(10));
	    nameArea.add(nameLabel);
	    
	    return nameArea;
	}
	
	/**
	 * Move here sits 60 pixels lower than the top of the Set column so the two buttons line up
	 * roughly.
	 */
	protected Box createMoveHereSection () {
		final int buttonHeight = 40;
		final int buttonWidth  = 200;
		final int buttonOffset = 60; 
		
	    Box main = Box.createVerticalBox();
	    main.setAlignmentX(Component.LEFT_ALIGNMENT);
	    main.setBorder (defaultBorder);

	    moveHereButton = createMoveHereButton (buttonHeight, buttonWidth);
	    moveHereButton.addActionListener(new ActionListener() {
	    	
			public void actionPerformed(ActionEvent event) {
				// checkDaemon has already shown its warning when it returns false.
				if(!checkDaemon())
					return;

				Pose poseRtcp     = contribution.getParent().getSelectedRtcpPose();
	    	  	Pose poseWaypoint = getCalculatedPose();
	    	  	
	    	  	// Element 0 and element 1 of the live TCP data are cast to double arrays and
	    	  	// passed to the solver as two separate inputs.
	    	  	Object[] tcpData = RobotRealtimeReader.getCurrentTCPData();
	    	  	if (tcpData==null) {
					JOptionPane.showMessageDialog(null, contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_ERROR_MOVEHEREFAILED), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
					return;
	    	  	}

	    	  	// The solver gets the waypoint pose, the remote TCP pose, the live TCP data and a
	    	  	// timeout; a null result or an empty array means no solution, and both lead to
	    	  	// handleMoveHereError.
	    	  	Object retVal = RtcpXmlRpcClient.moveHere (poseWaypoint, poseRtcp, (double[])tcpData[0], (double[])tcpData[1], RtcpConstants.RTCP_WAYPOINT_FINDSOLUTION_TIMEOUT);
	    	  	if (retVal!=null) {
		    	  	Object[] values = (Object[])retVal;
		    	  	if (values.length==0) {
		    	  		handleMoveHereError();
		    	  		return;
		    	  	}
		    	  	    	
		    	  	// makePose turns the returned values into the pose the robot is asked to
		    	  	// reach.
		    	  	final Pose solvedPose = makePose(values);

				    try {					    	
						RobotMovement movement = apiProvider.getUserInterfaceAPI().getUserInteraction().getRobotMovement();

						// The user has to confirm the motion on the robot; only a failure is
						// reported, through reportMovementError.
						movement.requestUserToMoveRobot (solvedPose, new RobotMovementCallback () {
							public void onComplete (MovementCompleteEvent event) {
								// TODO: Update pose in faded text to solved pose?
							}
							
							public void onError (MovementErrorEvent event) {
								reportMovementError (event);
							}
						});
				    } catch (IllegalStateException e) {
				      
				    } 		      
		    	  	
	    	  	} else {
	    	  		handleMoveHereError();
	    	  	}
			}    			
		});
	    
	    main.add(createVerticalSpacing(buttonOffset));
	    main.add(moveHereButton);
	    main.add(Box.createHorizontalGlue());
	    
	    return main;
	}
	
	/**
	 * Picks the dialog from the client's last error text: exactly "Timed out" shows the timeout
	 * message, and any other text shows the general failure message.
	 */
	protected void handleMoveHereError () {
		String errorMsg = RtcpXmlRpcClient.getLastError();
		System.out.println("Error message from XMLRPC: " + errorMsg);
		
		if(errorMsg.equals("Timed out"))
			JOptionPane.showMessageDialog(null, contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_ERROR_MOVEHERETIMEDOUT), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
		else
			JOptionPane.showMessageDialog(null, contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_ERROR_MOVEHEREFAILED), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Returns false after showing a warning when the daemon is not RUNNING or its server cannot be
	 * reached; callers stop at that point.
	 */
	protected boolean checkDaemon () {
		RtcpDaemonControl daemonControl = apiProvider.getProgramAPI().getInstallationNode(RemoteTcpInstallationNodeContribution.class);
		if(daemonControl.getDaemonState()!=DaemonContribution.State.RUNNING || !daemonControl.isServerReachable()){
			JOptionPane.showMessageDialog(null, RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_ERROR_DAEMONSTOPPED)), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * Starts disabled; updateView and a successful Set enable it through canEnableMoveHere.
	 */
	protected JButton createMoveHereButton (int buttonHeight, int buttonWidth) {
		JButton button = new JButton();
		button.setName(controlNameBase + "_MoveHere");
		button.setAlignmentX(Component.LEFT_ALIGNMENT);
		button.setMinimumSize(new Dimension(buttonWidth, buttonHeight));
		button.setMaximumSize(new Dimension(buttonWidth, buttonHeight));
		button.setPreferredSize(new Dimension(buttonWidth, buttonHeight));
		button.setEnabled(false);
		return button;
	}
	
	/**
	 * Blend radius controls on the left and tool speed and acceleration on the right, 20 pixels
	 * apart.
	 */
	protected Box createMotionParametersSection () {
	    Box main = Box.createHorizontalBox();
	    main.setAlignmentX(Component.LEFT_ALIGNMENT);
	    main.setAlignmentY(Component.TOP_ALIGNMENT);
	    main.setBorder (defaultBorder);
	    
	    Box blendRadiusSection = createBlendRadiusSection ();
	    Box toolSpeedSection = createToolSpeedSection ();

	    main.add(blendRadiusSection);
	    main.add(createHorizontalSpacing(20));
	    main.add(toolSpeedSection);
	    
	    return main;
	}
	
	/**
	 * Holds the validation label; showValidationWarning fills it in and switches its visibility.
	 */
	private Component createMessageArea () {
		Box box = Box.createVerticalBox();
		box.setAlignmentY(Component.TOP_ALIGNMENT);
		box.setBorder(defaultBorder);
		
		messageLabel = new JLabel();
		messageLabel.setName(controlNameBase + "_MessageLabel");
		messageLabel.setIcon(getIconResource("warning_icon_small.png"));
		messageLabel.setAlignmentY(Component.TOP_ALIGNMENT);
		
		box.add(messageLabel);
		
		return box;
	}

	/**
	 * Three rows, each 40 pixels high and 235 wide: the shared radio, the custom radio, then the
	 * blend field indented by the radio width.
	 */
	protected Box createBlendRadiusSection () {
		
		final int commonHeight = 40;
		final int radioWidth   = 35;
		final int labelWidth   = 200;
		
		Box main = Box.createVerticalBox();
	    main.setAlignmentX(Component.LEFT_ALIGNMENT);
		main.setMinimumSize(new Dimension(radioWidth+labelWidth, 3*commonHeight));
	    main.setBorder (defaultBorder);

	    sharedBlendRadiusRadioButton = new JRadioButton();
	    sharedBlendRadiusRadioButton.setAlignmentY(Component.CENTER_ALIGNMENT);
	    sharedBlendRadiusRadioButton.setName(controlNameBase + "_SelectSharedRadius");

	    customBlendRadiusRadioButton = new JRadioButton();
	    customBlendRadiusRadioButton.setAlignmentX(Component.CENTER_ALIGNMENT);
	    customBlendRadiusRadioButton.setName(controlNameBase + "_SelectCustomRadius");

	    ButtonGroup group = new ButtonGroup();
	    group.add(sharedBlendRadiusRadioButton);
	    group.add(customBlendRadiusRadioButton);
	    
	    sharedBlendRadiusRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				blendSelectionHandler();
			}
	    });
	    
	    customBlendRadiusRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				blendSelectionHandler();
			}
	    });
	    
	    // Index 2 links this field to the two-decimal formatter and to setBlendRadius in
	    // updateMotionValue.
	    fieldBlend   = createValueTextField(2);
	    fieldBlend.setName(controlNameBase + "_BlendRadius");
	    labelRadiusUnit = new JLabel();
	    blendEditBlock = createHorizontalValueEditBlock(fieldBlend, null, labelRadiusUnit);
	    
	    // Shared is the default state with the field locked; updateView later applies the
	    // contribution's real choice.
	    sharedBlendRadiusRadioButton.setSelected(true);
		setBoxEnabled((Box)blendEditBlock, false);
	    
		Box row1 = createSizedHorizontalBox (radioWidth+labelWidth, commonHeight);
		row1.setAlignmentX(Component.LEFT_ALIGNMENT);
		row1.setAlignmentY(Component.TOP_ALIGNMENT);

		Box row2 = createSizedHorizontalBox (radioWidth+labelWidth, commonHeight);
		row2.setAlignmentX(Component.LEFT_ALIGNMENT);
		row2.setAlignmentY(Component.TOP_ALIGNMENT);
		
		Box row3 = createSizedHorizontalBox (radioWidth+labelWidth, commonHeight);
		row3.setAlignmentX(Component.LEFT_ALIGNMENT);
		row3.setAlignmentY(Component.TOP_ALIGNMENT);
		
		Box row11 = createSizedHorizontalBox (radioWidth+labelWidth, commonHeight);
		row11.setAlignmentX(Component.LEFT_ALIGNMENT);
		row11.add(sharedBlendRadiusRadioButton);
		row1.add(row11);
		
		Box row21 = createSizedHorizontalBox (radioWidth+labelWidth, commonHeight);
		row21.setAlignmentX(Component.LEFT_ALIGNMENT);
		row21.add(customBlendRadiusRadioButton);
		row2.add(row21);
		
		// Add dummy box to align blend editing box with radio button on row2
		Box row31 = createSizedHorizontalBox (radioWidth, commonHeight);
		row31.setAlignmentX(Component.LEFT_ALIGNMENT);
		row31.add(Box.createHorizontalStrut(radioWidth));
		row3.add(row31);
		
		Box row32 = createSizedHorizontalBox (labelWidth, commonHeight);
		row32.setAlignmentX(Component.LEFT_ALIGNMENT);
		row32.add(blendEditBlock);
		row3.add(row32);
    
	    main.add(row1);
	    main.add(row2);
	    main.add(row3);

		return main;
	}

	/**
	 * Fixed 465 by 120 block: the shared radio, then the custom radio with the speed field, then
	 * the acceleration label and field under the radio text.
	 */
	protected Box createToolSpeedSection () {
	    
		final int commonHeight = 40;
		final int radioWidth   = 35;
		final int labelWidth   = 250;
		final int editWidth    = 180;

		Box main = Box.createVerticalBox();
	    main.setAlignmentX(Component.LEFT_ALIGNMENT);
	    
		Dimension areaSize = new Dimension(radioWidth+labelWidth+editWidth, 3*commonHeight);
	    main.setMinimumSize(areaSize);
	    main.setMaximumSize(areaSize);
	    main.setPreferredSize(areaSize);

	    main.setBorder (defaultBorder);
	    
	    sharedToolParamsRadioButton = new JRadioButton();
	    sharedToolParamsRadioButton.setAlignmentY(Component.CENTER_ALIGNMENT);
	    sharedToolParamsRadioButton.setName(controlNameBase + "_SelectSharedParams");

	    customToolParamsRadioButton = new JRadioButton();
	    customToolParamsRadioButton.setAlignmentY(Component.CENTER_ALIGNMENT);
	    customToolParamsRadioButton.setName(controlNameBase + "_SelectCustomParams");

	    toolAccelerationLabel  = new JLabel();
	    toolAccelerationLabel.setAlignmentY(Component.CENTER_ALIGNMENT);
	    
	    // Index 0 ties this field to speed, and index 1 below ties the acceleration field to
	    // acceleration.
	    fieldSpeed        = createValueTextField(0);
	    fieldSpeed.setName(controlNameBase + "_ToolSpeed");
	    labelSpeedUnit = new JLabel();
	    speedEditBlock = createHorizontalValueEditBlock(fieldSpeed, null, labelSpeedUnit);
	    
	    fieldAcceleration = createValueTextField(1);
	    fieldAcceleration.setName(controlNameBase + "_ToolAcceleration");
	    labelAccelerationUnit = new JLabel();
	    accelerationEditBlock = createHorizontalValueEditBlock(fieldAcceleration, null, labelAccelerationUnit);

	    ButtonGroup group = new ButtonGroup();
	    group.add(sharedToolParamsRadioButton);
	    group.add(customToolParamsRadioButton);
	    
	    sharedToolParamsRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolValuesSelectionHandler();
			}
	    });
	    
	    customToolParamsRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				toolValuesSelectionHandler();
			}
	    });
	    
		Box row1 = createSizedHorizontalBox (radioWidth+labelWidth+editWidth, commonHeight);
		row1.setAlignmentX(Component.LEFT_ALIGNMENT);
		row1.setAlignmentY(Component.TOP_ALIGNMENT);

		Box row2 = createSizedHorizontalBox (radioWidth+labelWidth+editWidth, commonHeight);
		row2.setAlignmentX(Component.LEFT_ALIGNMENT);
		row2.setAlignmentY(Component.TOP_ALIGNMENT);

		Box row3 = createSizedHorizontalBox (radioWidth+labelWidth+editWidth, commonHeight);
		row3.setAlignmentX(Component.LEFT_ALIGNMENT);
		row3.setAlignmentY(Component.TOP_ALIGNMENT);

		Box row11 = createSizedHorizontalBox (radioWidth+labelWidth, commonHeight);
		row11.setAlignmentX(Component.LEFT_ALIGNMENT);
		row11.add(sharedToolParamsRadioButton);
		row1.add(row11);
		
	    Box row21 = createSizedHorizontalBox (radioWidth+labelWidth, commonHeight);
	    row21.setAlignmentX(Component.LEFT_ALIGNMENT);
	    row21.add(customToolParamsRadioButton);
	    row2.add(row21);
	    
		Box row22 = createSizedHorizontalBox (editWidth, commonHeight);
		row22.setAlignmentX(Component.LEFT_ALIGNMENT);
		row22.add(speedEditBlock);
		row2.add(row22);
		
		// Add dummy box to align the acceleration row with the radio button text on row2
		Box row31 = createSizedHorizontalBox (radioWidth, commonHeight);
		row31.setAlignmentX(Component.LEFT_ALIGNMENT);
		row31.add(Box.createHorizontalStrut(radioWidth));
		row3.add(row31);

		Box row32 = createSizedHorizontalBox (labelWidth, commonHeight);
		row32.setAlignmentX(Component.LEFT_ALIGNMENT);
		row32.add(toolAccelerationLabel);
		row3.add(row32);
		
		Box row33 = createSizedHorizontalBox (editWidth, commonHeight);
		row33.setAlignmentX(Component.LEFT_ALIGNMENT);
		row33.add(accelerationEditBlock);
		row3.add(row33);
    
	    // These enable states hold only until updateView, which sets each edit block from the
	    // contribution's shared flag.
	    sharedToolParamsRadioButton.setSelected(true);
		setBoxEnabled((Box)speedEditBlock, true);
		setBoxEnabled((Box)accelerationEditBlock, true);
	    
	    main.add(row1);
	    main.add(row2);
	    main.add(row3);

		return main;
	}
	
	protected Box createBottomSection () {
		return makeAddNodeButtons();
	}
	
	/**
	 * Builds up to three insert buttons in a 3-row grid 200 by 120 pixels with 10-pixel gaps; each
	 * one looks up this node's tree node and asks the parent to insert a new node there.
	 */
	public Box makeAddNodeButtons () {
		final int boxWidth   = 200;
		
		Box main = Box.createVerticalBox();
	    main.setAlignmentX(Component.LEFT_ALIGNMENT);
		main.setBorder(defaultBorder);
	
		Icon plusIcon = getIconResource("plus_icon.png");
		
	    JPanel buttonBox = new JPanel(new GridLayout(3, 1, 5, 10));
	    buttonBox.setMaximumSize(new Dimension(boxWidth, 120));
	    buttonBox.setPreferredSize(new Dimension(boxWidth, 120));
	    buttonBox.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	    buttonBox.setAlignmentY(JPanel.TOP_ALIGNMENT);
	    
	    waypointButton = new JButton();
	    waypointButton.setIcon(plusIcon);
	    waypointButton.setHorizontalAlignment(JButton.LEFT);
	    waypointButton.setMargin(new Insets(3, 10, 3, 10));
	    waypointButton.setName(controlNameBase + "_AddWaypoint");
	    waypointButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The contribution is cast to ProgramNodeContribution so the program model can
				// find its tree node.
				TreeNode thisNode = apiProvider.getProgramAPI().getProgramModel().getRootTreeNode((ProgramNodeContribution) contribution);
				contribution.getParent().insertWaypoint(thisNode);
			}
	    });
	    if (canAddWaypoint)
		    buttonBox.add(waypointButton);
	    
	    circleMoveButton = new JButton();
	    circleMoveButton.setIcon(plusIcon);
	    circleMoveButton.setHorizontalAlignment(JButton.LEFT);
	    circleMoveButton.setMargin(new Insets(3, 10, 3, 10));
	    circleMoveButton.setName(controlNameBase + "_AddCircleMove");
	    circleMoveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TreeNode thisNode = apiProvider.getProgramAPI().getProgramModel().getRootTreeNode((ProgramNodeContribution) contribution);
				contribution.getParent().insertCircleMove(thisNode);
			}
	    });
	    if (canAddCircleMove)
	    	buttonBox.add(circleMoveButton);

	    toolpathButton = new JButton();
	    toolpathButton.setIcon(plusIcon);
	    toolpathButton.setHorizontalAlignment(JButton.LEFT);
	    toolpathButton.setMargin(new Insets(3, 10, 3, 10));
	    toolpathButton.setName(controlNameBase + "_AddToolpath");
	    toolpathButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				TreeNode thisNode = apiProvider.getProgramAPI().getProgramModel().getRootTreeNode((ProgramNodeContribution) contribution);
				// The toolpath insert also passes toolpathService, so the parent knows which node
				// type to create.
				contribution.getParent().insertToolpath(thisNode, toolpathService);
			}
	    });
	    if (canAddToolpath)
	    	buttonBox.add(toolpathButton);

	    Box westBox = Box.createHorizontalBox();
	    westBox.setAlignmentX(Component.LEFT_ALIGNMENT);
	    westBox.add(buttonBox);
	    westBox.add(Box.createHorizontalGlue());
	    
	    main.add(westBox);
	    
	    return main;
	}
	
	/**
	 * Fixes both the minimum and maximum size so BoxLayout neither stretches nor shrinks the box.
	 */
	protected Box createSizedHorizontalBox (int width, int height) {
		Box box = Box.createHorizontalBox();
		box.setBorder(defaultBorder);
		box.setMinimumSize(new Dimension(width, height));
		box.setMaximumSize(new Dimension(width, height));		
		return box;
	}
	
	/**
	 * Opens a text keyboard prefilled with the current name, checks each entry against the name
	 * rules and other waypoint names, and applies the result through the OK callback.
	 */
	protected void waypointNameButtonHandler() {
		KeyboardTextInput keyboardInput = getKeyboardForStringField();
		keyboardInput.setInitialValue(nameLabel.getText());
		
		keyboardInput.setErrorValidator(new InputValidator<String>() {
			// Set by each isValid call and returned by getMessage, so the message always belongs
			// to the last value checked.
			private String message = "";

			public boolean isValid(String value) {
				
				RtcpProgramInfo programInfo = apiProvider.getProgramAPI().getInstallationNode(RemoteTcpInstallationNodeContribution.class);
				// The value is normalized before it is checked, the same way the OK callback
				// normalizes it, so the rules apply to the name that will be stored.
				String modifiedName = RtcpUtils.modifyName(value);
				Strings messageEnum = RtcpUtils.validateName(modifiedName);
				if (!messageEnum.equals(Strings.RTCP_VALIDATION_NAMEISVALID)) {
					// A default validation error gives an empty message, so the input is rejected
					// without extra text.
					if (messageEnum.equals(Strings.RTCP_VALIDATION_ERROR_DEFAULT))
						message = "";
					else
						message = contribution.getLocalizationInfo().getLocalizedText(messageEnum);
					return false;
				}
				
				// The duplicate check uses the installation node and passes this contribution, so
				// the check can tell this waypoint apart from the others.
				if (!programInfo.isDuplicateWaypointName(contribution, modifiedName)) {
					
					return true;
				}
				
				message = contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_DUPLICATENAME_MESSAGE);
				return false;
			}

			public String getMessage(String value) {
				return message;
			}
        });
		keyboardInput.show(nameEditButton, getKeyboardCallbackForWaypointName());
	}
	
    /**
     * Stores and shows the normalized name, so the label matches what the contribution holds.
     */
    private KeyboardInputCallback<String> getKeyboardCallbackForWaypointName() {
        return new KeyboardInputCallback<String>() {
            public void onOk(String value) {
				String modifiedName = RtcpUtils.modifyName(value);
				contribution.setWaypointName(modifiedName);
    			nameLabel.setText(modifiedName);
            	contribution.setWaypointName(modifiedName);
            }
        };
    }

    /**
     * valueIndex picks both the display formatter and the setter; with index 2 and an entry of
     * 2.456, the field shows "2.46" and the converted value goes to setBlendRadius.
     */
    @Override
    protected KeyboardInputCallback<Double> getKeyboardCallbackForValue (final JTextField field, final int valueIndex) {
        return new KeyboardInputCallback<Double>() {
            public void onOk(Double value) {
            	// Modify text on the GUI, formatted according to number of decimal places
            	field.setText(formatters[valueIndex].format(value));
            	// Modify underlying value, converted to the unit used for storage
            	double metricVal = contribution.getLocalizationInfo().getConvertedLengthForStorage(value.doubleValue());
            	updateMotionValue(valueIndex, metricVal);
            }
        };
    }
    
    /**
     * Index 0 sets speed, 1 sets acceleration and 2 sets blend radius; any other index is ignored.
     */
    protected void updateMotionValue (int motionValueIndex, double motionValue) {
    	switch (motionValueIndex) {
    	case 0:
    		contribution.setToolSpeed(motionValue);
    		break;
    		
    	case 1:
    		contribution.setToolAcceleration(motionValue);
    		break;

    	case 2:
    		contribution.setBlendRadius(motionValue);
    		break;
    		
    	default:
    		break;
    	}
    }
	
	public void setContribution (RtcpWaypointNode contribution) {
	    this.contribution = contribution;
    }
	
	/**
	 * Requires buildMainPanel to have run, since it writes into the controls without checking them
	 * for null.
	 */
	public void updateView() {
		
		setJointPositions(contribution.getJointPositions());
		setCalculatedPose(contribution.getCalculatedPose());
		nameLabel.setText(contribution.getWaypointName());
		
		updateText();
		
	    // Blend radius
	    boolean sharingBlendRadius = contribution.isUsingSharedBlendRadius();
	    sharedBlendRadiusRadioButton.setSelected(sharingBlendRadius);
	    customBlendRadiusRadioButton.setSelected(!sharingBlendRadius);
		setBoxEnabled((Box)blendEditBlock, !sharingBlendRadius);
		// The field shows the effective value, which is the parent's when shared and the node's
		// own otherwise.
		updateBlendRadiusField(sharingBlendRadius);
	    
	    // Tool parameters	    
	    boolean sharingToolValues = contribution.isUsingSharedToolParameters();
	    sharedToolParamsRadioButton.setSelected(sharingToolValues);
	    customToolParamsRadioButton.setSelected(!sharingToolValues);
	    setBoxEnabled((Box)speedEditBlock, !sharingToolValues);
	    setBoxEnabled((Box)accelerationEditBlock, !sharingToolValues);
	    updateToolParametersFields(sharingToolValues);
	    
	    // Move here button
	    if (moveHereButton!=null)
	    	moveHereButton.setEnabled(canEnableMoveHere());
	    
	    showValidationWarning();
    }
	
	/**
	 * All labels and unit texts come from the localization, so a change of language or units takes
	 * effect on the next updateView.
	 */
	private void updateText() {
		moveHereButton.setText(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_MOVEHERE));
		sharedBlendRadiusRadioButton.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_USESHARED_BLENDRADIUS)));
	    customBlendRadiusRadioButton.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_BLENDRADIUS)));
	    sharedToolParamsRadioButton.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_USESHARED_TOOLPARAMS)));
	    customToolParamsRadioButton.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_TOOLSPEED)));
	    setButton.setText(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_WAYPOINT_SET));
	    waypointButton.setText(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WAYPOINT));
	    circleMoveButton.setText(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_CIRCLEMOVE));
	    toolpathButton.setText(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_TOOLPATH));
	    toolAccelerationLabel.setText(contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_TOOLACCELERATION));
	    labelSpeedUnit.setText(contribution.getLocalizationInfo().getLocalizedSpeedUnit());
	    // The acceleration unit is wrapped in HTML, unlike the other units, so the label renders
	    // it as markup.
	    labelAccelerationUnit.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedAccelerationUnit()));
	    labelRadiusUnit.setText(contribution.getLocalizationInfo().getLocalizedLengthUnit());
	}
	
	public JointPositions getJointPositions() {
		return jointPositions;
	}

	public void setJointPositions(JointPositions jointPositions) {
		this.jointPositions = jointPositions;
	}

	/**
	 * Runs after the click has changed the selection, so isSelected reflects the new choice; the
	 * edit lock, the stored flag and the shown value are updated together.
	 */
	private void blendSelectionHandler() {
		boolean sharingBlendRadius = sharedBlendRadiusRadioButton.isSelected();
		setBoxEnabled((Box)blendEditBlock, !sharingBlendRadius);
		contribution.setUsingSharedBlendRadius(sharingBlendRadius);
		updateBlendRadiusField(sharingBlendRadius);
	}
	
	/**
	 * Same order as the blend handler: lock or unlock both edit blocks, store the flag, then show
	 * the effective values.
	 */
	protected void toolValuesSelectionHandler() {
		boolean sharingToolValues = sharedToolParamsRadioButton.isSelected();
		setBoxEnabled((Box)speedEditBlock, !sharingToolValues);
		setBoxEnabled((Box)accelerationEditBlock, !sharingToolValues);
		contribution.setUsingSharedToolParameters(sharingToolValues);
		updateToolParametersFields(sharingToolValues);
	}
	
	/**
	 * Values are read from the parent when shared and from the node otherwise, then converted with
	 * the length display conversion and formatted to one decimal.
	 */
	private void updateToolParametersFields (boolean sharingToolValues) {
		double toolSpeed = 0.0;
		double toolAcceleration = 0.0;
		
		if (sharingToolValues) {
			toolSpeed        = contribution.getParent().getToolSpeed();
			toolAcceleration = contribution.getParent().getToolAcceleration();
		} else {
			toolSpeed        = contribution.getToolSpeed();
			toolAcceleration = contribution.getToolAcceleration();
		}
		
		double dispSpeed = contribution.getLocalizationInfo().getConvertedLengthForDisplay(toolSpeed);
		double dispAcceleration = contribution.getLocalizationInfo().getConvertedLengthForDisplay(toolAcceleration);
		
		fieldSpeed.setText(formatters[0].format(dispSpeed));
		fieldAcceleration.setText(formatters[1].format(dispAcceleration));		
	}
	
	/**
	 * Same source choice as for the tool values, formatted to two decimals; a stored 0.0 shows as
	 * "0".
	 */
	protected void updateBlendRadiusField (boolean sharingBlendRadius) {
		double blendRadius = 0.0;
		
		if (sharingBlendRadius)
			blendRadius = contribution.getParent().getBlendRadius();
		else
			blendRadius = contribution.getBlendRadius();
		
		double dispRadius = contribution.getLocalizationInfo().getConvertedLengthForDisplay(blendRadius);
		fieldBlend.setText(formatters[2].format(dispRadius));
	}

	public Pose getCalculatedPose() {
		return calculatedPose;
	}

	public void setCalculatedPose(Pose pose) {
		this.calculatedPose = pose;
	}

	public boolean isUsingMotionParams() {
		return isUsingMotionParams;
	}

	public void setUsingMotionParams(boolean isUsingMotionParams) {
		this.isUsingMotionParams = isUsingMotionParams;
	}
	
	/**
	 * Only buildMainPanel reads this flag, so changing it later has no effect on a panel that is
	 * already built.
	 */
	private boolean getCanAddNodes () {
		return canAddNodes;
	}

	public void setCanAddNodes (boolean canAddNodes) {
		this.canAddNodes = canAddNodes;
	}
	
	/**
	 * Hides the label first, so an empty message clears any earlier warning; other text is wrapped
	 * in HTML unless it already starts with "<html>", so "Pose not set" becomes "<html>Pose not
	 * set</html>".
	 */
	protected void showValidationWarning () {
		String message = contribution.getErrorMessage();
		messageLabel.setVisible(false);
		if (!message.isEmpty()) {
			if (message.startsWith("<html>"))
				messageLabel.setText(message);
			else
				messageLabel.setText("<html>" + message + "</html>");
			messageLabel.setVisible(true);
		}
	}

	/**
	 * Turns the event's error type into a localized warning dialog through movementErrors.
	 */
	protected void reportMovementError (MovementErrorEvent event) {
		ErrorType errorType = event.getErrorType();
		JOptionPane.showMessageDialog(null, RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(movementErrors.get(errorType))), contribution.getLocalizationInfo().getLocalizedText(Strings.RTCP_COMMON_WARNING_TITLE), JOptionPane.WARNING_MESSAGE);
	}
}
