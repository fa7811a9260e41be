/*
 * Builds a Remote TCP Move with a Circle Move, teaches the circle's Viapoint and Endpoint through
 * their Set buttons, and checks the mc_add_circular line. The last argument of that line follows
 * the Fixed or Unconstrained choice. The circle's view and each point's view must be built and
 * opened before their buttons are clicked. Each Set takes one joint array queued in
 * Interaction.taught.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.HostFixture;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode.WaypointType;

import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.junit.Test;

import standin.host.Interaction;
import standin.host.Program;
import standin.host.Values;

/**
 * The Circle Move with its Viapoint and Endpoint: fixed or unconstrained, both points
 * taught with Set, its mc_add_circular line.
 */
public class CircleMoveJobTest {

	@Test
	public void modeTaughtPointsAndScript() throws Exception {
		HostFixture fixture = HostFixture.started();
		RtcpMoveProgramNodeContribution move = fixture.insert(RtcpMoveProgramNodeService.class, RtcpMoveProgramNodeContribution.class);
		move.appendCircleMove();
		Program.Node node = (Program.Node) fixture.host.program.getRootTreeNode(move);
		// The first child waypoint gets a pose, so only the circle's two points are still to be
		// taught.
		node.children.get(0).getAs(RtcpWaypointNode.class).setWaypointPose(Values.pose(new double[6]), null);
		Program.Node circle = node.children.get(1);
		// The circle node is locked in the program tree.
		assertTrue(circle.locked);
		JPanel panel = new JPanel();
		fixture.host.program.view(circle.service).buildUI(panel, null);
		circle.contribution.openView();
		find(panel, JRadioButton.class, "RtcpCircleMove_SelectFixed").doClick();

		String[] names = { "RtcpViapoint", "RtcpEndpoint" };
		String[] poses = new String[2];
		// Index 0 must be the Viapoint and index 1 the Endpoint; their taught joints differ only
		// in the first value (0.4, then 0.5).
		for (int i = 0; i < 2; i++) {
			Program.Node point = circle.children.get(i);
			assertEquals(i == 0 ? WaypointType.Viapoint : WaypointType.Endpoint, point.getAs(RtcpWaypointNode.class).getWaypointType());
			JPanel pointPanel = new JPanel();
			fixture.host.program.view(point.service).buildUI(pointPanel, null);
			point.contribution.openView();
			Interaction.taught.add(new double[] { 0.4 + 0.1 * i, -1.35, 1.45, -1.6, -1.57, 0.3 });
			find(pointPanel, JButton.class, names[i] + "_SetWaypoint").doClick();
			assertTrue(point.contribution.isDefined());
			// Quoted so that the brackets and dots of the pose match literally in the pattern.
			poses[i] = Pattern.quote(point.getAs(RtcpWaypointNode.class).getCalculatedPose().toString());
		}
		// The circle is the move's second motion, which gives the _2 suffix; 1.0, 0.1 and 0.025
		// are the values the move writes when none were entered.
		String expected = "id_\\d+_2 = mc_add_circular\\(" + poses[0] + ", " + poses[1] + ", 1.0, 0.1, 0.025, ";
		// Fixed ends the call with 0; after switching to Unconstrained below, the same line ends
		// with 1.
		assertTrue(Pattern.compile(expected + "0\\)").matcher(fixture.host.program.script()).find());
		circle.contribution.openView();
		find(panel, JRadioButton.class, "RtcpCircleMove_SelectUnconstrained").doClick();
		assertTrue(Pattern.compile(expected + "1\\)").matcher(fixture.host.program.script()).find());
	}
}
