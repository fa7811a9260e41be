/*
 * Edits the PCS list and values on the PCS tab and reads what the data model keeps under
 * PCS_NAMES, PCS_DEFAULT and PCS_POSES. It then rebuilds the node from that model to check the
 * restore. Poses are stored flat, six values per PCS in list order, with positions in mm. Imperial
 * input is converted to mm when stored and shown in inches again when displayed.
 */
package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.api.domain.value.simple.Length;

import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import standin.host.Interaction;
import standin.host.MemoryDataModel;

/**
 * The PCS job on the PCS tab: list (add, rename with refusals, set default, delete) and values
 * through the keypad in mm and inches, kept under PCS_* and restored from the data model.
 */
public class PcsJobTest {

	@Test
	public void pcsListAndValuesAreKeptAndRestored() throws Exception {
		MemoryDataModel model = new MemoryDataModel();
		InstallationScreen screen = InstallationScreen.open(UnitType.METRIC, model, "Rtcp_Remote_Toolpath_Selection", "PCS");
		screen.click("Rtcp_Pcs_Add");
		screen.click("Rtcp_Pcs_Add");
		// Rename answers in order: part#1 has an illegal character, Part_Number_12345 has 17
		// characters, and RTCP_PCS already exists; Fixture is then accepted in place of
		// RTCP_PCS_2.
		Interaction.typed.addAll(Arrays.asList("part#1", "Part_Number_12345", "RTCP_PCS", "Fixture"));
		screen.click("Rtcp_Pcs_EditName");
		assertTrue(Interaction.typed.isEmpty());
		assertArrayEquals(new String[] { "RTCP_PCS", "RTCP_PCS_1", "Fixture" }, model.get("PCS_NAMES", new String[0]));

		// The typed values go to Fixture, the PCS still selected after the rename.
		screen.type("PCS_X", "250");
		screen.type("PCS_Y", "-120.5");
		screen.type("PCS_RZ", "-1.2");
		screen.click("Rtcp_Set_Default");
		assertEquals("Fixture", model.get("PCS_DEFAULT", ""));
		screen.combo("Rtcp_Pcs_Selection").setSelectedItem("RTCP_PCS_1");
		screen.click("Rtcp_Pcs_Delete");
		assertArrayEquals(new String[] { "RTCP_PCS", "Fixture" }, model.get("PCS_NAMES", new String[0]));
		// After RTCP_PCS_1 is deleted, twelve values remain: the untouched zeros of RTCP_PCS, then
		// Fixture's pose.
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, 250, -120.5, 0, 0, 0, -1.2 }, model.get("PCS_POSES", new double[0]), 1e-9);

		RtcpNamedPoseInfo restored = screen.createAgain().getPcsHandler();
		assertArrayEquals(new String[] { "RTCP_PCS", "Fixture" }, restored.getAvailablePoses());
		assertEquals("Fixture", restored.getDefaultNamedPose());
		assertEquals(-120.5, restored.getNamedPoseById("Fixture").getPose().getPosition().getY(Length.Unit.MM), 1e-9);

		// Deleting the default PCS moves the default to the first remaining name.
		screen.combo("Rtcp_Pcs_Selection").setSelectedItem("Fixture");
		screen.click("Rtcp_Pcs_Delete");
		assertEquals("RTCP_PCS", model.get("PCS_DEFAULT", ""));
	}

	@Test
	public void pcsValuesInInches() throws Exception {
		InstallationScreen screen = InstallationScreen.open(UnitType.IMPERIAL, new MemoryDataModel(), "Rtcp_Remote_Toolpath_Selection", "PCS");
		screen.type("PCS_X", "4");
		screen.type("PCS_RY", "0.25");
		// 4 in is stored as 101.6 mm (4 × 25.4); the rotation 0.25 is kept as typed.
		assertArrayEquals(new double[] { 101.6, 0, 0, 0, 0.25, 0 }, screen.model.get("PCS_POSES", new double[0]), 1e-9);
		assertEquals("in", ((JLabel) screen.find("PCS_Unit_1")).getText());

		screen = InstallationScreen.open(UnitType.IMPERIAL, screen.model, "Rtcp_Remote_Toolpath_Selection", "PCS");
		// Opened again on the same model, the stored 101.6 mm is shown as 4.00 in.
		assertEquals("4.00", ((JTextField) screen.find("PCS_X")).getText());
	}
}
