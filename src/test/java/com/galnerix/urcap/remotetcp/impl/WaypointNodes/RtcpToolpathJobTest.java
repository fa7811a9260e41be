/*
 * Tests RTCP Move nodes that hold Toolpath children in place of their first waypoint.
 * ToolpathJobSupport writes the G-code files into the imported-toolpath folder and removes them
 * after each test. One test sets the default RTCP and PCS poses, presses Move here on the first
 * toolpath and matches the generated script against a pattern. The other walks the node's error
 * messages in the order the node checks them, then deletes the file and inspects the node's
 * screen.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.HostFixture;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveProgramNodeContribution;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpToolpathContributionBase.PcsMode;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpToolpathContributionBase.ToolSpeedSelection;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

import org.junit.After;
import org.junit.Test;

import standin.host.Program;
import standin.host.Values;
import standin.robot.Kinematics;
import standin.robot.RobotStandIn;

/**
 * The RTCP Toolpath node in an RTCP Move (added by its Toolpath button): Move to first
 * point, the mc_set_pcs / mc_add_path lines with the ids from loadPath, and the node's messages.
 */
public class RtcpToolpathJobTest {
	private final ToolpathJobSupport files = new ToolpathJobSupport();

	@After
	public void removeFiles() {
		// Runs after every test, even a failing one, so no file is left behind to make the next
		// file() call throw "is there already".
		files.removeAll();
	}

	@Test
	public void moveToFirstPointAndScript() throws Exception {
		File programs = files.dir(RtcpConstants.RTCP_TOOLPATH_IMPORTED_FILE_DIR);
		files.file(programs, "path_a.nc", "G0 X10 Y20 Z30\nG1 X40\n");
		files.file(programs, "path_b.nc", "G1 X0 Y0 Z0\nG1 X5\n");
		HostFixture fixture = HostFixture.started();
		RemoteTcpInstallationNodeContribution installation = fixture.installation;
		// The default RTCP and PCS as their tabs would set them: the first point lies near the robot.
		double[] rtcp = Kinematics.multiply(RobotStandIn.get().getFlangePose(), new double[] { 0, 0, 0.05, 0, 0, 0 });
		double[] pcs = { 0.05, 0.02, 0, 0, 0, 0 };
		installation.getRtcpHandler().getNamedPoseById(installation.getRtcpHandler().getDefaultNamedPose()).setPose(Values.pose(rtcp));
		installation.getPcsHandler().getNamedPoseById(installation.getPcsHandler().getDefaultNamedPose()).setPose(Values.pose(pcs));

		// Two toolpaths: the first keeps the default PCS, and the second is switched below to a
		// PCS variable and to feedrate speed.
		Program.Node move = moveWithToolpaths(fixture, 2);
		RtcpToolpathProgramNodeContribution first = (RtcpToolpathProgramNodeContribution) move.children.get(0).contribution;
		RtcpToolpathProgramNodeContribution second = (RtcpToolpathProgramNodeContribution) move.children.get(1).contribution;
		first.updateSelectedToolpath("path_a.nc");
		second.updateSelectedToolpath("path_b.nc");
		second.updateUsesVariableForPcs(PcsMode.VARIABLE);
		second.updateVariableNameForPcs("rtcp_pose");
		second.updateToolSpeedSelection(ToolSpeedSelection.FEEDRATE);

		JButton moveHere = find(open(fixture, move.children.get(0)), JButton.class, "RtcpToolpath_MoveHere");
		assertTrue(moveHere.isEnabled());
		moveHere.doClick();
		// The first point of path_a (G0 X10 Y20 Z30) is taken as mm, giving (0.01, 0.02, 0.03) m
		// in the PCS frame. The PCS has no rotation, so in the base frame the point is (0.06,
		// 0.04, 0.03).
		double[] firstPoint = Kinematics.multiply(pcs, new double[] { 0.01, 0.02, 0.03, 0, 0, 0 });
		// Move here must place the flange at rtcp · firstPoint⁻¹, which puts the path's first
		// point on the fixed Remote TCP.
		assertArrayEquals(Kinematics.multiply(rtcp, Kinematics.inverse(firstPoint)), RobotStandIn.get().getFlangePose(), 1e-6);

		String script = fixture.host.program.script();
		// The pattern takes the first node's PCS as a literal pose and the second's as the
		// variable name. Both path ids share one prefix, captured as \1 and ended with _1 and _2,
		// and the mc_add_path arguments differ in the first (0 vs 1) and third (0.1 vs 0.0)
		// places. Both mc_run_motion lines come last, in node order. DOTALL lets .* span the lines
		// between.
		String expected = "mc_set_pcs\\(p\\[0.05, 0.02, 0.0, 0.0, 0.0, 0.0\\]\\)\n(id_\\d+)_1 = mc_add_path\\(0, 1.0, 0.1, 0.025\\)\n"
				+ ".*mc_set_pcs\\(rtcp_pose\\)\n\\1_2 = mc_add_path\\(1, 1.0, 0.0, 0.025\\)\n.*mc_run_motion\\(\\1_1\\)\nmc_run_motion\\(\\1_2\\)\n";
		assertTrue(script, Pattern.compile(expected, Pattern.DOTALL).matcher(script).find());
	}

