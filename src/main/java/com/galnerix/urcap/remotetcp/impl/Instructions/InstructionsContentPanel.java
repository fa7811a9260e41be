package com.galnerix.urcap.remotetcp.impl.Instructions;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Stacks a title, a step's detail text and an optional illustration vertically, all centred.
 */
public class InstructionsContentPanel extends JPanel {

	// #region Fields

	private static final long serialVersionUID = 1L;

	private JLabel labelTitle;

	private JLabel labelDetail;

	private JLabel labelIllustration;

	// #endregion

	// #region Public methods

	/**
	 * Constructs the panel and initializes the GUI elements.
	 */
	public InstructionsContentPanel() {
		buildUI();
	}

	private void buildUI() {

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		Box box = Box.createVerticalBox();
		box.setAlignmentX(JPanel.CENTER_ALIGNMENT);

		labelTitle = new JLabel();
		labelTitle.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		labelTitle.setFont(new Font(labelTitle.getFont().getName(), Font.BOLD, 20));
		labelTitle.setHorizontalAlignment(JLabel.CENTER);

		labelDetail = new JLabel();
		labelDetail.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		labelDetail.setHorizontalAlignment(JLabel.LEFT);

		labelIllustration = new JLabel();
		labelIllustration.setAlignmentX(JLabel.CENTER_ALIGNMENT);
		labelIllustration.setHorizontalAlignment(JLabel.CENTER);

		box.add(Box.createVerticalStrut(2));
		box.add(labelTitle);
		box.add(Box.createVerticalStrut(15));
		box.add(labelDetail);
		box.add(labelIllustration);

		add(box);
	}

	/**
	 * Sets the title of the panel and supplies it to the title label in the GUI.
	 * 
	 * @param title The string to send.
	 */
	public void setTitle(String title) {
		// Wrapped as HTML so the label wraps long text and renders markup such as the bold step
		// prefix.
		labelTitle.setText(RtcpUtils.encloseWithHtml(title));
	}

	/**
	 * Sets the detail of the panel and supplies it to the detail label in the GUI.
	 * 
	 * @param detail The string to send.
	 */
	public void setDetail(String detail) {
		labelDetail.setText(RtcpUtils.encloseWithHtml(detail));
		// Detail length changes the label's preferred size, so layout must be redone before
		// repainting.
		revalidate();
		repaint();
	}

	/**
	 * Supplies an illustration image to the image label in the GUI.
	 * 
	 * @param illustration  The illustration.
	 * @param verticalSpace Amount of pixels needed to be put on top of the image.
	 */
	public void setIllustration(Icon illustration, int verticalSpace) {
		// The top border inset puts the gap above the image. It is replaced on every call rather
		// than added to the previous one.
		labelIllustration.setBorder(new EmptyBorder(verticalSpace, 0, 0, 0));
		labelIllustration.setIcon(illustration);
		revalidate();
		repaint();
	}

	// #endregion
}
