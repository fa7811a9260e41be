/*
 * Builds the Swing controls for a regular-TCP move node, where the TCP is either a fixed named
 * pose or a variable name, chosen from a mode combo box. Each combo's listener writes the choice
 * into the contribution and then calls updateView to redraw. The rtcpComboListens,
 * variableComboListens and modeComboListens flags are cleared while a combo is refilled in code,
 * so the events that refilling fires are ignored. updateText fills the labels from localized
 * strings, and updateRtcpList rebuilds the pose list from the contribution's named poses, flagging
 * a selection that is not in that list.
 */
package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpComboRenderer;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveNodeContributionBase;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveViewHelperBase;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.Style;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class RegularTcpMoveViewHelper extends RtcpMoveViewHelperBase {
	private javax.swing.JLabel labelTcpDescription;

    public RegularTcpMoveViewHelper(JPanel root, Style style) {
	    super(root, style);
	    // Turns off the base helper's isUsingBlendRadius flag for this helper.
	    isUsingBlendRadius = false;
	}
	
    /**
     * Stacks four parts from top to bottom: the mode content box, the TCP description label, the
     * free-spin-Z checkbox and an "add toolpath" button. The fixed and variable selection areas
     * are built here but are not added to the stack by this method.
     */
    protected Component buildRtcpSelectionArea() {
    	super.buildRtcpSelectionArea();
		Box vbox_main = Box.createVerticalBox();
		vbox_main.setAlignmentY(Component.TOP_ALIGNMENT);
		
		vbox_main.setBorder(defaultBorder);
        boxFixedRtcpArea = makeFixedRtcpSelectionArea();
        boxVariableRtcpArea = makeVariableRtcpSelectionArea();
    	boxModeContent = Box.createVerticalBox();
    	boxModeContent.setAlignmentX(Component.LEFT_ALIGNMENT);
    	boxModeContent.setBorder(defaultBorder);
    	vbox_main.add(boxModeContent);
		
    	labelTcpDescription = new JLabel();
    	// Caps the description label at 400 by 38 pixels, so long localized text is held to that
    	// box inside the vertical layout.
    	Dimension tcpDescriptionSize = new Dimension(400, 38);
		labelTcpDescription.setMaximumSize(tcpDescriptionSize);
		vbox_main.add(createVerticalSpacing(5));
		vbox_main.add(labelTcpDescription);
        
        // Free spin around the Z axis option
        freeSpinZCheckbox.setAlignmentY(Component.TOP_ALIGNMENT);
        freeSpinZCheckbox.setName(controlNameBase + "_CheckFreeSpinZ");
        freeSpinZCheckbox.addActionListener(new ActionListener() {
        	@Override
			public void actionPerformed(ActionEvent event) {
				// Sends the checkbox's new state straight to the contribution, with no later
				// redraw.
				contribution.updateIsFreeSpinZ(freeSpinZCheckbox.isSelected());
			}
		});
        vbox_main.add(createVerticalSpacing(20));
        vbox_main.add(freeSpinZCheckbox);
        
        // Toolpath button
        Icon plusIcon = getIconResource("plus_icon.png");
        vbox_main.add(createVerticalSpacing(50));
        // Only the toolpath button is added to the panel; the waypoint and circle-move buttons are
        // created here but are not placed in the layout.
        waypointButton = new JButton();
        circleMoveButton = new JButton();
        toolpathButton = new JButton();
        toolpathButton.setIcon(plusIcon);
        toolpathButton.setHorizontalAlignment(SwingConstants.LEFT);
        toolpathButton.setMaximumSize(new Dimension(200, 33));
        toolpathButton.setPreferredSize(new Dimension(200, 33));
        toolpathButton.setMargin(new Insets(3, 10, 3, 10));
        toolpathButton.setName(controlNameBase + "_AddToolpath");
        toolpathButton.addActionListener(new ActionListener() {
        	@Override
			public void actionPerformed(ActionEvent event) {
				// Adds a child toolpath node, using the service class to say which node type to
				// create.
				contribution.appendToolpath(RegularTcpToolpathNodeService.class);
			}
		});
        vbox_main.add(toolpathButton);
        
		return vbox_main;
    }
    
    /**
     * Label plus combo box for picking a named pose as a fixed TCP, both sized from the shared
     * Style.
     */
    private Box makeFixedRtcpSelectionArea() {
    	Box vbox_main = Box.createVerticalBox();
    	vbox_main.setAlignmentX(Component.LEFT_ALIGNMENT);
    	
    	labelRtcp = new JLabel();
    	labelRtcp.setMaximumSize(style.getSelectionComboboxLabelSize());
    	labelRtcp.setPreferredSize(style.getSelectionComboboxLabelSize());
    	vbox_main.add(labelRtcp);
        vbox_main.add(createVerticalSpacing(5));

    	selectRtcpCombo = new JComboBox<String>();
    	selectRtcpCombo.setName(controlNameBase + "_SetRctp");
    	selectRtcpCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
    	selectRtcpCombo.setMaximumSize(style.getSelectionComboboxSize());
    	selectRtcpCombo.setPreferredSize(style.getSelectionComboboxSize());
    	// The renderer is kept in a field so that updateRtcpList can tell it which entry is the
    	// missing one.
    	this.renderer = new RtcpComboRenderer(style);
    	selectRtcpCombo.setRenderer(renderer);
        selectRtcpCombo.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(ActionEvent e) {
        		// Ignores the events fired while updateRtcpList removes and adds items, so
        		// refilling the list never writes a selection back to the contribution.
        		if (!rtcpComboListens)
        			return;
        		Object item = selectRtcpCombo.getModel().getSelectedItem();
        		if (item != null) {
        			String selectedRtcp = item.toString();
                	contribution.setSelectedRtcp(selectedRtcp);
                	// Rebuilds the list after the choice is stored, so the extra missing-selection
                	// entry and its gold border go away once a valid pose is picked.
                	updateRtcpList();
            		updateView();
        		}
        	}
        });
        vbox_main.add(selectRtcpCombo);
    	
    	return vbox_main;
    }
    
    /**
     * Label plus combo box for picking the variable that holds the TCP. It mirrors the fixed area
     * but stores a variable name instead of a pose.
     */
    private Box makeVariableRtcpSelectionArea() {
    	Box vbox_main = Box.createVerticalBox();
    	vbox_main.setAlignmentX(Component.LEFT_ALIGNMENT);
    	
    	labelVariable = new JLabel();
    	vbox_main.add(labelVariable);
        vbox_main.add(createVerticalSpacing(5));

    	selectVariableCombo = new JComboBox<String>();
    	selectVariableCombo.setName(controlNameBase + "_SelectVariable");
    	selectVariableCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
    	selectVariableCombo.setMaximumSize(style.getSelectionComboboxSize());
    	selectVariableCombo.setPreferredSize(style.getSelectionComboboxSize());
        this.variableSelectionRenderer = new RtcpComboRenderer(style);
        selectVariableCombo.setRenderer(variableSelectionRenderer);
        selectVariableCombo.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(ActionEvent e) {
        		// Set to false by whatever code refills this combo, so that refilling does not
        		// overwrite the stored variable name.
        		if (!variableComboListens)
        			return;
        		Object item = selectVariableCombo.getModel().getSelectedItem();
        		if (item != null) {
        			String selectedVariable = item.toString();
                	contribution.updateVariableNameForRtcp(selectedVariable);
            		updateView();
        		}
        	}
        });
        vbox_main.add(selectVariableCombo);
    	
    	return vbox_main;
    }
    
    /**
     * Called after the base class's texts are set, to add the regular-TCP wording. The description
     * strings are wrapped in HTML so the JLabels wrap them over several lines.
     */
    protected void updateText() {
    	super.updateText();
		labelRtcp.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_SET_TCP));
		labelVariable.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_SELECT_VARIABLE));
		
		desc1.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_DESCRIPTION)));
		desc2.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_INFORMATION)));
		labelTcpDescription.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo()
				.getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_TCP_DESCRIPTION)));
    }

    /**
     * Refills the pose combo from the available poses, with the stored selection placed first if
     * it needs flagging. For example, if the stored pose has been deleted from the installation,
     * the combo shows that name first, with a 2-pixel gold border, followed by every pose that
     * still exists.
     */
    public void updateRtcpList() {
    	String[] listRtcps = contribution.getNamedPoseInfo().getAvailablePoses();
    	// Turned off before any change to the items, because removeAllItems and addItem can fire
    	// action events that would otherwise call setSelectedRtcp.
    	rtcpComboListens = false;
    	selectRtcpCombo.removeAllItems();
    	// Cleared on every rebuild, so a stale missing marker is not carried into a list where the
    	// selection is now valid.
    	renderer.setMissingItem("");
    	String selectedRtcp = contribution.getSelectedRtcp();
    	String defaultRtcp = contribution.getLocalizationInfo().
				getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_SELECT_TCP_DEFAULT);
    	
    	// A plain 1-pixel border is used only when the selection is not the localized default text
    	// and the contribution reports it as valid. Any other case takes the else branch.
    	if (!selectedRtcp.equals(defaultRtcp)
    			&& (selectedRtcp.equals(defaultRtcp) || contribution.isSelectedRtcpValid())) {
    		Border border = BorderFactory.createLineBorder(style.getBorderColor(), 1);
        	selectRtcpCombo.setBorder(border);
    	} else { // Selected item is the default or does not exist
			renderer.setMissingItem(selectedRtcp);
			selectRtcpCombo.addItem(selectedRtcp);
			Border border = BorderFactory.createLineBorder(style.getGoldYellow2(), 2);
        	selectRtcpCombo.setBorder(border);
    	}
    	for(String rtcp : listRtcps) {
    		selectRtcpCombo.addItem(rtcp);
    	}
    	// Selecting through the model while the flag is off only shows the stored value; it does
    	// not trigger a write-back.
    	selectRtcpCombo.getModel().setSelectedItem(selectedRtcp);
    	rtcpComboListens = true;
    }
    
    /**
     * The two entries are added in a fixed order, fixed first and variable second. The listener in
     * makeModeArea depends on that order, because it turns the selected index back into a mode.
     */
    protected void updateModeList(boolean isVariableMode) {
    	modeComboListens = false;
        selectModeCombo.removeAllItems();
        selectModeCombo.addItem(contribution.getLocalizationInfo().
        		getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_MODE_FIXEDTCP));
        selectModeCombo.addItem(contribution.getLocalizationInfo().
        		getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_MODE_VARIABLETCP));
        // Empties the mode content box. This method does not add the fixed or variable area back
        // into it.
        boxModeContent.removeAll();
        if (isVariableMode) {
        	selectModeCombo.setSelectedIndex(1);
        } else {
        	selectModeCombo.setSelectedIndex(0);
        }
        modeComboListens = true;
	}
    
    /**
     * Horizontal box holding only the mode combo box, whose entries are added by updateModeList.
     */
    protected Box makeModeArea() {
    	Box hbox_main = Box.createHorizontalBox();
    	hbox_main.setAlignmentX(Component.LEFT_ALIGNMENT);
    	hbox_main.setBorder(defaultBorder);
		
    	selectModeCombo = new JComboBox<String>();
    	selectModeCombo.setName(controlNameBase + "_SelectMode");
    	selectModeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
    	selectModeCombo.setMaximumSize(style.getSelectionComboboxSize());
    	selectModeCombo.setPreferredSize(style.getSelectionComboboxSize());
    	selectModeCombo.addActionListener(new ActionListener() {
        	@Override
        	public void actionPerformed(ActionEvent e) {
        		if (!modeComboListens)
        			return;
        		int modeIndex = selectModeCombo.getSelectedIndex();
        		// A selected index of -1 means nothing is selected, for example right after
        		// removeAllItems, so that case is skipped.
        		if (modeIndex != -1) {
                	// The combo index is used as an index into RtcpMode.values(), so the order of
                	// entries in updateModeList must match the enum's declaration order.
                	contribution.updateUsesVariableForRtcp(RtcpMoveNodeContributionBase.RtcpMode.values()[modeIndex]);
            		updateView();
        		}
        	}
        });
        hbox_main.add(selectModeCombo);
		
		return hbox_main;
    }
}
