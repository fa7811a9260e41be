/*
 * Checks the installation script against the daemon state. The script is empty until Start is
 * clicked. Once Stop is enabled and the server answers, the script begins with the divergence
 * flag, defines each motion function and returns every localized error text, with no RTCP_
 * placeholder left. Toolpaths loaded on the daemon before the script is read are cleared by
 * reading it, which the return values of the loads show. Clicking Stop empties the script again.
 */
package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

import standin.host.MemoryDataModel;

/**
 * The installation script job: nothing while the daemon is not wanted; while it is wanted and
 * answers, the header, the script API and the two message functions with every placeholder
 * replaced by its text; and clearPath sent after each script.
 */
public class InstallationScriptJobTest {

	@Test
	public void scriptIsWrittenWhileTheDaemonIsWantedAndClearsThePaths() throws Exception {
		final InstallationScreen screen = new InstallationScreen(new HostFixture(), new MemoryDataModel());
		assertEquals("", screen.fixture.host.program.script());

		screen.click("Rtcp_Daemon_Start");
		// Start does not finish at once, so the test polls until Stop is enabled and the server is
		// reachable; otherwise the loads below could reach a daemon that is not yet up.
		InstallationScreen.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.find("Rtcp_Daemon_Stop").isEnabled() && screen.node.isServerReachable();
			}
		});
		File path = File.createTempFile("path", ".nc");
		try {
			Files.write(path.toPath(), "G1 X1 Y2 Z3\n".getBytes("UTF-8"));
			// This first load is not asserted; it puts a path on the daemon, so the second load
			// must return more than 0.
			RtcpXmlRpcClient.loadToolpath(path.getPath(), false, 5);
			assertTrue(RtcpXmlRpcClient.loadToolpath(path.getPath(), false, 5) > 0);

			String script = screen.fixture.host.program.script();
			assertTrue(script.startsWith("mc_check_divergence = False\n"));
			for (String function : Arrays.asList("mc_initialize", "mc_set_pcs", "mc_add_linear", "mc_add_circular",
					"mc_add_path", "mc_run_motion", "mc_get_target_rtcp_speed", "mc_set_speed_factor",
					"mc_getErrorMessage", "mc_getToolpathMessage")) {
				assertTrue(function, script.contains("\ndef " + function + "("));
			}
			for (Strings text : Strings.values()) {
				// Only the script error texts and the toolpath validation texts are checked, not
				// the general validation message; each must appear as the return value of its
				// function.
				if (text.name().startsWith("RTCP_SCRIPT_ERROR_") || (text.name().startsWith("RTCP_TOOLPATH_VALIDATION_ERROR_")
						&& text != Strings.RTCP_TOOLPATH_VALIDATION_ERROR_MESSAGE)) {
					assertTrue(text.name(), script.contains("return \"" + screen.node.getLocalizedText(text) + "\"\n"));
				}
			}
			// A leftover RTCP_ substring would mean a placeholder was not replaced, so the script
			// may not contain it anywhere.
			assertFalse(script.contains("RTCP_"));
			// Reading the script cleared the paths, so the same load that returned more than 0
			// before now returns 0.
			assertEquals(0, RtcpXmlRpcClient.loadToolpath(path.getPath(), false, 5));
		} finally {
			path.delete();
		}

		screen.click("Rtcp_Daemon_Stop");
		assertEquals("", screen.fixture.host.program.script());
	}
}
