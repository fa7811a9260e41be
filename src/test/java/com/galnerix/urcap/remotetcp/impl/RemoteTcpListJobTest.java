/*
 * Edits the Remote TCP list on its tab and checks what the data model keeps under RTCP_NAMES,
 * RTCP_DEFAULT and RTCP_POSES. It then rebuilds the node from the model to confirm that the list,
 * the default and a position come back. namingAndListRules calls the name checks directly and
 * exercises the list handler. New names take the lowest free suffix, deleting or defaulting an
 * unknown name returns false, and a rename carries the default with it.
 */
package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpUtils;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.domain.value.simple.Length;

import java.util.Arrays;

import org.junit.Test;

import standin.host.Interaction;
import standin.host.MemoryDataModel;

/**
 * The Remote TCP list job: add, rename (illegal, too long, duplicate and empty names refused), set
 * default and delete on the Remote TCP tab, kept in the data model and restored by a node created
 * again from it; then the naming and list rules it rests on.
 */
public class RemoteTcpListJobTest {

	@Test
	public void listIsEditedKeptAndRestored() throws Exception {
		MemoryDataModel model = new MemoryDataModel();
		InstallationScreen screen = new InstallationScreen(new HostFixture(), model);
		// The Remote TCP tab is opened only after the other-remote option is selected.
		screen.click("Rtcp_Remote_Other_Selection");
		screen.tab("Remote TCP");
		screen.click("Rtcp_Add");
		screen.click("Rtcp_Add");
		assertArrayEquals(new String[] { "RTCP", "RTCP_1", "RTCP_2" }, model.get("RTCP_NAMES", new String[0]));

		// Rename answers are tried in order on RTCP_2: an illegal name, 21 characters, an existing
		// name, an empty name, and then " Nozzle A ", which is trimmed and has its space turned
		// into an underscore.
		Interaction.typed.addAll(Arrays.asList("bad-name!", "averyveryverylongname", "RTCP", "", " Nozzle A "));
		screen.click("Rtcp_EditName");
		assertTrue(Interaction.typed.isEmpty());
		assertArrayEquals(new String[] { "RTCP", "RTCP_1", "Nozzle_A" }, model.get("RTCP_NAMES", new String[0]));
		assertEquals("Nozzle_A", screen.combo("Rtcp_Selection").getSelectedItem());

		// Typed in mm on Nozzle_A; after RTCP_1 is deleted it becomes the seventh stored value,
		// with six values per Remote TCP in list order.
		screen.type("Rtcp_Pos_X", "12.5");
		screen.click("Rtcp_Set_Default");
		assertEquals("Nozzle_A", model.get("RTCP_DEFAULT", ""));
		screen.combo("Rtcp_Selection").setSelectedItem("RTCP_1");
		screen.click("Rtcp_Delete");
		assertArrayEquals(new String[] { "RTCP", "Nozzle_A" }, model.get("RTCP_NAMES", new String[0]));
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, 12.5, 0, 0, 0, 0, 0 }, model.get("RTCP_POSES", new double[0]), 1e-9);

		RtcpNamedPoseInfo restored = screen.createAgain().getRtcpHandler();
		assertArrayEquals(new String[] { "RTCP", "Nozzle_A" }, restored.getAvailablePoses());
		assertEquals("Nozzle_A", restored.getDefaultNamedPose());
		assertEquals(12.5, restored.getNamedPoseById("Nozzle_A").getPose().getPosition().getX(Length.Unit.MM), 1e-9);
	}

	@Test
	public void namingAndListRules() throws Exception {
		// Fifteen characters pass and sixteen fail; a hyphen, a leading digit or a leading
		// underscore is illegal, and an empty name gets the default error.
		assertEquals(Strings.RTCP_VALIDATION_NAMEISVALID, RtcpUtils.validateName("Nozzle_15_chars"));
		assertEquals(Strings.RTCP_VALIDATION_ERROR_MAXLENGTH, RtcpUtils.validateName("Nozzle_16_charss"));
		assertEquals(Strings.RTCP_VALIDATION_ERROR_ILLEGAL, RtcpUtils.validateName("a-b"));
		assertEquals(Strings.RTCP_VALIDATION_ERROR_ILLEGAL, RtcpUtils.validateName("1a"));
		assertEquals(Strings.RTCP_VALIDATION_ERROR_ILLEGAL, RtcpUtils.validateName("_a"));
		assertEquals(Strings.RTCP_VALIDATION_ERROR_DEFAULT, RtcpUtils.validateName(""));
		// modifyName trims both ends and turns the inner space into an underscore.
		assertEquals("a_b", RtcpUtils.modifyName("  a b "));

		RtcpNamedPoseInfo list = new HostFixture().installation.getRtcpHandler();
		assertEquals("RTCP_1", list.createNewNamedPose());
		assertEquals("RTCP_2", list.createNewNamedPose());
		list.deleteNamedPose("RTCP_1");
		// The freed suffix 1 is handed out again, and the new pose goes to the end of the list.
		assertEquals("RTCP_1", list.createNewNamedPose());
		assertFalse(list.deleteNamedPose("missing"));
		assertFalse(list.setDefaultNamedPose("missing"));
		assertEquals("RTCP", list.getDefaultNamedPose());
		// Renaming the default pose keeps it as the default under its new name.
		list.updatePoseName("RTCP", "Tool");
		assertArrayEquals(new String[] { "Tool", "RTCP_2", "RTCP_1" }, list.getAvailablePoses());
		assertEquals("Tool", list.getDefaultNamedPose());
	}
}
