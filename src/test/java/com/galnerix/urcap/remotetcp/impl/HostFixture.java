package com.galnerix.urcap.remotetcp.impl;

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
}
