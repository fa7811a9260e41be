/*
 * Drives the RTCP Move screen and checks the script it writes and the errors it reports.
 * screenAndScript selects a Remote TCP and enters motion values through the keypad, with one press
 * per field and answers queued in Interaction.typed. It then adds a Circle Move, a waypoint and a
 * toolpath, teaches every point and matches the whole script in order. validationMessages sets up
 * each error condition in turn, then checks the range text from the view helper. press is also
 * used by the Regular-TCP tests.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants.Strings;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveNodeContributionBase.RtcpMode;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.HostFixture;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpCircleMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpToolpathNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;

import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

import standin.host.Interaction;
import standin.host.Program;
import standin.host.Values;

/**
 * The RTCP Move: its screen (Remote TCP, motion values through the keypad, the add
 * buttons), its validation messages and its script.
 */
public class RtcpMoveJobTest {

	/** Acts as a press on a keypad field of the node's screen. */
	public static void press(JTextField field) {
		// A single press at (1, 1) with no modifiers; the field's listener opens the keypad, which
		// takes its answers from Interaction.typed.
		field.dispatchEvent(new MouseEvent(field, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
	}

	@Test
	public void screenAndScript() throws Exception {
		HostFixture fixture = HostFixture.started();
		RtcpMoveProgramNodeContribution move = fixture.insert(RtcpMoveProgramNodeService.class, RtcpMoveProgramNodeContribution.class);
		Program.Node node = (Program.Node) fixture.host.program.getRootTreeNode(move);
		assertEquals(1, node.children.size());
		JPanel panel = new JPanel();
		fixture.host.program.view(node.service).buildUI(panel, null);
		move.openView();

		// Gives RTCP a known pose, so mc_initialize can be matched against p[0.4, -0.1, 0.3, 0.0,
		// 0.0, 0.0].
		fixture.installation.getRtcpHandler().getNamedPoseById("RTCP").setPose(Values.pose(new double[] { 0.4, -0.1, 0.3, 0, 0, 0 }));
		find(panel, JComboBox.class, "RtcpMove_SetRctp").setSelectedItem("RTCP");
		// Each value past its range is refused and the keypad stays open for the next one.
		Interaction.typed.addAll(Arrays.asList("250.5", "250", "150001", "2000", "1000.5", "10"));
		// Answers are used in field order: speed refuses 250.5 and keeps 250, acceleration refuses
		// 150001 and keeps 2000, and blend refuses 1000.5 and keeps 10, which empties the queue.
		for (String field : new String[] { "RtcpMove_ToolSpeed", "RtcpMove_ToolAcceleration", "RtcpMove_BlendRadius" }) {
			press(find(panel, JTextField.class, field));
		}
		assertTrue(Interaction.typed.isEmpty());
		assertEquals(250, move.getToolSpeed(), 0);
		assertEquals(2000, move.getToolAcceleration(), 0);
		assertEquals(10, move.getBlendRadius(), 0);

		for (String button : new String[] { "RtcpMove_AddCircleMove", "RtcpMove_AddWaypoint", "RtcpMove_AddToolpath" }) {
			find(panel, JButton.class, button).doClick();
		}
		// The move starts with one waypoint, so three adds give four children in the order they
		// were added.
		assertEquals(4, node.children.size());
		assertTrue(node.children.get(1).canGetAs(RtcpCircleMoveNode.class));
		assertTrue(node.children.get(2).canGetAs(RtcpWaypointNode.class));
		assertTrue(node.children.get(3).canGetAs(RtcpToolpathNode.class));
		node.children.get(3).remove(); // RtcpToolpathJobTest tests the toolpath's script

		teach(node.children.get(0), 0.1);
		teach(node.children.get(1).children.get(0), 0.2);
		teach(node.children.get(1).children.get(1), 0.3);
		teach(node.children.get(2), 0.4);
		// Any number of mc_debugMsg lines may come between the asserted lines.
		String line = "(?:mc_debugMsg.*\n)*";
		// Group 1 captures the id prefix. Because the pattern has only one group, \11, \12 and \13
		// mean that prefix followed by 1, 2 or 3. The values are in metres: acceleration 2000 as
		// 2.0, speed 250 as 0.25, blend 10 mm as 0.01. The last id is recorded before the motions
		// are run in order.
		String expected = "mc_initialize\\(1, p\\[0.4, -0.1, 0.3, 0.0, 0.0, 0.0\\], 6\\)\n" + line
				+ "(id_\\d+_)1 = mc_add_linear\\(p\\[0.1, 0.0, 0.0, 0.0, 0.0, 0.0\\], 2.0, 0.25, 0.01\\)\n" + line
				+ "\\12 = mc_add_circular\\(p\\[0.2, 0.0, 0.0, 0.0, 0.0, 0.0\\], p\\[0.3, 0.0, 0.0, 0.0, 0.0, 0.0\\], 2.0, 0.25, 0.01, 1\\)\n" + line
				+ "\\13 = mc_add_linear\\(p\\[0.4, 0.0, 0.0, 0.0, 0.0, 0.0\\], 2.0, 0.25, 0.01\\)\n" + line
				+ "mc_last_motion_id = \\13\nmc_run_motion\\(\\11\\)\nmc_run_motion\\(\\12\\)\nmc_run_motion\\(\\13\\)\n";
		String script = fixture.host.program.script();
		assertTrue(script, Pattern.compile(expected).matcher(script).find());

		// A waypoint not yet set can't write its motion: the script fails rather than leave it out.
		find(panel, JButton.class, "RtcpMove_AddWaypoint").doClick();
		assertThrows(RuntimeException.class, () -> fixture.host.program.script());
	}

	/**
	 * Sets only X, in metres, with all-zero joints, so each motion in the script can be told apart
	 * by its first value.
	 */
	private static void teach(Program.Node waypoint, double x) {
		waypoint.getAs(RtcpWaypointNode.class).setWaypointPose(Values.pose(new double[] { x, 0, 0, 0, 0, 0 }), new Values.Joints(new double[6]));
	}

	@Test
	public void validationMessages() throws Exception {
		final HostFixture fixture = HostFixture.started();
		RtcpMoveProgramNodeContribution move = fixture.insert(RtcpMoveProgramNodeService.class, RtcpMoveProgramNodeContribution.class);
		Program.Node node = (Program.Node) fixture.host.program.getRootTreeNode(move);
		// A fresh move with the fixture's defaults reports no error.
		assertEquals("", move.getErrorMessage());

		String missing = fixture.installation.getLocalizedText(Strings.RTCP_MOVEP_ERROR_RTCPMISSING);
		// Variable mode with no variable named yet reports the Remote TCP as missing.
		move.updateUsesVariableForRtcp(RtcpMode.VARIABLE);
		assertEquals(missing, move.getErrorMessage());
		move.updateVariableNameForRtcp("Plane_1_var"); // a FEATURE variable is not offered
		assertEquals(missing, move.getErrorMessage());
		move.updateVariableNameForRtcp("rtcp_pose");
		assertEquals("", move.getErrorMessage());
		move.updateUsesVariableForRtcp(RtcpMode.FIXED);
		// In fixed mode, a name that is not in the Remote TCP list gives the same message.
		move.setSelectedRtcp("Gone");
		assertEquals(missing, move.getErrorMessage());
		move.setSelectedRtcp("RTCP");

		// A stopped daemon has its own message; the daemon is started again so that later checks
		// see only their own condition.
		fixture.installation.updateDaemonStateStarted(false);
		assertEquals(fixture.installation.getLocalizedText(Strings.RTCP_MOVEP_ERROR_DAEMONSTOPPED), move.getErrorMessage());
		fixture.installation.updateDaemonStateStarted(true);

		move.appendCircleMove();
		// Removing the starting waypoint leaves only the Circle Move, which counts as no
		// waypoints; appending a waypoint afterwards leaves the circle as the first node.
		node.children.get(0).remove();
		assertEquals(fixture.installation.getLocalizedText(Strings.RTCP_MOVEP_ERROR_NOWAYPOINTS), move.getErrorMessage());
		move.appendWaypoint();
		assertEquals(fixture.installation.getLocalizedText(Strings.RTCP_MOVEP_ERROR_CIRCLEMOVEFIRSTNODE), move.getErrorMessage());

		Program.Node inner = (Program.Node) fixture.host.program.createURCapProgramNode(RtcpMoveProgramNodeService.class);
		// A move inserted inside another move reports the nesting on the inner node.
		node.insert(2, inner);
		assertEquals(fixture.installation.getLocalizedText(Strings.RTCP_MOVEP_ERROR_NESTEDMOVE),
				inner.getAs(RtcpMoveProgramNodeContribution.class).getErrorMessage());

		// An anonymous subclass reaches checkValue and toolSpeedIndex; the API provider must be
		// set before the check, and 250.5 is above the 250 mm/s limit.
		String range = new RtcpMoveViewHelper(new JPanel(), new Style()) {
			String check() {
				setApiProvider(fixture.host);
				return checkValue(250.5, toolSpeedIndex);
			}
		}.check();
		assertEquals("<html>The value must be between 0.00 mm/s and 250.00 mm/s.</html>", range);
	}
}
