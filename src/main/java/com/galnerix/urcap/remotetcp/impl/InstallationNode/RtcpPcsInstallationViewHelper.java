package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPose;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPoseManagerPanel;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpPoseValuePanel;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.value.Pose;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * This class is for the PCS tab.
 */
public class RtcpPcsInstallationViewHelper extends RtcpInstallationViewHelperBase {

    private RtcpNamedPoseInfo pcsInfo;               // interface for named pose functions
    private RtcpNamedPoseInfo rtcpInfo;               // interface for named pose functions

    private RtcpNamedPoseManagerPanel selectionHelper;
    private RtcpPoseValuePanel poseValueHelper; // handler for the pos and orientation panel
    /**
     * Built lazily and cached, so repeated createPcsPanel calls share one values panel.
     */
    private JPanel pcsValuesPanel; // the panel allowing for the selection of a pcs and entering values of current pcs
    private JLabel labelTitle = null;
    private RtcpNamedPose currentPcs; // values of the currently selected pcs
    private boolean isTeachPanelActive = false;

    private RtcpPcsTeachPanel pcsTeachPanel;

    private JLabel labelDescription; // the label with the description for the panel
    private JButton btnTeachPcs; // the button for teaching the current pcs


    public RtcpPcsInstallationViewHelper(RtcpNamedPoseInfo pcsInfo,
                                         RtcpNamedPoseInfo rtcpInfo,
                                         LocalizationInfo localization,
                                         Style style,
                                         RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector) {
        super(localization, style);

        // save the interfaces
        this.pcsInfo = pcsInfo;
        this.rtcpInfo = rtcpInfo;

        pcsValuesPanel = null;

        // create a teach panel with the method to proceed with the teaching
        this.pcsTeachPanel = new RtcpPcsTeachPanel(this, pcsInfo, rtcpInfo, localization, style, viewContentSelector);

    }


    // main builder function
    public JPanel createPcsPanel() {
        JPanel pcsPanel = new JPanel();
        // Two equal columns, filled in add order: values and selection on the left, teach wizard
        // on the right.
        pcsPanel.setLayout(new GridLayout(1, 2));

        JPanel leftPanel = buildPcsValuesPanel();
        JPanel rightPanel = buildTeachPanel();

        pcsPanel.add(leftPanel);
        pcsPanel.add(rightPanel);

        return pcsPanel;
    }


    private  JPanel buildTeachPanel() {
        return pcsTeachPanel.createPcsTeachPanel();
    }

