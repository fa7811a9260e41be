/*
 * Builds a Swing panel that walks the user through step-by-step instructions for three workflows:
 * regular TCP toolpath, remote TCP toolpath, and remote TCP linear and circular moves. The
 * constructor lays out the panel, then fills one InstructionsContentPresenter per workflow.
 * setInstructionsContent picks the presenter for a view type, resets it and swaps its panel into
 * contentPanel. The Previous and Next buttons step that presenter, and updateNavi then refreshes
 * which buttons are enabled. The home button hands control back through the ViewContentSelector.
 * setInstructionsContent has to run before either navigation button is clicked, because their
 * listeners read currentPresenter, which starts unset.
 */
package com.galnerix.urcap.remotetcp.impl.Instructions;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpViewHelperBase;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpInstallationViewHelperBase;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView.RtcpInstallationViewType;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView.ViewContentSelector;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InstructionsViewHelper extends RtcpInstallationViewHelperBase {

	private LocalizationInfo localization;
	private ViewContentSelector viewContentSelector;

	private JButton homeButton;

	private JPanel mainPanel;
	private JPanel contentPanel;

	/**
	 * One presenter per workflow, each built once in initializeInstructionManager and kept for the
	 * helper's lifetime.
	 */
	private InstructionsContentPresenter presenterRegularToolpath;
	private InstructionsContentPresenter presenterRemoteToolpath;
	private InstructionsContentPresenter presenterRemoteLinear;

	/**
	 * The presenter whose steps are on screen; only setInstructionsContent sets it, and both
	 * navigation listeners and updateNavi read it.
	 */
	private InstructionsContentPresenter currentPresenter;

	private JButton btnNext;
	private JButton btnPrev;

	/**
	 * Static, so every new instance overwrites the one value seen by all code that reads it; it is
	 * filled from the localization before any presenter is built.
	 */
	public static String localizedStep;

	/**
	 * Constructor
	 */
	public InstructionsViewHelper(LocalizationInfo localizationInfo, Style style, ViewContentSelector viewContentSelector) {

		super(localizationInfo, style);
		this.localization = localizationInfo;
		this.viewContentSelector = viewContentSelector;

		localizedStep = this.localization.getLocalizedText(Strings.RTCP_COMMON_STEP);

		createMainPanel();

		// Presenters are built once here and reused by every later call to setInstructionsContent.
		initializeInstructionManager();
	}

	/**
	 * Getter
	 */
	public JPanel getInstructionsPanel() {

		// Returns the same panel built in the constructor; only its inner content changes as
		// setInstructionsContent is called.
		return mainPanel;
	}

	/**
	 * Creates a new Instruction list
	 */
	public InstructionsContentPresenter createContentPresenter(String title) {

		// The presenter starts with only a title; callers then add steps with addStep and reset
		// it, as initializeInstructionManager does.
		InstructionsContentPresenter presenter = new InstructionsContentPresenter();
		presenter.setTitle(title);

		return presenter;
	}

	/**
	 * Creates the panel displayed in the view
	 */
	private void createMainPanel() {

		mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		mainPanel.setLayout(new BorderLayout());

		// Home Button
		this.homeButton = new JButton();
		this.homeButton.setName("Home_Button");
		// homeIcon is not declared here, so it comes from the base class.
		this.homeButton.setIcon(homeIcon);
		this.homeButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
		this.homeButton.setAlignmentY(JButton.TOP_ALIGNMENT);
		this.homeButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				viewContentSelector.setSelection(RtcpInstallationViewType.Home);
			}
		});

		Box contentWithHome = Box.createVerticalBox();
		contentWithHome.setAlignmentX(JPanel.CENTER_ALIGNMENT);

		Box titleBox = Box.createHorizontalBox();
		titleBox.setAlignmentX(Box.LEFT_ALIGNMENT);
		titleBox.setAlignmentY(Box.TOP_ALIGNMENT);
		// The glue ahead of the button pushes the home button to the right end of the title row.
		titleBox.add(Box.createHorizontalGlue());
		titleBox.add(this.homeButton);

		contentWithHome.add(titleBox);

		// The Content Panel
		contentPanel = new JPanel();
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setAlignmentX(JPanel.CENTER_ALIGNMENT);

		contentWithHome.add(contentPanel);

		// The title row and content sit in the NORTH region, so they keep their preferred height
		// at the top.
		this.mainPanel.add(contentWithHome, BorderLayout.NORTH);

		// Next and previous buttons
		Image imgNext = null;
		Image imgPrev = null;

		try {

			// getResource looks the images up on the class path; a missing file or a read failure
			// raises an exception, which is caught below and only printed.
			imgNext = ImageIO.read(getClass().getClassLoader().getResource("right_arrow3.png"));
			imgPrev = ImageIO.read(getClass().getClassLoader().getResource("left_arrow3.png"));

		} catch (Exception e) {
			System.out.println("non-fatal Exception loading images");
		}

		ImageIcon iconNext = new ImageIcon(imgNext);
		ImageIcon iconPrev = new ImageIcon(imgPrev);

		// Both navigation buttons share this 200 by 40 pixel preferred size.
		Dimension naviButtonSize = new Dimension(200, 40);

		btnNext = new JButton(localization.getLocalizedText(Strings.RTCP_COMMON_NEXT));
		btnNext.setPreferredSize(naviButtonSize);
		btnNext.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		btnNext.setIcon(iconNext);
		// Right-to-left orientation puts the arrow icon after the label, while Previous keeps its
		// icon before the text.
		btnNext.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		btnNext.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The presenter moves first, so updateNavi reads its new position when it enables
				// or disables the buttons.
				currentPresenter.moveNext();
				updateNavi();

			}

		});

		btnPrev = new JButton(localization.getLocalizedText(Strings.RTCP_COMMON_PREVIOUS));
		btnPrev.setPreferredSize(naviButtonSize);
		btnPrev.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		btnPrev.setIcon(iconPrev);
		btnPrev.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				currentPresenter.movePrev();
				updateNavi();

			}

		});

		// Added to a BorderLayout without a constraint, the glue lands in the CENTER region and
		// fills the space between the top content and the SOUTH navigation row.
		mainPanel.add(Box.createVerticalGlue());

		Box navi = Box.createHorizontalBox();
		navi.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		// Glue on both sides centres Previous and Next, which a 5-pixel strut keeps apart.
		navi.add(Box.createHorizontalGlue());
		navi.add(btnPrev);
		navi.add(Box.createHorizontalStrut(5));
		navi.add(btnNext);
		navi.add(Box.createHorizontalGlue());

		mainPanel.add(navi, BorderLayout.SOUTH);
	}

	/**
	 * Updates the navigation buttons
	 */
	protected void updateNavi() {

		btnNext.setEnabled(currentPresenter.hasNext());
		btnPrev.setEnabled(currentPresenter.hasPrevious());
	}

	public void setInstructionsContent(RtcpInstallationViewType viewType) {

		// Only the three instruction view types choose a presenter; any other type, such as Home,
		// leaves currentPresenter as it was.
		switch (viewType) {
		case RegularTcpToolpath:
			currentPresenter = presenterRegularToolpath;
			break;
		case RemoteTcpLinearCircular:
			currentPresenter = presenterRemoteLinear;
			break;
		case RemoteTcpToolpath:
			currentPresenter = presenterRemoteToolpath;
			break;
		default:
			break;

		}

		// Reset runs on every selection, before the panel is shown and before updateNavi reads the
		// presenter's position.
		currentPresenter.reset();
		updateContent(currentPresenter.getContentPanel());
		updateNavi();
	}

	private void updateContent(JPanel content) {

		// Removing all children first keeps a single presenter panel inside contentPanel;
		// revalidate redoes the layout after the child change, and repaint clears the old drawing.
		this.contentPanel.removeAll();
		this.contentPanel.add(content);
		this.contentPanel.revalidate();
		this.contentPanel.repaint();
	}

	/**
	 * Initializes the Instructions Manager by creating the different sets of instructions and their steps
	 */
	private void initializeInstructionManager() {

		// -------------------------------------
		// Regular Toolpath
		presenterRegularToolpath = createContentPresenter(localization.getLocalizedText(Strings.RTCP_INST_INSTRUCTIONS_TAB_REGULARTOOLPATH));

		// Steps appear in the order they are added; the number passed to getIconResourceScaled
		// goes along with the image name, and steps without an image use the text-only overload.
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP1), RtcpViewHelperBase.getIconResourceScaled("Toolpath.png", 350));
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP2), RtcpViewHelperBase.getIconResourceScaled("GCodeToPolyscope.png", 700));
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP3), RtcpViewHelperBase.getIconResourceScaled("RegularTCP-Toolpath.png", 350));
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP4));
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP5));
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP6));
		// This overload takes an extra integer after the image; the other two sets use the same
		// pattern with 20.
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP7), RtcpViewHelperBase.getIconResourceScaled("MoveJ_before_Toolpath_Move.png", 250), 20);
		presenterRegularToolpath.addStep(localization.getLocalizedText(Strings.REGULARTCP_INSTRUCTIONS_STEP8));

		presenterRegularToolpath.reset();

		// -------------------------------------
		// Remote TCP Toolpath
		presenterRemoteToolpath = createContentPresenter(localization.getLocalizedText(Strings.RTCP_INST_INSTRUCTIONS_TAB_TOOLPATH));

		// Same eight-step layout as the regular set, with the remote TCP texts and its own images.
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP1), RtcpViewHelperBase.getIconResourceScaled("Toolpath.png", 325));
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP2), RtcpViewHelperBase.getIconResourceScaled("GCodeToPolyscope.png", 700));
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP3), RtcpViewHelperBase.getIconResourceScaled("RTCPConfiguration-Toolpath.png", 320));
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP4));
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP5));
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP6));
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP7), RtcpViewHelperBase.getIconResourceScaled("MoveJ_before_RTCP_Move.png", 250), 20);
		presenterRemoteToolpath.addStep(localization.getLocalizedText(Strings.REMOTETCP_INSTRUCTIONS_STEP8));

		presenterRemoteToolpath.reset();

		// -------------------------------------
		// Remote TCP Linear and Circular Moves
		presenterRemoteLinear = createContentPresenter(localization.getLocalizedText(Strings.RTCP_INST_INSTRUCTIONS_TAB_RTCP));

		// The linear and circular set has four steps, and only the first has an image.
		presenterRemoteLinear.addStep(localization.getLocalizedText(Strings.REMOTETCP_LINEAR_INSTRUCTIONS_STEP1), RtcpViewHelperBase.getIconResourceScaled("RTCPConfiguration-LinearandCircleMoves.png", 350),
				20);
		presenterRemoteLinear.addStep(localization.getLocalizedText(Strings.REMOTETCP_LINEAR_INSTRUCTIONS_STEP2));
		presenterRemoteLinear.addStep(localization.getLocalizedText(Strings.REMOTETCP_LINEAR_INSTRUCTIONS_STEP3));
		presenterRemoteLinear.addStep(localization.getLocalizedText(Strings.REMOTETCP_LINEAR_INSTRUCTIONS_STEP4));

		presenterRemoteLinear.reset();

	}
}
