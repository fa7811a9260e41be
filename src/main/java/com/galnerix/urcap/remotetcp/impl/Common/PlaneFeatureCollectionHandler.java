/*
 * Builds its pose collection from the installation's plane features instead of storing poses of
 * its own, so the published names always match the features present at the time of the call.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.feature.FeaturePlane;
import com.ur.urcap.api.domain.value.PoseFactory;

public class PlaneFeatureCollectionHandler extends RtcpNamedPoseCollectionHandler {

	private RemoteTcpInstallationNodeContribution installationContribution;
	
	public PlaneFeatureCollectionHandler(DataModel dataModel, String poseNamePrefix, PoseFactory poseFactory, 
			RemoteTcpInstallationNodeContribution contribution) {
		super(dataModel, poseNamePrefix, poseFactory);
		this.installationContribution = contribution;
	}

	@Override
	public String[] getAvailablePoses() {
		// The collection is emptied and refilled from the features on every call, so poses added
		// some other way do not survive.
		namedPoseCollection.clear();
		for(FeaturePlane feature : installationContribution.getPlaneFeatures()){
			this.addNamedPose(feature.getName(), feature.getPose());			
		}
		return super.getAvailablePoses();
	}
	
}
