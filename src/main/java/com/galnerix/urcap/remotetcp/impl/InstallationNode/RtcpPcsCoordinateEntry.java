/*
 * Builds and refreshes a coordinate entry view, a vertical Swing box with a bold reference title,
 * a coordinates title, the position section of a pose value panel and Set and Cancel buttons whose
 * clicks go to a caller-supplied handler. createCoordinateEntry stores the pose, reference text
 * key and handler, then builds the box on the first call and returns that same box on every later
 * call. updateView applies the localized texts and pushes the stored pose into the value panel, so
 * it must follow createCoordinateEntry for anything to show. The pose value panel receives this
 * object as its named pose source.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPose;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpPoseValuePanel;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpPcsTeachMethod2.SetCancelHandler;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.value.Pose;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This class implements the creation and handling of the coordinate entry panel.
 */
public class RtcpPcsCoordinateEntry extends RtcpInstallationViewHelperBase implements RtcpNamedPoseInfo {

    // elements
    private RtcpPoseValuePanel poseValuePanel;
    private JLabel referenceTitle;
    private JLabel coordTitle;
    private JButton buttonSet;
    private JButton buttonCancel;
    private Box coordinateEntryBox;
    private RtcpNamedPose pose;
    private Strings referenceString;
    private SetCancelHandler setCancelHandler;

    /**
     * The labels and buttons are not made here, only the pose value panel, so setApiProvider can
     * reach that panel even before createCoordinateEntry has built the box.
     */
    public RtcpPcsCoordinateEntry(LocalizationInfo localization, Style style) {
        super(localization, style);

        // panel for position and orientation of the coordinates
        poseValuePanel = new RtcpPoseValuePanel(this, style, "PcsCoordinates");
        poseValuePanel.createPositionSection();
        poseValuePanel.createOrientationSection();
    }

    @Override
    public void setApiProvider(InstallationAPIProvider apiProvider) {
        // The base class receives the provider first, then the value panel receives it together
        // with the localization held by the base.
        super.setApiProvider(apiProvider);

        

        // set the api provider in the pos orientation panel
        poseValuePanel.setApiProvider(apiProvider, localization);
    }

    @Override
    public void initialize() {

    }

    /**
     * Texts are applied before the pose values. Without a stored pose the value panel keeps
     * whatever it showed before.
     */
    public void updateView() {
        updateText();

        // update the pose value panel
        if (pose != null) poseValuePanel.updatePanel(pose);
    }

    /**
     * The labels and buttons exist only once createCoordinateBox has run, and the box field is
     * assigned at its very end, so a null box means none of them can be touched yet. The reference
     * title is looked up from whichever key createCoordinateEntry stored last.
     */
    protected void updateText() {

        // update texts on elements
        if (coordinateEntryBox != null) {
            coordTitle.setText(localization.getLocalizedText(Strings.RTCP_INST_PCS_TITLE_COORDINATES));
            referenceTitle.setText(localization.getLocalizedText(referenceString));
            buttonSet.setText(localization.getLocalizedText(Strings.RTCP_COMMON_SET));
            buttonCancel.setText(localization.getLocalizedText(Strings.RTCP_COMMON_CANCEL));
        }
    }

    public Box createCoordinateEntry(RtcpNamedPose pose, Strings referenceString,
                                     SetCancelHandler setCancelHandler) {
        // Storing all three before building matters because the button listeners and updateText
        // read these fields when they run, not when the box is built. A second call with a new
        // handler therefore redirects the existing buttons without rebuilding anything.
        this.pose = pose;
        this.referenceString = referenceString;
        this.setCancelHandler = setCancelHandler;
        // After the first call the box is reused as is. New labels show their text only after the
        // next updateView, since the labels are created empty.
        if (coordinateEntryBox == null) createCoordinateBox();
        return coordinateEntryBox;
    }

    /**
     * Stacked top to bottom: 50 px gap, reference title at size 20, 10 px gap, coordinates title
     * at size 16, 30 px gap, position values, 30 px gap, then the buttons. Only the position
     * section is placed in this box, not the orientation section.
     */
    protected void createCoordinateBox() {
        Box main = Box.createVerticalBox();

        // title Reference and Coordinates  ----------------------------------------------------------------------

        // Title Reference
        referenceTitle = new JLabel();
        // The font keeps the family of the label's default font and changes only the style and
        // size.
        referenceTitle.setFont(new Font(referenceTitle.getFont().getName(), Font.BOLD, 20));
        referenceTitle.setHorizontalAlignment(SwingConstants.CENTER);
        referenceTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
        referenceTitle.setAlignmentY(Component.TOP_ALIGNMENT);
        main.add(createVerticalSpacing(50));
        main.add(referenceTitle);

        // Title Coordinates
        coordTitle = new JLabel();
        coordTitle.setFont(new Font(coordTitle.getFont().getName(), Font.BOLD, 16));
        coordTitle.setHorizontalAlignment(SwingConstants.CENTER);
        coordTitle.setAlignmentX(Component.CENTER_ALIGNMENT);
        coordTitle.setAlignmentY(Component.TOP_ALIGNMENT);
        main.add(createVerticalSpacing(10));
        main.add(coordTitle);
        main.add(createVerticalSpacing(30));

        // position values ----------------------------------------------------------------------
        Box coords = Box.createHorizontalBox();
        coords.setAlignmentX(Component.CENTER_ALIGNMENT);
        coords.add(poseValuePanel.createPositionSection());
        main.add(coords);
        main.add(createVerticalSpacing(30));

        // set and cancel buttons ----------------------------------------------------------------------
        main.add(createSetCancel());

        // Assigned last so that updateText never sees a box whose titles or buttons are still
        // null.
        coordinateEntryBox = main;
    }

    protected Box createSetCancel() {
        Box setAndCancel = Box.createHorizontalBox();
        setAndCancel.setAlignmentX(Component.CENTER_ALIGNMENT);

        // Set
        buttonSet = new JButton();
        buttonSet.setIcon(approveIcon);
        buttonSet.setName("Pcs_Coordinate_Set");
        buttonSet.setEnabled(true);
        buttonSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // The handler is read at click time. If it was stored as null, the click throws a
                // NullPointerException.
                setCancelHandler.handleSet();
            }
        });
        setAndCancel.add(buttonSet);


        // 10 px horizontal gap between the Set and Cancel buttons.
        setAndCancel.add(createHorizontalSpacing(10));



        // Cancel
        buttonCancel = new JButton();
        buttonCancel.setIcon(cancelIcon);
        buttonCancel.setName("Pcs_Coordinate_Cancel");
        buttonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                setCancelHandler.handleCancel();
            }
        });
        setAndCancel.add(buttonCancel);

        return setAndCancel;
    }

    @Override
    public String[] getAvailablePoses() {
        return null;
    }

    @Override
    public RtcpNamedPose getNamedPoseById(String id) {
        return null;
    }

    @Override
    public String getDefaultNamedPose() {
        return null;
    }

    @Override
    public boolean setDefaultNamedPose(String id) {
        return false;
    }

    @Override
    public void updateDataModel() {
        

    }



    @Override
    public String createNewNamedPose() {
        return null;
    }

    @Override
    public boolean deleteNamedPose(String currentId) {
        return false;
    }

    @Override
    public boolean isNameDuplicate(String currentId) {
        return false;
    }

    @Override
    public void updatePoseName(String oldName, String newName) {

    }

    @Override
    public RtcpNamedPose addNamedPose(String pcsId, Pose pcsPose) {
        return null;
    }

}
