// Stand-in for the host's program: the program tree (ProgramModel, ProgramNodeFactory, TreeNode,
// URCapProgramNode), the configuration each program node service gives, one view per service, and
// the ScriptWriter that writes the whole program.
package standin.host;

import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.program.ContributionConfiguration;
import com.ur.urcap.api.contribution.program.CreationContext;
import com.ur.urcap.api.contribution.program.ProgramDebuggingSupport;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeService;
import com.ur.urcap.api.contribution.program.swing.SwingProgramNodeView;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNode;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the program tree as Node objects hanging from root, plus a map from each contribution to
 * its Node, so getRootTreeNode gives back the same Node every time, even when asked from inside
 * the contribution's constructor. Views and configurations are cached per service, so every node
 * of one service shares a single view. createURCapProgramNode finds the service among those
 * registered in the bundle and builds the contribution with a new MemoryDataModel. It then tags
 * that contribution's Node with the service. script() walks the tree through Script writers that
 * all append to one shared buffer.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class Program implements ProgramModel, ProgramNodeFactory {
	private final HostApi api;
	/** The program itself: its children are the top-level nodes. */
	public final Node root = new Node(null);
	/** By contribution: a contribution may ask for its tree node from its own constructor. */
	private final Map<ProgramNodeContribution, Node> nodes = new IdentityHashMap<ProgramNodeContribution, Node>();
	private final Map<Object, SwingProgramNodeView> views = new HashMap<Object, SwingProgramNodeView>();
	private final Map<Object, Config> configs = new HashMap<Object, Config>();

	Program(HostApi api) {
		this.api = api;
	}

	/** The one view of a service, created on first use. */
	public SwingProgramNodeView view(SwingProgramNodeService service) {
		if (!views.containsKey(service)) {
			views.put(service, service.createView(new ViewAPIProvider() {
			}));
		}
		return views.get(service);
	}

	/** What the service's configureContribution said. */
	public Config config(SwingProgramNodeService service) {
		if (!configs.containsKey(service)) {
			Config config = new Config();
			service.configureContribution(config);
			configs.put(service, config);
		}
		return configs.get(service);
	}

	public ProgramNodeFactory getProgramNodeFactory() {
		return this;
	}

	public TreeNode getRootTreeNode(ProgramNodeContribution contribution) {
		if (!nodes.containsKey(contribution)) {
			nodes.put(contribution, new Node(contribution));
		}
		return nodes.get(contribution);
	}

	/** Creates the node through the registered service; children it made in its constructor stay. */
	public URCapProgramNode createURCapProgramNode(Class<? extends URCapProgramNodeService> serviceType) {
		for (Object registered : api.bundle.services(SwingProgramNodeService.class)) {
			if (serviceType.isInstance(registered)) {
				SwingProgramNodeService service = (SwingProgramNodeService) registered;
				ProgramNodeContribution contribution = service.createNode(api, view(service), new MemoryDataModel(),
						new CreationContext() {
						});
				Node node = (Node) getRootTreeNode(contribution);
				node.service = service;
				return node;
			}
		}
		throw new IllegalArgumentException("no registered service " + serviceType.getName());
	}

	/** The installation's script, then each top-level node's. */
	public String script() {
		StringBuilder out = new StringBuilder();
		if (api.installation != null) {
			api.installation.generateScript(new Script(null, out));
		}
		for (Node node : root.children) {
			node.contribution.generateScript(new Script(node, out));
		}
		return out.toString();
	}

	public class Node implements TreeNode, URCapProgramNode {
		public final ProgramNodeContribution contribution;
		public SwingProgramNodeService service;
		public Node parent;
		public final List<Node> children = new ArrayList<Node>();
		public boolean locked;

		Node(ProgramNodeContribution contribution) {
			this.contribution = contribution;
		}

		public boolean allowsChildren() {
			return service == null ? contribution == null : config(service).childrenAllowed;
		}

		public TreeNode addChild(ProgramNode programNode) {
			return insert(children.size(), (Node) programNode);
		}

		public TreeNode insertChildAfter(TreeNode existingChild, ProgramNode programNode) throws TreeStructureException {
			int index = children.indexOf(existingChild);
			if (index < 0) {
				throw new TreeStructureException("not a child of this node");
			}
			return insert(index + 1, (Node) programNode);
		}

		public Node insert(int index, Node child) {
			child.parent = this;
			children.add(index, child);
			return child;
		}

		public void remove() {
			parent.children.remove(this);
			parent = null;
		}

		public void setChildSequenceLocked(boolean locked) {
			this.locked = locked;
		}

		/** Visits the nodes below this one; its children have depth 1. */
		public void traverse(ProgramNodeVisitor visitor) {
			traverse(visitor, 1);
		}

		private void traverse(ProgramNodeVisitor visitor, int depth) {
			for (int index = 0; index < children.size(); index++) {
				Node child = children.get(index);
				visitor.visit((URCapProgramNode) child, index, depth);
				child.traverse(visitor, depth + 1);
			}
		}

		public boolean canGetAs(Class<?> type) {
			return type.isInstance(contribution);
		}

		public <T> T getAs(Class<T> type) {
			return type.cast(contribution);
		}

		@Override
		public String toString() {
			return contribution == null ? "Program" : contribution.getTitle();
		}
	}

	/** Appends lines; writeChildren writes the node's children, each with its own writer. */
	class Script implements ScriptWriter {
		private final Node node;
		private final StringBuilder out;

		Script(Node node, StringBuilder out) {
			this.node = node;
			this.out = out;
		}

		public void appendLine(String line) {
			out.append(line).append('\n');
		}

		public void writeChildren() {
			if (node != null) {
				for (Node child : node.children) {
					child.contribution.generateScript(new Script(child, out));
				}
			}
		}
	}

	/** The stand-in runs no program, so the debugging settings are taken and not used. */
	public static class Config implements ContributionConfiguration, ProgramDebuggingSupport {
		public boolean childrenAllowed;
		public boolean userInsertable = true;

		public void setChildrenAllowed(boolean childrenAllowed) {
			this.childrenAllowed = childrenAllowed;
		}

		public void setUserInsertable(boolean userInsertable) {
			this.userInsertable = userInsertable;
		}

		public ProgramDebuggingSupport getProgramDebuggingSupport() {
			return this;
		}

		public void setAllowBreakpointOnNode(boolean allow) {
		}

		public void setAllowBreakpointOnChildNodesInSubtree(boolean allow) {
		}

		public void setAllowStartFromNode(boolean allow) {
		}

		public void setAllowStartFromChildNodesInSubtree(boolean allow) {
		}
	}
}
