/*
 * Checks the Regular-TCP Toolpath child of a Regular-TCP Move against a G-code file placed in the
 * imported-files folder. It checks the message shown until a PCS is chosen, the flange pose that
 * Move to first point produces, and the script. ToolpathJobSupport creates the folder and the
 * file, and the After method removes them again.
 */
package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.HostFixture;
import com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport;

import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.After;
import org.junit.Test;

import standin.host.Program;
import standin.robot.Kinematics;
import standin.robot.RobotStandIn;

/**
 * The Regular-TCP Toolpath node a Regular-TCP Move starts with: file and plane feature
 * chosen, Move to first point (the daemon's moveTCPToPath), its script.
 */
public class RegularTcpToolpathJobTest {
	private final ToolpathJobSupport files = new ToolpathJobSupport();

	@After
	public void removeFiles() {
		files.removeAll();
	}

	@Test
	public void planeMoveToFirstPointAndScript() throws Exception {
		files.file(files.dir(RtcpConstants.RTCP_TOOLPATH_IMPORTED_FILE_DIR), "path_a.nc", "G0 X10 Y20 Z30\nG1 X40\n");
		HostFixture fixture = HostFixture.started();
		RegularTcpMoveNodeContribution move = fixture.insert(RegularTcpMoveNodeService.class, RegularTcpMoveNodeContribution.class);
		move.setSelectedRtcp("Gripper");
		Program.Node child = ((Program.Node) fixture.host.program.getRootTreeNode(move)).children.get(0);
		RegularTcpToolpathNodeContribution node = (RegularTcpToolpathNodeContribution) child.contribution;
		node.updateSelectedToolpath("path_a.nc");
		// A toolpath file alone is not enough; without a plane feature the node reports that no
		// PCS is selected.
		assertEquals(fixture.installation.getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_PCSNOTSELECTED), node.getErrorMessage());

		JPanel panel = new JPanel();
		fixture.host.program.view(child.service).buildUI(panel, null);
		node.openView();
		find(panel, JComboBox.class, "RegularTcp_Toolpath_SelectPcs").setSelectedItem("Plane_1");
		assertEquals("", node.getErrorMessage());
		find(panel, JButton.class, "RegularTcp_Toolpath_MoveHere").doClick();
		// The first point, G0 X10 Y20 Z30, is 0.01, 0.02, 0.03 m in Plane_1's frame, so the target
		// is Plane_1's pose times that point.
		double[] target = Kinematics.multiply(new double[] { 0.5, 0.1, 0.05, 0, 0, 1.5708 }, new double[] { 0.01, 0.02, 0.03, 0, 0, 0 });
		double[] gripper = { 0, 0, 0.15, 0, 0, 0 };
		// Gripper is the chosen TCP, so the flange must be at the target times the inverse of
		// Gripper's 150 mm offset.
		assertArrayEquals(Kinematics.multiply(target, Kinematics.inverse(gripper)), RobotStandIn.get().getFlangePose(), 1e-6);

		String script = fixture.host.program.script();
		// DOTALL lets .* span the lines between mc_add_path and mc_run_motion; group 1 ties the
		// run to the added path.
		String expected = "mc_initialize\\(0, p\\[0.0, 0.0, 0.15, 0.0, 0.0, 0.0\\], .*\\)\nmc_set_pcs\\(p\\[0.5, 0.1, 0.05, 0.0, 0.0, 1.5708\\]\\)\n"
				+ "(id_\\d+_1) = mc_add_path\\(0, 1.0, 0.1, 0.0\\)\n.*mc_run_motion\\(\\1\\)\n";
		assertTrue(script, Pattern.compile(expected, Pattern.DOTALL).matcher(script).find());
	}
}
