package com.galnerix.urcap.remotetcp.impl;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/**
 * For the toolpath job tests: makes the folders and files a test asks for and removes only what it
 * made; finds a component in a panel by name (a button also by text).
 */
public class ToolpathJobSupport {
	private final List<File> made = new ArrayList<File>();

	/** The folder, made (and later removed) only if it is not there. */
	public File dir(String path) throws IOException {
		File dir = new File(path);
		if (!dir.isDirectory()) {
			if (!dir.mkdir()) {
				throw new IOException("cannot create " + dir);
			}
			made.add(dir);
		}
		return dir;
	}

	/** A new file with that text; one the code under test makes is handed over with text null. */
	public File file(File dir, String name, String text) throws IOException {
		File file = new File(dir, name);
		if (file.exists()) {
			throw new IOException(file + " is there already");
		}
		if (text != null) {
			Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		}
		made.add(file);
		return file;
	}

	/** Newest first, so files go before their folders. */
	public void removeAll() {
		for (int i = made.size() - 1; i >= 0; i--) {
			made.get(i).delete();
		}
	}

	public static <T extends Component> T find(Container container, Class<T> type, String name) {
		for (Component child : container.getComponents()) {
			boolean text = child instanceof AbstractButton && name.equals(((AbstractButton) child).getText());
			if (type.isInstance(child) && (text || name.equals(child.getName()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
