package com.galnerix.urcap.remotetcp.impl.Interfaces;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.ur.urcap.api.domain.script.ScriptWriter;

/**
 * Abstraction Interface for the Circle Move Contribution
 */
public interface RtcpCircleMoveNode {

	/**
	 * Writes the script for the RTCP Move Node
	 */
	public void writeScriptForMoveNode(ScriptWriter writer, String scriptId, RtcpMotionParameters rtcpMotionParameters);
}
