/*
 * Teaches a PCS with each of the two wizard methods on the PCS tab. It uses the Remote TCP pose
 * and touch helpers from RemoteTcpTeachJobTest. Each test checks the message label and the pose
 * stored for the PCS it added. openMethod seeds two Remote TCPs at the RTCP position, adds a PCS,
 * opens the wizard, picks the method and selects Fixed, so every later step applies to that second
 * PCS. Set stores the calculated frame as its six values in PCS_POSES, in mm and rad.
 */
package com.galnerix.urcap.remotetcp.impl;

import static com.galnerix.urcap.remotetcp.impl.RemoteTcpTeachJobTest.RTCP;
import static com.galnerix.urcap.remotetcp.impl.RemoteTcpTeachJobTest.openTab;
import static com.galnerix.urcap.remotetcp.impl.RemoteTcpTeachJobTest.teach;
import static com.galnerix.urcap.remotetcp.impl.RemoteTcpTeachJobTest.touching;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;

import javax.swing.Icon;
import javax.swing.JLabel;

import org.junit.Test;

import standin.host.MemoryDataModel;
import standin.robot.Kinematics;

/**
 * The PCS teach job: method 1 (origin, X point, Y point) and method 2 (three or four reference
 * points with part coordinates) touched with the selected Remote TCP, the frame the daemon
 * calculates shown and stored in the selected PCS; degenerate sets give their texts.
 */
public class PcsTeachJobTest {

	/** The PCS tab with a second PCS selected and the teach method chosen; "Fixed" is the Remote TCP at RTCP. */
	private InstallationScreen openMethod(String radio) throws Exception {
		MemoryDataModel model = new MemoryDataModel();
		model.set("RTCP_NAMES", new String[] { "RTCP", "Fixed" });
		// RTCP is given in metres and stored in mm, the unit the model keeps.
		model.set("RTCP_POSES", new double[] { 0, 0, 0, 0, 0, 0, RTCP[0] * 1000, RTCP[1] * 1000, RTCP[2] * 1000, 0, 0, 0 });
		model.set("RTCP_DEFAULT", "RTCP");
		InstallationScreen screen = openTab(model, "PCS");
		screen.click("Rtcp_Pcs_Add");
		screen.click("Rtcp_Teach_Pcs");
		screen.click(radio);
		screen.click("TeachPcs_Next");
		screen.combo("Pcs_Rtcp_Selection").setSelectedItem("Fixed");
		return screen;
	}

	private static String text(InstallationScreen screen, Strings key) {
		return screen.node.getLocalizedText(key);
	}

	@Test
	public void teachMethodPictureFollowsTheChoice() throws Exception {
		InstallationScreen screen = openTab(new MemoryDataModel(), "PCS");
		screen.click("Rtcp_Teach_Pcs");
		// The picture is the first component beside the method radio buttons; switching the method
		// swaps its icon, and switching back restores the same icon instance.
		JLabel picture = (JLabel) screen.find("TeachPCS_SelectMethod1").getParent().getComponent(0);
		Icon first = picture.getIcon();
		screen.click("TeachPCS_SelectMethod2");
		assertNotSame(first, picture.getIcon());
		screen.click("TeachPCS_SelectMethod1");
		assertSame(first, picture.getIcon());
	}

