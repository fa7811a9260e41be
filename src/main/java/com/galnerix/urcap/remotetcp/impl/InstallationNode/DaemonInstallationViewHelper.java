/*
 * Builds the Swing panel with the daemon Start/Stop controls and a choice among three application
 * views, then keeps it in step with the daemon. createDaemonPanel must run first, because it
 * creates every label and button that updateView, updateText and updateDaemonSection later write
 * to; calling those earlier would reach null fields. Start and Stop clicks go to the daemonControl
 * and programInfo objects that the base class takes from the localization argument. The three
 * application buttons pass a view type to the ViewContentSelector. updateView fills in the
 * localized texts and then sets the status label and button enablement from the daemon state that
 * is reported.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView;
import com.ur.urcap.api.contribution.DaemonContribution;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Helper class to generate the view for the initial application selection for daemon installation.
 *
 */
public class DaemonInstallationViewHelper extends RtcpInstallationViewHelperBase {

    /**
     * Each component field below stays null until createDaemonPanel or its helpers create it, and
     * the update methods read these fields without null checks.
     */
    private JPanel daemonPanel = null;
    private JLabel labelDaemonTitle = null;
    private JButton btnStartDaemon = null;
    private JButton btnStopDaemon = null;
    private JLabel labelDaemonStatus = null;
    private JLabel labelDaemonInstruction = null;
    private JLabel labelSelectApplication = null;
    private JLabel labelRemoteTcp = null;
    private JLabel labelRegularTcp = null;
    private JButton btnRemoteTcpToolpath = null;
    private JButton btnRemoteTcpLinearCircular = null;
    private JButton btnRegularTcpToolpath = null;

    /***
     * Options for the installation view
     */
    private RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector;


    /**
     * The base constructor casts the localization object to daemon control, robot info and program
     * info, so that object must implement all of them. The selector receives the chosen view type
     * whenever an application button is clicked.
     */
    public DaemonInstallationViewHelper(LocalizationInfo localization, Style style,
                                        RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector) {
        super(localization, style);
        this.viewContentSelector = viewContentSelector;
    }

    /**
     * Every call builds new components and replaces the fields, so only the most recently returned
     * panel is reached by later updateView calls.
     */
    public JPanel createDaemonPanel() {
        daemonPanel = new JPanel();
        // The Y_AXIS BoxLayout stacks the children top to bottom, and the LEFT alignment set on
        // each child keeps them flush left.
        daemonPanel.setLayout(new BoxLayout(daemonPanel, BoxLayout.Y_AXIS));
        daemonPanel.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
        daemonPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        // EmptyBorder takes top, left, bottom, right, so there is no top margin and 10 px on the
        // other three sides.
        daemonPanel.setBorder(new EmptyBorder(0,10,10,10));

        labelDaemonTitle = new JLabel();
        // Keeps the look-and-feel font family but forces bold at 20 points.
        labelDaemonTitle.setFont(new Font(labelDaemonTitle.getFont().getName(), Font.BOLD, 20));
        labelDaemonTitle.setHorizontalAlignment(SwingConstants.LEFT);
        labelDaemonTitle.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        labelDaemonTitle.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
        // Sections are stacked top to bottom: the title, daemon controls, an 80 px gap, then the
        // application choice.
        daemonPanel.add(labelDaemonTitle);
        daemonPanel.add(createDaemonSection());
        daemonPanel.add(createVerticalSpacing(80));
        daemonPanel.add(createApplicationSelectionSection());

        return daemonPanel;
    }

    /**
     * Stacks a prompt, the Remote TCP heading with two buttons side by side, and the Regular TCP
     * heading with one button. All texts are empty here and are filled in by updateText.
     */
    private Component createApplicationSelectionSection() {
        JPanel applicationSelectionPanel = new JPanel();
        applicationSelectionPanel.setLayout(new BoxLayout(applicationSelectionPanel, BoxLayout.Y_AXIS));
        applicationSelectionPanel.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
        applicationSelectionPanel.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

        labelSelectApplication = new JLabel();
        labelSelectApplication.setHorizontalAlignment(SwingConstants.LEFT);
        labelSelectApplication.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        labelSelectApplication.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
        applicationSelectionPanel.add(labelSelectApplication);

        // Remote TCP
        labelRemoteTcp = new JLabel();
        labelRemoteTcp.setHorizontalAlignment(SwingConstants.LEFT);
        // Uses the same family and size as the label's default font, only bold.
        labelRemoteTcp.setFont(new Font(labelRemoteTcp.getFont().getName(),Font.BOLD, labelRemoteTcp.getFont().getSize()));
        labelRemoteTcp.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        labelRemoteTcp.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);

        // The groups are spaced with 20 px above the Remote TCP heading, 10 px between each
        // heading and its buttons, and 30 px before the Regular TCP heading.
        applicationSelectionPanel.add(createVerticalSpacing(20));
        applicationSelectionPanel.add(labelRemoteTcp);

