package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveNodeContributionBase;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpCircleMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaitNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaypointNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.value.Pose;

import java.util.Arrays;

/**
 * Regular TCP move node contribution code is here.
 *
 * This code is here to handle all the contribution related behavior or callbacks.
 * 
 *
 */
public class RegularTcpMoveNodeContribution extends RtcpMoveNodeContributionBase implements ProgramNodeContribution
{	
	/**
	 * The view.
	 */
	private final RegularTcpMoveNodeView view;
	
	/**
	 * Constructor.
	 * @param apiProvider The API provider.
	 * @param view The view.
	 * @param model The model.
	 */
	public RegularTcpMoveNodeContribution(ProgramAPIProvider apiProvider, RegularTcpMoveNodeView view, DataModel model)
	{
		super(apiProvider, model);
        this.view = view;

        setDefaultRtcpItem(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_SELECT_TCP_DEFAULT));        
        // Pre-increment, so this node takes the new counter value. Its motion ids in
        // generateScript read "id_<moveId>_<n>".
        moveId = ++moveIndex;
        tcpMode = 0;
        
		// ensure that moveNode is added to the list even if the view is not opened
		addToInternalList(); 
		
        //If A tool path child does not already exist create one.
        subtreeCreated = model.get("subtreeCreated", false);
        // The flag lives in the data model, so reloading a saved program does not append a second
        // toolpath child.
        if (!subtreeCreated)
        {
            appendToolpath(RegularTcpToolpathNodeService.class);
            subtreeCreated = true;
            model.set("subtreeCreated", subtreeCreated);
            
            //We need to set this to true so that the initial free spinning move of the Tool does not default to zero.
            updateIsFreeSpinZ(true);
        }
	}
	
	/**
	 * 
	 * @see com.ur.urcap.api.contribution.ProgramNodeContribution#openView()
	 */
	public void openView()
    {
        // The helper is created in buildUI, so buildUI must have run before openView, or
        // getHelper() returns null here.
        view.getHelper().setContribution(this);//update the view Helper
        view.setApiProvider(apiProvider);
        updateView();
    }
	
	/**
	 * @see com.ur.urcap.api.contribution.ProgramNodeContribution#closeView()
	 */
	public void closeView()
	{
		
	}

	/**
	 * 
	 * @see com.ur.urcap.api.contribution.ProgramNodeContribution#getTitle()
	 */
    public String getTitle()
    {
        return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_NODE_TREETEXT);
    }
	
    /**
     * 
     * @see com.ur.urcap.api.contribution.ProgramNodeContribution#isDefined()
     */
    public boolean isDefined()
    {
        // Return true if the contribution is ready to be saved
        // An empty message is the only state counted as defined.
        return getErrorMessage().isEmpty();
    }

    /**
     * This method will generate the script for the move node.
     * It will generate the script related to the initialization of the virtual tool and the moves that describe the "toolpath"
     * 
     * @see com.ur.urcap.api.contribution.ProgramNodeContribution#generateScript(ScriptWriter)
     */
	public void generateScript(ScriptWriter writer)
	{
		// Repeated from the constructor so the node is registered before any script is written.
		addToInternalList(); // ensure that node is added to the list
        
        //If the daemon has not started and the Server is unreachable
        if (!getDaemonControl().hasDaemonStarted() && !getDaemonControl().isServerReachable())
        {
            // Only when the daemon has not started and the server is also unreachable: the script
            // is just this popup, and no children are written.
            writer.appendLine("popup(\"" + getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_DAEMONSTOPPED) + "\")");
            return;
        }
		
        // Index 0 counts toolpath waypoints and index 1 counts circle moves, at any depth under
        // this node.
        int[] waypointCounts = getWaypointCount();
		//If no moves are defined, only write the children.
		if (waypointCounts[0] == 0 && waypointCounts[1] == 0)
		{
		    // No mc_initialize line is written in this case.
		    writer.writeChildren();
		    return;
		}
        // For example, 3 toolpath waypoints and 2 circle moves give 5.
		
		if(getRtcpModeSelection() == RtcpMode.VARIABLE)
		{
			String rtcpVariable = getVariableNameForRtcp();
			
            // The variable name goes into the script as-is, so the TCP is read at run time. Fixed
            // mode writes the pose literal instead.
            String resetLine = "mc_initialize(" + tcpMode + ", " + rtcpVariable + ", " + getDof() + ")";
            writer.appendLine(resetLine);
		}
		else
		{
			Pose rtcpPose = getSelectedRtcpPose();
			
			//Generate Script for resetting the RTCP model.
			String resetLine = "mc_initialize(" + tcpMode + ", "+ rtcpPose.toString() + ", "+ getDof() + ")";
			writer.appendLine(resetLine);
		}
		
    	//Create a container to hold the move parameter and pass it as a parameter 
    	//to all the moves. This is to avoid passing multiple parameter to all the WPs.
    	RtcpMotionParameters params = new RtcpMotionParameters();
    	params.toolSpeed = this.getToolSpeed();
    	params.toolAcceleration = this.getToolAcceleration();
    	params.blendRadius = this.getBlendRadius();
    	
    	
    	//This is to generate the MoveP statements for children
    	final String[] motionId = new String[1];
    	// Ids are numbered in traversal order, starting at 1. With moveId 2, the first two
    	// waypoints get "id_2_1" and "id_2_2". motionId is a one-element array so the anonymous
    	// visitor can write the last id back out.
    	programApi.getProgramModel().getRootTreeNode(this).traverse(new ProgramNodeVisitor()
    	{
    		int waypointIndex = 0;
    		
    		@Override
    		public void visit(URCapProgramNode childNode, int index, int depth)
    		{
    			try
    			{
    				if (childNode.canGetAs(RtcpWaypointNode.class))
    				{
    					RtcpWaypointNode waypointNode = childNode.getAs(RtcpWaypointNode.class);
    					if (waypointNode.getWaypointType().equals(RtcpWaypointNode.WaypointType.RegularTcpToolpath))
    					{
    						motionId[0] = "id_" + moveId + "_" + (++waypointIndex);
    						waypointNode.writeScriptForMoveNode(writer, motionId[0], waypointIndex, params);
    					}
    				}
    			}
    			catch (Exception e)
    			{
    				throw new RuntimeException(e);
    			}
    		}
		});
    	
    	// this variable is used to keep track of the last motion.
    	writer.appendLine("mc_last_motion_id" + " = " + motionId[0]);
		
	    //Write out the child nodes of this container.
        writer.writeChildren(); 
	}
	
	@Override
	public RtcpNamedPoseInfo getNamedPoseInfo()
	{
	    // Named TCPs come from the installation's regular TCP handler.
	    return this.getInstallation().getRegularTcpHandler();
	}
	
    @Override
    public boolean isSelectedRtcpValid()
    {
        // An unset selection is invalid. The default entry is valid without a list check. Any
        // other name must still be present in the current variable or TCP list.
        if(!isTcpSelected())
        {
            return false;
        }
        else
        {
			if(getRtcpModeSelection() == RtcpMode.VARIABLE)
			{
				String selectedVariable = this.getVariableNameForRtcpInternal();
				//Invalid if the variable does not exist in the list of variables
				if(!Arrays.asList(this.getVariables()).contains(selectedVariable))
				{
					return false;
				}
			}
			else
			{
				String selectedRtcp = this.getSelectedRtcpInternal();
				//Invalid if the TCP does not exist in the list of TCPs
				if(!isDefaultRtcp(selectedRtcp))
				{
				    if(! Arrays.asList(getNamedPoseInfo().getAvailablePoses()).contains(selectedRtcp))
				    {
				        return false;
				    }
				}	
			}
        }
        return true;
    }

	/**
	 * This function is called to determine if the contribution is ready for code to be generated.
	 */
	@Override
	public String getErrorMessage()
	{
		// Checks run in order and the first failure wins, so an unset TCP is reported before a
		// missing one.
		if(!isTcpSelected())
		{
			return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_SELECT_TCP_ERROR);
		}
		
        if(!isSelectedRtcpValid())
		{
			return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_NODE_ERROR_TCPMISSING);
		}
		
        // Check if the node is nested, on each call, since the node can be moved in the tree
        if (getProgramInfo().isNestedMoveNode(this))
        {
            return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_NODE_ERROR_NESTEDMOVE);
        }
		
		/*
		Evaluate the number of children
		*/
		Object[] childInfo = findIllegalChildren();
		String illegalChildName = (String) childInfo[0];
		// Slot 1 holds a boxed Integer, and the cast unboxes it.
		int rtcpWaypointCount = (int)childInfo[1];

		// This count covers only depth-1 toolpath waypoints, unlike getWaypointCount, which counts
		// every depth.
		if (rtcpWaypointCount == 0)
		{
			return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_MOVE_NODE_ERROR_NOWAYPOINTS);
		}
		
		if (!illegalChildName.isEmpty())
		{
			return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_ILLEGALCHILD) + illegalChildName;
		}
		 
		return super.getErrorMessage();
	}
		
	private boolean isTcpSelected()
	{
		if(this.getRtcpModeSelection() == RtcpMode.FIXED)
        {
			// An unset selection holds this literal default key, not a localized text.
			return !(this.getSelectedRtcpInternal().equals("RTCP_MOVEP_DATAMODEL_SELECT_RTCP_DEFAULTVALUE"));
        }
		else
		{
			return !(this.getVariableNameForRtcpInternal().equals("RTCP_MOVEP_DATAMODEL_VARIABLE_DEFAULT_VALUE"));
		}
	}	
	
	@Override
	protected int[] getWaypointCount()
	{
        // Slot 0 is toolpath waypoints and slot 1 is circle moves. generateScript relies on this
        // order.
        final int[] waypointCount = new int[]{0, 0};
        // Find the top root of this node's tree
        programApi.getProgramModel().getRootTreeNode(this).traverse(new ProgramNodeVisitor()
        {
            
            @Override
            public void visit(URCapProgramNode childNode, int index, int depth)
            {
                try
                {
                    if (childNode.canGetAs(RtcpWaypointNode.class))
                    {
                        RtcpWaypointNode node = childNode.getAs(RtcpWaypointNode.class);
                        if (node.getWaypointType().equals(RtcpWaypointNode.WaypointType.RegularTcpToolpath))
                        {
                            waypointCount[0]++;
                        }
                    }
                    // Count circle moves.
                    else if(childNode.canGetAs(RtcpCircleMoveNode.class))
                    {
                        // Circle moves are counted whatever their depth or type.
                        waypointCount[1]++;
                    }
                }
                catch (Exception e)
                {       
                    //coverity[dont_call]
                    System.out.println(e.getMessage());
                }
            }
        });
        
        return waypointCount;
	}
    
	private void updateView()
    {
        //Populate the views combo box for Scan Tool
        view.getHelper().updateRtcpList();
        view.getHelper().updateView();
    }

	@Override
	public Object[] findIllegalChildren()
	{
		// Slot 0 holds the name of an illegal child, or "" if there is none. Slot 1 holds the
		// count of depth-1 toolpath waypoints.
		final Object[] illegalNodes = new Object[2];
		illegalNodes[0] = "";
		illegalNodes[1] = 0;
		
		final int[] waypointCount = new int[1];
		
		// Find the top root of this node's tree
		programApi.getProgramModel().getRootTreeNode(this).traverse(new ProgramNodeVisitor()
		{
			
			// The visitor calls these overloads by node type. If several illegal children exist,
			// the last one visited overwrites the earlier ones.
			public void visit(MoveNode childNode, int index, int depth)
			{
				illegalNodes[0] =childNode.toString(); 
			}

			public void visit(WaypointNode childNode, int index, int depth)
			{
				illegalNodes[0] =childNode.toString(); 
			}
			
			public void visit(WaitNode childNode, int index, int depth)
			{
				illegalNodes[0] =childNode.toString(); 
			}
			
			public void visit(URCapProgramNode programNode, int index, int depth)
			{
				// Only depth-1 nodes are counted, so waypoints nested deeper do not satisfy the
				// no-waypoints check.
				if(depth == 1)
				{
					if (programNode.canGetAs(RtcpWaypointNode.class))
					{
						RtcpWaypointNode node = programNode.getAs(RtcpWaypointNode.class);
						if (node.getWaypointType() == RtcpWaypointNode.WaypointType.RegularTcpToolpath)
						{
							waypointCount[0]++;
						}
					}
				}
			}
		});
		
		illegalNodes[1] = waypointCount[0];
		return illegalNodes;
	}		
}
