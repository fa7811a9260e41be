/*
 * Builds an RTCP Move with two waypoints and drives the first one through its screen. It renames
 * the waypoint through repeated name prompts, teaches it from joints with Set, and moves back to
 * it with Move here. It then switches to custom blend and tool values and adds a node after it.
 * Finally it matches the waypoint's mc_add_linear line in the program script.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import static com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveJobTest.press;
import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.HostFixture;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveProgramNodeContribution;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveProgramNodeService;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.util.Arrays;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import standin.host.Interaction;
import standin.host.Program;
import standin.host.Values;
import standin.robot.Kinematics;
import standin.robot.RobotStandIn;

/**
 * The Waypoint: renamed, taught with Set (the daemon's pose of the Remote TCP seen from
 * the part), Move here, its own or the shared values, a node added after it, its mc_add_linear line.
 */
public class WaypointJobTest {

	@Test
	public void renameTeachMoveHereValuesAndScript() throws Exception {
		HostFixture fixture = HostFixture.started();
		double[] rtcp = { 0.5, 0, 0.25, 0, 0, 0.3 };
		fixture.installation.getRtcpHandler().getNamedPoseById("RTCP").setPose(Values.pose(rtcp));
		RtcpMoveProgramNodeContribution move = fixture.insert(RtcpMoveProgramNodeService.class, RtcpMoveProgramNodeContribution.class);
		// A new move already holds one waypoint, so this call adds a second, whose name serves as
		// the duplicate below.
		move.appendWaypoint();
		Program.Node node = (Program.Node) fixture.host.program.getRootTreeNode(move);
		RtcpWaypointProgramNodeContribution waypoint = node.children.get(0).getAs(RtcpWaypointProgramNodeContribution.class);
		String other = node.children.get(1).getAs(RtcpWaypointProgramNodeContribution.class).getWaypointName();
		JPanel panel = new JPanel();
		fixture.host.program.view(node.children.get(0).service).buildUI(panel, null);
		waypoint.openView();

		// The name prompt is answered in turn by a duplicate, a name with illegal characters and a
		// 21-character name, all rejected, then " My point ". An empty queue shows all four
		// answers were asked for, and the accepted name is trimmed, with its space turned into
		// "_".
		Interaction.typed.addAll(Arrays.asList(other, "bad name!", "Name_that_is_too_long", " My point "));
		find(panel, JButton.class, "RtcpWaypoint_EditName").doClick();
		assertTrue(Interaction.typed.isEmpty());
		assertEquals("My_point", waypoint.getWaypointName());

		double[] q = { 0.1, -1.4, 1.5, -1.6, -1.57, 0.2 };
		Interaction.taught.add(q);
		find(panel, JButton.class, "RtcpWaypoint_SetWaypoint").doClick();
		// The taught pose is the RTCP seen from the flange: inverse(fk(q)) · rtcp, where rtcp was
		// set on the named pose "RTCP" above.
		double[] pose = Kinematics.multiply(Kinematics.inverse(Kinematics.fk(q)), rtcp);
		assertArrayEquals(pose, waypoint.getCalculatedPose().toArray(Length.Unit.M, Angle.Unit.RAD), 1e-9);
		assertTrue(waypoint.isDefined());

		RobotStandIn.get().setJoints(new double[] { 0.4, -1.3, 1.4, -1.6, -1.57, 0.5 });
		find(panel, JButton.class, "RtcpWaypoint_MoveHere").doClick();
		// With the robot moved to other joints first, Move here must bring the flange back to
		// exactly the pose taught from q.
		assertArrayEquals(Kinematics.fk(q), RobotStandIn.get().getFlangePose(), 1e-6);

		assertEquals(move.getBlendRadius(), waypoint.getBlendRadius(), 0);
		find(panel, JRadioButton.class, "RtcpWaypoint_SelectCustomRadius").doClick();
		find(panel, JRadioButton.class, "RtcpWaypoint_SelectCustomParams").doClick();
		assertFalse(waypoint.isUsingSharedBlendRadius() || waypoint.isUsingSharedToolParameters());
		// The keypad answers go, in order, to blend radius 5, tool speed 80 and acceleration 500.
		// The move's shared tool speed stays 100, so custom values leave the shared ones alone.
		Interaction.typed.addAll(Arrays.asList("5", "80", "500"));
		for (String field : new String[] { "RtcpWaypoint_BlendRadius", "RtcpWaypoint_ToolSpeed", "RtcpWaypoint_ToolAcceleration" }) {
			press(find(panel, JTextField.class, field));
		}
		assertEquals(100, move.getToolSpeed(), 0);

		find(panel, JButton.class, "RtcpWaypoint_AddWaypoint").doClick();
		// Add waypoint inserts a new, undefined waypoint right after this one, at index 1. Both
		// other nodes are then removed, so only the taught waypoint reaches the script.
		assertEquals(3, node.children.size());
		assertFalse(node.children.get(1).getAs(RtcpWaypointProgramNodeContribution.class).isDefined());
		node.children.get(2).remove();
		node.children.get(1).remove();

		String script = fixture.host.program.script();
		// The custom values appear in SI units: acceleration 500 → 0.5, speed 80 → 0.08 and blend
		// 5 → 0.005. The id captured from the add line must be the one passed to mc_run_motion.
		String expected = "(id_\\d+_1) = mc_add_linear\\(" + Pattern.quote(waypoint.getCalculatedPose().toString())
				+ ", 0.5, 0.08, 0.005\\)\n.*\nmc_run_motion\\(\\1\\)\n";
		assertTrue(script, Pattern.compile(expected, Pattern.DOTALL).matcher(script).find());
	}
}
