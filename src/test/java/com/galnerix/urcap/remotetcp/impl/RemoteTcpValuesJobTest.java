/*
 * Types six values into the Remote TCP tab's keypad fields and checks what lands in RTCP_POSES (X,
 * Y, Z in mm, then RX, RY, RZ in rad) and what the fields show. It also checks that picking a
 * feature overwrites only the orientation, and that inches typed on an imperial host are stored as
 * mm and shown back as inches.
 */
package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ur.urcap.api.domain.system.localization.UnitType;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import standin.host.MemoryDataModel;

/**
 * The Remote TCP values job: X to RZ through the keypad, kept in mm and rad whether the host shows
 * mm or inches, and the orientation copied from a feature.
 */
public class RemoteTcpValuesJobTest {

	@Test
	public void valuesInMillimetresAndOrientationFromAFeature() throws Exception {
		InstallationScreen screen = InstallationScreen.open(UnitType.METRIC, new MemoryDataModel(), "Rtcp_Remote_Other_Selection", "Remote TCP");
		String[] fields = { "Rtcp_Pos_X", "Rtcp_Pos_Y", "Rtcp_Pos_Z", "Rtcp_Pos_RX", "Rtcp_Pos_RY", "Rtcp_Pos_RZ" };
		String[] values = { "12.5", "-30", "100.25", "0.1", "-0.2", "0.3" };
		for (int i = 0; i < 6; i++) {
			screen.type(fields[i], values[i]);
		}
		// On a metric host the typed numbers are stored unchanged, in field order, so X 12.5 is
		// element 0 and RZ 0.3 is element 5.
		assertArrayEquals(new double[] { 12.5, -30, 100.25, 0.1, -0.2, 0.3 }, screen.model.get("RTCP_POSES", new double[0]), 1e-9);
		assertEquals("100.25", ((JTextField) screen.find("Rtcp_Pos_Z")).getText());
		assertEquals("mm", ((JLabel) screen.find("Rtcp_Unit_1")).getText());

		screen.combo("Rtcp_Feature_Selection").setSelectedItem("Plane_1");
		// Choosing Plane_1 replaces only the last three elements with that feature's orientation
		// (0, 0, 1.5708); the three positions typed before are kept.
		assertArrayEquals(new double[] { 12.5, -30, 100.25, 0, 0, 1.5708 }, screen.model.get("RTCP_POSES", new double[0]), 1e-9);
		assertEquals("1.5708", ((JTextField) screen.find("Rtcp_Pos_RZ")).getText());
	}

	@Test
	public void valuesInInches() throws Exception {
		InstallationScreen screen = InstallationScreen.open(UnitType.IMPERIAL, new MemoryDataModel(), "Rtcp_Remote_Other_Selection", "Remote TCP");
		screen.type("Rtcp_Pos_X", "1");
		screen.type("Rtcp_Pos_Z", "-2.5");
		screen.type("Rtcp_Pos_RZ", "3");
		// Lengths are multiplied by 25.4: X is 1 × 25.4 = 25.4 and Z is -2.5 × 25.4 = -63.5. RZ
		// stays 3 because angles are not converted, and the fields left untyped stay 0.
		assertArrayEquals(new double[] { 25.4, 0, -63.5, 0, 0, 3 }, screen.model.get("RTCP_POSES", new double[0]), 1e-9);
		assertEquals("in", ((JLabel) screen.find("Rtcp_Unit_1")).getText());

		// Reopening the tab on the same model reads the stored -63.5 mm back as -63.5 / 25.4 =
		// -2.5 in, shown with two decimals.
		screen = InstallationScreen.open(UnitType.IMPERIAL, screen.model, "Rtcp_Remote_Other_Selection", "Remote TCP");
		assertEquals("-2.50", ((JTextField) screen.find("Rtcp_Pos_Z")).getText());
	}
}
