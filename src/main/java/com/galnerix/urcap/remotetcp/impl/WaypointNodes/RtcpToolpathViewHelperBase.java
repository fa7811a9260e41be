/*
 * Builds and refreshes the Swing editor for a toolpath node. It holds a toolpath file combo, a
 * fixed/variable PCS mode combo that shows either a PCS combo with a Move-here button or a
 * variable combo, and radio groups for blend radius, tool speed and tool acceleration. Each
 * control's listener writes the user's choice into toolpathContribution and then calls updateView,
 * or updateToolParametersView for the radio groups; both rebuild the controls from the
 * contribution's stored state. Repopulating a combo fires its own action events, so each list
 * updater clears a per-combo listens flag while it works. setContribution must run before any
 * update method, because every one of them reads toolpathContribution.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RobotRealtimeReader;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpComboRenderer;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Common.WideComboBox;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCompleteEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementErrorEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovementCallback;
import com.ur.urcap.api.domain.value.Pose;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

public class RtcpToolpathViewHelperBase extends RtcpWaypointViewHelper {

    /**
     * Same object as the inherited contribution, cast once in setContribution so that the
     * toolpath-specific getters and setters can be reached. It stays null until then, so calling
     * updateView or firing a listener earlier ends in a NullPointerException.
     */
    protected RtcpToolpathContributionBase toolpathContribution;
 
    // Specific controls for the Toolpath ...
    protected JLabel labelToolpath;
    protected JLabel labelPcs;
    protected JLabel labelVariable;
	
    protected WideComboBox selectToolpathCombo;
    protected JComboBox selectPcsCombo;
    protected JComboBox selectModeCombo;
    protected JComboBox selectVariableCombo;

    protected RtcpComboRenderer toolpathSelectionRenderer;
    protected RtcpComboRenderer pcsSelectionRenderer;
    protected RtcpComboRenderer variableSelectionRenderer;

     /**
      * Each list updater clears its matching flag while it removes, adds and selects items, and
      * the listener returns early while the flag is false. This keeps programmatic changes from
      * being written back into the contribution and from re-entering updateView in the middle of a
      * rebuild.
      */
     protected boolean toolpathComboListens = true;
     protected boolean pcsComboListens = true;
     protected boolean modeComboListens = true;
     protected boolean variableComboListens = true;
     
     /**
      * Container that, after each updateView, holds one of boxFixedPcsArea or boxVariablePcsArea.
      * updateModeList empties it and updateView then adds the area for the stored mode.
      */
     protected Box boxModeContent;
     protected Box boxFixedPcsArea;
     protected Box boxVariablePcsArea;
     
     protected JRadioButton feedrateRadioButton;
     protected JRadioButton sharedToolSpeedRadioButton;
     protected JRadioButton customToolSpeedRadioButton;	

     protected JRadioButton sharedToolAccelerationRadioButton;
     protected JRadioButton customToolAccelerationRadioButton; 
     
     /**
      * Read by createMotionParametersSection. When false, the blend-radius section is still
      * constructed but is not placed in the layout.
      */
     protected boolean usesBlendRadius = true;
     
     
 	/**
 	 * Overrides the inherited vertical spacings for this layout and creates one renderer per
 	 * selection combo. The list updaters later tell each renderer which entry, if any, is the
 	 * missing item to highlight.
 	 */
 	public RtcpToolpathViewHelperBase(JPanel container, Style style)
	{
		super(container, style);

		bottomSectionVSpacing = 30;
		lowerSectionVSpacing = 20;
		poseSectionVSpacing = 10;
		messageSectionVSpacing = 50;		
		
		this.toolpathSelectionRenderer = new RtcpComboRenderer(style);
		this.pcsSelectionRenderer = new RtcpComboRenderer(style);
		this.variableSelectionRenderer = new RtcpComboRenderer(style);	
	}

    
	/**
	 * Full refresh from the contribution's state, and order matters here. updateModeList empties
	 * boxModeContent, so the area for the current mode is added only after that call; added
	 * earlier, it would be removed again. Only the list for the active mode is rebuilt; the other
	 * mode's combo keeps its previous contents until that mode is selected.
	 */
	@Override
	public void updateView()
	{
		// Update fields and drop-down boxes ...

		// update list of toolpaths ...
		updateToolpathList();

		// The mode is read from the contribution, not from selectModeCombo, so the combo is
		// repopulated to match the stored state rather than the other way round.
		boolean isVariablePcs =
				(toolpathContribution.getPcsModeSelection() == RtcpToolpathContributionBase.PcsMode.VARIABLE);
		
		// update name label
		nameLabel.setText(contribution.getWaypointName());

		// update PCS mode combobox
		updateModeList(isVariablePcs);
		
		if (isVariablePcs) {
			// update variable list ...
			updateVariableList();
			boxModeContent.add(boxVariablePcsArea);
		}
		else {
			// update PCS list ...
			updatePcsList();		
			boxModeContent.add(boxFixedPcsArea);
		}
	
		// enable or disable buttons ...
		moveHereButton.setEnabled(canEnableMoveHere());

		// update parameters for the current toolpath ...
		updateToolParametersView();
		
		// update text ...
		updateText();
		
		// Display warning if toolpath or pcs is invalid...
		showValidationWarning();
	}

	/**
	 * All five conditions must hold: a toolpath is selected and valid, a PCS is selected and
	 * valid, and the parent node has a valid RTCP. Any false result leaves the button disabled.
	 * The PCS checks run in both modes, although the button only sits in the fixed-PCS area.
	 */
	@Override
	protected boolean canEnableMoveHere()
	{
		// Enable "Move here" button if a valid toolpath and a valid PCS are selected ...
		return (toolpathContribution.isToolpathSelected() && toolpathContribution.isSelectedToolpathValid()
				&& toolpathContribution.isPcsSelected() && toolpathContribution.isSelectedPcsValid()
				&& contribution.getParent().isSelectedRtcpValid());
	}
	

	/**
	 * Mirrors the three radio groups from the contribution. For each group it selects the radio
	 * matching the stored choice, enables the edit block only for the custom choice and then
	 * refills the value field. Example: a tool speed of CUSTOM selects the third radio, enables
	 * speedEditBlock and shows the converted speed; FEEDRATE disables the block and shows N/A.
	 */
	private void updateToolParametersView() {
		
		boolean sharingBlendRadius = contribution.isUsingSharedBlendRadius();

		sharedBlendRadiusRadioButton.setSelected(sharingBlendRadius);
		customBlendRadiusRadioButton.setSelected(!sharingBlendRadius);
		// The blend edit block can only be edited while a custom blend radius is selected; with
		// the shared radius it is greyed out, and the field is still refreshed below.
		setBoxEnabled((Box)blendEditBlock, !sharingBlendRadius);
		
		updateBlendRadiusField(sharingBlendRadius);
		
		
		RtcpToolpathContributionBase.ToolSpeedSelection toolspeedSelection = toolpathContribution.getToolSpeedSelection();
		
		feedrateRadioButton.setSelected(toolspeedSelection == RtcpToolpathContributionBase.ToolSpeedSelection.FEEDRATE);					
		sharedToolSpeedRadioButton.setSelected(toolspeedSelection == RtcpToolpathContributionBase.ToolSpeedSelection.SHARED);
		customToolSpeedRadioButton.setSelected(toolspeedSelection == RtcpToolpathContributionBase.ToolSpeedSelection.CUSTOM);

		setBoxEnabled((Box)speedEditBlock, toolspeedSelection == RtcpToolpathContributionBase.ToolSpeedSelection.CUSTOM);
		

		updateToolSpeedFields(toolspeedSelection);

		RtcpToolpathContributionBase.ToolAccelerationSelection toolaccelerationSelection = toolpathContribution.getToolAccelerationSelection();
		
		sharedToolAccelerationRadioButton.setSelected(toolaccelerationSelection == RtcpToolpathContributionBase.ToolAccelerationSelection.SHARED);
		customToolAccelerationRadioButton.setSelected(toolaccelerationSelection == RtcpToolpathContributionBase.ToolAccelerationSelection.CUSTOM);

		setBoxEnabled((Box)accelerationEditBlock, toolaccelerationSelection == RtcpToolpathContributionBase.ToolAccelerationSelection.CUSTOM);		

		updateToolAccelerationFields(toolaccelerationSelection);
	}


	// Add the variables to the variables combo-box
	private void updateVariableList() {
		// From here until the flag is restored at the end, removeAllItems, addItem and
		// setSelectedItem fire action events that the variable listener ignores.
		this.variableComboListens = false;
	 
		String[] variables = toolpathContribution.getVariables();
    	String selectedVariable = toolpathContribution.getVariableNameForPcs();
    	String defaultVariable = getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VARIABLE_DEFAULT);

        this.selectVariableCombo.removeAllItems();
        // Resets the renderer first so that a missing item left over from an earlier call is no
        // longer highlighted.
        this.variableSelectionRenderer.setMissingItem("");

        Border border;

        // The default entry is treated as missing, so it is listed and highlighted
        boolean found = 
        		(!selectedVariable.equals(defaultVariable)) &&
        		((selectedVariable.equals(defaultVariable)) ||
        		(Arrays.asList(variables).contains(selectedVariable)));
        
        // Net effect of the test: found is true only when the stored name differs from the
        // localized default and appears in variables. Example: if the stored name equals the
        // default, the first clause is false, so the default text is inserted first with a 2-pixel
        // gold-yellow border. A stored name absent from variables takes the same path. A listed
        // name keeps the 1-pixel normal border and is not inserted again.
        if (found){
			border = BorderFactory.createLineBorder(style.getBorderColor(), 1 );
        }
        else{
        	// The renderer is given the inserted name so that it can draw this entry differently
        	// from the real variables that follow it.
        	this.variableSelectionRenderer.setMissingItem(selectedVariable);
        	this.selectVariableCombo.addItem(selectedVariable);
			border = BorderFactory.createLineBorder(style.getGoldYellow2(), 2);
        }
              
        // Any missing entry comes first, followed by the variables in the order the contribution
        // returns them; unlike the toolpath list, they are not sorted.
        for (String item : variables) {
            this.selectVariableCombo.addItem(item);
        }
         

        // Select stored Variables in combo box 
    	if(selectedVariable != null && ! selectedVariable.isEmpty()) {
    		selectVariableCombo.setSelectedItem(selectedVariable);
    	}
    	
		this.selectVariableCombo.setBorder(border);
		
		this.variableComboListens = true;
	}

	/**
	 * Rebuilds the two mode entries with fixed PCS at index 0 and variable PCS at index 1. The
	 * mode listener turns the selected index into a PcsMode through PcsMode.values(), so this
	 * entry order must match the enum's declaration order. It also empties boxModeContent, leaving
	 * updateView to add the single area for the current mode.
	 */
	private void updateModeList(boolean isVariablePcs) {
		 
		this.modeComboListens = false;
		
        this.selectModeCombo.removeAllItems();
        this.selectModeCombo.addItem(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_MODE_FIXEDPCS));
        this.selectModeCombo.addItem(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_MODE_VARIABLEPCS));
        
        this.boxModeContent.removeAll();
              
        if (isVariablePcs) {
            this.selectModeCombo.setSelectedIndex(1);
        }
        else {
            this.selectModeCombo.setSelectedIndex(0);
        }
		
        this.modeComboListens = true;
	}

	
	/**
	 * Reapplies every localized caption and unit label, and runs near the end of each updateView.
	 * Radio captions are wrapped with RtcpUtils.encloseWithHtml, while the plain labels and push
	 * buttons receive the raw text.
	 */
	public void updateText()
	{
		// Specific controls for the toolpath ...
		labelToolpath.setText(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_SELECT_TOOLPATHFILE));
		labelVariable.setText(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_SELECT_VARIABLE));
	 			
		// The Move-here button's caption refers to the toolpath's first point, which is the pose
		// actionMoveHere computes before asking the robot to move.
		moveHereButton.setText(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_MOVETOFIRST));
			
		sharedBlendRadiusRadioButton.setText(RtcpUtils.encloseWithHtml(
				this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_WAYPOINT_USESHARED_BLENDRADIUS)));
		customBlendRadiusRadioButton.setText(RtcpUtils.encloseWithHtml(
				this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_BLENDRADIUS)));

		feedrateRadioButton.setText(RtcpUtils.encloseWithHtml(
				this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_FEEDRATE)));
		sharedToolSpeedRadioButton.setText(RtcpUtils.encloseWithHtml(
				this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_SHAREDTOOLSPEED)));
		customToolSpeedRadioButton.setText(RtcpUtils.encloseWithHtml(
				this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLSPEED)));

		sharedToolAccelerationRadioButton.setText(RtcpUtils.encloseWithHtml(
				this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_SHAREDTOOLACCELERATION)));
		customToolAccelerationRadioButton.setText(RtcpUtils.encloseWithHtml(
				this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLACCELERATION)));
				
		waypointButton.setText(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WAYPOINT));
		circleMoveButton.setText(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_CIRCLEMOVE));
		toolpathButton.setText(this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLPATH));
			
		labelSpeedUnit.setText(contribution.getLocalizationInfo().getLocalizedSpeedUnit());
		labelRadiusUnit.setText(contribution.getLocalizationInfo().getLocalizedLengthUnit());
		labelAccelerationUnit.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedAccelerationUnit()));
	}

	
	
	
    /**
     * Stacks the name/mode row above the selections row with 10 px between them, and caps the
     * whole block at 700 by 140 px.
     */
    @Override
	protected Box createUpperSection() {
		Box main = Box.createVerticalBox();	
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setAlignmentY(Box.TOP_ALIGNMENT);	
		main.setMaximumSize(new Dimension(700, 140));	
		
		main.setBorder(defaultBorder);

		
		Box boxNameAndMode = createNameAndModeArea();
		Box boxSelections = createSelectionsArea();
		
		main.add(boxNameAndMode);
		main.add(createVerticalSpacing(10));	
		main.add(boxSelections);	
				
		return main;
	}

	
	/**
	 * Places the name area at 300 by 40 on the left; horizontal glue pushes the mode combo to the
	 * right edge.
	 */
	private Box createNameAndModeArea() {

		int areaWidth = 300;
		int buttonHeight = 40;
		Dimension nameAreaSize = new Dimension(areaWidth, buttonHeight);
		
		Box main = Box.createHorizontalBox();
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setBorder(defaultBorder);
		
		// Name area
		Box nameArea = makeNameArea(nameAreaSize);

		
		// Mode area: Selection combo box "Fixed PCS/Variable PCS"
		Box modeArea = makeModeArea();
		
		
		// Add elements to the panel:
		
		main.add(nameArea);
		main.add(Box.createHorizontalGlue());
		main.add(modeArea);
		
		return main;
	}

	private Box makeModeArea(){
		Box main = Box.createHorizontalBox();
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setBorder(defaultBorder);
		
		
		selectModeCombo = new JComboBox();
		selectModeCombo.setName(controlNameBase + "_SelectMode");
		selectModeCombo.setAlignmentX(Box.LEFT_ALIGNMENT);	
		selectModeCombo.setMaximumSize(style.getSelectionComboboxSize());
		selectModeCombo.setPreferredSize(style.getSelectionComboboxSize());
		selectModeCombo.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!modeComboListens) {
					 return;
				}
				
				// Update the PCS mode, then refresh the view
				// (PCS combo box or variable selection)

				int modeIndex = selectModeCombo.getSelectedIndex();
				// getSelectedIndex returns -1 while the combo is empty, and that case is skipped.
				// Otherwise index 0 or 1 becomes a PcsMode by ordinal, the contribution stores it,
				// and the whole view is rebuilt, which swaps the fixed and variable areas inside
				// boxModeContent.
				if (modeIndex != -1) {									
										
					toolpathContribution.updateUsesVariableForPcs(RtcpToolpathContributionBase.PcsMode.values()[modeIndex]);
                    updateView();
				}
			}

		}
				);
					
		main.add(selectModeCombo);
		
		return main;
	}

	/**
	 * Builds both mode areas up front but places only the still-empty boxModeContent. updateView
	 * later inserts whichever area the mode requires, so switching modes reuses the same controls
	 * and their listeners instead of recreating them.
	 */
	private Box createSelectionsArea() {
		
		Box main = Box.createHorizontalBox();
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setBorder(defaultBorder);
		
		setButton = new JButton(); // it is not used, just to be initialized
		
		Box boxToolpathSelection = createToolpathSelectionArea();
		boxModeContent = createModeContentBox();

		boxFixedPcsArea = createFixedPcsArea();
		boxVariablePcsArea = createVariablePcsArea();
		
		main.add(boxToolpathSelection);
		main.add(createHorizontalSpacing(30));
		main.add(boxModeContent);
		
		return main;
	}

	private Box createModeContentBox() {
		return Box.createHorizontalBox();
	}

	private Box createToolpathSelectionArea() {
		Box main = Box.createVerticalBox();	
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		
		labelToolpath = new JLabel();
		labelToolpath.setMaximumSize(style.getSelectionComboboxLabelSize());
		labelToolpath.setPreferredSize(style.getSelectionComboboxLabelSize());
		main.add(labelToolpath);
		
		main.add(createVerticalSpacing(2));	
		selectToolpathCombo = new WideComboBox();  
		selectToolpathCombo.setName(controlNameBase + "_SelectToolpath");
		selectToolpathCombo.setAlignmentX(Box.LEFT_ALIGNMENT);	
		selectToolpathCombo.setMaximumSize(style.getSelectionComboboxSize());
		selectToolpathCombo.setPreferredSize(style.getSelectionComboboxSize());		
		selectToolpathCombo.setRenderer(toolpathSelectionRenderer);

		selectToolpathCombo.addActionListener(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e) {
    			if (!toolpathComboListens) {
                    return;
                }    			
    			// Reading the model's selected item also covers the missing entry that
    			// updateToolpathList inserts; choosing that entry writes the same name back. A
    			// null item, as in an empty combo, is ignored and triggers no refresh.
    			Object item = selectToolpathCombo.getModel().getSelectedItem();
                if (item != null) {                	
                	toolpathContribution.updateSelectedToolpath(item.toString());
                	updateView();
                }
    		}
    	});

    		
		main.add(selectToolpathCombo);	

		return main;
	}

	/**
	 * Fixed-PCS layout: the PCS combo is on the left and glue pushes the Move-here section to the
	 * right. Because moveHereButton is created inside this area, it exists once
	 * createSelectionsArea has run.
	 */
	private Box createFixedPcsArea() {
		
		Box main = Box.createHorizontalBox();	
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		
		Box boxSelectPcsArea = createSelectPcsArea();
		Box boxMoveHereArea = createMoveHereSection();
		
		main.add(boxSelectPcsArea);
		main.add(Box.createHorizontalGlue());
		main.add(boxMoveHereArea);
		
		return main;
	}

	private Box createSelectPcsArea() {
		
		Box main = Box.createVerticalBox();	
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setBorder(defaultBorder);
		
		labelPcs = new JLabel();
		labelPcs.setMaximumSize(style.getSelectionComboboxLabelSize());
		labelPcs.setPreferredSize(style.getSelectionComboboxLabelSize());
		main.add(labelPcs);
		
		
		main.add(createVerticalSpacing(2));			
		
		selectPcsCombo = new JComboBox();
		selectPcsCombo.setName(controlNameBase + "_SelectPcs");
		selectPcsCombo.setAlignmentX(Box.LEFT_ALIGNMENT);	
		selectPcsCombo.setMaximumSize(style.getSelectionComboboxSize());
		selectPcsCombo.setPreferredSize(style.getSelectionComboboxSize());
		selectPcsCombo.setRenderer(pcsSelectionRenderer);

		
		selectPcsCombo.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				if (!pcsComboListens) {
                    return;
                }
				// Stores the chosen PCS name and rebuilds the view. The rebuild also re-evaluates
				// canEnableMoveHere, so picking an invalid PCS disables the button straight away.
				Object item = selectPcsCombo.getModel().getSelectedItem();
                if (item != null) {                	
                	toolpathContribution.updateSelectedPcs(item.toString());
                	updateView();
                }
			}
		}
		
		);	
		
		main.add(selectPcsCombo);

		
		return main;
	}

	
	/**
	 * Creates a 220 by 40 button at the bottom of a vertical box; glue above it pushes it down
	 * within the row.
	 */
	@Override
	protected Box createMoveHereSection()
	{
		int buttonHeight = 40;
		int buttonWidth = 220;
		
		Box main = Box.createVerticalBox();
    	main.setAlignmentX(Box.LEFT_ALIGNMENT);
	      	
    	main.setBorder(defaultBorder);
    	
		moveHereButton = createMoveHereButton(buttonHeight, buttonWidth);
		
		// Move to the first pose of the selected toolpath
		moveHereButton.addActionListener(new ActionListener() {
    		@Override
			public void actionPerformed(ActionEvent e) {	
    			actionMoveHere();        	
    		}
		}
		
		);	
	    		
		
		main.add(Box.createVerticalGlue());
		
		main.add(moveHereButton);
		
		return main;
	}
	
	/**
	 * Runs two remote calls in sequence. The first resolves the toolpath file and the PCS pose
	 * into the pose of the toolpath's first point. The second combines that pose with the RTCP
	 * pose and the current TCP data into the pose that is sent to the robot. Every failure returns
	 * early, either with a warning dialog when there is no TCP data or through handleMoveHereError
	 * when a reply is null or empty. Only when every step succeeds is the user asked to move the
	 * robot.
	 */
	protected void actionMoveHere() {

		// When checkDaemon reports false, nothing is read or sent.
		if(!checkDaemon()) return;
		
		Pose poseRtcp = contribution.getParent().getSelectedRtcpPose();
		Pose posePcs = toolpathContribution.getPoseForSelectedPcs();
		
       	Pose poseFirstPoint = null;
		
        // Get current TCP data...
		Object[] tcpData = RobotRealtimeReader.getCurrentTCPData();
		if (tcpData == null) {
			String title = this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE);
			String errorString = this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_WAYPOINT_ERROR_MOVEHEREFAILED);
			JOptionPane.showMessageDialog(null, errorString, title,  JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		
		
		// Faire la premiere requete afin de calculer la destination du TCP
		// en tenant compte du PCS

        String toolpathPath = "/programs/" + toolpathContribution.getSelectedToolpath();
    	
		Object retValFirstPoint = null;
		retValFirstPoint = RtcpXmlRpcClient.moveToFirstPoint(toolpathPath, posePcs, RtcpConstants.RTCP_TOOLPATH_MOVETOPATH_TIMEOUT);	
    	
		if (retValFirstPoint == null){
			handleMoveHereError();
			return;
		}
        			
      	// The reply is cast to Object[]. An empty array counts as failure; otherwise makePose
      	// builds a Pose from its entries.
      	Object[] values = (Object[])retValFirstPoint;
       	if (values.length == 0) {
       		handleMoveHereError();
       		return;
       	} 
       	
       	poseFirstPoint = makePose(values);       			
       	
	
    	// Faire la seconde requete d'appel à MoveHere
		// en tenant compte du PCS
        Object retVal = null;
        retVal = RtcpXmlRpcClient.moveHere(poseFirstPoint, poseRtcp, (double[])tcpData[0], (double[])tcpData[1], 2);
    
        if (retVal == null){
    		handleMoveHereError();
    		return;
    	}
    			
       	// The second reply is checked the same way as the first: null and empty both end in
       	// handleMoveHereError.
       	values = (Object[])retVal;
       	if (values.length == 0) {
       		handleMoveHereError();
       		return;
       	} 
       	

       	Pose solvedPose = makePose(values);  
		
       	// requestUserToMoveRobot lets the user drive the robot to solvedPose. Completion needs no
       	// handling, while movement errors go to reportMovementError. An IllegalStateException from
       	// the request is caught and dropped, so the editor remains usable.
       	try {
           	
       		apiProvider.getUserInterfaceAPI().getUserInteraction().getRobotMovement().requestUserToMoveRobot(solvedPose, new RobotMovementCallback() {
           		
               	@Override
               	public void onComplete(MovementCompleteEvent movementCompleteEvent) {
           			// nothing to do
               	}

               	@Override
               	public void onError(MovementErrorEvent movementErrorEvent) {
               		reportMovementError(movementErrorEvent);
               	}
           	});
       	} catch (IllegalStateException stateException) {
   			// No further action needed ...				
       	}
       	
	}       	
		



	/**
	 * Variable-PCS layout: a label above the variable combo, with no Move-here button. Its
	 * listener stores the chosen variable name in the contribution and rebuilds the view.
	 */
	private Box createVariablePcsArea() {
		Box main = Box.createVerticalBox();	
		main.setBorder(defaultBorder);

		labelVariable = new JLabel();
		main.add(labelVariable);
		
		main.add(createVerticalSpacing(2));		
		
		this.selectVariableCombo = new JComboBox();
		this.selectVariableCombo.setName(this.controlNameBase + "_SelectVariable");
		this.selectVariableCombo.setAlignmentX(Box.LEFT_ALIGNMENT);	
		this.selectVariableCombo.setMaximumSize(style.getSelectionComboboxSize());
		this.selectVariableCombo.setPreferredSize(style.getSelectionComboboxSize());
		this.selectVariableCombo.setRenderer(this.variableSelectionRenderer);
		
		this.selectVariableCombo.addActionListener(new ActionListener() {
    		@Override
    		public void actionPerformed(ActionEvent e) {
    			if (!variableComboListens) {
                    return;
                }
    			Object item = selectVariableCombo.getModel().getSelectedItem();
                if (item != null) {
                	toolpathContribution.updateVariableNameForPcs(item.toString());
                	updateView();
                }
    		}
    	});		
		
		main.add(selectVariableCombo);

		return main;
	}

	
	
	/**
	 * The left column is 235 by 120 (a 35 px radio plus a 200 px label, over three rows of 40 px).
	 * It holds the blend-radius section only when usesBlendRadius is true, with glue filling the
	 * rest. The tool-speed section sits 20 px to its right. Acceleration is not in this section;
	 * createBottomSection places it.
	 */
	@Override
	protected Box createMotionParametersSection() {
		
		int commonHeight = 40;
		int radioWidth = 35;
		int labelWidth = 200;
		
		
		Box main = Box.createHorizontalBox();
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setAlignmentY(Box.TOP_ALIGNMENT);
		main.setBorder(defaultBorder);
				
		Box leftSide = Box.createVerticalBox();
		leftSide.setAlignmentX(Box.LEFT_ALIGNMENT);
		leftSide.setAlignmentY(Box.TOP_ALIGNMENT);
		leftSide.setBorder(defaultBorder);		
		Dimension areaSize3 = new Dimension(radioWidth + labelWidth, 3 * commonHeight);
		leftSide.setMinimumSize(areaSize3);		
		leftSide.setMaximumSize(areaSize3);
		leftSide.setPreferredSize(areaSize3);
		
		// Blend radius
		Box blendRadiusSection = createBlendRadiusSection();
		Box toolSpeedSection = createToolSpeedSection();
		
		// The blend section is constructed in either case; only whether it joins the column
		// depends on the flag.
		if(usesBlendRadius) {			
			leftSide.add(blendRadiusSection);
		}
		
		leftSide.add(Box.createVerticalGlue());		
			
		main.add(leftSide);
		
		main.add(createHorizontalSpacing(20));		
		

		main.add(toolSpeedSection);

		return main;
	}

	/**
	 * Three rows of 465 by 40 (35 px radio, 250 px label, 180 px edit). The box is fixed at 465 by
	 * 120 by equal minimum, maximum and preferred sizes. Rows 1 and 2 hold only a radio, while row
	 * 3 adds speedEditBlock in the 180 px slot beside the custom radio.
	 */
	@Override
	protected Box createToolSpeedSection() {
		
		int commonHeight = 40;
		int radioWidth = 35;
		int labelWidth = 250;
		int editWidth = 180;
		
		Box main = Box.createVerticalBox();
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setAlignmentY(Box.TOP_ALIGNMENT);
		
		Dimension areaSize3 = new Dimension(radioWidth + labelWidth + editWidth, 3 * commonHeight);
		main.setMinimumSize(areaSize3);
		main.setMaximumSize(areaSize3);
		main.setPreferredSize(areaSize3);
		main.setBorder(defaultBorder);
				
		// create 3 radio-button entries ...
    	feedrateRadioButton = new JRadioButton();    	
    	feedrateRadioButton.setAlignmentY(Box.CENTER_ALIGNMENT);
    	feedrateRadioButton.setName(controlNameBase + "_SelectFeedRate");

    	sharedToolSpeedRadioButton = new JRadioButton();
    	sharedToolSpeedRadioButton.setAlignmentY(Box.CENTER_ALIGNMENT);
    	sharedToolSpeedRadioButton.setName(controlNameBase + "_SelectSharedToolSpeed");
    	
    
    	customToolSpeedRadioButton = new JRadioButton();
    	customToolSpeedRadioButton.setAlignmentY(Box.CENTER_ALIGNMENT);
    	customToolSpeedRadioButton.setName(controlNameBase + "_SelectCustomToolSpeed");

    	// create textfield...: tool speed ...
		fieldSpeed = createValueTextField(0);	
		fieldSpeed.setName(controlNameBase + "_ToolSpeed");
		labelSpeedUnit = new JLabel();
		
		speedEditBlock = createHorizontalValueEditBlock(fieldSpeed, null, labelSpeedUnit);
    	
    	// The group makes the three radios mutually exclusive. All three share one handler, which
    	// works out the choice from whichever radio is selected.
    	ButtonGroup group = new ButtonGroup();
    	group.add(feedrateRadioButton);
    	group.add(sharedToolSpeedRadioButton);
    	group.add(customToolSpeedRadioButton);
    		
		feedrateRadioButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e) {
				toolSpeedSelectionHandler();														
			}
		});
    	
    	sharedToolSpeedRadioButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e) {
				toolSpeedSelectionHandler();						
			}
		});
    	
    	customToolSpeedRadioButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e) {
				toolSpeedSelectionHandler();						
			}
		});
		
    	
    	Box row1 = createSizedHorizontalBox(radioWidth + labelWidth + editWidth, commonHeight);		
		row1.setAlignmentX(Box.LEFT_ALIGNMENT);
		row1.setAlignmentY(Box.TOP_ALIGNMENT);
		
		Box row2 = createSizedHorizontalBox(radioWidth + labelWidth + editWidth, commonHeight);		
		row2.setAlignmentX(Box.LEFT_ALIGNMENT);
		row2.setAlignmentY(Box.TOP_ALIGNMENT);
		
		Box row3 = createSizedHorizontalBox(radioWidth + labelWidth + editWidth, commonHeight);		
		row3.setAlignmentX(Box.LEFT_ALIGNMENT);
		row3.setAlignmentY(Box.TOP_ALIGNMENT);
		
		Box row11 = createSizedHorizontalBox(radioWidth + labelWidth, commonHeight);
		row11.setAlignmentX(Box.LEFT_ALIGNMENT);
		row11.add(feedrateRadioButton);
		row1.add(row11);
		
		Box row21 = createSizedHorizontalBox(radioWidth + labelWidth, commonHeight);		
		row21.setAlignmentX(Box.LEFT_ALIGNMENT);
		row21.add(sharedToolSpeedRadioButton);
		row2.add(row21);
		
		Box row31 = createSizedHorizontalBox(radioWidth + labelWidth, commonHeight);
		row31.setAlignmentX(Box.LEFT_ALIGNMENT);
		row31.add(customToolSpeedRadioButton);
		row3.add(row31);
		
		Box row32 = createSizedHorizontalBox(editWidth, commonHeight);
		row32.setAlignmentX(Box.LEFT_ALIGNMENT);
		row32.add(speedEditBlock);	
		row3.add(row32);
	
		main.add(row1);			
		main.add(row2);			
		main.add(row3);			
		
		
		return main;
	}

	
	/**
	 * Same layout as the tool-speed section but with two rows and a 45 px row height. The box is
	 * still sized for three rows, 465 by 135, so 45 px remain below the second row.
	 */
	private Box createToolAccelerationSection() {
		
		int commonHeight = 45;
		int radioWidth = 35;
		int labelWidth = 250;
		int editWidth = 180;
			
		Box main = Box.createVerticalBox();
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		
		Dimension areaSize2 = new Dimension(radioWidth + labelWidth + editWidth, 3 * commonHeight);
		main.setMinimumSize(areaSize2);
		main.setMaximumSize(areaSize2);
		main.setPreferredSize(areaSize2);
		
		main.setBorder(defaultBorder);
			
		// create 2 radio-button entries ...
    	sharedToolAccelerationRadioButton = new JRadioButton();
    	sharedToolAccelerationRadioButton.setAlignmentY(Box.CENTER_ALIGNMENT);
    	sharedToolAccelerationRadioButton.setName(controlNameBase + "_SelectSharedToolAcceleration");
    	
    	customToolAccelerationRadioButton = new JRadioButton();
    	customToolAccelerationRadioButton.setAlignmentY(Box.CENTER_ALIGNMENT);
    	customToolAccelerationRadioButton.setName(controlNameBase + "_SelectCustomToolAcceleration");

    	// create textfield...: tool acceleration ...
		fieldAcceleration = createValueTextField(1);	
		fieldAcceleration.setName(controlNameBase + "_ToolAcceleration");
		labelAccelerationUnit = new JLabel();
		accelerationEditBlock = createHorizontalValueEditBlock(fieldAcceleration, null, labelAccelerationUnit);
		
    	
    	ButtonGroup group = new ButtonGroup();
    	group.add(sharedToolAccelerationRadioButton);
    	group.add(customToolAccelerationRadioButton);
    		
		sharedToolAccelerationRadioButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e) {
				toolAccelerationSelectionHandler();	
			}
		});
    	
    	customToolAccelerationRadioButton.addActionListener(new ActionListener(){			
			@Override
			public void actionPerformed(ActionEvent e) {
				toolAccelerationSelectionHandler();						
			}
		});
    	
    	Box row1 = createSizedHorizontalBox(radioWidth + labelWidth + editWidth, commonHeight);		
		row1.setAlignmentX(Box.LEFT_ALIGNMENT);
		row1.setAlignmentY(Box.TOP_ALIGNMENT);

		
		Box row2 = createSizedHorizontalBox(radioWidth + labelWidth + editWidth, commonHeight);		
		row2.setAlignmentX(Box.LEFT_ALIGNMENT);
		row2.setAlignmentY(Box.TOP_ALIGNMENT);
	    	

		Box row11 = createSizedHorizontalBox(radioWidth + labelWidth, commonHeight);
		row11.setAlignmentX(Box.LEFT_ALIGNMENT);
		row11.add(sharedToolAccelerationRadioButton);
		row1.add(row11);

		
		Box row21 = createSizedHorizontalBox(radioWidth + labelWidth, commonHeight);
		row21.setAlignmentX(Box.LEFT_ALIGNMENT);
		row21.add(customToolAccelerationRadioButton);
		row2.add(row21);
 
		Box row22 = createSizedHorizontalBox(editWidth, commonHeight);
		row22.setAlignmentX(Box.LEFT_ALIGNMENT);
		row22.add(accelerationEditBlock);
		row2.add(row22);
		
		main.add(row1);
		main.add(row2);
		
		return main;	
	}
	
	
	/**
	 * Derives the choice from the radio states and falls back to SHARED if none reports selected.
	 * It stores the choice and refreshes only the parameter controls, not the lists. Example:
	 * clicking the third radio stores CUSTOM, then updateToolParametersView enables speedEditBlock
	 * and shows the converted speed.
	 */
	protected void toolSpeedSelectionHandler() {
		RtcpToolpathContributionBase.ToolSpeedSelection selection = RtcpToolpathContributionBase.ToolSpeedSelection.SHARED;
		if (feedrateRadioButton.isSelected()) {
			selection = RtcpToolpathContributionBase.ToolSpeedSelection.FEEDRATE;
		}
		else if (sharedToolSpeedRadioButton.isSelected()) {
			selection = RtcpToolpathContributionBase.ToolSpeedSelection.SHARED;
		}
		else if (customToolSpeedRadioButton.isSelected()) {
			selection = RtcpToolpathContributionBase.ToolSpeedSelection.CUSTOM;
		}
		toolpathContribution.updateToolSpeedSelection(selection);
		updateToolParametersView();
	}


	/**
	 * Same pattern for acceleration with two choices, again falling back to SHARED.
	 */
	protected void toolAccelerationSelectionHandler() {
		RtcpToolpathContributionBase.ToolAccelerationSelection selection = RtcpToolpathContributionBase.ToolAccelerationSelection.SHARED;
		if (sharedToolAccelerationRadioButton.isSelected()) {
			selection = RtcpToolpathContributionBase.ToolAccelerationSelection.SHARED;
		}
		else if (customToolAccelerationRadioButton.isSelected()) {
			selection = RtcpToolpathContributionBase.ToolAccelerationSelection.CUSTOM;
		}
		toolpathContribution.updateToolAccelerationSelection(selection);
		updateToolParametersView();
	}

	/**
	 * For FEEDRATE the field shows N/A and no speed is read. For SHARED and CUSTOM it shows the
	 * contribution's tool speed, converted by getConvertedLengthForDisplay and formatted with
	 * formatters[0], so both choices display the same stored value.
	 */
	private void updateToolSpeedFields(RtcpToolpathContributionBase.ToolSpeedSelection selection) {		
		double toolSpeed = 0.0;
		if (selection == RtcpToolpathContributionBase.ToolSpeedSelection.FEEDRATE)
		{
			fieldSpeed.setText("N/A");
			return;
		}
		else {
			toolSpeed = contribution.getToolSpeed();
		}
		double dispSpeed = contribution.getLocalizationInfo().getConvertedLengthForDisplay(toolSpeed);
		fieldSpeed.setText(formatters[0].format(dispSpeed));
		
	}    

	/**
	 * The field shows the contribution's tool acceleration whichever choice is made; the selection
	 * only affects the enabled state that updateToolParametersView sets. The value is converted
	 * with getConvertedLengthForDisplay and formatted with formatters[1].
	 */
	private void updateToolAccelerationFields(RtcpToolpathContributionBase.ToolAccelerationSelection selection) {		
		double toolAcceleration = 0.0;
		
		toolAcceleration = contribution.getToolAcceleration();
		double dispAcceleration = contribution.getLocalizationInfo().getConvertedLengthForDisplay(toolAcceleration);
		fieldAcceleration.setText(formatters[1].format(dispAcceleration));
		
	}

    /**
     * Places the add-node buttons in a 235 by 120 box, the acceleration section 20 px to their
     * right, then 50 px of trailing space.
     */
    @Override
	protected Box createBottomSection() {
		
		Box main = Box.createHorizontalBox();
		main.setAlignmentX(Box.LEFT_ALIGNMENT);
		main.setBorder(defaultBorder);
		
		
		int commonHeight = 40;
		int radioWidth = 35;
		int labelWidth = 200;
		
		Dimension areaSize3 = new Dimension(radioWidth + labelWidth, 3 * commonHeight);
	
		
		Box additionalNodesSection = makeAddNodeButtons();		
		additionalNodesSection.setMinimumSize(areaSize3);		
		additionalNodesSection.setMaximumSize(areaSize3);
		additionalNodesSection.setPreferredSize(areaSize3);
		

		Box toolAccelerationSection = createToolAccelerationSection();
		
		main.add(additionalNodesSection);		
		main.add(createHorizontalSpacing(20));
		main.add(toolAccelerationSection);	
		
		main.add(createHorizontalSpacing(50));	

		return main;
	}
 
    /**
     * Sorts the file names in natural String order, which is case-sensitive, so "Z.nc" sorts
     * before "a.nc". It then rebuilds the combo: a missing or default selection first with a 2 px
     * gold-yellow border, then the sorted files, then the stored name is reselected. The found
     * rule is the same as in updateVariableList, so the default text counts as missing and is
     * inserted as an entry.
     */
    public void updateToolpathList() {
    	String[] toolPaths = this.toolpathContribution.getToolpathFiles();
        Arrays.sort(toolPaths);               

        this.toolpathComboListens = false;
        
        this.selectToolpathCombo.removeAllItems();
        this.toolpathSelectionRenderer.setMissingItem("");
          
    	String selectedToolpath = this.toolpathContribution.getSelectedToolpath();
    	String defaultToolpath = getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_SELECT_DEFAULT);

    	Border border;

    	// The default entry is treated as missing, so it is listed and highlighted
    	boolean found = 
    		(!selectedToolpath.equals(defaultToolpath)) &&
    		((selectedToolpath.equals(defaultToolpath)) ||
    		(Arrays.asList(toolPaths).contains(selectedToolpath)));

    	if(found){
        	border = BorderFactory.createLineBorder(style.getBorderColor(), 1 );
        	selectToolpathCombo.setBorder(border);
        }
    	else{
        	this.toolpathSelectionRenderer.setMissingItem(selectedToolpath);
			this.selectToolpathCombo.addItem(selectedToolpath);
			
			border = BorderFactory.createLineBorder(style.getGoldYellow2(), 2);
			selectToolpathCombo.setBorder(border);
        }

        if (toolPaths != null)
        {
            for (String item : toolPaths) {
                selectToolpathCombo.addItem(item);
            }
        }
            
     // Select stored Toolpath name in combo box 
    	selectToolpathCombo.getModel().setSelectedItem(toolpathContribution.getSelectedToolpath());			
    	
		this.toolpathComboListens = true;
    }
    
    /**
     * Unlike the toolpath and variable lists, here the default PCS counts as found and keeps the 1
     * px normal border; only a stored name absent from pcsList is inserted as missing. The
     * resulting order is the missing entry (if any), then the default entry, then pcsList
     * unsorted. Example: a stored "P9" not in ["P1","P2"] gives [P9, default, P1, P2] with a
     * gold-yellow border.
     */
    public void updatePcsList() {
    	
    	String[] pcsList = this.toolpathContribution.getPcsList();
    	    	   
        this.pcsComboListens = false;
        this.selectPcsCombo.removeAllItems();
        this.pcsSelectionRenderer.setMissingItem("");
                    
        Border border;
        
    	String selectedPcs = this.toolpathContribution.getSelectedPcs();
    	String defaultPcs = this.contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_SELECTED_PCS_DEFAULT);


    	if((selectedPcs.equals(defaultPcs)) || (Arrays.asList(pcsList).contains(selectedPcs))){
        	border = BorderFactory.createLineBorder(style.getBorderColor(), 1 );
        	selectPcsCombo.setBorder(border);
        }
    	else{
        	this.pcsSelectionRenderer.setMissingItem(selectedPcs);
			this.selectPcsCombo.addItem(selectedPcs);
			
			border = BorderFactory.createLineBorder(style.getGoldYellow2(), 2);
        	selectPcsCombo.setBorder(border);
        }
    	
        // Add the default entry before the PCS list ...
        this.selectPcsCombo.addItem(defaultPcs);
        
        if (pcsList != null)
        {
            for (String item : pcsList) {
                this.selectPcsCombo.addItem(item);
            }
        }
        
     // Select stored PCS name in combo box 
    	selectPcsCombo.getModel().setSelectedItem(toolpathContribution.getSelectedPcs());
    	
    	this.pcsComboListens = true;
    }
    
    
    /**
     * Passes the provider to the base class without further handling.
     */
    @Override
	public void setApiProvider(ProgramAPIProvider apiProvider) {
		super.setApiProvider(apiProvider);
	}

	/**
	 * The cast throws ClassCastException unless the node is an RtcpToolpathContributionBase.
	 * Afterwards contribution and toolpathContribution refer to the same node.
	 */
	@Override
	public void setContribution(RtcpWaypointNode contribution) {
		super.setContribution(contribution);
		this.toolpathContribution = (RtcpToolpathContributionBase)contribution;
	}
	

}
