package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.Test;

import standin.host.MemoryDataModel;

/**
 * The application type job: the screen opens on the home panel; each of the three buttons shows its
 * tabs; Instructions steps forward and back within its steps; Home returns to the home panel.
 */
public class ApplicationTypeJobTest {

	@Test
	public void eachApplicationShowsItsTabsAndInstructionsAndHomeReturns() throws Exception {
		InstallationScreen screen = new InstallationScreen(new HostFixture(), new MemoryDataModel());
		assertNotNull(screen.find("Rtcp_Daemon_Start"));
		// No tab pane is visible before an application is chosen; tabs and find only report
		// visible components.
		assertNull(screen.tabs());

		// Each row holds the button name, the expected tab titles in order, and the step count
		// shown as "n/steps" in the instruction label.
		Object[][] applications = {
				{ "Rtcp_Remote_Toolpath_Selection", Arrays.asList("Instructions", "Toolpath", "IO", "Remote TCP", "PCS"), 8 },
				{ "Rtcp_Remote_Other_Selection", Arrays.asList("Instructions", "Remote TCP"), 4 },
				{ "Rtcp_Regular_Toolpath_Selection", Arrays.asList("Instructions", "Toolpath", "IO"), 8 } };
		for (Object[] application : applications) {
			screen.click((String) application[0]);
			JTabbedPane tabs = screen.tabs();
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++) {
				titles.add(tabs.getTitleAt(i));
			}
			assertEquals(application[1], titles);
			// The Start button is hidden once an application is chosen, so find returns null.
			assertNull(screen.find("Rtcp_Daemon_Start"));

			int steps = (Integer) application[2];
			assertNotNull(screen.label(" 1/" + steps + ".</b>"));
			assertFalse(screen.find("Previous").isEnabled());
			screen.click("Next");
			assertNotNull(screen.label(" 2/" + steps + ".</b>"));
			screen.click("Previous");
			assertNotNull(screen.label(" 1/" + steps + ".</b>"));
			// steps - 1 clicks reach the last step; with 8 steps, seven clicks show " 8/8.".
			for (int step = 1; step < steps; step++) {
				screen.click("Next");
			}
			assertNotNull(screen.label(" " + steps + "/" + steps + ".</b>"));
			assertFalse(screen.find("Next").isEnabled());
			assertTrue(screen.find("Previous").isEnabled());

			screen.click("Home_Button");
			assertNull(screen.tabs());
			assertNotNull(screen.find("Rtcp_Daemon_Start"));
		}
	}
}
