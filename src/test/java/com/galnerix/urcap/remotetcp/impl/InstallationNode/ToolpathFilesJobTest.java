package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.HostFixture;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView;
import com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import standin.daemon.DaemonStandIn;

/**
 * The Toolpath tab: the reload button finds a stick plugged in later, Import has the daemon
 * validate the selected files and copies them to /programs, and both lists show them. The overwrite
 * warning and the delete confirmation can't show headless, so this test leaves those paths out.
 */
public class ToolpathFilesJobTest {
	private static final String SQUARE = "G0 X0 Y0 Z10\nG1 X0 Y0 Z0\nG1 X50\nG1 Y50\n";
	private final ToolpathJobSupport files = new ToolpathJobSupport();

	@After
	public void removeFiles() {
		files.removeAll();
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reloadImportAndList() throws Exception {
		RemoteTcpInstallationNodeContribution installation = HostFixture.started().installation;
		Assume.assumeTrue(installation.getToolpathHandler().getSourceToolpathDirectory().isEmpty());
		File programs = files.dir(RtcpConstants.RTCP_TOOLPATH_IMPORTED_FILE_DIR);
		ToolpathInstallationViewHelper tab = new ToolpathInstallationViewHelper(installation.getToolpathHandler(), installation,
				new Style(), new RemoteTcpInstallationNodeView(new Style()).new ViewContentSelector());
		JPanel panel = tab.createToolpathPanel();
		tab.updateView();
		JList<String> usb = find(panel, JList.class, "USB_Files");
		JList<String> imported = find(panel, JList.class, "Imported_Files");
		assertEquals(0, usb.getModel().getSize());

		files.dir(RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_ROOT);
		File stick = files.dir(RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_ROOT + "/" + RtcpConstants.RTCP_TOOLPATH_SOURCE_DIR_PREFIX + "STICK");
		files.file(stick, "import_b.nc", SQUARE);
		files.file(stick, "import_a.nc", SQUARE);
		files.file(stick, "notes.txt", "");
		find(panel, JButton.class, installation.getLocalizedText(RtcpConstants.Strings.RTCP_INST_TOOLPATH_LOADFROMUSB)).doClick();
		assertArrayEquals(new String[] { "import_a.nc", "import_b.nc" }, items(usb.getModel()));

		usb.setSelectedIndices(new int[] { 0, 1 });
		File copyA = files.file(programs, "import_a.nc", null);
		File copyB = files.file(programs, "import_b.nc", null);
		find(panel, JButton.class, "Import_Button").doClick();
		assertEquals(SQUARE, new String(Files.readAllBytes(copyA.toPath()), "ISO-8859-1"));
		assertTrue(copyB.isFile());
		assertTrue(Arrays.asList(items(imported.getModel())).containsAll(Arrays.asList("import_a.nc", "import_b.nc")));

		// Remove with nothing selected asks nothing and deletes nothing.
		find(panel, JButton.class, "Remove_Button").doClick();
		assertTrue(copyA.isFile() && copyB.isFile());
	}

	/** What Import rests on: null for a valid file, [status, line] for a bad one, [-1, -1] when the daemon is down. */
	@Test
	public void validationAnswers() throws Exception {
		HostFixture.startDaemonAndRobot();
		File dir = files.dir(System.getProperty("java.io.tmpdir") + "/toolpath_import");
		String good = files.file(dir, "good.nc", SQUARE).getPath();
		String bad = files.file(dir, "bad.nc", "G1 X1 Y1 Z1\nG1 X? Y2\n").getPath();
		assertNull(RtcpXmlRpcClient.validateToolpathFile(good, 10));
		assertArrayEquals(new Object[] { 2, 2 }, (Object[]) RtcpXmlRpcClient.validateToolpathFile(bad, 10));
		DaemonStandIn.stop();
		try {
			// A connection kept open may be answered a moment longer; the node's own stop waits too.
			for (int i = 0; i < 250 && RtcpXmlRpcClient.getMethodList() != null; i++) {
				Thread.sleep(20);
			}
			assertArrayEquals(new Object[] { -1, -1 }, (Object[]) RtcpXmlRpcClient.validateToolpathFile(good, 10));
			assertTrue(!RtcpXmlRpcClient.getLastError().isEmpty());
		} finally {
			DaemonStandIn.start();
		}
	}

	private static String[] items(ListModel<String> model) {
		String[] items = new String[model.getSize()];
		for (int i = 0; i < items.length; i++) {
			items[i] = model.getElementAt(i);
		}
		return items;
	}
}
