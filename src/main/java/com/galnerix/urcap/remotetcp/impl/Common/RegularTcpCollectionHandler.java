/*
 * Exposes the robot's configured TCPs as named poses by reading them live from the TCP model.
 * Names and poses come from that model rather than from the inherited collection, and a pose is
 * looked up by display name.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.tcp.TCP;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.value.PoseFactory;

public class RegularTcpCollectionHandler extends RtcpNamedPoseCollectionHandler {

	private TCPModel tcpModel;
	
	public RegularTcpCollectionHandler(TCPModel tcpModel, DataModel dataModel, String poseNamePrefix, PoseFactory poseFactory) {
		super(dataModel, poseNamePrefix, poseFactory);
		
		this.tcpModel = tcpModel;
	}

	@Override
	public String[] getAvailablePoses()
	{
		// If the TCP model throws, the caller gets an empty array or a partly filled one instead
		// of an exception.
		String[] tcpNames = new String[0];
		try {
			tcpNames = new String[tcpModel.getTCPs().size()];
			int index = 0;
			for (TCP tcp : tcpModel.getTCPs()) {
				tcpNames[index++] = tcp.getDisplayName();
			}
		} catch (Exception e) {
			
		}
		return tcpNames;
	}

	@Override
	public RtcpNamedPose getNamedPoseById(String id) {
		// Returns null when no display name matches, and if several TCPs share a name the last one
		// wins.
		RtcpNamedPose retNamedPose = null;
		for (TCP tcp : tcpModel.getTCPs()) {
			if (tcp.getDisplayName().equals(id)) {
				retNamedPose = new RtcpNamedPose(tcp.getDisplayName(), tcp.getOffset());
			}
		}
		
		return retNamedPose;
	}

	@Override
	public String getDefaultNamedPose()
	{
		return defaultNamedPose;
	}

}