        // The horizontal box keeps the two Remote TCP buttons on a single row.
        Box remoteTcpOptionsBox = Box.createHorizontalBox();
        remoteTcpOptionsBox.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

        // All three application buttons share one 250x30 size. Setting the minimum, maximum and
        // preferred size alike keeps BoxLayout from stretching or shrinking them.
        Dimension buttonDimension = new Dimension(250, 30);
        btnRemoteTcpToolpath = new JButton();
        // The component name gives the button an identifier that does not change with the
        // localized text.
        btnRemoteTcpToolpath.setName("Rtcp_Remote_Toolpath_Selection");
        btnRemoteTcpToolpath.setMinimumSize(buttonDimension);
        btnRemoteTcpToolpath.setMaximumSize(buttonDimension);
        btnRemoteTcpToolpath.setPreferredSize(buttonDimension);
        btnRemoteTcpToolpath.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        btnRemoteTcpToolpath.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The click only hands the view type to the selector and changes nothing else in
                // this helper.
                viewContentSelector.setSelection(
                        RemoteTcpInstallationNodeView.RtcpInstallationViewType.RemoteTcpToolpath);
            }
        });
        remoteTcpOptionsBox.add(btnRemoteTcpToolpath);

        btnRemoteTcpLinearCircular = new JButton();
        btnRemoteTcpLinearCircular.setName("Rtcp_Remote_Other_Selection");
        btnRemoteTcpLinearCircular.setMinimumSize(buttonDimension);
        btnRemoteTcpLinearCircular.setMaximumSize(buttonDimension);
        btnRemoteTcpLinearCircular.setPreferredSize(buttonDimension);
        btnRemoteTcpLinearCircular.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        btnRemoteTcpLinearCircular.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                viewContentSelector.setSelection(
                        RemoteTcpInstallationNodeView.RtcpInstallationViewType.RemoteTcpLinearCircular);
            }
        });

        // The 15 px gap makes the row 250 + 15 + 250 = 515 px wide.
        remoteTcpOptionsBox.add(createHorizontalSpacing(15));
        remoteTcpOptionsBox.add(btnRemoteTcpLinearCircular);

        applicationSelectionPanel.add(createVerticalSpacing(10));
        applicationSelectionPanel.add(remoteTcpOptionsBox);
        // end Remote TCP

        // regular TCP
        labelRegularTcp = new JLabel();
        labelRegularTcp.setHorizontalAlignment(SwingConstants.LEFT);
        labelRegularTcp.setFont(new Font(labelRegularTcp.getFont().getName(),Font.BOLD, labelRegularTcp.getFont().getSize()));
        labelRegularTcp.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        labelRegularTcp.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);

        applicationSelectionPanel.add(createVerticalSpacing(30));
        applicationSelectionPanel.add(labelRegularTcp);

        btnRegularTcpToolpath = new JButton();
        btnRegularTcpToolpath.setName("Rtcp_Regular_Toolpath_Selection");
        btnRegularTcpToolpath.setMinimumSize(buttonDimension);
        btnRegularTcpToolpath.setMaximumSize(buttonDimension);
        btnRegularTcpToolpath.setPreferredSize(buttonDimension);
        btnRegularTcpToolpath.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        btnRegularTcpToolpath.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                viewContentSelector.setSelection(
                        RemoteTcpInstallationNodeView.RtcpInstallationViewType.RegularTcpToolpath);
            }
        });

        applicationSelectionPanel.add(createVerticalSpacing(10));
        applicationSelectionPanel.add(btnRegularTcpToolpath);
        // end regular TCP

        return applicationSelectionPanel;
    }

    /**
     * Builds the instruction label, the Start/Stop row and the status label. Both buttons start
     * disabled, and only updateDaemonSection later enables one of them, based on the daemon state.
     */
    private Component createDaemonSection() {
        Box daemonSection = Box.createVerticalBox();
        daemonSection.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

        labelDaemonInstruction = new JLabel();
        labelDaemonInstruction.setHorizontalAlignment(SwingConstants.LEFT);
        labelDaemonInstruction.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
        labelDaemonInstruction.setAlignmentY(java.awt.Component.TOP_ALIGNMENT);
        // A 10 px gap comes before each of the three parts: instruction, buttons and status.
        daemonSection.add(createVerticalSpacing(10));
        daemonSection.add(labelDaemonInstruction);

        Box daemonButtonsBox = Box.createHorizontalBox();
        daemonButtonsBox.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);

        // These daemon buttons are narrower than the application buttons: 150 + 5 + 150 = 305 px
        // for the row.
        Dimension buttonDimension = new Dimension(150, 30);
        btnStartDaemon = new JButton();
        btnStartDaemon.setName("Rtcp_Daemon_Start");
        btnStartDaemon.setPreferredSize(buttonDimension);
        btnStartDaemon.setEnabled(false);
        // Stores the disabled starting state as a client property alongside the setEnabled(false)
        // call.
        btnStartDaemon.putClientProperty("InitiallyEnabled", Boolean.FALSE);
        btnStartDaemon.setMinimumSize(buttonDimension);
        btnStartDaemon.setMaximumSize(buttonDimension);

        btnStartDaemon.setAlignmentX(java.awt.Component.RIGHT_ALIGNMENT);
        btnStartDaemon.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Disabling Start at once blocks a second click while the start is under way. The
                // "starting" text remains until updateDaemonSection replaces it with the reported
                // state.
                btnStartDaemon.setEnabled(false);
                labelDaemonStatus.setText(
                        localization.getLocalizedText(
                                RtcpConstants.Strings.RTCP_INST_DAEMONSTATUS_STARTING));
                // The desired state is recorded and then applied, in that order, and programInfo
                // is then told the daemon was started.
                daemonControl.setDaemonEnabled(true);
                daemonControl.applyDesiredDaemonStatus();
                programInfo.updateDaemonStateStarted(true);
            }
        });
        daemonButtonsBox.add(btnStartDaemon);

        btnStopDaemon = new JButton();
        btnStopDaemon.setName("Rtcp_Daemon_Stop");
        btnStopDaemon.setPreferredSize(buttonDimension);
        btnStopDaemon.setEnabled(false);
        btnStopDaemon.putClientProperty("InitiallyEnabled", Boolean.FALSE);
        btnStopDaemon.setMinimumSize(buttonDimension);
        btnStopDaemon.setMaximumSize(buttonDimension);

        btnStopDaemon.setAlignmentX(java.awt.Component.RIGHT_ALIGNMENT);
        btnStopDaemon.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Mirrors the Start handler: disable, show "stopping", record and apply the
                // desired state, then tell programInfo the daemon is no longer started.
                btnStopDaemon.setEnabled(false);
                labelDaemonStatus.setText(
                        localization.getLocalizedText(
                                RtcpConstants.Strings.RTCP_INST_DAEMONSTATUS_STOPPING));
                daemonControl.setDaemonEnabled(false);
                daemonControl.applyDesiredDaemonStatus();
                programInfo.updateDaemonStateStarted(false);
            }
        });
        daemonButtonsBox.add(createHorizontalSpacing(5));
        daemonButtonsBox.add(btnStopDaemon);

        daemonSection.add(createVerticalSpacing(10));
        daemonSection.add(daemonButtonsBox);

        // This label is created after the button listeners that write to it. That works because
        // those listeners run only on a click, after this method has returned.
        labelDaemonStatus = new JLabel();
        labelDaemonStatus.setName("Rtcp_Daemon_Status");
        daemonSection.add(createVerticalSpacing(10));
        daemonSection.add(labelDaemonStatus);

        return daemonSection;
    }

    public void updateDaemonSection() {
        // The state is read once and used for both the text and the buttons, so the two cannot
        // disagree within a single call.
        DaemonContribution.State daemonState = daemonControl.getDaemonState();
        String text = "";
        switch (daemonState) {
            case RUNNING:
                text = localization.getLocalizedText(
                        RtcpConstants.Strings.RTCP_INST_DAEMONSTATUS_RUNNING);
                break;
            case STOPPED:
                text = localization.getLocalizedText(
                        RtcpConstants.Strings.RTCP_INST_DAEMONSTATUS_STOPPED);
                break;
            case ERROR:
                text = localization.getLocalizedText(
                        RtcpConstants.Strings.RTCP_INST_DAEMONSTATUS_FAILED);
                break;
            // Any other state leaves the status text empty, which also clears a "starting" or
            // "stopping" message left by a click.
            default:
                break;
        }
        labelDaemonStatus.setText(text);

        // RUNNING enables only Stop. Every other state, including ERROR, enables only Start, so a
        // failed daemon can be started again.
        if (daemonState == DaemonContribution.State.RUNNING) {
            btnStartDaemon.setEnabled(false);
            btnStopDaemon.setEnabled(true);
        } else {
            btnStartDaemon.setEnabled(true);
            btnStopDaemon.setEnabled(false);
        }
    }

    /**
     * Reads the localized strings fresh on each call, so calling it again relabels every
     * component. Both toolpath buttons use the same string key.
     */
    private void updateText() {
        btnStartDaemon.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_START));
        btnStopDaemon.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_STOP));
        labelDaemonTitle.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_CONTROLLERDAEMON));
        labelDaemonInstruction.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_DAEMONINSTRUCTION));
        labelSelectApplication.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_SELECTAPPLICATION));
        labelRemoteTcp.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_REMOTETCP));
        labelRegularTcp.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_REGULARTCP));
        btnRemoteTcpToolpath.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATHMOVES));
        btnRemoteTcpLinearCircular.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_LINEARCIRCULARMOVES));
        btnRegularTcpToolpath.setText(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATHMOVES));
    }

    /**
     * Requires createDaemonPanel to have run first, since both steps write to components that it
     * creates.
     */
    public void updateView() {
        updateText();
        updateDaemonSection();
    }

    private String getHtmlText (RtcpConstants.Strings message) {
        return RtcpUtils.encloseWithHtml(
                localization.getLocalizedText(message));
    }
}
