/*
 * Keeps the handler's named pose collection mirrored in the data model under the PCS keys and
 * passes renames on to the move nodes it was given. updateDataModel first stores the default name,
 * then removes and rewrites the name list and the pose array built from the collection.
 * updatePoseName changes the key, updates the default if needed, republishes through
 * updateDataModel, and only then calls each move node with the old and new names.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.value.PoseFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class PcsCollectionHandler extends RtcpNamedPoseCollectionHandler {

	private Vector<RtcpMoveNode> moveNodes;

	public PcsCollectionHandler(DataModel dataModel, String poseNamePrefix, PoseFactory poseFactory, Vector<RtcpMoveNode> moveNodes) {
		super(dataModel, poseNamePrefix, poseFactory);
		this.moveNodes = moveNodes;
	}

	@Override
	public void updateDataModel() {
		this.updateDataModelDefaultNamedPose();
		dataModel.remove("PCS_NAMES");
        dataModel.remove("PCS_POSES");

        String[] pcsNames = getAvailablePoses();
        double[] poseArray = createPoseArray(namedPoseCollection);

        dataModel.set("PCS_NAMES", pcsNames);
        dataModel.set("PCS_POSES", poseArray);
	}

	@Override
	protected void updateDataModelDefaultNamedPose() {
		dataModel.remove("PCS_DEFAULT");
		dataModel.set("PCS_DEFAULT", this.defaultNamedPose);
	}
	
	@Override
	public void updatePoseName(String oldName, String newName) {

		// Building a new map keeps the renamed entry at the same place in iteration order, so the
		// published names and pose array keep their relative order.
		LinkedHashMap<String, RtcpNamedPose> tempMap = new LinkedHashMap<String, RtcpNamedPose>();
		
		for (Map.Entry<String, RtcpNamedPose> item : namedPoseCollection.entrySet()) {
			if(item.getKey().equals(oldName)) {
				RtcpNamedPose newPcs = new RtcpNamedPose(newName, item.getValue().getPose());
				tempMap.put(newName, newPcs);
			} else {
				tempMap.put(item.getKey(), item.getValue());
			}
		}
		
		// The existing collection object is cleared and refilled rather than replaced.
		namedPoseCollection.clear();
		namedPoseCollection.putAll(tempMap);
		
		// The default follows the rename only when it pointed at the old name.
		if(this.defaultNamedPose.equals(oldName)) {
			this.setDefaultNamedPose(newName);
		}
		
		updateDataModel();

		for (RtcpMoveNode moveNode : moveNodes) {
			moveNode.updateSelectedPcs(oldName, newName);
		}
	}
}
