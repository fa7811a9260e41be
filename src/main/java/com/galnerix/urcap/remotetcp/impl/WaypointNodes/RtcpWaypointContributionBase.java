/*
 * Shared state and data-model access for waypoint-like program nodes. Each setter wraps its model
 * writes in one undo/redo recording, removing each key before setting it, and each getter reads
 * the model with a default. Blend radius, tool speed and acceleration come from the parent move
 * while the matching sharing flag is set. That flag defaults to true, so parentMove must be set
 * before those getters run. Subclass constructors fill the protected fields; this base writes no
 * script.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPosition;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;

import java.util.LinkedHashMap;

public class RtcpWaypointContributionBase implements RtcpWaypointNode
{
	protected ProgramAPI programApi;
	protected ProgramAPIProvider apiProvider;
	protected UndoRedoManager undoRedoManager;
	/**
	 * Assigned by subclasses in openView; stays null until the view is first opened.
	 */
	protected RtcpWaypointViewHelper viewHelper;
	protected DataModel model;
	/**
	 * Set through setParent. While it is null, checkParent registers the node with the
	 * installation node.
	 */
	protected RtcpMoveNode parentMove = null;
	protected String waypointName;
	/**
	 * Holds the id from the last writeScriptForMoveNode call in subclasses that store it.
	 */
	protected String scriptId;
	/**
	 * Set by subclasses in writeScriptForMoveNode and cleared at the end of their generateScript.
	 */
	protected boolean isExecuting = false;

	@Override
	public void setWaypointPose(final Pose pose, final JointPositions jointPositions)
	{
		// Both keys change inside one recording, so a single undo restores the old joints and pose
		// together.
		undoRedoManager.recordChanges(new UndoableChanges()
		{
			@Override
			public void executeChanges()
			{
				// Each key is removed before it is set, the same pattern every setter below uses.
				model.remove("WAYPOINT_JOINTS");
				model.remove("WAYPOINT_RTCPPOSE");
				model.set("WAYPOINT_JOINTS", jointPositions);
				model.set("WAYPOINT_RTCPPOSE", pose);
			}
		});
	}

	@Override
	public WaypointType getWaypointType()
	{
		return WaypointType.Unknown;
	}
	
	@Override
	public boolean isUsingSharedBlendRadius()
	{
		// A missing key counts as true, so a node with no stored flag follows its parent's blend
		// radius.
		return model.get("SHARING_BLENDRADIUS", true);
	}
	
	@Override
	public void setUsingSharedBlendRadius(final boolean isShared)
	{
		undoRedoManager.recordChanges(new UndoableChanges()
		{
			@Override
			public void executeChanges()
			{
				model.remove("SHARING_BLENDRADIUS");
				model.set("SHARING_BLENDRADIUS", isShared);
			}
		});
	}

	@Override
	public boolean isUsingSharedToolParameters()
	{
		return model.get("SHARING_PARAMS", true);
	}
	
	@Override
	public void setUsingSharedToolParameters(final boolean isShared)
	{
		undoRedoManager.recordChanges(new UndoableChanges()
		{
			@Override
			public void executeChanges()
			{
				model.remove("SHARING_PARAMS");
				model.set("SHARING_PARAMS", isShared);
			}
		});
	}
	
	@Override
	public double getBlendRadius()
	{
		if (isUsingSharedBlendRadius())
		{
			return this.parentMove.getBlendRadius();
		}
		
		// The node's own value, or the default constant if none was ever stored.
		return model.get("WAYPOINT_BLENDRADIUS", RtcpConstants.RTCP_WAYPOINT_DEFAULT_BLENDRADIUS);
	}
	
	@Override
	public double getToolSpeed()
	{
		if(isUsingSharedToolParameters())
		{
			return this.parentMove.getToolSpeed();
		}
		
		return model.get("WAYPOINT_TOOLSPEED", RtcpConstants.RTCP_WAYPOINT_DEFAULT_TOOLSPEED);
	}
	
	@Override
	public double getToolAcceleration()
	{
		if(isUsingSharedToolParameters())
		{
			return this.parentMove.getToolAcceleration();
		}
		
		return model.get("WAYPOINT_TOOLACC", RtcpConstants.RTCP_WAYPOINT_DEFAULT_TOOLACCELERATION);
	}

	@Override
	public void setBlendRadius(final double blendRadius)
	{
		undoRedoManager.recordChanges(new UndoableChanges()
		{
			@Override
			public void executeChanges()
			{
				model.remove("WAYPOINT_BLENDRADIUS");
				model.set("WAYPOINT_BLENDRADIUS", blendRadius);
			}
		});
	}
	
	@Override
	public void setToolSpeed(final double toolSpeed)
	{
		undoRedoManager.recordChanges(new UndoableChanges()
		{
			@Override
			public void executeChanges()
			{
				model.remove("WAYPOINT_TOOLSPEED");
				model.set("WAYPOINT_TOOLSPEED", toolSpeed);
			}
		});
	}
	
	@Override
	public void setToolAcceleration(final double toolAcceleration)
	{
		undoRedoManager.recordChanges(new UndoableChanges()
		{
			@Override
			public void executeChanges()
			{
				model.remove("WAYPOINT_TOOLACC");
				model.set("WAYPOINT_TOOLACC", toolAcceleration);
			}
		});
	}

	@Override
	public String getWaypointName()
	{
		return waypointName;
	}

	@Override
	public void setWaypointName(final String name)
	{
		// The field feeds getWaypointName and getTitle. Only the model write below is recorded for
		// undo.
		waypointName = name;
		undoRedoManager.recordChanges(new UndoableChanges()
		{
			@Override
			public void executeChanges()
			{
				model.remove("WAYPOINT_NAME");
				model.set("WAYPOINT_NAME", name);
			}
		});
	}

	@Override
	public void setParent(RtcpMoveNode moveNode)
	{
		parentMove = moveNode;
	}

	@Override
	public RtcpMoveNode getParent()
	{
		return parentMove;
	}

	@Override
	public JointPositions getJointPositions()
	{
		// Null until setWaypointPose stores joint positions.
		return model.get("WAYPOINT_JOINTS", (JointPositions)null);
	}

	/**
	 * Passes this node to the installation node's addRtcpWaypointNode each time parentMove is
	 * still null.
	 */
	public void checkParent()
	{
		if(parentMove == null)
		{
			RtcpProgramInfo programInfo = this.programApi.getInstallationNode(RemoteTcpInstallationNodeContribution.class);
			programInfo.addRtcpWaypointNode(this);
		}
	}

	@Override
	public void writeScriptForMoveNode(ScriptWriter writer, String scriptId, int order, RtcpMotionParameters params)
	{
		// Do nothing.
	}

	@Override
	public Pose getCalculatedPose()
	{
		// Null until setWaypointPose stores a pose.
		return model.get("WAYPOINT_RTCPPOSE", (Pose)null);
	}

	public static String getJointPositionAngles(JointPositions jointPositions, Angle.Unit unit)
	{
		// Needs at least six joint positions and formats only the first six, giving a string of
		// the form [a0, a1, a2, a3, a4, a5] in the given unit.
		JointPosition[] jps = jointPositions.getAllJointPositions();

		return "[" +
				jps[0].getAngle(unit) + ", " +
				jps[1].getAngle(unit) + ", " +
				jps[2].getAngle(unit) + ", " +
				jps[3].getAngle(unit) + ", " +
				jps[4].getAngle(unit) + ", " +
				jps[5].getAngle(unit) +
				"]";
	}

    public static String makeWaypointName(String namePrefix, LinkedHashMap<String, RtcpWaypointNode> waypoints)
    {
        // Tries suffixes 1, 2, 3 and so on, and returns the first name not in the map. For
        // example, with prefix_1 and prefix_3 taken it returns prefix_2.
        for(int i = 1; true; ++i)
        {
            String newName = namePrefix + "_" + i;
            if(!waypoints.containsKey(newName)) return newName;
        }
    }

	/** {@inheritDoc} */
	@Override
	public String getErrorMessage() { return ""; }

	/** {@inheritDoc} */
	@Override
	public LocalizationInfo getLocalizationInfo()
	{
		// Read from the installation node, so it works before a parent is set, unlike
		// getLocalizedText below.
		return this.apiProvider.getProgramAPI().getInstallationNode(RemoteTcpInstallationNodeContribution.class);
	}

	public String getLocalizedText(RtcpConstants.Strings string)
	{
		// Goes through the parent move, so it needs setParent to have run.
		return getParent().getLocalizationInfo().getLocalizedText(string);
	}
}
