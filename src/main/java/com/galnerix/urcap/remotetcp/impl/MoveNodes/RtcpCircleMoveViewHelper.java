/*
 * Builds and drives the circle move node's panel. An upper row of fixed size shows localized
 * messages on the left and a picture of the mode on the right. A lower section holds two radio
 * buttons for fixed or unconstrained orientation and three buttons that insert a waypoint, circle
 * move or toolpath through the contribution. usingModeFixed is the state shared with the
 * contribution: the contribution sets it and then calls updateView, while a radio click updates
 * it, refreshes the message and picture, and asks the contribution to store it. buildMainPanel
 * must run before updateView, and setContribution must run before any click.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpViewHelperBase;
import com.galnerix.urcap.remotetcp.impl.Common.Style;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class RtcpCircleMoveViewHelper extends RtcpViewHelperBase {
	private RtcpCircleMoveProgramNodeContribution contribution;

	private JLabel commonMessage;
	private JLabel modeMessage;
	private JRadioButton fixedRadioButton;
	private JRadioButton unconstrainedRadioButton;
	private JLabel selectionText;
	private JButton waypointButton;
	private JButton circleMoveButton;
	private JButton toolpathButton;

	/**
	 * The upper row is 350 + 350 = 700 pixels wide and 280 pixels high.
	 */
	private final int messageAreaWidth = 350;
	private final int graphicsAreaWidth = 350;
	private final int graphicsAreaHeight = 300;
	private final int imageScaleWidth = 300;
	private final int upperHeight = 280;

	/**
	 * Starts as fixed, but openView replaces this with the stored value, which defaults to
	 * unconstrained.
	 */
	private boolean usingModeFixed = true;

	private JLabel labelModeImage;
	private ImageIcon iconFixed;
	private ImageIcon iconUnconstrained;

	public RtcpCircleMoveViewHelper(JPanel container, Style style) {
		this.style = style;
		this.container = container;
		// A line border of thickness zero draws nothing, so the section borders stay invisible.
		borderThickness = 0;
		defaultBorder = BorderFactory.createLineBorder(Color.BLACK,
				borderThickness);
	}

	public void buildMainPanel() {
		// Stack the upper and lower sections vertically
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		Box upperSection = createUpperSection();
		Box lowerSection = createLowerSection();
		container.add(upperSection);
		container.add(lowerSection);
	}

	private Box createUpperSection() {
		Box main = Box.createHorizontalBox();
		main.setAlignmentX(Component.LEFT_ALIGNMENT);
		main.setAlignmentY(Component.TOP_ALIGNMENT);
		// Minimum, maximum and preferred sizes are equal, so BoxLayout keeps this row at exactly
		// 700 by 280.
		main.setMinimumSize(new Dimension( //fixed size box
				(messageAreaWidth + graphicsAreaWidth), upperHeight));
		main.setMaximumSize(new Dimension( //fixed size box
				(messageAreaWidth + graphicsAreaWidth), upperHeight));
		main.setPreferredSize(new Dimension( //fixed size box
				(messageAreaWidth + graphicsAreaWidth), upperHeight));
		main.setBorder(defaultBorder);

		Box messageSection = createMessageSection();
		Box graphicsSection = createGraphicsSection();
		main.add(messageSection);
		main.add(graphicsSection);

		return main;
	}

	private Box createGraphicsSection() { //groups labels for the picture
		Box main = Box.createVerticalBox();
		main.setAlignmentX(Component.LEFT_ALIGNMENT);
		main.setMinimumSize(new Dimension(graphicsAreaWidth,
				graphicsAreaHeight));
		main.setMaximumSize(new Dimension(graphicsAreaWidth,
				graphicsAreaHeight));
		main.setPreferredSize(new Dimension(graphicsAreaWidth,
				graphicsAreaHeight));
		main.setBorder(defaultBorder);


		Image imgFixedMode = null;
		Image imgUnconstrainedMode = null;
		try {
			// Both images are loaded from the classpath root. A missing resource makes
			// ImageIO.read throw, which is caught below, and then the second image is not tried if
			// the first one failed.
			imgFixedMode = ImageIO.read(getClass().getClassLoader().getResource("circle_mode_fixed.png"));
			imgUnconstrainedMode = ImageIO.read(getClass().getClassLoader().getResource("circle_mode_unconstrained.png"));

		} catch (Exception e) {
			System.out.println("non-fatal Exception loading MoveCircle images");
		}

		// scale to fit; a missing image leaves its icon unset
		if (imgFixedMode != null) {
			// A height of -1 keeps the aspect ratio; for example, a 600 by 400 image becomes 300
			// by 200.
			imgFixedMode = imgFixedMode.getScaledInstance(imageScaleWidth, -1,
					Image.SCALE_SMOOTH);
			iconFixed = new ImageIcon(imgFixedMode);
		}
		if (imgUnconstrainedMode != null) {
			imgUnconstrainedMode = imgUnconstrainedMode.getScaledInstance(
					imageScaleWidth, -1, Image.SCALE_SMOOTH);
			iconUnconstrained = new ImageIcon(imgUnconstrainedMode);
		}

		// The label starts empty; updateModeGraphics sets its icon later.
		labelModeImage = new JLabel();
		main.add(labelModeImage);
		return main;
	}

	private Box createMessageSection() {
		Box main = Box.createVerticalBox();
		main.setAlignmentX(Component.LEFT_ALIGNMENT);
		main.setMinimumSize(new Dimension(messageAreaWidth, upperHeight));
		main.setMaximumSize(new Dimension(messageAreaWidth, upperHeight));
		main.setPreferredSize(new Dimension(messageAreaWidth, upperHeight));
		main.setBorder(defaultBorder);

		commonMessage = new JLabel();
		main.add(commonMessage);
		main.add(createVerticalSpacing(30));

		modeMessage = new JLabel();
		// controlNameBase comes from the base class and was set by the view before the build.
		modeMessage.setName(controlNameBase + "_ModeMessage");
		main.add(modeMessage);

		return main;
	}

	private Box createLowerSection() {
		Box main = Box.createVerticalBox();
		main.setAlignmentX(Component.LEFT_ALIGNMENT);
		main.setAlignmentY(Component.TOP_ALIGNMENT);
		// Only the maximum size is fixed here, so the height follows the contents up to 300
		// pixels.
		main.setMaximumSize(new Dimension((messageAreaWidth + graphicsAreaWidth), 300)); //box height adjusts automatically its contents
		main.setBorder(defaultBorder);

		selectionText = new JLabel();
		main.add(selectionText);

		this.fixedRadioButton = new JRadioButton();
		this.fixedRadioButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		this.fixedRadioButton.setName(this.controlNameBase + "_SelectFixed");
		this.unconstrainedRadioButton = new JRadioButton();
		this.unconstrainedRadioButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		this.unconstrainedRadioButton.setName(this.controlNameBase
				+ "_SelectUnconstrained");
		// Create button group just to prevent multiple selections from being
		// possible
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(this.fixedRadioButton);
		buttonGroup.add(this.unconstrainedRadioButton);
		// Both radio buttons share the handler, which reads only the fixed button's state, so
		// either click gives the correct mode.
		this.fixedRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modeSelectionHandler();
			}
		});
		this.unconstrainedRadioButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modeSelectionHandler();
			}
		});

		main.add(this.fixedRadioButton);
		main.add(this.unconstrainedRadioButton);

		// One icon instance is shared by all three insert buttons.
		final Icon plusIcon = getIconResource("plus_icon.png"); 

		main.add(createVerticalSpacing(20));
		// Three rows in one column, with a 10 pixel gap between rows; in 120 pixels that leaves
		// about (120 - 20) / 3 = 33 pixels per button.
		final JPanel buttonBox = new JPanel(new GridLayout(3, 1, 5, 10));
		buttonBox.setMaximumSize(new Dimension(200, 120)); // hard code
															// magic number.
		buttonBox.setPreferredSize(new Dimension(200, 120)); // hard code
																// magic number.
		buttonBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		buttonBox.setAlignmentY(Component.TOP_ALIGNMENT);

		this.waypointButton = new JButton();
		this.waypointButton.setIcon(plusIcon);
		this.waypointButton.setHorizontalAlignment(SwingConstants.LEFT);
		this.waypointButton.setMargin(new Insets(3, 10, 3, 10));
		this.waypointButton.setName(this.controlNameBase + "_AddWaypoint");
		this.waypointButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				// Depends on setContribution, which openView calls before the user can click.
				contribution.appendWaypoint();
			}
		});

		this.circleMoveButton = new JButton();
		this.circleMoveButton.setIcon(plusIcon);
		this.circleMoveButton.setHorizontalAlignment(SwingConstants.LEFT);
		this.circleMoveButton.setMargin(new Insets(3, 10, 3, 10));
		this.circleMoveButton.setName(this.controlNameBase + "_AddCircleMove");
		this.circleMoveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				contribution.appendCircleMove();
			}
		});

		this.toolpathButton = new JButton();
		this.toolpathButton.setIcon(plusIcon);
		this.toolpathButton.setHorizontalAlignment(SwingConstants.LEFT);
		this.toolpathButton.setMargin(new Insets(3, 10, 3, 10));
		this.toolpathButton.setName(this.controlNameBase + "_AddToolpath");
		this.toolpathButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				contribution.appendToolpath();
			}
		});

		buttonBox.add(this.waypointButton);
		buttonBox.add(this.circleMoveButton);
		buttonBox.add(this.toolpathButton);

		// The glue takes up the remaining width, which keeps the button grid at the left edge.
		final Box westBox = Box.createHorizontalBox();
		westBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		westBox.add(buttonBox);
		westBox.add(Box.createHorizontalGlue());

		main.add(westBox);

		return main;
	}

	protected void modeSelectionHandler() {
		// Only the fixed button is read; unconstrained is taken to mean "not fixed".
		this.usingModeFixed = this.fixedRadioButton.isSelected();
		updateModeMessage();
		updateModeGraphics();
		// The model is written after the panel is refreshed, as one undoable change per click.
		contribution.updateDataModel();
	}

	private void updateModeMessage() {
		// The chosen localized text is wrapped by RtcpUtils.encloseWithHtml before it is set on
		// the label.
		String message = this.usingModeFixed ? RtcpUtils
				.encloseWithHtml(getLocalizationInfo()
						.getLocalizedText(
								RtcpConstants.Strings.RTCP_CIRCLEMOVE_FIXEDMODE_MESSAGE))
				: RtcpUtils
						.encloseWithHtml(getLocalizationInfo()
								.getLocalizedText(
										RtcpConstants.Strings.RTCP_CIRCLEMOVE_UNCONTSRAINEDMODE_MESSAGE));

		modeMessage.setText(message);
	}

	private void updateModeGraphics() {
		// Either icon is null if its image failed to load, and then the label shows no picture.
		if (this.usingModeFixed)
			labelModeImage.setIcon(this.iconFixed);
		else
			labelModeImage.setIcon(this.iconUnconstrained);
	}

	public void updateView() {
		updateText();
		// setSelected fires no ActionEvent, so restoring the selection here does not call
		// modeSelectionHandler or write back to the model.
		this.fixedRadioButton.setSelected(this.usingModeFixed);
		this.unconstrainedRadioButton.setSelected(!this.usingModeFixed);
		updateModeMessage();
		updateModeGraphics();
	}

	/**
	 * All texts are read again on every updateView, so the labels follow the current localization.
	 */
	private void updateText() {
		this.commonMessage.setText(RtcpUtils
				.encloseWithHtml(getLocalizationInfo().getLocalizedText(
						RtcpConstants.Strings.RTCP_CIRCLEMOVE_COMMON_MESSAGE)));
		this.fixedRadioButton
				.setText(getLocalizationInfo()
						.getLocalizedText(
								RtcpConstants.Strings.RTCP_CIRCLEMOVE_ORIENTATIONMODE_FIXED));
		this.unconstrainedRadioButton
				.setText(getLocalizationInfo()
						.getLocalizedText(
								RtcpConstants.Strings.RTCP_CIRCLEMOVE_ORIENTATIONMODE_UNCONSTRAINED));
		this.selectionText.setText(getLocalizationInfo().getLocalizedText(
				RtcpConstants.Strings.RTCP_CIRCLEMOVE_SELECTMODE));

		this.waypointButton.setText(getLocalizationInfo().getLocalizedText(
				RtcpConstants.Strings.RTCP_COMMON_WAYPOINT));
		this.circleMoveButton.setText(getLocalizationInfo().getLocalizedText(
				RtcpConstants.Strings.RTCP_COMMON_CIRCLEMOVE));
		this.toolpathButton.setText(getLocalizationInfo().getLocalizedText(
				RtcpConstants.Strings.RTCP_COMMON_TOOLPATH));
	}

	public void setUsingModeFixed(boolean usingModeFixed) {
		// Only the field changes; the caller must call updateView to show the new mode.
		this.usingModeFixed = usingModeFixed;
	}

	public void setContribution(
			RtcpCircleMoveProgramNodeContribution contribution) {
		this.contribution = contribution;
	}

	public boolean getUsingModeFixed() {
		// Read by the contribution when it stores MODE_FIXED in the data model.
		return this.usingModeFixed;
	}
}
