/*
 * Program-node contribution for a regular-TCP toolpath, which is a named waypoint node that stores
 * its plane choice in the DataModel. It gets a unique name when created, connects the shared view
 * helper when opened, and writes either a motion-run call or a warning popup when script is
 * generated. The plane value is stored under SELECTED_PCS, with a fixed sentinel standing for
 * "default plane" in place of the localized text.
 */
package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpToolpathContributionBase;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpWaypointContributionBase;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;

import java.util.LinkedHashMap;

public class RegularTcpToolpathNodeContribution extends RtcpToolpathContributionBase implements ProgramNodeContribution {
	private RegularTcpToolpathNodeView view;

	public RegularTcpToolpathNodeContribution(ProgramAPIProvider apiProvider, RegularTcpToolpathNodeView view, DataModel model) {
		super(apiProvider, model);
		this.view = view;
    	// A node loaded from a saved program keeps its stored name. Only a new node, whose
    	// WAYPOINT_NAME is still empty, gets a generated name based on the localized tree text and
    	// the existing toolpaths.
    	waypointName = model.get("WAYPOINT_NAME", "");
    	if (waypointName.equals("")) {
    		RtcpProgramInfo programInfo = programApi.getInstallationNode(RemoteTcpInstallationNodeContribution.class);
        	LinkedHashMap<String,RtcpWaypointNode> toolpaths = programInfo.getAllWaypoints(RtcpWaypointNode.WaypointType.RegularTcpToolpath);
    		waypointName = RtcpWaypointContributionBase.makeWaypointName(
        			getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_TOOLPATH_NODE_TREETEXT),
        			toolpaths);
    	}
    	// Writes the name back so a generated name persists, and the next construction of this
    	// node reads it instead of generating a new one.
    	model.set("WAYPOINT_NAME", waypointName);
	}
	
	@Override
    public void openView() {
		checkParent();
        // The helper exists only after the view's buildUI has run. It is bound to this
        // contribution before updateView so that the redraw reads this node's data.
        viewHelper = view.getHelper();
        viewHelper.setContribution(this);
        view.setApiProvider(apiProvider);
        viewHelper.updateView();
    }

    @Override
    public void closeView() {
    	
    }
    
    @Override
    public String getTitle() {
        return getWaypointName();
    }
	
    @Override
    public boolean isDefined() {
        // The node counts as defined only when getErrorMessage returns an empty string.
        return getErrorMessage().isEmpty();
    }
    
    @Override
    public void generateScript(ScriptWriter writer) {
    	// When the flag is set, the node runs its prepared motion by scriptId. Otherwise it writes
    	// a non-blocking error popup. The flag is cleared afterwards in both cases, so each time
    	// it is set, it covers only one script generation.
    	if (isExecuting) {
    		writer.appendLine("mc_run_motion(" + scriptId + ")");
    	} else {
    		String message = "popup(\"" +
    				getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_SINGLESTEPPING_MESSAGE) + 
    				"\", title=\"" +
    				getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE) +
    				"\", error=True, blocking=False)";
    		writer.appendLine(message);
    	}
    	isExecuting = false;
    }
    
    @Override
    public RtcpWaypointNode.WaypointType getWaypointType() {
    	return RtcpWaypointNode.WaypointType.RegularTcpToolpath;
    }
    
    @Override
    public String getSelectedPcs() {
    	String selectedPcs = getSelectedPcsInternal();
    	// Shows the localized "default plane" text in place of the sentinel stored in the model.
    	if (isDefaultPcs(selectedPcs))
    		return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_TOOLPATH_SELECTED_PLANE_DEFAULT);
    	else
    		return selectedPcs;
    }
    
    @Override
    public boolean isPcsSelected() {
    	// Checks the raw stored value, so it works the same in any display language.
    	return !getSelectedPcsInternal().equals("RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE");
    }
    
    @Override
    public double getBlendRadius() {
    	return RtcpConstants.REGULAR_TCP_BLENDRADIUS;
    }
    
    /**
     * Turns the localized default text back into the sentinel before storing it. The change is
     * recorded as one undoable step.
     */
    @Override
    public void updateSelectedPcs(final String pcs) {
    	undoRedoManager.recordChanges(new UndoableChanges() {
    		
    		@Override
			public void executeChanges() {
    			model.remove("SELECTED_PCS");
    			if (pcs.equals(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_TOOLPATH_SELECTED_PLANE_DEFAULT))) {
    				model.set("SELECTED_PCS", "RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE");
    			} else {
    				model.set("SELECTED_PCS", pcs);
    			}
			}
		});
    }
    
    @Override
    public void renameSelectedPcs(final String oldName, final String newName) {
    	// Compares against the displayed name, so renaming a plane to or from the default label is
    	// handled the same way as in updateSelectedPcs.
    	if (getSelectedPcs().equals(oldName)) {
	    	undoRedoManager.recordChanges(new UndoableChanges() {
	    		
	    		@Override
				public void executeChanges() {
	    			model.remove("SELECTED_PCS");
	    			if (newName.equals(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_TOOLPATH_SELECTED_PLANE_DEFAULT))) {
	    				model.set("SELECTED_PCS", "RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE");
	    			} else {
	    				model.set("SELECTED_PCS", newName);
	    			}
				}
			});
    	}
    }
    
    /**
     * Plane names come from the installation node's plane feature handler.
     */
    protected RtcpNamedPoseInfo getPcsInfo() {
    	return programApi
				.getInstallationNode(RemoteTcpInstallationNodeContribution.class).getPlaneFeatureHandler();
    }
}
