// Stand-in for the teach-pendant software that loads the plug-in: the start. It starts the robot
// stand-in, starts the plug-in's Activator with a stand-in bundle, creates the installation node and
// shows one window with an Installation tab and a Program tab (program tree, insert buttons for the
// user-insertable node types, the selected node's screen, Delete, and Script).
package standin.host;

import com.galnerix.urcap.remotetcp.impl.Activator;
import com.ur.urcap.api.contribution.ContributionProvider;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import standin.robot.RobotStandIn;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StandInHost {
	private final HostApi host;
	private final Program program;
	private final DefaultTreeModel treeModel = new DefaultTreeModel(null);
	private final JTree tree = new JTree(treeModel);
	private final CardLayout cards = new CardLayout();
	private final JPanel nodePanels = new JPanel(cards);
	private final JTextArea scriptArea = new JTextArea(12, 80);
	/** The node whose screen is open. */
	private Program.Node shown;
	private boolean rebuilding;

	public static void main(String[] args) throws Exception {
		RobotStandIn.get();
		StandInBundle bundle = new StandInBundle();
		new Activator().start(bundle.context);
		final HostApi host = new HostApi(bundle);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				new StandInHost(host);
			}
		});
	}

	StandInHost(HostApi host) {
		this.host = host;
		this.program = host.program;

		final InstallationNodeContribution installation = host.createInstallationNode();
		JPanel installationPanel = new JPanel();
		host.installationView.buildUI(installationPanel, installation);

		// Program tab: one screen per program node service, built once.
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		nodePanels.add(new JPanel(), "");
		for (Object registered : host.bundle.services(SwingProgramNodeService.class)) {
			final SwingProgramNodeService service = (SwingProgramNodeService) registered;
			JPanel panel = new JPanel();
			program.view(service).buildUI(panel, new ContributionProvider() {
			});
			nodePanels.add(panel, service.getId());
			if (program.config(service).userInsertable) {
				JButton insert = new JButton(service.getTitle(host.getLocale()));
				insert.addActionListener(e -> insert(service));
				buttons.add(insert);
			}
		}
		JButton delete = new JButton("Delete");
		delete.addActionListener(e -> delete());
		buttons.add(delete);
		JButton script = new JButton("Script");
		script.addActionListener(e -> writeScript());
		buttons.add(script);

		tree.setCellRenderer(new DefaultTreeCellRenderer() {
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				Program.Node node = (Program.Node) ((DefaultMutableTreeNode) value).getUserObject();
				setText((node.contribution == null || node.contribution.isDefined() ? "" : "! ") + node);
				return this;
			}
		});
		tree.addTreeSelectionListener(e -> {
			if (!rebuilding) {
				show(selectedNode());
			}
		});
		JScrollPane treeScroll = new JScrollPane(tree);
		treeScroll.setPreferredSize(new Dimension(320, 400));

		JPanel programTab = new JPanel(new BorderLayout());
		programTab.add(buttons, BorderLayout.NORTH);
		programTab.add(treeScroll, BorderLayout.WEST);
		programTab.add(nodePanels, BorderLayout.CENTER);
		programTab.add(new JScrollPane(scriptArea), BorderLayout.SOUTH);

		final JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("Installation", installationPanel);
		tabs.addTab("Program", programTab);
		tabs.addChangeListener(e -> {
			if (tabs.getSelectedIndex() == 0) {
				show(null);
				installation.openView();
			} else {
				installation.closeView();
				show(selectedNode());
			}
		});
		installation.openView();

		JFrame frame = new JFrame("Stand-in host");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.add(tabs);
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		frame.setSize(Math.min(1400, screen.width), Math.min(900, screen.height));
		frame.setVisible(true);

		refresh();
		// Titles, marks and nodes the plug-in inserts itself show up within a second.
		new Timer(1000, e -> refresh()).start();
	}

	private Program.Node selectedNode() {
		TreePath path = tree.getSelectionPath();
		return path == null ? null : (Program.Node) ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
	}

	/** Closes the open screen and opens the node's. */
	private void show(Program.Node node) {
		if (node == shown) {
			return;
		}
		if (shown != null) {
			shown.contribution.closeView();
		}
		shown = node == null || node.contribution == null ? null : node;
		cards.show(nodePanels, shown == null ? "" : shown.service.getId());
		if (shown != null) {
			shown.contribution.openView();
		}
	}

	/** Into the selected node when it takes children, else after it; at the top level when nothing is selected. */
	private void insert(SwingProgramNodeService service) {
		Program.Node selected = selectedNode() == null ? program.root : selectedNode();
		Program.Node parent = selected.allowsChildren() && !selected.locked ? selected : selected.parent;
		if (parent == null || parent.locked) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		Program.Node node = (Program.Node) program.createURCapProgramNode(service.getClass());
		parent.insert(parent == selected ? parent.children.size() : parent.children.indexOf(selected) + 1, node);
		refresh();
		tree.setSelectionPath(pathOf(node));
	}

	private void delete() {
		Program.Node selected = selectedNode();
		if (selected == null || selected.parent == null || selected.parent.locked) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		show(null);
		selected.remove();
		refresh();
	}

	private void writeScript() {
		String script;
		try {
			script = program.script();
		} catch (RuntimeException e) {
			// As the host does, a node whose script fails fails the whole program's script.
			script = "The script could not be written: " + e;
		}
		scriptArea.setText(script);
		scriptArea.setCaretPosition(0);
		System.out.println(script);
	}

	/** Rebuilds the tree from the program, all expanded, keeping the selection. */
	private void refresh() {
		Program.Node selected = selectedNode();
		rebuilding = true;
		treeModel.setRoot(mirror(program.root));
		for (int row = 0; row < tree.getRowCount(); row++) {
			tree.expandRow(row);
		}
		TreePath path = selected == null ? null : pathOf(selected);
		if (path != null) {
			tree.setSelectionPath(path);
		}
		rebuilding = false;
		if (path == null) {
			show(null);
		}
	}

	private DefaultMutableTreeNode mirror(Program.Node node) {
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
		for (Program.Node child : node.children) {
			treeNode.add(mirror(child));
		}
		return treeNode;
	}

	private TreePath pathOf(Program.Node node) {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		for (java.util.Enumeration e = root.depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) e.nextElement();
			if (treeNode.getUserObject() == node) {
				return new TreePath(treeNode.getPath());
			}
		}
		return null;
	}
}
