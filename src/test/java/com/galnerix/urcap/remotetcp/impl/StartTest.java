package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpDaemonService;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpCircleMoveProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveProgramNodeContribution;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpMoveProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.RegularTcp.RegularTcpMoveNodeService;
import com.galnerix.urcap.remotetcp.impl.RegularTcp.RegularTcpToolpathNodeService;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpEndpointProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpToolpathProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpViapointProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpWaypointProgramNodeService;
import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import standin.host.HostApi;
import standin.host.StandInBundle;

/**
 * The start job: the Activator registers its services with the stand-in bundle, and the stand-in
 * host creates the installation node and an RTCP Move node from them. No window is opened.
 */
public class StartTest {

	@Test
	public void activatorRegistersServicesAndHostCreatesNodes() throws Exception {
		StandInBundle bundle = new StandInBundle();
		new Activator().start(bundle.context);

		assertEquals(1, bundle.services(SwingInstallationNodeService.class).size());
		assertTrue(bundle.services(SwingInstallationNodeService.class).get(0) instanceof RemoteTcpInstallationNodeService);
		List<Class<?>> programServices = new ArrayList<Class<?>>();
		for (Object service : bundle.services(SwingProgramNodeService.class)) {
			programServices.add(service.getClass());
		}
		// The count of 8 together with set equality against eight distinct classes means each
		// class is registered exactly once. A duplicate or a missing registration fails one of the
		// two checks.
		assertEquals(8, programServices.size());
		assertEquals(new HashSet<Class<?>>(Arrays.<Class<?>>asList(RtcpMoveProgramNodeService.class,
				RtcpCircleMoveProgramNodeService.class, RtcpWaypointProgramNodeService.class,
				RtcpViapointProgramNodeService.class, RtcpEndpointProgramNodeService.class,
				RtcpToolpathProgramNodeService.class, RegularTcpMoveNodeService.class,
				RegularTcpToolpathNodeService.class)), new HashSet<Class<?>>(programServices));
		assertEquals(1, bundle.services(DaemonService.class).size());
		assertTrue(bundle.services(DaemonService.class).get(0) instanceof RtcpDaemonService);

		HostApi host = new HostApi(bundle);
		// The host must use the very DaemonContribution that the registered service hands out, so
		// the host and the service drive one daemon.
		assertSame(host.daemon, ((DaemonService) bundle.services(DaemonService.class).get(0)).getDaemon());
		assertTrue(host.createInstallationNode() instanceof RemoteTcpInstallationNodeContribution);
		// assertSame means later lookups return the node instance that createInstallationNode
		// made, not a fresh one.
		assertSame(host.installation, host.getInstallationNode(RemoteTcpInstallationNodeContribution.class));

		URCapProgramNode move = host.program.createURCapProgramNode(RtcpMoveProgramNodeService.class);
		assertTrue(move.canGetAs(RtcpMoveNode.class));

		final List<String> children = new ArrayList<String>();
		// Records each node the traversal reports as "type index depth", where the type is the
		// waypoint type's enum name, or "other" for any node that is not a waypoint.
		host.program.getRootTreeNode(move.getAs(RtcpMoveProgramNodeContribution.class)).traverse(new ProgramNodeVisitor() {
			@Override
			public void visit(URCapProgramNode node, int index, int depth) {
				String type = node.canGetAs(RtcpWaypointNode.class) ? node.getAs(RtcpWaypointNode.class).getWaypointType().name() : "other";
				children.add(type + " " + index + " " + depth);
			}
		});
		// One entry only: the traversal reports the move's single child, a Waypoint at index 0 and
		// depth 1, and nothing for the move itself.
		assertEquals(Arrays.asList("Waypoint 0 1"), children);
	}
}
