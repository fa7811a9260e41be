/*
 * Defines a program node for a circular move that is built from two child waypoint nodes, a
 * viapoint and an endpoint, which it creates once and then locks in place. The "subtreeCreated"
 * flag in the data model makes sure the children are added only when the node is first created,
 * not each time a contribution is built over an existing data model. openView gives the
 * contribution and API provider to the view helper and loads the stored MODE_FIXED flag into it.
 * closeView and the helper's radio buttons write that flag back as an undoable change.
 * writeScriptForMoveNode must run before generateScript, because it stores the script ID that
 * generateScript emits and writes the mc_add_circular call from the children's data.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpCircleMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpEndpointProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpToolpathProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpViapointProgramNodeService;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

/**
 * RemoteTcp custom program node contribution.
 */
public class RtcpCircleMoveProgramNodeContribution
		implements ProgramNodeContribution, RtcpCircleMoveNode {
	private final ProgramAPIProvider apiProvider;
	private final UndoRedoManager undoRedoManager;
	private final DataModel model;
	private final RtcpCircleMoveProgramNodeView view;
	/**
	 * Data model key recording that the viapoint and endpoint children already exist; without it,
	 * each new contribution would add another pair.
	 */
	private final String DATAMODEL_SUBTREE_CREATED = "subtreeCreated";
	private boolean subtreeCreated = false;
	/**
	 * Motion ID in the generated script, set only by writeScriptForMoveNode and read by
	 * generateScript.
	 */
	private String scriptId;

	/**
	 * Normally the only constructor used by the contribution factory method.
	 * 
	 * @param apiProvider
	 *            Gives access to the URCap API.
	 * @param view
	 *            the view of the custom node.
	 * @param model
	 *            the data model of custom node.
	 */
	public RtcpCircleMoveProgramNodeContribution(
			ProgramAPIProvider apiProvider,
			RtcpCircleMoveProgramNodeView view, DataModel model) {
		this.apiProvider = apiProvider;
		this.undoRedoManager = apiProvider.getProgramAPI()
				.getUndoRedoManager();
		this.view = view;
		this.model = model;

		// Defaults to false for a fresh data model, so only a newly created node enters the branch
		// below.
		subtreeCreated = model.get(DATAMODEL_SUBTREE_CREATED, false);
		if (!subtreeCreated) { // first time creation
			createWaypoints();
			subtreeCreated = true;
			model.set(DATAMODEL_SUBTREE_CREATED, subtreeCreated);
		}

		// Relocks the child sequence on every construction, so the viapoint and endpoint pair
		// cannot be rearranged by the user.
		this.apiProvider.getProgramAPI().getProgramModel()
				.getRootTreeNode(this).setChildSequenceLocked(true);
	}

	/**
	 * Adds the viapoint and endpoint child nodes.
	 */
	private void createWaypoints() {
		final ProgramModel programModel = apiProvider.getProgramAPI()
				.getProgramModel();
		final ProgramNodeFactory programNodeFactory = programModel
				.getProgramNodeFactory();
		final TreeNode rootTreeNode = programModel.getRootTreeNode(this);
		// The sequence is unlocked before the children are added; the constructor locks it again
		// afterwards.
		rootTreeNode.setChildSequenceLocked(false);
		// Both additions are recorded as one undoable change, so a single undo removes the
		// viapoint and the endpoint together.
		undoRedoManager.recordChanges(new UndoableChanges() {
			@Override
			public void executeChanges() {
				try {
					// The viapoint is added before the endpoint, but writeScriptForMoveNode tells
					// them apart by waypoint type, not by position.
					rootTreeNode
							.addChild(programNodeFactory
									.createURCapProgramNode(RtcpViapointProgramNodeService.class));
					rootTreeNode
							.addChild(programNodeFactory
									.createURCapProgramNode(RtcpEndpointProgramNodeService.class));
				} catch (TreeStructureException e) {
					// A tree structure failure is only printed; the constructor still stores
					// subtreeCreated as true, so creation is not tried again.
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void openView() {
		// The helper needs the contribution for its button and radio callbacks, so it is handed
		// over before the view is refreshed.
		view.getHelper().setContribution(this);
		view.getHelper().setApiProvider(apiProvider);
		updateView();
	}

	private void updateView() {
		// MODE_FIXED is copied into the helper first, because the helper's updateView draws the
		// radio buttons, message and picture from that value.
		readDataModel();
		view.getHelper().updateView();
	}

	@Override
	public void closeView() {
		// The current selection is stored on every close, even if it did not change.
		updateDataModel();
	}

	@Override
	public String getTitle() {
		// The installation node is cast to LocalizationInfo to get the tree text in the current
		// language.
		LocalizationInfo localizationInfo = (LocalizationInfo) apiProvider
				.getProgramAPI().getInstallationNode(
						RemoteTcpInstallationNodeContribution.class);
		return localizationInfo
				.getLocalizedText(RtcpConstants.Strings.RTCP_CIRCLEMOVE_PROGRAMNODE_TREETEXT);
	}

	@Override
	public boolean isDefined() {
		// The node reports itself as defined whatever the state of its children.
		return true;
	}

	@Override
	public void generateScript(ScriptWriter writer) {
		// Runs the motion that writeScriptForMoveNode registered under scriptId.
		writer.appendLine("mc_run_motion(" + scriptId + ")");
	}

	/**
	 * Stores the view's mode selection in the data model as an undoable
	 * change.
	 */
	public void updateDataModel() {
		undoRedoManager.recordChanges(new UndoableChanges() {

			@Override
			public void executeChanges() {
				updateDataModelWithUndo();
			}
		});
	}

	private void updateDataModelWithUndo() {
		// The old value is removed and then set again from the helper's usingModeFixed.
		model.remove("MODE_FIXED");
		model.set("MODE_FIXED",
				view.getHelper().getUsingModeFixed());
	}

	/**
	 * Updating node's GUI based on model data.
	 */
	public void readDataModel() {
		view.getHelper().setUsingModeFixed(this.isUsingModeFixed());
	}

	public boolean isUsingModeFixed() {
		// Returns false (unconstrained) when nothing is stored; the helper's own default of true
		// is overwritten by this value in openView.
		return model.get("MODE_FIXED", false);
	}

	@Override
	public void writeScriptForMoveNode(ScriptWriter writer, String scriptId,
			RtcpMotionParameters motionParameters) {
		// Kept so that generateScript can emit the matching mc_run_motion call.
		this.scriptId = scriptId;

		// Slot 0 holds the viapoint and slot 1 the endpoint; the traversal must fill both slots,
		// or the pose lookups below throw on a null slot.
		final RtcpWaypointNode[] nodes = new RtcpWaypointNode[2];
		apiProvider.getProgramAPI().getProgramModel().getRootTreeNode(this)
				.traverse(new ProgramNodeVisitor() {

					@Override
					public void visit(URCapProgramNode childNode, int index,
							int depth) {
						try {
							if (childNode
									.canGetAs(RtcpWaypointNode.class)) {
								RtcpWaypointNode waypointNode = childNode
										.getAs(RtcpWaypointNode.class);
								// Each waypoint child's own writeScriptForMoveNode is called with
								// a null writer, an empty ID and zero before its type and pose are
								// read.
								waypointNode.writeScriptForMoveNode(null, "",
										0, null);

								// If two children have the same type, the later one in the
								// traversal overwrites the earlier one in its slot.
								if (waypointNode
										.getWaypointType()
										.equals(RtcpWaypointNode.WaypointType.Viapoint))
									nodes[0] = waypointNode;
								else if (waypointNode
										.getWaypointType()
										.equals(RtcpWaypointNode.WaypointType.Endpoint))
									nodes[1] = waypointNode;
							}
						} catch (Exception ex) {
							// Checked exceptions are wrapped because visit cannot declare them, so
							// they abort the whole script generation.
							throw new RuntimeException(ex);
						}

					}
				});

		String viaPose = nodes[0].getCalculatedPose().toString();
		String endPose = nodes[1].getCalculatedPose().toString();

        writer.appendLine("mc_debugMsg(\"" + nodes[0].getWaypointName() + " \", " + viaPose + ")");
        writer.appendLine("mc_debugMsg(\"" + nodes[1].getWaypointName() + " \", " + endPose + ")");
        
        // Fixed orientation maps to 0 and unconstrained to 1; this becomes the last argument of
        // mc_add_circular.
        int circleMode = 1; // default: unconstrained
        if (this.isUsingModeFixed()) {
        	circleMode = 0;
    	}
        
		// Acceleration, speed and blend radius come only from the endpoint, each divided by
		// RTCP_CONVERT_MM_TO_M. With scriptId "m3" and fixed mode, the line reads "m3 =
		// mc_add_circular(via, end, a, v, r, 0)".
		String script = scriptId + " = mc_add_circular(" + viaPose + ", " + endPose + ", "
                        + nodes[1].getToolAcceleration() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ", " + nodes[1].getToolSpeed() / RtcpConstants.RTCP_CONVERT_MM_TO_M
                        + ", " + nodes[1].getBlendRadius() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ", " + circleMode + ")";
        writer.appendLine(script);

        writer.appendLine("mc_debugMsg(\"" + nodes[0].getWaypointName() + " is ID \", " + scriptId + ")");
        writer.appendLine("mc_debugMsg(\"" + nodes[1].getWaypointName() + " is ID \", " + scriptId + ")");
	}

	/**
	 * The parent move node inserts the new waypoint relative to this node's tree node.
	 */
	public void appendWaypoint() {
		ProgramModel programModel = apiProvider.getProgramAPI()
				.getProgramModel();
		TreeNode thisNode = programModel.getRootTreeNode(this);
		getParent().insertWaypoint(thisNode);
	}

	public void appendCircleMove() {
		ProgramModel programModel = apiProvider.getProgramAPI()
				.getProgramModel();
		TreeNode thisNode = programModel.getRootTreeNode(this);
		getParent().insertCircleMove(thisNode);
	}

	public void appendToolpath() {
		ProgramModel programModel = apiProvider.getProgramAPI()
				.getProgramModel();
		TreeNode thisNode = programModel.getRootTreeNode(this);
		getParent().insertToolpath(thisNode,
				RtcpToolpathProgramNodeService.class);
	}

	/**
	 * The parent is looked up through the installation node, cast to RtcpProgramInfo, which maps
	 * this contribution to its enclosing move node.
	 */
	private RtcpMoveNode getParent() {
		RtcpProgramInfo programInfo = (RtcpProgramInfo) apiProvider
				.getProgramAPI().getInstallationNode(
						RemoteTcpInstallationNodeContribution.class);
		return programInfo.getParent(this);
	}
}
