package com.galnerix.urcap.remotetcp.impl;

import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.domain.system.localization.UnitType;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import standin.host.Interaction;
import standin.host.MemoryDataModel;

/**
 * The installation node created through its service from a given data model, its screen built into
 * a panel and opened as the stand-in host does; the user's clicks and keypad entries on its visible
 * parts. Keypad texts go through the stand-in host's keyboard inputs (Interaction.typed).
 */
class InstallationScreen {
	final HostFixture fixture;
	final MemoryDataModel model;
	final RemoteTcpInstallationNodeContribution node;
	final JPanel panel = new JPanel();

	InstallationScreen(HostFixture fixture, MemoryDataModel model) {
		this.fixture = fixture;
		this.model = model;
		node = createAgain();
		fixture.host.installation = node;
		fixture.host.installationView.buildUI(panel, node);
		node.openView();
	}

	/** The screen in this unit system, on a tab of the application type that this button chooses. */
	static InstallationScreen open(UnitType unitType, MemoryDataModel model, String application, String tab) throws Exception {
		HostFixture fixture = new HostFixture();
		fixture.host.unitType = unitType;
		InstallationScreen screen = new InstallationScreen(fixture, model);
		screen.click(application);
		screen.tab(tab);
		return screen;
	}

	/** A new node from the same data model, as the host creates it when the installation is loaded. */
	RemoteTcpInstallationNodeContribution createAgain() {
		SwingInstallationNodeService service = (SwingInstallationNodeService) fixture.bundle
				.services(SwingInstallationNodeService.class).get(0);
		fixture.host.installationView = service.createView(null);
		return (RemoteTcpInstallationNodeContribution) service.createInstallationNode(fixture.host,
				fixture.host.installationView, model, null);
	}

	/** The visible component with this name, or the visible button with this text; null if none. */
	Component find(String key) {
		return find(panel, key);
	}

	private static Component find(Component component, String key) {
		if (!component.isVisible()) {
			return null;
		}
		if (key.equals(component.getName())
				|| (component instanceof AbstractButton && key.equals(((AbstractButton) component).getText()))) {
			return component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				Component found = find(child, key);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible label whose text contains this, or null. */
	JLabel label(String part) {
		return label(panel, part);
	}

	private static JLabel label(Component component, String part) {
		if (component instanceof JLabel && String.valueOf(((JLabel) component).getText()).contains(part)) {
			return (JLabel) component;
		}
		if (component.isVisible() && component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				JLabel found = label(child, part);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible tab pane, or null. */
	JTabbedPane tabs() {
		for (Component child : panel.getComponents()) {
			for (Component inner : ((Container) child).getComponents()) {
				if (inner instanceof JTabbedPane && inner.isVisible()) {
					return (JTabbedPane) inner;
				}
			}
		}
		return null;
	}

	void click(String key) {
		((AbstractButton) find(key)).doClick();
	}

	void tab(String title) {
		tabs().setSelectedIndex(tabs().indexOfTab(title));
	}

	JComboBox<?> combo(String name) {
		return (JComboBox<?>) find(name);
	}

	/** Presses the value field and types these texts into the keypad it opens, in turn. */
	void type(String field, String... texts) {
		Interaction.typed.addAll(Arrays.asList(texts));
		Component component = find(field);
		component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
	}

	/** Waits up to ten seconds for the condition, checked after the Swing thread's pending work. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		do {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			if (condition.call()) {
				return;
			}
			Thread.sleep(100);
		} while (System.currentTimeMillis() < end);
		throw new AssertionError("timed out");
	}
}
