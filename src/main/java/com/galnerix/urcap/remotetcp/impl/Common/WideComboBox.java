package com.galnerix.urcap.remotetcp.impl.Common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

/**
 * A combo box whose drop-down list is as wide as its longest entry, while the box itself keeps the
 * size set by the caller. The popup takes its width from getSize(), so getSize() reports the wider
 * width everywhere except during the box's own layout.
 */
public class WideComboBox extends JComboBox<String> {

	private boolean layingOut = false;

	public WideComboBox() {
		super();
	}

	@Override
	public void doLayout() {
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}

	@Override
	public Dimension getSize() {
		Dimension size = super.getSize();
		if (!layingOut) {
			size.width = Math.max(size.width, getPopupWidth());
		}
		return size;
	}

	/**
	 * Width the popup needs to show the longest entry: the widest rendered entry, the popup's
	 * insets and, when the list scrolls, the scroll bar.
	 */
	@SuppressWarnings("unchecked")
	private int getPopupWidth() {
		Object child = getUI().getAccessibleChild(this, 0);
		if (!(child instanceof ComboPopup)) {
			return 0;
		}
		JList<String> list = ((ComboPopup) child).getList();
		ListCellRenderer<? super String> renderer = getRenderer();

		int width = 0;
		for (int i = 0; i < getItemCount(); i++) {
			Component cell = renderer.getListCellRendererComponent(list, getItemAt(i), i, false, false);
			width = Math.max(width, cell.getPreferredSize().width);
		}

		if (child instanceof JComponent) {
			Insets insets = ((JComponent) child).getInsets();
			width += insets.left + insets.right;
		}
		JScrollPane scroller = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, list);
		if (scroller != null) {
			Insets insets = scroller.getInsets();
			width += insets.left + insets.right;
			if (getItemCount() > getMaximumRowCount()) {
				width += scroller.getVerticalScrollBar().getPreferredSize().width;
			}
		}
		return width;
	}
}
