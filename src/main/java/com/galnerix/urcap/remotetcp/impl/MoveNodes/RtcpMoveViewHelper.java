/*
 * Builds and refreshes the move node's panel. It holds a mode combo, fixed-RTCP and variable-RTCP
 * selectors, and three buttons that add a waypoint, a circle move or a toolpath. Every control
 * forwards user changes to the contribution held by the base class and then calls updateView. Each
 * combo listener checks a listening flag first, so the helper can refill a combo from code without
 * writing the change back into the node. The mode combo's item order is tied to the RtcpMode enum,
 * which links updateModeList and the mode listener.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpComboRenderer;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveNodeContributionBase;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveViewHelperBase;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpToolpathProgramNodeService;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RtcpMoveViewHelper extends RtcpMoveViewHelperBase {

    public RtcpMoveViewHelper(JPanel panel, Style style) {
        super(panel, style);
    }

    @Override
    protected Component buildRtcpSelectionArea() {
        // The base version is called but the component it returns is dropped; the box built below
        // is returned instead.
        super.buildRtcpSelectionArea();

        int verticalGap = 20;

        Box boxRtcpSelect = Box.createVerticalBox();
        boxRtcpSelect.setAlignmentY(Component.TOP_ALIGNMENT);
        boxRtcpSelect.setBorder(defaultBorder);

        // Both selector areas are built and kept in fields but not added here; only
        // boxModeContent, still empty, goes into the layout.
        boxFixedRtcpArea = makeFixedRtcpSelectionArea();
        boxVariableRtcpArea = makeVariableRtcpSelectionArea();

        boxModeContent = Box.createVerticalBox();
        boxModeContent.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxModeContent.setBorder(defaultBorder);
        boxRtcpSelect.add(boxModeContent);

        boxRtcpSelect.add(createVerticalSpacing(verticalGap));

        int splitGap = 50;
        Icon icon = getIconResource("plus_icon.png");
        // Three rows and one column, with 5 px horizontal and 10 px vertical gaps; the fixed
        // 200x120 size leaves each button about (120 - 2*10)/3 = 33 px high before border insets.
        JPanel panelButtonBox = new JPanel(new GridLayout(3, 1, 5, 10));
        panelButtonBox.setBorder(defaultBorder);
        panelButtonBox.setMaximumSize(new Dimension(200, 120));
        panelButtonBox.setPreferredSize(new Dimension(200, 120));
        panelButtonBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        panelButtonBox.setAlignmentY(Component.TOP_ALIGNMENT);

        // The 50 px gap goes in before the button panel, which is added last through boxLeft.
        boxRtcpSelect.add(createVerticalSpacing(splitGap));

        waypointButton = new JButton();
        waypointButton.setIcon(icon);
        waypointButton.setHorizontalAlignment(SwingConstants.LEFT);
        waypointButton.setMargin(new Insets(3, 10, 3, 10));
        waypointButton.setName(controlNameBase + "_AddWaypoint");
        waypointButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The contribution field is set when the node's view opens, so each button acts on
                // the node currently shown.
                contribution.appendWaypoint();
            }
        });

        circleMoveButton = new JButton();
        circleMoveButton.setIcon(icon);
        circleMoveButton.setHorizontalAlignment(SwingConstants.LEFT);
        circleMoveButton.setMargin(new Insets(3, 10, 3, 10));
        circleMoveButton.setName(controlNameBase + "_AddCircleMove");
        circleMoveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                contribution.appendCircleMove();
            }
        });

        toolpathButton = new JButton();
        toolpathButton.setIcon(icon);
        toolpathButton.setHorizontalAlignment(SwingConstants.LEFT);
        toolpathButton.setMargin(new Insets(3, 10, 3, 10));
        toolpathButton.setName(controlNameBase + "_AddToolpath");
        toolpathButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Unlike the other two buttons, this one names the node service to use,
                // RtcpToolpathProgramNodeService.
                contribution.appendToolpath(RtcpToolpathProgramNodeService.class);
            }
        });

        panelButtonBox.add(waypointButton);
        panelButtonBox.add(circleMoveButton);
        panelButtonBox.add(toolpathButton);

        Box boxLeft = Box.createHorizontalBox();
        boxLeft.setAlignmentX(Component.LEFT_ALIGNMENT);
        boxLeft.setBorder(defaultBorder);
        boxLeft.add(panelButtonBox);

        boxRtcpSelect.add(boxLeft);

        return boxRtcpSelect;
    }

    private Box makeFixedRtcpSelectionArea() {
        Box main = Box.createVerticalBox();
        main.setAlignmentX(Component.LEFT_ALIGNMENT);

        labelRtcp = new JLabel();
        main.add(labelRtcp);

        main.add(createVerticalSpacing(5));

        selectRtcpCombo = new JComboBox<>();
        selectRtcpCombo.setName(controlNameBase + "_SetRctp");
        selectRtcpCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        selectRtcpCombo.setMaximumSize(style.getSelectionComboboxSize());
        selectRtcpCombo.setPreferredSize(style.getSelectionComboboxSize());
        renderer = new RtcpComboRenderer(this.style);
        selectRtcpCombo.setRenderer(renderer);
        selectRtcpCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Ignored while the flag is off, so refilling the combo from code does not change
                // the node's selected RTCP.
                if (!rtcpComboListens) return;

                Object selectedItem = selectRtcpCombo.getModel().getSelectedItem();
                // A null item, as when the combo is empty, leaves the selection unchanged.
                if (selectedItem == null) return;
                String newRtcp = selectedItem.toString();
                // The item's text is stored as the RTCP name, so the combo items must be names the
                // contribution recognizes.
                contribution.setSelectedRtcp(newRtcp);
                updateView();
            }
        });

        main.add(selectRtcpCombo);

        return main;
    }

    private Box makeVariableRtcpSelectionArea() {
        Box main = Box.createVerticalBox();
        main.setAlignmentX(Component.LEFT_ALIGNMENT);

        labelVariable = new JLabel();
        main.add(labelVariable);

        main.add(createVerticalSpacing(5));

        selectVariableCombo = new JComboBox<>();
        selectVariableCombo.setName(controlNameBase + "_SelectVariable");
        selectVariableCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        selectVariableCombo.setMaximumSize(style.getSelectionComboboxSize());
        selectVariableCombo.setPreferredSize(style.getSelectionComboboxSize());
        variableSelectionRenderer = new RtcpComboRenderer(this.style);
        selectVariableCombo.setRenderer(variableSelectionRenderer);
        selectVariableCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Same guard as the RTCP combo, so changes made to the variable list from code are
                // not written back.
                if (!variableComboListens) return;

                Object selectedItem = selectVariableCombo.getModel().getSelectedItem();
                if (selectedItem == null) return;
                String newVariable = selectedItem.toString();
                // Stores the chosen variable's name in the node.
                contribution.updateVariableNameForRtcp(newVariable);
                updateView();
            }
        });

        main.add(selectVariableCombo);

        return main;
    }

    @Override
    protected void updateText() {
        // Base texts go first; the lines below read from the contribution, so it must be set
        // before updateText runs.
        super.updateText();

        this.labelRtcp.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_SET_RTCP));
        this.labelVariable.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_SELECT_VARIABLE));
        // The two description texts pass through RtcpUtils.encloseWithHtml; the two labels are set
        // as plain text.
        this.desc1.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_DESCRIPTION)));
        this.desc2.setText(RtcpUtils.encloseWithHtml(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_INFORMATION)));
    }

    @Override
    protected void updateModeList(boolean variableRtcpMode) {
        // Listening is off while the items are replaced and reselected, so neither removeAllItems,
        // addItem nor setSelectedIndex reaches the mode listener.
        modeComboListens = false;

        selectModeCombo.removeAllItems();
        selectModeCombo.addItem(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_MODE_FIXEDRTCP));
        selectModeCombo.addItem(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_MODE_VARIABLERTCP));
        // Emptying boxModeContent removes whichever selector area it held.
        boxModeContent.removeAll();

        // Index 0 is the fixed entry and 1 the variable entry, matching the order the items were
        // added above.
        if (variableRtcpMode) {
            selectModeCombo.setSelectedIndex(1);
        } else {
            selectModeCombo.setSelectedIndex(0);
        }

        modeComboListens = true;
    }

    @Override
    protected Box makeModeArea() {
        Box main = Box.createHorizontalBox();
        main.setAlignmentX(Component.LEFT_ALIGNMENT);
        main.setBorder(defaultBorder);

        selectModeCombo = new JComboBox<>();
        selectModeCombo.setName(controlNameBase + "_SelectMode");
        selectModeCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        selectModeCombo.setMaximumSize(style.getSelectionComboboxSize());
        selectModeCombo.setPreferredSize(style.getSelectionComboboxSize());
        selectModeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!modeComboListens) return;

                int selectedIndex = selectModeCombo.getSelectedIndex();

                // -1 means no item is selected.
                if (selectedIndex == -1) return;

                // The index is used directly as an RtcpMode ordinal, so the order of items added
                // in updateModeList must match the order of RtcpMode's constants.
                contribution.updateUsesVariableForRtcp(RtcpMoveNodeContributionBase.RtcpMode.values()[selectedIndex]);

                updateView();
            }
        });

        main.add(selectModeCombo);
        return main;
    }
}
