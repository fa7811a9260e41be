package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import static com.galnerix.urcap.remotetcp.impl.ToolpathJobSupport.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.galnerix.urcap.remotetcp.impl.Activator;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeView;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.domain.data.DataModel;

import java.awt.HeadlessException;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.junit.Test;

import standin.daemon.DaemonStandIn;
import standin.host.HostApi;
import standin.host.MemoryDataModel;
import standin.host.StandInBundle;
import standin.robot.RobotStandIn;

/**
 * The IO tab: a choice goes to the daemon and into the data model, a node created again from
 * that model has it, and while the daemon is stopped a choice is refused.
 */
public class ToolpathIoJobTest {

	@Test
	public void choiceSentKeptRestoredAndRefusedWhileStopped() throws Exception {
		RobotStandIn.get();
		StandInBundle bundle = new StandInBundle();
		new Activator().start(bundle.context);
		HostApi host = new HostApi(bundle);
		DataModel model = new MemoryDataModel();
		// Saved with the daemon wanted on: the node starts it and sends the mapping.
		model.set("RTCP_DAEMON_STARTED", true);
		RemoteTcpInstallationNodeContribution installation = create(host, model);

		ToolpathIoViewHelper tab = new ToolpathIoViewHelper(installation.getToolpathIoHandler(), installation, new Style(),
				new RemoteTcpInstallationNodeView(new Style()).new ViewContentSelector());
		tab.setApiProvider(host);
		JPanel panel = tab.createToolpathIoPanel();
		tab.updateView();
		JComboBox<?> output0 = find(panel, JComboBox.class, "P0_Output_Combo");
		output0.setSelectedIndex(2);
		find(panel, JComboBox.class, "P2_Input_Combo").setSelectedIndex(5);
		assertArrayEquals(new int[] { 2, 0, 0, 0 }, DaemonStandIn.dataStore("/DIGITAL_OUTPUT_MAPPING"));
		assertArrayEquals(new int[] { 0, 0, 5, 0 }, DaemonStandIn.dataStore("/DIGITAL_INPUT_MAPPING"));
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, model.get("OUTPUT_PORT_IDS", new int[0]));
		assertArrayEquals(new int[] { 2, 0, 0, 0 }, model.get("MAPPED_OUTPUT_PORTS", new int[0]));
		assertArrayEquals(new int[] { 0, 1, 2, 3 }, model.get("INPUT_PORT_IDS", new int[0]));
		assertArrayEquals(new int[] { 0, 0, 5, 0 }, model.get("MAPPED_INPUT_PORTS", new int[0]));
		assertEquals(5, create(host, model).getToolpathIoHandler().getSelectedIo(2, true));

		installation.updateDaemonStateStarted(false);
		try {
			output0.setSelectedIndex(7);
			fail("choice taken while the daemon is stopped");
		} catch (HeadlessException warning) {
			// The daemon-stopped warning, which can't show headless, comes after the roll-back.
		}
		assertEquals(2, output0.getSelectedIndex());
		assertEquals(2, installation.getToolpathIoHandler().getSelectedIo(0, false));
		assertArrayEquals(new int[] { 2, 0, 0, 0 }, model.get("MAPPED_OUTPUT_PORTS", new int[0]));
	}

	/** The installation node as the host creates it from the registered service, over the given model. */
	private static RemoteTcpInstallationNodeContribution create(HostApi host, DataModel model) {
		SwingInstallationNodeService service = (SwingInstallationNodeService) host.bundle.services(SwingInstallationNodeService.class).get(0);
		return (RemoteTcpInstallationNodeContribution) service.createInstallationNode(host, service.createView(new ViewAPIProvider() {
		}), model, new CreationContext() {
		});
	}
}
