/*
 * Drives the Regular-TCP Move, which starts with a Regular-TCP Toolpath child, through its screen
 * and its error messages, and checks its script. The PCS is chosen on the child's view before the
 * move's own view is built. The same path pattern must then follow mc_initialize in both TCP mode
 * and variable mode. validationMessages steps through the messages one condition at a time and
 * ends by nesting a move inside another.
 */
package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import static com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveJobTest.press;
import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveNodeContributionBase.RtcpMode;
import com.galnerix.urcap.remotetcp.impl.HostFixture;

import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import standin.host.Interaction;
import standin.host.Program;

/**
 * The Regular-TCP Move: TCP or variable, free spin about Z, speed and acceleration, the
 * toolpath child it starts with, its messages and its script.
 */
public class RegularTcpMoveJobTest {

	@Test
	public void screenAndScript() throws Exception {
		HostFixture fixture = HostFixture.started();
		RegularTcpMoveNodeContribution move = fixture.insert(RegularTcpMoveNodeService.class, RegularTcpMoveNodeContribution.class);
		Program.Node node = (Program.Node) fixture.host.program.getRootTreeNode(move);
		assertEquals(1, node.children.size());
		// Free spin about Z starts on; the first click below turns it off.
		assertTrue(move.isFreeSpinZ());
		JPanel panel = new JPanel();
		fixture.host.program.view(node.children.get(0).service).buildUI(panel, null);
		node.children.get(0).contribution.openView();
		// Plane_1 becomes the toolpath's feature and is written later as mc_set_pcs.
		find(panel, JComboBox.class, "RegularTcp_Toolpath_SelectPcs").setSelectedItem("Plane_1");
		panel = new JPanel();
		fixture.host.program.view(node.service).buildUI(panel, null);
		move.openView();

		find(panel, JComboBox.class, "RegularTcp_Move__SetRctp").setSelectedItem("Gripper");
		find(panel, JCheckBox.class, "RegularTcp_Move__CheckFreeSpinZ").doClick();
		// Speed refuses 251 and keeps 120, and acceleration takes 1500; the two presses use all
		// three answers.
		Interaction.typed.addAll(Arrays.asList("251", "120", "1500"));
		press(find(panel, JTextField.class, "RegularTcp_Move__ToolSpeed"));
		press(find(panel, JTextField.class, "RegularTcp_Move__ToolAcceleration"));
		assertTrue(Interaction.typed.isEmpty());
		// Group 1 is the path's motion id and is reused for mc_last_motion_id and mc_run_motion.
		// 1.5 and 0.12 are 1500 and 120 in metres, and mc_set_pcs carries Plane_1's pose.
		String path = "mc_set_pcs\\(p\\[0.5, 0.1, 0.05, 0.0, 0.0, 1.5708\\]\\)\n(id_\\d+_1) = mc_add_path\\(-1, 1.5, 0.12, 0.0\\)\n"
				+ "(?:mc_.*\n)*mc_last_motion_id = \\1\nmc_run_motion\\(\\1\\)\n";
		String script = fixture.host.program.script();
		// Gripper's 150 mm offset along Z is written in metres as the TCP.
		assertTrue(script, Pattern.compile("mc_initialize\\(0, p\\[0.0, 0.0, 0.15, 0.0, 0.0, 0.0\\], 6\\)\n" + path).matcher(script).find());

		// Index 1 of the mode box is variable mode, so the TCP argument becomes the variable name;
		// free spin is then clicked back on.
		find(panel, JComboBox.class, "RegularTcp_Move__SelectMode").setSelectedIndex(1);
		find(panel, JComboBox.class, "RegularTcp_Move__SelectVariable").setSelectedItem("speed_factor");
		find(panel, JCheckBox.class, "RegularTcp_Move__CheckFreeSpinZ").doClick();
		script = fixture.host.program.script();
		// The path part must not change in variable mode; mc_initialize ends with 5 here instead
		// of 6 as above.
		assertTrue(script, Pattern.compile("mc_initialize\\(0, speed_factor, 5\\)\n" + path).matcher(script).find());
	}

	@Test
	public void validationMessages() throws Exception {
		HostFixture fixture = HostFixture.started();
		RegularTcpMoveNodeContribution move = fixture.insert(RegularTcpMoveNodeService.class, RegularTcpMoveNodeContribution.class);
		Program.Node node = (Program.Node) fixture.host.program.getRootTreeNode(move);
		// With no TCP chosen yet, the move asks for one.
		assertEquals(fixture.installation.getLocalizedText(Strings.REGULARTCP_MOVE_SELECT_TCP_ERROR), move.getErrorMessage());
		move.setSelectedRtcp("Gone");
		// A name that is not in the TCP list is reported as missing.
		assertEquals(fixture.installation.getLocalizedText(Strings.REGULARTCP_MOVE_NODE_ERROR_TCPMISSING), move.getErrorMessage());
		move.updateUsesVariableForRtcp(RtcpMode.VARIABLE);
		// Switching to variable mode without a variable name asks for a TCP again.
		assertEquals(fixture.installation.getLocalizedText(Strings.REGULARTCP_MOVE_SELECT_TCP_ERROR), move.getErrorMessage());
		move.updateVariableNameForRtcp("rtcp_pose");
		assertEquals("", move.getErrorMessage());

		// Removing the toolpath child leaves nothing to run, so the move is no longer defined.
		node.children.get(0).remove();
		assertEquals(fixture.installation.getLocalizedText(Strings.REGULARTCP_MOVE_NODE_ERROR_NOWAYPOINTS), move.getErrorMessage());
		assertFalse(move.isDefined());

		Program.Node inner = (Program.Node) fixture.host.program.createURCapProgramNode(RegularTcpMoveNodeService.class);
		node.insert(0, inner);
		// The inner move gets a valid TCP, so only the nesting can cause its message.
		inner.getAs(RegularTcpMoveNodeContribution.class).setSelectedRtcp("TCP");
		assertEquals(fixture.installation.getLocalizedText(Strings.REGULARTCP_MOVE_NODE_ERROR_NESTEDMOVE),
				inner.getAs(RegularTcpMoveNodeContribution.class).getErrorMessage());
	}
}
