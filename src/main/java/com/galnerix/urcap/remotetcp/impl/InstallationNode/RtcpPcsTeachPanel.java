/*
 * Builds a Swing panel where the user first picks one of two pcs teach methods with radio buttons
 * and a preview image, then presses Next to swap in that method's own execution panel.
 * createPcsTeachPanel must run before updateView, showSelectedTeachMethod, enableTeachPanel or
 * disableTeach, because those use the components it creates. The radio buttons write
 * selectedMethodIndex, and the Next button reads it. currentMethod is null while the selection
 * screen is shown, is set when a method starts, and disableTeach clears it again.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class RtcpPcsTeachPanel extends RtcpInstallationViewHelperBase {
    private RtcpPcsInstallationViewHelper viewHelper;
    private JRadioButton radiobuttonMethod1;
    private JRadioButton radiobuttonMethod2;
    private JLabel labelMethod1;
    private JButton buttonNext;
    private JButton buttonCancelMethodSelection;
    private ImageIcon iconMethod1;
    private ImageIcon iconMethod2;
    /**
     * Width in pixels that both preview images are scaled to; the height is derived from it.
     */
    private final int imageScaleWidth = 400;
    private JLabel labelTeachMethodImage;

    /**
     * 1 chooses method1 in showSelectedTeachMethod and any other value chooses method2; it starts
     * at 1 to match the radio button that is preselected.
     */
    private int selectedMethodIndex;

    private RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector;
    private JButton homeButton;
    private JPanel mainPanel;
    /**
     * Holds either the methodSelection box or the running method's execution panel, never both,
     * because each swap calls removeAll first.
     */
    private JPanel teachContentPanel;

    // two possible teach methods:
    private RtcpPcsTeachMethod1 method1;
    private RtcpPcsTeachMethod2 method2;
    // Currently selected method:
    private RtcpPcsTeachMethod currentMethod;

    /**
     * Kept as a field so disableTeach can put the same selection box back without rebuilding it.
     */
    private Box methodSelection;

    public RtcpPcsTeachPanel(RtcpPcsInstallationViewHelper viewHelper, RtcpNamedPoseInfo pcsInfo,
                             RtcpNamedPoseInfo rtcpInfo, LocalizationInfo localization, Style style,
                             RemoteTcpInstallationNodeView.ViewContentSelector viewContentSelector) {
        super(localization, style);
        this.viewHelper = viewHelper;
        this.viewContentSelector = viewContentSelector;

        // Both methods are built up front with the same pose infos and a reference to this panel,
        // so switching between them creates no new objects.
        this.method1 = new RtcpPcsTeachMethod1(viewHelper, pcsInfo, rtcpInfo, this, localization, style);
        this.method2 = new RtcpPcsTeachMethod2(viewHelper, pcsInfo, rtcpInfo, this, localization, style);

        // Default selection:
        this.selectedMethodIndex = 1;
        // Null marks that the selection screen is showing; updateView and enableTeachPanel check
        // it.
        this.currentMethod = null;
    }


    @Override
    public void setApiProvider(InstallationAPIProvider apiProvider) {
        // The provider is forwarded to both methods, not only the selected one, so either can be
        // started later.
        super.setApiProvider(apiProvider);
        this.method1.setApiProvider(apiProvider);
        this.method2.setApiProvider(apiProvider);
    }

    /**
     * Requires createPcsTeachPanel to have run, since updateText writes to components created
     * there; the active method refreshes before the labels are reset.
     */
    public void updateView() {
        if (currentMethod != null) {
            this.currentMethod.updateView();
        }

        updateText();
    }

    private void updateText() {
        // Texts are read from localization on every call, so a changed language shows after the
        // next updateView.
        this.radiobuttonMethod1.setText(RtcpUtils.encloseWithHtml(this.localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_SELECT_TEACHMETHOD1)));
        this.labelMethod1.setText(RtcpUtils.encloseWithHtml(this.localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_SELECT_TEACHMETHOD1)));

        this.radiobuttonMethod2.setText(RtcpUtils.encloseWithHtml(this.localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_PCS_SELECT_TEACHMETHOD2)));
        this.buttonNext.setText(this.localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_NEXT));
        this.buttonCancelMethodSelection.setText(this.localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_CANCEL));
    }

    public JPanel createPcsTeachPanel() {
        // createMainPanel must run first because it creates teachContentPanel, which the selection
        // box is added into.
        mainPanel = createMainPanel();
        methodSelection = createMethodSelection();
        teachContentPanel.add(methodSelection);

        return mainPanel;
    }

    private JPanel createMainPanel() {
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.setAlignmentY(Component.TOP_ALIGNMENT);
        main.setAlignmentX(Component.CENTER_ALIGNMENT);

        this.homeButton = new JButton();
        this.homeButton.setName("Home_Button");
        this.homeButton.setIcon(homeIcon);
        this.homeButton.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.homeButton.setAlignmentY(Component.TOP_ALIGNMENT);

        this.homeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                RtcpPcsTeachPanel.this.viewContentSelector.setSelection(RemoteTcpInstallationNodeView.RtcpInstallationViewType.Home);
            }
        });

        Box titleBox = Box.createHorizontalBox();
        titleBox.setBorder(new EmptyBorder(10, 0, 0, 10));
        titleBox.setAlignmentX(Component.LEFT_ALIGNMENT);
        titleBox.setAlignmentY(Component.TOP_ALIGNMENT);
        // The glue takes up the free width and pushes the home button to the right edge of the
        // title row.
        titleBox.add(Box.createHorizontalGlue());
        titleBox.add(homeButton);

        main.add(titleBox);

        teachContentPanel = new JPanel();
        teachContentPanel.setLayout(new BoxLayout(teachContentPanel, BoxLayout.Y_AXIS));
        teachContentPanel.setAlignmentY(Component.TOP_ALIGNMENT);
        teachContentPanel.setAlignmentX(Component.CENTER_ALIGNMENT);
        teachContentPanel.setBorder(new EmptyBorder(0, 10, 0, 0));

        main.add(teachContentPanel);

        return main;
    }

    private Box createMethodSelection() {
        Box main = Box.createVerticalBox();
        main.setAlignmentX(Component.LEFT_ALIGNMENT);

        Image imgMethod1 = null;
        Image imgMethod2 = null;

        try {
            // Both images are looked up as resources through the class loader, so they must be on
            // the classpath root.
            imgMethod1 = ImageIO.read(getClass().getClassLoader().getResource("RTCP_PCS.png"));
            imgMethod2 = ImageIO.read(getClass().getClassLoader().getResource("pcs_teachmethod_2.png"));
        } catch (Exception exception) {
            System.out.println("non-fatal Exception loading PCS teach method images");
        }
        // A height of -1 keeps the aspect ratio; for example, an 800x600 image becomes 400x300.
        imgMethod1 = imgMethod1.getScaledInstance(this.imageScaleWidth, -1, Image.SCALE_SMOOTH);
        imgMethod2 = imgMethod2.getScaledInstance(this.imageScaleWidth, -1, Image.SCALE_SMOOTH);

        this.iconMethod1 = new ImageIcon(imgMethod1);
        this.iconMethod2 = new ImageIcon(imgMethod2);

        this.labelTeachMethodImage = new JLabel();
        this.labelTeachMethodImage.setAlignmentX(Component.CENTER_ALIGNMENT);
        main.add(labelTeachMethodImage);

        main.add(createVerticalSpacing(5));

        this.radiobuttonMethod1 = new JRadioButton();
        this.radiobuttonMethod1.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.radiobuttonMethod1.setName("TeachPCS_SelectMethod1");
        this.radiobuttonMethod2 = new JRadioButton();
        this.radiobuttonMethod2.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.radiobuttonMethod2.setName("TeachPCS_SelectMethod2");
        // The group makes the two radio buttons mutually exclusive, so selecting one clears the
        // other.
        ButtonGroup group = new ButtonGroup();
        group.add(this.radiobuttonMethod1);
        group.add(this.radiobuttonMethod2);

        // Both buttons share one handler, which reads radiobuttonMethod1's state instead of
        // checking which button fired.
        this.radiobuttonMethod1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                methodSelectionHandler();
            }
        });
        this.radiobuttonMethod2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                methodSelectionHandler();
            }
        });

        this.labelMethod1 = new JLabel();
        this.labelMethod1.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.labelMethod1.setName("TeachPCS_Method1");

        main.add(radiobuttonMethod1);
        main.add(radiobuttonMethod2);

        // setSelected fires no ActionEvent, so the handler does not run here and the image for
        // method 1 is set by the direct call below.
        this.radiobuttonMethod1.setSelected(true);
        this.radiobuttonMethod2.setSelected(false);

        this.updateTeachMethodGraphics(1);

        // Next and Cancel both take the style's cancel button size, so the two are the same size.
        Dimension buttonSize = this.style.getCancelButtonSize();

        this.buttonNext = new JButton();
        this.buttonNext.setName("TeachPcs_Next");
        this.buttonNext.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.buttonNext.setMinimumSize(buttonSize);
        this.buttonNext.setMaximumSize(buttonSize);
        this.buttonNext.setPreferredSize(buttonSize);
        this.buttonNext.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSelectedTeachMethod();
            }
        });

        this.buttonCancelMethodSelection = new JButton();
        this.buttonCancelMethodSelection.setIcon(cancelIcon);
        this.buttonCancelMethodSelection.setName("Pcs_Teach_MethodSelection_Cancel");
        this.buttonCancelMethodSelection.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.buttonCancelMethodSelection.setMinimumSize(buttonSize);
        this.buttonCancelMethodSelection.setMaximumSize(buttonSize);
        this.buttonCancelMethodSelection.setPreferredSize(buttonSize);
        this.buttonCancelMethodSelection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel leaves the teach view through viewHelper; currentMethod is still null at
                // this point, so nothing else needs resetting.
                viewHelper.enableTeachView(false);
            }
        });

        Box nextAndCancel = Box.createHorizontalBox();
        nextAndCancel.setAlignmentX(Component.CENTER_ALIGNMENT);
        nextAndCancel.add(this.buttonNext);
        nextAndCancel.add(createHorizontalSpacing(10));
        nextAndCancel.add(this.buttonCancelMethodSelection);

        main.add(createVerticalSpacing(25));
        main.add(nextAndCancel);

        return main;
    }

    public void showSelectedTeachMethod() {
        // Removes the selection box so that only the chosen method's panel is left in the content
        // area.
        teachContentPanel.removeAll();

        if (this.selectedMethodIndex == 1) {
            currentMethod = method1;
        } else {
            currentMethod = method2;
        }

        // initializeTeach runs before getMethodExecution, so the method can prepare its state
        // before its panel is shown.
        this.currentMethod.initializeTeach();
        teachContentPanel.add(this.currentMethod.getMethodExecution());

        // Children of an already visible container changed, so layout and painting must be redone
        // or the old content may stay on screen.
        teachContentPanel.revalidate();
        teachContentPanel.repaint();

        this.currentMethod.updateView();
    }

    protected void methodSelectionHandler() {
        // For example, if radio button 2 is checked, method 1 reads false, so the index becomes 2
        // and the method 2 image is shown.
        this.selectedMethodIndex = (this.radiobuttonMethod1.isSelected()) ? 1 : 2;

        this.updateTeachMethodGraphics(this.selectedMethodIndex);
    }

    /**
     * Acts only while the selection screen is showing; when a method is running, the call does
     * nothing.
     */
    public void enableTeachPanel(boolean enabled) {
        if (this.currentMethod == null) {
            this.setPanelEnabled(teachContentPanel, enabled);
            // The preview image stays enabled whatever the flag, so it is not drawn greyed out.
            this.labelTeachMethodImage.setEnabled(true);
        }
    }

    private void updateTeachMethodGraphics(int method) {
        if (method == 1) {
            this.labelTeachMethodImage.setIcon(iconMethod1);
        } else {
            this.labelTeachMethodImage.setIcon(iconMethod2);
        }
    }

    public void disableTeach() {
        // Puts the selection box back in place of whatever method panel was showing.
        teachContentPanel.removeAll();
        teachContentPanel.add(methodSelection);
        teachContentPanel.revalidate();
        teachContentPanel.repaint();

        // This runs before currentMethod is cleared, so it changes the panel only if no method was
        // running.
        enableTeachPanel(false);

        // selectedMethodIndex and the radio states are left as they were, so the last choice is
        // still selected when the screen reappears.
        currentMethod = null;

        viewHelper.enableTeachView(false);
    }

}
