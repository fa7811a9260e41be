/*
 * Registers the URCap's services with the OSGi framework when the bundle starts: one installation
 * node service, eight program node services and one daemon service. A single daemon object is
 * created first and shared, because the installation node service receives it in its constructor
 * and the same instance is later registered as the DaemonService. stop only logs a message. The
 * framework releases services registered through the bundle context when the bundle stops.
 */
package com.galnerix.urcap.remotetcp.impl;

import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpDaemonService;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpCircleMoveProgramNodeService;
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

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public class Activator implements BundleActivator {
	@Override
	public void start(BundleContext bundleContext) throws Exception {
		// One daemon instance, passed to the installation node service below and registered itself
		// at the end of start, so both registrations refer to the same object.
		RtcpDaemonService daemonService = new RtcpDaemonService();
		
		// create installation node service
		bundleContext.registerService(SwingInstallationNodeService.class,
									  new RemoteTcpInstallationNodeService(daemonService, bundleContext),
									  null);

		// create program node services
	    bundleContext.registerService(SwingProgramNodeService.class,
	    							 new RtcpMoveProgramNodeService(),
	    							 null);
	    
	    // Each program node kind is a separate SwingProgramNodeService registration with no
	    // service properties, hence the null.
	    bundleContext.registerService(SwingProgramNodeService.class,
	    							 new RtcpCircleMoveProgramNodeService(),
	    							 null);
	    
	    bundleContext.registerService(SwingProgramNodeService.class,
	    							  new RtcpWaypointProgramNodeService(),
	    							  null);
	    
	    bundleContext.registerService(SwingProgramNodeService.class,
	    							  new RtcpViapointProgramNodeService(),
	    							  null);
	    
	    bundleContext.registerService(SwingProgramNodeService.class,
 							  	 	  new RtcpEndpointProgramNodeService(),
 							  	 	  null);

	    bundleContext.registerService(SwingProgramNodeService.class,
								  	  new RtcpToolpathProgramNodeService(),
								  	  null);

	    bundleContext.registerService(SwingProgramNodeService.class,
			  	  new RegularTcpMoveNodeService(),
			  	  null);

	    bundleContext.registerService(SwingProgramNodeService.class,
			  	  new RegularTcpToolpathNodeService(),
			  	  null);

	    // Registered last, after every node service, using the same object the installation node
	    // service already holds.
	    bundleContext.registerService(DaemonService.class, daemonService, null);
	    
	    System.out.println("Remote TCP & Toolpath URCap starting!");
	}

	@Override
	public void stop(BundleContext bundleContext) throws Exception {
	    // Nothing is released here.
	    System.out.println("Remote TCP & Toolpath URCap stopping!");
	}
}