	/** The checks in the order the node makes them; a file gone from /programs is flagged on its screen too. */
	@Test
	public void messages() throws Exception {
		File file = files.file(files.dir(RtcpConstants.RTCP_TOOLPATH_IMPORTED_FILE_DIR), "path_m.nc", "G1 X1 Y2 Z3\n");
		HostFixture fixture = new HostFixture();
		RemoteTcpInstallationNodeContribution installation = fixture.installation;
		Program.Node move = moveWithToolpaths(fixture, 1);
		RtcpToolpathProgramNodeContribution node = (RtcpToolpathProgramNodeContribution) move.children.get(0).contribution;

		// A new node with no toolpath selected reports this message before any other check.
		assertEquals(installation.getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_TOOLPATHNOTSELECTED), node.getErrorMessage());
		node.updateSelectedToolpath("path_m.nc");
		assertEquals("", node.getErrorMessage());
		// A PCS name that the installation does not hold gives PCSMISSING, even though a toolpath
		// is now selected.
		node.updateSelectedPcs("PCS_gone");
		assertEquals(installation.getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_PCSMISSING), node.getErrorMessage());
		node.updateUsesVariableForPcs(PcsMode.VARIABLE);
		// In variable mode with no name set yet, the missing-name message comes before any lookup
		// of the variable.
		assertEquals(installation.getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_PCSVARIABLEMISSING), node.getErrorMessage());
		node.updateVariableNameForPcs("variable_gone");
		assertEquals(installation.getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_VARIABLEMISSING), node.getErrorMessage());
		// speed_factor is a variable the host's program model knows, so every check passes.
		node.updateVariableNameForPcs("speed_factor");
		assertTrue(node.isDefined());

		// Deleting the selected file afterwards makes the node undefined again, with the
		// TOOLPATHMISSING message.
		assertTrue(file.delete());
		assertFalse(node.isDefined());
		assertEquals(installation.getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_TOOLPATHMISSING), node.getErrorMessage());
		JComboBox<?> combo = find(open(fixture, move.children.get(0)), JComboBox.class, "RtcpToolpath_SelectToolpath");
		// The combo box still lists and selects the name of the missing file, and its 2-pixel line
		// border marks it on the screen.
		assertEquals("path_m.nc", combo.getItemAt(0));
		assertEquals("path_m.nc", combo.getSelectedItem());
		assertEquals(2, ((LineBorder) combo.getBorder()).getThickness());
	}

	/** An RTCP Move without its first waypoint, with toolpaths added by its Toolpath button. */
	private static Program.Node moveWithToolpaths(HostFixture fixture, int toolpaths) {
		RtcpMoveProgramNodeContribution contribution = fixture.insert(RtcpMoveProgramNodeService.class, RtcpMoveProgramNodeContribution.class);
		Program.Node move = (Program.Node) fixture.host.program.getRootTreeNode(contribution);
		// Removes the waypoint a new move starts with (see StartTest), so the children are just
		// the toolpaths, at indexes 0 to toolpaths - 1.
		move.children.get(0).remove();
		for (int i = 0; i < toolpaths; i++) {
			contribution.appendToolpath(RtcpToolpathProgramNodeService.class);
		}
		return move;
	}

	/** The node's screen as the host opens it. */
	static JPanel open(HostFixture fixture, Program.Node node) {
		// buildUI gets a null provider and runs before openView, the same order the host uses, so
		// openView fills widgets that already exist.
		JPanel panel = new JPanel();
		fixture.host.program.view(node.service).buildUI(panel, null);
		node.contribution.openView();
		return panel;
	}
}
