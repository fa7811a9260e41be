package com.galnerix.urcap.remotetcp.impl.Common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * Renderer for the selection combos. The entry named by setMissingItem, a stored selection that
 * is no longer available, is drawn on the gold-yellow colour that also marks the combo's border.
 */
public class RtcpComboRenderer extends DefaultListCellRenderer {

	private final Style style;

	/**
	 * "" marks no entry.
	 */
	private String missingItem = "";

	public RtcpComboRenderer(Style style) {
		this.style = style;
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list,
			Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// A null value is drawn as an empty entry by the superclass renderer.
		super.getListCellRendererComponent(list, value, index, isSelected,
				cellHasFocus);
		setHorizontalAlignment(SwingConstants.LEFT);

		if (value != null && !value.toString().isEmpty() && value.toString().equals(missingItem)) {
			setBackground(style.getGoldYellow2());
			setForeground(list.getForeground());
		}

		return this;
	}

	public void setMissingItem(String missingItem) {
		this.missingItem = missingItem;
	}
}
