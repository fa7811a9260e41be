/*
 * Creates the view and the contribution for the installation node. Before each contribution is
 * built, it points a generic daemon controller file in the bundle's data area at the file for the
 * connected robot type by running ln. The daemon service and bundle context come from the
 * activator; the bundle context locates the data file. The title is fixed.
 */
package com.galnerix.urcap.remotetcp.impl;

import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpDaemonService;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.robot.RobotModel;

import java.io.File;
import java.util.Locale;

import org.osgi.framework.BundleContext;

public class RemoteTcpInstallationNodeService implements SwingInstallationNodeService<RemoteTcpInstallationNodeContribution, RemoteTcpInstallationNodeView> {
	private final RtcpDaemonService daemonService;
	private final BundleContext bundleContext;
	/**
	 * The per-model names are used as relative link targets; ln -s resolves them against the
	 * link's own directory, the BASE_PATH folder in the data area.
	 */
	private final String GENERIC_EXEC = "UReSystemControlExec.xml";
	private final String UR3_EXEC = "UR3eSystemControlExec.xml";
	private final String UR5_EXEC = "UR5eSystemControlExec.xml";
	private final String UR10_EXEC = "UR10eSystemControlExec.xml";
	private final String UR16_EXEC = "UR16eSystemControlExec.xml";
	private final String UR20_EXEC = "UR20SystemControlExec.xml";
	private final String UR30_EXEC = "UR30SystemControlExec.xml";
	private final String BASE_PATH = "com/galnerix/urcap/remotetcp/impl/daemon/";
	
	public RemoteTcpInstallationNodeService (RtcpDaemonService daemonService, BundleContext context)
	{
		this.daemonService = daemonService;
		this.bundleContext = context;
	}
	
	@Override
	public void configureContribution(ContributionConfiguration configuration) {
	}

	@Override
	public String getTitle(Locale locale) {
		return "Remote TCP & Toolpath";
	}

	@Override
	public RemoteTcpInstallationNodeView createView(ViewAPIProvider apiProvider) {
		return new RemoteTcpInstallationNodeView(new Style());
	}

	@Override
	public RemoteTcpInstallationNodeContribution createInstallationNode(InstallationAPIProvider apiProvider,
							   											RemoteTcpInstallationNodeView view,
							   											DataModel model,
							   											CreationContext context) {
		// Runs on every node creation, before the contribution is built, so the link matches the
		// robot type reported at that moment.
		createSoftLinkForController(apiProvider.getSystemAPI());
		return new RemoteTcpInstallationNodeContribution(apiProvider, model, view, this.daemonService);
	}
	
	private void createSoftLinkForController(SystemAPI api) {
		RobotModel.RobotType robotType = api.getRobotModel().getRobotType();
		
		System.out.println("Remote TCP robot type: " + robotType.toString());
		
		String execFile = "";
		
		switch (robotType)
		{
		case UR3:
			execFile = UR3_EXEC;
			break;
		case UR5:
			execFile = UR5_EXEC;
			break;
		case UR10:
			execFile = UR10_EXEC;
			break;
		case UR16:
			execFile = UR16_EXEC;
			break;
		case UR20:
			execFile = UR20_EXEC;
			break;
		case UR30:
			execFile = UR30_EXEC;
			break;
		// An unrecognized type is only logged, and execFile stays empty, so no link is made.
		default:
			System.err.println("Remote TCP unrecoginized robot type: " + robotType.toString());
			break;
		}

		//Make the generic controller file a soft link to the one for this robot type
		File toFile = bundleContext.getBundle().getDataFile(BASE_PATH + GENERIC_EXEC);
		try {
			if(toFile.exists())
			{
				// Any existing file is removed first, and the result of delete is not checked.
				toFile.delete();
			}
			
			// For an unrecognized type execFile is empty, so the generic file stays deleted and no
			// link replaces it.
			if (!execFile.isEmpty()) {
				// For a UR5 this runs ln -sf UR5eSystemControlExec.xml followed by the generic
				// file's path.
				String command = "ln -sf " + execFile + " " + toFile.getPath();
				Process p = Runtime.getRuntime().exec(command);
				// Waits for ln to finish; its exit status is not checked, so only exceptions from
				// exec or waitFor reach the catch.
				p.waitFor();
				p.destroy();
			}
		} catch (Exception ex) {
			// The exception itself is not printed, only this message.
			System.err.println("Remote TCP cannot create a link for the robot controller.");
		}
	}
}
