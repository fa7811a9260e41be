package com.galnerix.urcap.remotetcp.impl;

import static org.junit.Assert.assertTrue;

import com.ur.urcap.api.contribution.URCapProgramNodeService;

import standin.daemon.DaemonStandIn;
import standin.host.HostApi;
import standin.host.Program;
import standin.host.StandInBundle;
import standin.robot.RobotStandIn;

/**
 * The plug-in started in the stand-in host as StandInHost joins it, without a window.
 */
public class HostFixture {
	public final StandInBundle bundle = new StandInBundle();
	public final HostApi host;
	public final RemoteTcpInstallationNodeContribution installation;

	public HostFixture() throws Exception {
		new Activator().start(bundle.context);
		host = new HostApi(bundle);
		installation = (RemoteTcpInstallationNodeContribution) host.createInstallationNode();
	}

	/** Starts the robot and daemon stand-ins on their fixed loopback ports. */
	public static void startDaemonAndRobot() throws Exception {
		RobotStandIn.get();
		if (!DaemonStandIn.isRunning()) {
			DaemonStandIn.start();
		}
	}

	/** Creates a node through its registered service and places it at the top of the program. */
	public <T> T insert(Class<? extends URCapProgramNodeService> service, Class<T> type) {
		Program.Node node = (Program.Node) host.program.createURCapProgramNode(service);
		host.program.root.insert(host.program.root.children.size(), node);
		return node.getAs(type);
	}

	/**
	 * A fixture whose installation has the daemon started as Start on the home panel does. A new node
	 * wants the daemon off and stops it in the background; the daemon runs before the node is made
	 * and is seen stopped before Start, so that stop can't come after it.
	 */
	public static HostFixture started() throws Exception {
		startDaemonAndRobot();
		HostFixture fixture = new HostFixture();
		for (int i = 0; i < 500 && DaemonStandIn.isRunning(); i++) {
			Thread.sleep(20);
		}
		fixture.installation.setDaemonEnabled(true);
		fixture.installation.applyDesiredDaemonStatus();
		fixture.installation.updateDaemonStateStarted(true);
		assertTrue(fixture.installation.waitForDaemon(10000));
		return fixture;
	}
}