    private JPanel buildPcsValuesPanel() {

        // check if the pcs values panel has been build already
        if (pcsValuesPanel != null) return pcsValuesPanel;

        pcsValuesPanel = new JPanel();
        pcsValuesPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 0, 5, style.getLightGray2()));
        pcsValuesPanel.setLayout(new BoxLayout(pcsValuesPanel, BoxLayout.Y_AXIS));
        pcsValuesPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        // create an internal panel to hold all elements
        JPanel innerPanel = new JPanel();
        innerPanel.setBorder(new EmptyBorder(10, 5, 10,10));
        innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.Y_AXIS));
        innerPanel.setAlignmentY(Component.TOP_ALIGNMENT);

        // add a title label
        labelTitle = new JLabel();
        labelTitle.setFont(new Font(labelTitle.getFont().getName(), Font.BOLD, 20));
        labelTitle.setHorizontalAlignment(SwingConstants.LEFT);
        labelTitle.setAlignmentX(Component.LEFT_ALIGNMENT);
        labelTitle.setAlignmentY(Component.TOP_ALIGNMENT);
        innerPanel.add(labelTitle);

        // add a description label
        labelDescription = new JLabel();
        labelDescription.setHorizontalAlignment(SwingConstants.LEFT);
        labelDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
        labelDescription.setAlignmentY(Component.TOP_ALIGNMENT);
        innerPanel.add(createVerticalSpacing(5));
        innerPanel.add(labelDescription);
        innerPanel.add(createVerticalSpacing(10));

        // ---- building the pcs manager element ----

        // Build the pcs selection manager
        selectionHelper = new RtcpNamedPoseManagerPanel(pcsInfo, localization, style, "Rtcp_Pcs",
                new RtcpNamedPoseManagerPanel.NamedPoseChangeHandler() {
                    @Override
                    public void currentNamedPoseChanged(RtcpNamedPose currentNamedPose) {
                        // currentPcs is only ever set here, from the selection manager. Until a
                        // pose is selected it stays null.
                        currentPcs = currentNamedPose;
                        poseValueHelper.updatePanel(currentPcs);
                    }
                });

        innerPanel.add(selectionHelper.buildNamedPoseSelectionSection());
        innerPanel.add(createVerticalSpacing(25));

        // create the Pos and Orientation Panel
        poseValueHelper = new RtcpPoseValuePanel(pcsInfo, style, "PCS");
        innerPanel.add(poseValueHelper.createPositionSection());

        // create the button for the teach wizard and its sub component
        btnTeachPcs = new JButton();
        btnTeachPcs.setIcon(teachWizardIcon);
        btnTeachPcs.setName("Rtcp_Teach_Pcs");
        btnTeachPcs.setMaximumSize(style.getWizardButtonSize());
        btnTeachPcs.setPreferredSize(style.getWizardButtonSize());
        btnTeachPcs.setAlignmentX(Component.RIGHT_ALIGNMENT);
        btnTeachPcs.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The view only switches when the base check allows teaching.
                if ( !canTeachProceed() ) return;
                enableTeachView(true); // switch to the teach view
            }
        });
        // build a container for the button, as it is inserted after the pos section
        Box buttonBox = Box.createHorizontalBox();
        buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        // The fixed 291 px gap pushes the wizard button to the right edge, between the position
        // and orientation sections.
        buttonBox.add(createHorizontalSpacing(291));
        buttonBox.add(btnTeachPcs);
        innerPanel.add(buttonBox);

        // then the orientation element
        innerPanel.add(poseValueHelper.createOrientationSection());



        // add the panel elements
        pcsValuesPanel.add(innerPanel);

        return pcsValuesPanel;
    }

    /**
     * Re-applies the enable state from isTeachPanelActive, so the values panel and the pose
     * selection stay locked while teaching and the teach panel stays locked otherwise.
     */
    public void updateView() {

        updateText();
        pcsTeachPanel.updateView();
        selectionHelper.updateView(); // update the elements in the pcs manager
        poseValueHelper.updatePanel(currentPcs);

        // enable or disable the values panel according to if the teach panel is active
        setPanelEnabled(pcsValuesPanel, !isTeachPanelActive);

        // enable or disable the teach panel
        pcsTeachPanel.enableTeachPanel(isTeachPanelActive);

        selectionHelper.setEnabled(!isTeachPanelActive);


    }


    /**
     * Requires a selected PCS, since currentPcs is dereferenced directly. The pose is stored first
     * and the panel refreshed, and only then is the data model asked to persist, so it sees the
     * new value.
     */
    public void updatePcsPose(Pose pose) {

        // store the pose in the current pcs
        currentPcs.setPose(pose);

        // push the value to the panel
        poseValueHelper.updatePanel(currentPcs);

        // call for update of the data model
        pcsInfo.updateDataModel();

    }



    private void updateText() {

        labelTitle.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_TITLE));
        labelDescription.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_DESCRIPTION));
        btnTeachPcs.setText( localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WIZARD) );

    }


    public void setKeyboardFactory(KeyboardInputFactory keyboardFactory) {
        // handover the keyboardFactory to the helper which handles the pcs management
        selectionHelper.setKeyboardFactory(keyboardFactory);
    }

    @Override
    public void setApiProvider(InstallationAPIProvider apiProvider) {
        super.setApiProvider(apiProvider);

        // set the api provider for the Pose Value Panel
        poseValueHelper.setApiProvider(apiProvider, localization);
        pcsTeachPanel.setApiProvider(apiProvider);
    }


    public void enableTeachView(boolean enable) {

        // enable or disable the teach panel
        pcsTeachPanel.enableTeachPanel(enable);
        setPanelEnabled(pcsValuesPanel, !enable);
        selectionHelper.setEnabled(!enable);

        // The flag is stored so that a later updateView restores the same enabled and disabled
        // state instead of resetting it.
        this.isTeachPanelActive = enable;


    }


}
