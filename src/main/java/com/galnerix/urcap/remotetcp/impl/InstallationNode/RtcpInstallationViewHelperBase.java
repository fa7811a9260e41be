package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpDaemonControl;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpRobotInfo;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.PoseFactory;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RtcpInstallationViewHelperBase {

    /**
     * URCap API provider.
     */
    protected InstallationAPIProvider apiProvider;

    protected PoseFactory poseFactory;

    protected RtcpDaemonControl daemonControl;
    protected RtcpRobotInfo robotInfo;
    protected RtcpProgramInfo programInfo;

    /**
     * Helper class for user message localization.
     */
    protected LocalizationInfo localization;

    protected JLabel calculationMessage;

    protected Pose calculatedPose = null;

    protected int errorCode = -1;

    /**
     * Visual style.
     */
    protected final Style style;

    // Icons
    protected Icon approveIcon = null;
    protected Icon cancelIcon = null;
    protected Icon teachWizardIcon = null;
    protected Icon homeIcon = null;

    protected Icon iconEmptyLed; // no frame
    protected Icon iconOffLed; // frame
    protected Icon iconGreenLed; // OK
    protected Icon iconRedLed; // error

    public RtcpInstallationViewHelperBase(LocalizationInfo localization, Style style) {
        this.style=style;
        this.localization = localization;
        // The localization object is also used as daemon control, robot info and program info. It
        // must implement all four interfaces, otherwise construction fails with
        // ClassCastException.
        daemonControl = (RtcpDaemonControl) localization;
        robotInfo = (RtcpRobotInfo) localization;
        programInfo = (RtcpProgramInfo) localization;

        // Loads the icons from the class path resources
        approveIcon = getScaledIconResource("approve.png",
                style.getSelectionIconSize(),
                style.getSelectionIconSize() );
        cancelIcon = getScaledIconResource("cancel.png",
                style.getSelectionIconSize(),
                style.getSelectionIconSize() );
        teachWizardIcon = getIconResource("wizard_icon.png");

        // Any icon whose resource fails to load is left null, so code using these icons must allow
        // for a missing icon.
        iconEmptyLed = getIconResource("G5_led_empty.png");  // no frame
        iconOffLed = getIconResource("G5_led_off.png"); // frame
        iconGreenLed = getIconResource("G5_led_green.png"); // OK
        iconRedLed = getIconResource("G5_led_red.png"); // Alarm/Error
        
        homeIcon = getScaledIconResource("home.png",
				20 ,20 );
    }

    /**
     * Returns the Installation API provider.
     * @return the Installation API provider.
     */
    protected InstallationAPIProvider getApiProvider() {
        return apiProvider;
    }

    /**
     * Sets the Installation API provider.
     * @param apiProvider the API provider
     */
    public void setApiProvider(InstallationAPIProvider apiProvider) {
        this.apiProvider = apiProvider;
        // poseFactory stays null until this is called. A null provider throws NullPointerException
        // here.
        poseFactory = apiProvider.getInstallationAPI().getValueFactoryProvider().getPoseFactory();
    }

    /**
     * Creates the horizontal spacing in a BoxLayout.
     * @return the horizontal spacing component.
     */
    protected Component createHorizontalSpacing() {
        // A rigid area of zero height adds fixed width only, so BoxLayout cannot shrink it.
        return Box.createRigidArea(new Dimension(style.getHorizontalSpacing(), 0));
    }

    protected Component createHorizontalSpacing(int spacing) {
        return Box.createRigidArea(new Dimension(spacing, 0));
    }

    /**
     * Creates the vertical spacing in a BoxLayout.
     * @return the vertical spacing component.
     */
    protected Component createVerticalSpacing() {
        return Box.createRigidArea(new Dimension(0,style.getVerticalSpacing()));
    }

    protected Component createVerticalSpacing(int spacing) {
        return Box.createRigidArea(new Dimension(0,spacing));
    }

    /**
     * Looks for a resource and returns it as an Icon.
     * @param resourceName A string name for the resource.
     * @return Icon icon resource
     */
    public Icon getIconResource(String resourceName) {
        Icon icon = null;
        try
        {
            Image img = null;
            // A missing resource makes getResource return null, and ImageIO.read then throws.
            // That, like any other failure, is caught, logged to stdout, and turned into a null
            // return.
            img = ImageIO.read(getClass().getClassLoader().getResource(resourceName));
            icon = new ImageIcon(img);
            return icon;
        } catch (Exception e1) {
            System.out.println("Exception loading icon resource " + resourceName);
        }
        return null;
    }

    /**
     * Looks for a resource, scales it, and returns it as an Icon.
     * @param resourceName A string name for the resource.
     * @param x The width in pixels
     * @param y The height in pixels
     * @return Icon icon resource
     */
    public Icon getScaledIconResource(String resourceName, int x, int y) {
        Icon icon = null;
        try
        {
            Image img = null;
            img = ImageIO.read(getClass().getClassLoader().getResource(resourceName));
            // Scales to exactly x by y with no regard to aspect ratio; for example, a 40x20 image
            // asked for 30x30 comes out stretched.
            img = img.getScaledInstance(x, y, java.awt.Image.SCALE_SMOOTH);
            icon = new ImageIcon(img);
            return icon;
        } catch (Exception e1) {
            System.out.println("Exception loading icon resource " + resourceName);
        }
        return null;
    }

    /***
     * Checks for robot power and daemon status.
     * @return true if the robot is powered and the daemon is running.
     */
    protected boolean canTeachProceed() {
        // Power is checked first, so a powered-off robot shows only the power warning, and the
        // daemon is never queried.
        if (!checkAndReportRobotPower()) {
            return false;
        }
        if (!checkAndReportDaemonStatus()) {
            return false;
        }
        return true;
    }

    /***
     * Warns user that the robot must be powered prior to teaching.
     * @return true if the robot is powered, false otherwise.
     */
    protected boolean checkAndReportRobotPower() {
        if (!robotInfo.isPowerOn()) {
            // A null parent centers the modal dialog on screen. The call blocks until the user
            // dismisses it.
            JOptionPane.showMessageDialog(null,
                    RtcpUtils.encloseWithHtml(localization.getLocalizedText(
                            RtcpConstants.Strings.RTCP_COMMON_POWEROFF_MESSAGE)),
                    localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /***
     * Warns user that the daemon must be running prior to teaching.
     * @return true if the daemon is running, false otherwise.
     */
    protected boolean checkAndReportDaemonStatus() {
        // Both conditions are required: the daemon's desired state must be RUNNING, and its server
        // must respond. A daemon that is requested but unreachable still fails.
        if (!(daemonControl.getDaemonDesiredState() == DaemonContribution.State.RUNNING && daemonControl.isServerReachable())) {
            JOptionPane.showMessageDialog(null,
                    RtcpUtils.encloseWithHtml(localization.getLocalizedText(
                            RtcpConstants.Strings.RTCP_INST_ERROR_DAEMONSTOPPED)),
                    localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE),
                    JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Set the state of all UI elements within a panel.
     * @param panel the panel to be changed.
     * @param isEnabled the new state.
     */
    protected void setPanelEnabled(JPanel panel, Boolean isEnabled) {
        // Recurses through nested JPanels and Boxes. Any other container is toggled only itself,
        // so its children keep their state. A null isEnabled throws NullPointerException on
        // unboxing.
        panel.setEnabled(isEnabled);
        Component[] components = panel.getComponents();
        for (Component component : components) {
            if (component instanceof JPanel) {
                setPanelEnabled((JPanel)component, isEnabled);
            } else if (component instanceof Box){
                setBoxEnabled((Box)component, isEnabled);
            } else {
                component.setEnabled(isEnabled);
            }
        }
    }

    /**
     * Set the state of all UI elements within a box.
     * @param box the box to be explored.
     * @param isEnabled the new state.
     */
    protected void setBoxEnabled(Box box, Boolean isEnabled) {
        box.setEnabled(isEnabled);
        Component[] components = box.getComponents();
        for (Component component : components) {
            if (component instanceof JPanel) {
                setPanelEnabled((JPanel)component, isEnabled);
            } else if (component instanceof Box){
                setBoxEnabled((Box)component, isEnabled);
            } else {
                component.setEnabled(isEnabled);
            }
        }
    }
}