	@Test
	public void methodOneFramesOriginXAndYPoints() throws Exception {
		InstallationScreen screen = openMethod("TeachPCS_SelectMethod1");
		JLabel message = (JLabel) screen.find("Pcs_Teach_Message_Method1");
		// Each point is touched with a different flange turn; the frame that results depends only
		// on the touched positions.
		double[] origin = touching(RTCP, new double[] { 0.02, 0.01, 0.15 }, 0, 0, 0);
		double[] x = touching(RTCP, new double[] { 0.02, 0.05, 0.15 }, 0.2, 0, 0);
		teach(screen, "Pcs_Teach_SetPoint_Button_2", origin);
		teach(screen, "Pcs_Teach_SetPoint_Button_3", x);
		// A Y point on the origin gives ERROR0's text.
		teach(screen, "Pcs_Teach_SetPoint_Button_4", origin);
		assertEquals(text(screen, Strings.RTCP_INST_ERROR_PCSERROR0), message.getText());
		// A Y point on the line through the origin and the X point gives ERROR1's text and keeps
		// Set disabled.
		teach(screen, "Pcs_Teach_SetPoint_Button_4", touching(RTCP, new double[] { 0.02, 0.09, 0.15 }, 0, 0.2, 0));
		assertEquals(text(screen, Strings.RTCP_INST_ERROR_PCSERROR1), message.getText());
		assertFalse(screen.find("Pcs_Teach_Method_Set").isEnabled());

		// The origin is at 20, 10, 150 mm and the X point lies 40 mm along world Y. A Y point 30
		// mm along world minus X therefore gives a frame turned a quarter turn about Z.
		teach(screen, "Pcs_Teach_SetPoint_Button_4", touching(RTCP, new double[] { -0.01, 0.01, 0.15 }, 0, 0.2, 0));
		assertTrue(message.getText(), message.getText().contains("[20.00, 10.00, 150.00] mm"));
		screen.click("Pcs_Teach_Method_Set");
		// The first six zeros belong to the PCS that was already there; the taught PCS follows
		// with RZ equal to pi/2.
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, 20, 10, 150, 0, 0, Math.PI / 2 }, screen.model.get("PCS_POSES", new double[0]), 1e-4);
	}

	@Test
	public void methodTwoFitsThreeOrFourReferencePoints() throws Exception {
		InstallationScreen screen = openMethod("TeachPCS_SelectMethod2");
		JLabel message = (JLabel) screen.find("Pcs_Teach_Message_Method2");
		// The frame the reference points are generated from; the fit must recover it.
		double[] pcs = { 0.01, 0.02, 0.13, 0.1, -0.2, 0.5 };
		double[][] coordinates = { { 0, 0, 0 }, { 40, 0, 0 }, { 0, 30, 0 }, { 40, 30, 10 } };
		double[][] turns = { { 0, 0, 0 }, { 0.2, 0, 0 }, { 0, 0.2, 0 }, { -0.15, 0.1, 0.3 } };
		for (int i = 0; i < 4; i++) {
			double[] part = { coordinates[i][0] / 1000, coordinates[i][1] / 1000, coordinates[i][2] / 1000 };
			// Each point is its part coordinate, converted from mm to m and placed by the pcs
			// frame, then touched with its own turn. The steps are numbered 2 to 5.
			teach(screen, "Pcs_Teach_SetPoint_Button_" + (i + 2), touching(RTCP, Kinematics.apply(Kinematics.toMatrix(pcs), part), turns[i]));
			if (i < 3) {
				// Point 3 gets 0, 36, 0 instead of its true 0, 30, 0, so ERROR2's text shows until
				// it is corrected below; the fourth point's coordinates are held back.
				reference(screen, i + 2, i == 2 ? new double[] { 0, 36, 0 } : coordinates[i]);
			}
		}
		assertEquals(text(screen, Strings.RTCP_INST_ERROR_PCSERROR2), message.getText());
		reference(screen, 4, coordinates[2]);
		// Three consistent points already give the frame's origin, 10, 20, 130 mm.
		assertTrue(message.getText(), message.getText().contains("[10.00, 20.00, 130.00] mm"));
		// With the fourth point's coordinates entered, the message shows the rotation of pcs, 0.1,
		// -0.2, 0.5 rad.
		reference(screen, 5, coordinates[3]);
		assertTrue(message.getText(), message.getText().contains("[0.100, -0.200, 0.500] rad"));
		screen.click("Pcs_Teach_Method_Set");
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, 10, 20, 130, 0.1, -0.2, 0.5 }, screen.model.get("PCS_POSES", new double[0]), 1e-4);
	}

	/** Enters the part coordinates (mm) of a reference point through the keypad and sets them. */
	private static void reference(InstallationScreen screen, int step, double[] mm) {
		// Each field is typed in mm through the keypad before Set is clicked.
		screen.click("Pcs_Teach_Coordinates_Button_" + step);
		screen.type("PcsCoordinates_X", Double.toString(mm[0]));
		screen.type("PcsCoordinates_Y", Double.toString(mm[1]));
		screen.type("PcsCoordinates_Z", Double.toString(mm[2]));
		screen.click("Pcs_Coordinate_Set");
	}
}
