package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;

import java.util.concurrent.Callable;

import javax.swing.JLabel;

import org.junit.Test;

import standin.daemon.DaemonStandIn;
import standin.host.MemoryDataModel;

/**
 * The daemon job: Start and Stop on the home panel, the status line, the wanted state in the data
 * model, and the IO mapping (from the data model, as controller bitmaps) sent when it starts.
 */
public class DaemonJobTest {

	@Test
	public void startAndStopFollowTheStatusKeepTheWantedStateAndSendTheIoMapping() throws Exception {
		MemoryDataModel model = new MemoryDataModel();
		// Four input and four output ports with mappings stored in the model; Start is expected to
		// send them to the daemon.
		model.set("INPUT_PORT_IDS", new int[] { 0, 1, 2, 3 });
		model.set("MAPPED_INPUT_PORTS", new int[] { 1, 8, 9, 12 });
		model.set("OUTPUT_PORT_IDS", new int[] { 0, 1, 2, 3 });
		model.set("MAPPED_OUTPUT_PORTS", new int[] { 0, 10, 11, 2 });
		final InstallationScreen screen = new InstallationScreen(new HostFixture(), model);
		final JLabel status = (JLabel) screen.find("Rtcp_Daemon_Status");
		assertEquals(screen.node.getLocalizedText(Strings.RTCP_INST_DAEMONSTATUS_STOPPED), status.getText());
		assertFalse(screen.find("Rtcp_Daemon_Stop").isEnabled());

		screen.click("Rtcp_Daemon_Start");
		// The status changes after the click returns, so the test polls it through waitFor instead
		// of asserting at once.
		InstallationScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return status.getText().equals(screen.node.getLocalizedText(Strings.RTCP_INST_DAEMONSTATUS_RUNNING));
			}
		});
		assertTrue(model.get("RTCP_DAEMON_STARTED", false));
		assertFalse(screen.find("Rtcp_Daemon_Start").isEnabled());
		assertTrue(screen.find("Rtcp_Daemon_Stop").isEnabled());
		// The daemon receives values other than the stored ones: the model's 9 on input port 2
		// arrives as 17, and output 10 on port 1 arrives as 18.
		assertArrayEquals(new int[] { 1, 8, 17, 10 }, DaemonStandIn.dataStore("/DIGITAL_INPUT_MAPPING"));
		assertArrayEquals(new int[] { 0, 18, 9, 2 }, DaemonStandIn.dataStore("/DIGITAL_OUTPUT_MAPPING"));

		screen.click("Rtcp_Daemon_Stop");
		InstallationScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return status.getText().equals(screen.node.getLocalizedText(Strings.RTCP_INST_DAEMONSTATUS_STOPPED));
			}
		});
		assertFalse(model.get("RTCP_DAEMON_STARTED", true));
		assertFalse(DaemonStandIn.isRunning());
		assertTrue(screen.find("Rtcp_Daemon_Start").isEnabled());
	}
}
