/*
 * Builds and refreshes the Swing panel for an RTCP move node: descriptions and a mode area on top,
 * an RTCP selection area on the left, speed, acceleration and blend radius fields on the right,
 * and a warning line below. buildMainPanel creates the controls once. Later, updateView and the
 * update*List methods copy state from the RtcpMoveNode contribution into those controls, while
 * keyboard callbacks and the reset button write edits back to it. Numbers cross between display
 * and storage units through the contribution's LocalizationInfo each way. setContribution, both
 * combo renderers and buildMainPanel must all precede any update method, since those methods write
 * into the controls and call the contribution.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class RtcpMoveViewHelperBase extends RtcpViewHelperBase  {
	
	protected RtcpMoveNode contribution;
	
	protected JLabel labelRtcp;
	protected JLabel labelVariable;
	protected JLabel desc1;
	protected JLabel desc2;
	protected JButton waypointButton;
	protected JButton circleMoveButton;
	protected JButton toolpathButton;	
	protected Class<? extends URCapProgramNodeService> toolpathService;
	
	protected JButton resetButton;
	protected JComboBox selectRtcpCombo;
	protected JComboBox selectModeCombo;
	protected JComboBox selectVariableCombo;

	protected RtcpComboRenderer renderer;
	protected RtcpComboRenderer variableSelectionRenderer;
	
	protected JComboBox selectEndEffectorCombo;
	
	protected JTextField fieldToolSpeed;
	protected JTextField fieldToolAcceleration;
	protected JTextField fieldBlendRadius;
		
	protected JLabel labelToolSpeed;
	protected JLabel labelToolAcceleration;
	protected JLabel labelBlendRadius;
	
	protected JLabel labelToolSpeedUnit;
	protected JLabel labelToolAccelerationUnit;
	protected JLabel labelBlendRadiusUnit;
	
	protected JCheckBox freeSpinZCheckbox; 
	
	/**
	 * Both patterns drop trailing zeros and the decimal point, so 7.0 formats as "7", and 12.3456
	 * gives "12.35" with format_2 or "12.3" with format_1.
	 */
	protected final DecimalFormat format_2 = new DecimalFormat("#0.##");
	protected final DecimalFormat format_1 = new DecimalFormat("#0.#");
	
	/**
	 * Each flag is cleared while its combo is refilled and set again afterwards, so handlers that
	 * check it can ignore the selection events fired by removeAllItems and addItem.
	 */
	protected boolean rtcpComboListens = true;
	protected boolean modeComboListens = true;
	protected boolean variableComboListens = true;

	protected JLabel messageLabel;
	
	/**
	 * Read only inside buildMoveParametersArea, so it must be set before buildMainPanel to change
	 * the layout.
	 */
	protected boolean isUsingBlendRadius = true;
	
	protected Box boxModeContent;
	protected Box boxFixedRtcpArea;
	protected Box boxVariableRtcpArea;
	
	public RtcpMoveViewHelperBase(JPanel container, Style style) {
		super();		
		this.style = style;
		this.container = container;
		// Index order matches the value fields and updateMotionValue: speed and acceleration show
		// at most one decimal, blend radius two.
		formatters = new DecimalFormat[] {
			format_1, format_1, format_2
		};
		
		// A zero-width line border draws nothing, so every section shares an invisible border.
		borderThickness = 0;
		defaultBorder = BorderFactory.createLineBorder(Color.BLACK, borderThickness);
		editFieldAlignmentY = 0.5f;
	}
	
	/**
	 * Reloads both lists and then the view; updateView rebuilds one list again according to the
	 * current mode.
	 */
	protected void setDefaultMotionValues() {
		updateRtcpList();
		updateVariableList();
		updateView();
	}
	
	public void buildMainPanel() {
				
		// Sections stack top to bottom, and each is left aligned so BoxLayout lines them up on the
		// left edge.
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.add(buildTextSection());
		container.add(createVerticalSpacing(25));

		JPanel lowerSection = new JPanel();
		lowerSection.setLayout(new BorderLayout());
		lowerSection.setAlignmentX(Component.LEFT_ALIGNMENT);
    	lowerSection.setBorder(defaultBorder);	
		// buildRtcpSelectionArea returns null in this class, so a subclass override supplies the
		// west component.
		lowerSection.add(buildRtcpSelectionArea(), BorderLayout.WEST);	
		lowerSection.add(buildMoveParametersArea(), BorderLayout.EAST);
		
		container.add(lowerSection);

		Box messagesSection = Box.createHorizontalBox();
		messagesSection.setAlignmentX(Component.LEFT_ALIGNMENT);
		messagesSection.setBorder(defaultBorder);
		messagesSection.add(createMessageArea());
		container.add(messagesSection);
	}
	
	private Component buildTextSection() {
		
		Box main = Box.createHorizontalBox();
		main.setAlignmentX(Component.LEFT_ALIGNMENT);
    	main.setBorder(defaultBorder);
    	
		Box box = Box.createVerticalBox();
		box.setAlignmentX(Component.LEFT_ALIGNMENT);
    	box.setBorder(defaultBorder);    	
		
		desc1 = new JLabel();

		desc1.setHorizontalAlignment(JLabel.LEFT);
		desc1.setAlignmentX(Component.LEFT_ALIGNMENT);		
		box.add(desc1);		
		
		box.add(Box.createHorizontalGlue());
		
		box.add(createVerticalSpacing(20));
		desc2 = new JLabel();

		desc2.setHorizontalAlignment(JLabel.LEFT);
		desc2.setAlignmentX(Component.LEFT_ALIGNMENT);		
		box.add(desc2);
		
		main.add(box);
		
		main.add(makeModeArea());
		
		return main;
	}
	
	// Only creates the shared controls; subclasses lay out and return the actual area
	protected Component buildRtcpSelectionArea() {
		freeSpinZCheckbox = new JCheckBox();

		labelRtcp = new JLabel();
		labelVariable = new JLabel();

		selectRtcpCombo = new JComboBox();
		selectVariableCombo = new JComboBox();

		waypointButton = new JButton();
		circleMoveButton = new JButton();
		toolpathButton = new JButton();

		boxModeContent = Box.createHorizontalBox(); 

		return null;

    }

	private Component buildMoveParametersArea() {

		Box box = Box.createVerticalBox();
		box.setAlignmentY(Component.TOP_ALIGNMENT);
    	box.setBorder(defaultBorder);	    	
	    	
	    // The index passed here picks both the formatter and the motion value in
	    // updateMotionValue, so speed, acceleration and blend radius must stay 0, 1 and 2.
	    fieldToolSpeed = createValueTextField(0);
	    fieldToolSpeed.setName(controlNameBase + "_ToolSpeed");
		labelToolSpeed = new JLabel();
		labelToolSpeedUnit = new JLabel();
	    box.add(createVerticalValueEditBlock(fieldToolSpeed, labelToolSpeed, labelToolSpeedUnit));

		box.add(createVerticalSpacing(20));

		fieldToolAcceleration = createValueTextField(1);
		fieldToolAcceleration.setName(controlNameBase + "_ToolAcceleration");
		labelToolAcceleration = new JLabel();
		labelToolAccelerationUnit = new JLabel();
		box.add(createVerticalValueEditBlock(fieldToolAcceleration, labelToolAcceleration, labelToolAccelerationUnit));
		
		box.add(createVerticalSpacing(20));
		
		fieldBlendRadius = createValueTextField(2);
		fieldBlendRadius.setName(controlNameBase + "_BlendRadius");
		labelBlendRadius = new JLabel();
		labelBlendRadiusUnit = new JLabel();
		// The block is created even when it is left out of the layout, so fieldBlendRadius is
		// never null when updateView sets its text.
		Component blendRadiusArea = createVerticalValueEditBlock(fieldBlendRadius, labelBlendRadius, labelBlendRadiusUnit);
		if (isUsingBlendRadius) {
			box.add(blendRadiusArea);
			box.add(createVerticalSpacing(20));	
		}

		resetButton = new JButton();
		resetButton.setName(controlNameBase + "_Reset");
		resetButton.setAlignmentX(Component.LEFT_ALIGNMENT);
		// Writes the defaults to the contribution, then reloads everything from it, so the fields
		// show the defaults converted to display units.
		resetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				contribution.setToolSpeed(RtcpConstants.RTCP_MOVEP_DEFAULT_TOOLSPEED);
				contribution.setToolAcceleration(RtcpConstants.RTCP_MOVEP_DEFAULT_TOOLACCELERATION);
				contribution.setBlendRadius(RtcpConstants.RTCP_MOVEP_DEFAULT_BLENDRADIUS);
				setDefaultMotionValues();
			}
		});
		box.add(resetButton);
		
		return box;

	}
	
	private Component createMessageArea() {
		Box box = Box.createVerticalBox();
		box.setAlignmentY(Component.TOP_ALIGNMENT);
    	box.setBorder(defaultBorder);	    	

		messageLabel = new JLabel();
	    messageLabel.setName(controlNameBase + "_MessageLabel");
		// The icon is set once; showValidationWarning only toggles visibility and text.
		messageLabel.setIcon(getIconResource("warning_icon_small.png"));
	    box.add(createVerticalSpacing(50));
	    box.add(messageLabel);
		
		return box;
	}
	
	@Override
	protected KeyboardInputCallback<Double> getKeyboardCallbackForValue(JTextField field, final int valueIndex) {
		return new KeyboardInputCallback<Double>() {
			public void onOk(Double value) {
				field.setText(formatters[valueIndex].format(value));
				
				double metricVal = contribution.getLocalizationInfo().getConvertedLengthForStorage(value);
				updateMotionValue(valueIndex, metricVal);
			}
		};
	}

	// motionValueIndex must match order index of value fields: speed=0, acceleration=1, blendradius=2
	protected void updateMotionValue(int motionValueIndex, double motionValue) {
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
		}
	}

	/**
	 * Returns an empty string instead of null when nothing is selected.
	 */
	public String getSelectedRtcp() {
		Object item = selectRtcpCombo.getModel().getSelectedItem();
		if(item != null)
			return item.toString();

		return "";
	}

	public String getSelectedEndEffector() {
		Object item = selectEndEffectorCombo.getModel().getSelectedItem();
		if(item != null)
			return item.toString();

		return "";
	}

    public void updateRtcpList() {

        String[] listRtcps = contribution.getNamedPoseInfo().getAvailablePoses();

        rtcpComboListens = false;
        selectRtcpCombo.removeAllItems();

        // Cleared first so a stale name from an earlier rebuild is no longer passed to the
        // renderer.
        renderer.setMissingItem("");

        Border border;
        String selectedRtcp = contribution.getSelectedRtcp();
        String defaultRtcp = contribution.getDefaultRtcpItem();

        // A selection that is neither the default entry nor valid is kept as the first item, given
        // a thick gold border and passed to the renderer via setMissingItem, so it stays visible
        // instead of being dropped.
        if(selectedRtcp.equals(defaultRtcp) || contribution.isSelectedRtcpValid()) {
            border = BorderFactory.createLineBorder(style.getBorderColor(), 1);
        }
        else {
            renderer.setMissingItem(selectedRtcp);
            selectRtcpCombo.addItem(selectedRtcp);
            border = BorderFactory.createLineBorder(style.getGoldYellow2(), 2);
        }

        // Order is missing item, default entry, then available poses, e.g. stale "A", default "D",
        // poses "P" and "P_1" give A, D, P, P_1.
        selectRtcpCombo.addItem(contribution.getDefaultRtcpItem());
        for(String rtcp : listRtcps){
            selectRtcpCombo.addItem(rtcp);
        }
        // Selected after all items exist, so the stored name is found in the model.
        selectRtcpCombo.getModel().setSelectedItem(contribution.getSelectedRtcp());
        selectRtcpCombo.setBorder(border);
        rtcpComboListens = true;
    }

    public void updateVariableList() {
        variableComboListens = false;

        String[] variables = contribution.getVariables();
        String selectedVariable = contribution.getVariableNameForRtcp();
        // The default is the localized text, so the comparison depends on the current language.
        String defaultVariable = getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_VARIABLE_DEFAULT);

        selectVariableCombo.removeAllItems();

        Border border;
        variableSelectionRenderer.setMissingItem("");

        // Because the first test requires the names to differ, this branch runs only when the
        // selected variable is not the localized default and is in variables; the default name or
        // an unlisted name goes to the missing-item branch with the gold border.
        if(!selectedVariable.equals(defaultVariable) && (selectedVariable.equals(defaultVariable) || Arrays.asList(variables).contains(selectedVariable))) {
            border = BorderFactory.createLineBorder(style.getBorderColor(), 1);
        }
        else {
            variableSelectionRenderer.setMissingItem(selectedVariable);
            selectVariableCombo.addItem(selectedVariable);
            border = BorderFactory.createLineBorder(style.getGoldYellow2(), 2);
        }

        for(String item : variables){
            selectVariableCombo.addItem(item);
        }

        // An empty name selects nothing, leaving the combo's own selection in place.
        if(selectedVariable != null && !selectedVariable.isEmpty()) {
            selectVariableCombo.getModel().setSelectedItem(selectedVariable);
        }

        selectVariableCombo.setBorder(border);
        variableComboListens = true;
    }

	
    public void updateView() {    	
		updateText();
		
        boolean isVariableMode = contribution.getRtcpModeSelection() == RtcpMoveNodeContributionBase.RtcpMode.VARIABLE;

        updateModeList(isVariableMode);

        if(isVariableMode) {
                updateVariableList();
                // The area for the current mode is added into the shared mode box.
                boxModeContent.add(boxVariableRtcpArea);
                
        } else {
                updateRtcpList();
                boxModeContent.add(boxFixedRtcpArea);
        }

        // Stored values are converted to display units before formatting, the reverse of the
        // keyboard callback.
        LocalizationInfo local = contribution.getLocalizationInfo();
        
        fieldToolSpeed.setText(formatters[0].format(local.getConvertedLengthForDisplay(contribution.getToolSpeed())));
	    fieldToolAcceleration.setText(formatters[1].format(local.getConvertedLengthForDisplay(contribution.getToolAcceleration())));
        fieldBlendRadius.setText(formatters[2].format(local.getConvertedLengthForDisplay(contribution.getBlendRadius())));
		freeSpinZCheckbox.setSelected(contribution.isFreeSpinZ());
	        
        showValidationWarning();
        
        // Forces a new layout and repaint because the mode content may have changed.
        container.invalidate();
        container.validate();
        container.repaint();
    } 
     	
	/**
	 * Every label is read again from localization on each call, so a language or unit change
	 * appears on the next updateView.
	 */
	protected void updateText() {

		labelRtcp.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_SET_RTCP));

		desc1.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_DESCRIPTION)));
		desc2.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_INFORMATION)));
		waypointButton.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WAYPOINT));
		circleMoveButton.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_CIRCLEMOVE));
		toolpathButton.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLPATH));
		resetButton.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_RESET));
		labelToolSpeed.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLSPEED));
 		labelToolAcceleration.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLACCELERATION));
		labelBlendRadius.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_BLENDRADIUS));
        labelToolSpeedUnit.setText(contribution.getLocalizationInfo().getLocalizedSpeedUnit());
        labelToolAccelerationUnit.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedAccelerationUnit()));
		labelBlendRadiusUnit.setText(contribution.getLocalizationInfo().getLocalizedLengthUnit());
		freeSpinZCheckbox.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_FREESPINZ));
	}
    	
	private void showValidationWarning() {
    	String message =  contribution.getErrorMessage();
    	
    	// Hidden first so that an error that has been cleared disappears; it is shown only for a
    	// non-empty message.
    	messageLabel.setVisible(false);
    	if (!message.isEmpty()) {
    		messageLabel.setText(RtcpUtils.encloseWithHtml(message));
    		messageLabel.setVisible(true);
    	}
	}
    
	public void setContribution(RtcpMoveNode contribution) {
		this.contribution = contribution;
	}
	
	/**
	 * Empty hook that updateView calls with the current mode before the mode content is filled.
	 */
	protected void updateModeList(boolean isVariableMode) { }
	
	/**
	 * Default mode area is an empty box placed to the right of the description labels.
	 */
	protected Box makeModeArea() {
		return Box.createHorizontalBox();
	}	
}
