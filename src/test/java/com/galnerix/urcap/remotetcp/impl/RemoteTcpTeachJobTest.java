package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

import standin.host.Interaction;
import standin.host.MemoryDataModel;
import standin.robot.Kinematics;

/**
 * The Remote TCP teach job: the wizard's four points taught through the robot position dialog with
 * one tool point touching the fixed Remote TCP, the position the daemon calculates shown, and Set
 * storing it in the selected Remote TCP; too few or equal points give their texts.
 */
public class RemoteTcpTeachJobTest {
	/** The fixed Remote TCP in the base frame and the flange point that touches it (m). */
	static final double[] RTCP = { -0.45, -0.15, 0.25 };
	static final double[] TIP = { 0, 0, 0.12 };

	/** Joints that put flange point f on base point p, the flange pointing down turned by r (rotation vector). */
	static double[] touching(double[] p, double[] f, double... r) {
		double[][] m = Kinematics.multiply(Kinematics.toMatrix(new double[] { 0, 0, 0, 2.2214, 2.2214, 0 }),
				Kinematics.toMatrix(new double[] { 0, 0, 0, r[0], r[1], r[2] }));
		double[] turned = Kinematics.apply(m, f);
		double[] pose = Kinematics.toPose(m);
		for (int i = 0; i < 3; i++) {
			pose[i] = p[i] - turned[i];
		}
		return Kinematics.ik(pose, new double[] { 0, -1.57, 1.57, -1.57, -1.57, 0 });
	}

	/** The installation screen on this tab of the remote-TCP toolpath type, the daemon running and wanted. */
	static InstallationScreen openTab(MemoryDataModel model, String tab) throws Exception {
		HostFixture.startDaemonAndRobot();
		model.set("RTCP_DAEMON_STARTED", true);
		InstallationScreen screen = new InstallationScreen(new HostFixture(), model);
		screen.click("Rtcp_Remote_Toolpath_Selection");
		screen.tab(tab);
		return screen;
	}

	/** Presses the button and answers the robot position dialog with these joints. */
	static void teach(InstallationScreen screen, String button, double[] q) {
		Interaction.taught.add(q);
		screen.click(button);
	}

	@Test
	public void fourPointsGiveThePositionThatSetStoresInTheSelectedRtcp() throws Exception {
		InstallationScreen screen = openTab(new MemoryDataModel(), "Remote TCP");
		screen.click("Rtcp_Add");
		screen.click("Rtcp_Teach_Position");
		JLabel message = (JLabel) screen.find("Rtcp_Teach_Message");
		double[] same = touching(RTCP, TIP, 0, 0, 0);
		for (int i = 1; i <= 3; i++) {
			teach(screen, "Rtcp_Set_Position_" + i, same);
		}
		assertEquals(screen.node.getLocalizedText(Strings.RTCP_INST_TEACHPOSITION_MOREPOINTS), message.getText());
		teach(screen, "Rtcp_Set_Position_4", same);
		assertEquals(screen.node.getLocalizedText(Strings.RTCP_INST_TEACHPOSITION_ERROR), message.getText());
		assertFalse(screen.find("Rtcp_Teach_Position_Set").isEnabled());

		teach(screen, "Rtcp_Set_Position_2", touching(RTCP, TIP, 0.35, 0, 0));
		teach(screen, "Rtcp_Set_Position_3", touching(RTCP, TIP, 0, 0.35, 0));
		teach(screen, "Rtcp_Set_Position_4", touching(RTCP, TIP, -0.25, -0.25, 0.4));
		assertTrue(message.getText(), message.getText().contains("[-450.00, -150.00, 250.00] mm"));
		screen.click("Rtcp_Teach_Position_Set");
		assertArrayEquals(new double[] { 0, 0, 0, 0, 0, 0, -450, -150, 250, 0, 0, 0 }, screen.model.get("RTCP_POSES", new double[0]), 1e-4);
		assertEquals("250.00", ((JTextField) screen.find("Rtcp_Pos_Z")).getText());
	}
}
