/*
 * Backs a move node in a program tree. Settings such as speed, acceleration, blend radius,
 * selected RTCP, end effector, RTCP mode, variable name and free spin are written to the node's
 * DataModel inside undoable changes and read back with defaults. Queries walk the subtree below
 * this node with a ProgramNodeVisitor. Since the visitor is an anonymous class, results travel
 * through the childFound and nameDuplicate fields or final holders, each reset before the walk and
 * read after it. Insert and append methods unlock the child sequence, may register this node with
 * the installation's program info, then add a factory-made node inside a recorded change. The
 * installation node, looked up on each call, serves as program info, daemon control, localization
 * and source of named poses.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpCircleMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpDaemonControl;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpToolpathNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.MoveNodes.RtcpCircleMoveProgramNodeService;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpWaypointProgramNodeService;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.URCapProgramNodeService;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.program.nodes.ProgramNodeFactory;
import com.ur.urcap.api.domain.program.nodes.builtin.MoveNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaitNode;
import com.ur.urcap.api.domain.program.nodes.builtin.WaypointNode;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.program.structure.TreeNode;
import com.ur.urcap.api.domain.program.structure.TreeStructureException;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.variable.Variable;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

/**
 * Move node base class
 */
public class RtcpMoveNodeContributionBase implements RtcpMoveNode
{
    /**
     * Chooses where the RTCP name comes from: FIXED uses the stored selection checked against the
     * named poses, VARIABLE uses a program variable name. The constant's name is what the data
     * model stores, so renaming a constant would make earlier stored values fail in valueOf.
     */
    public static enum RtcpMode
    {
        FIXED,
        VARIABLE
    }
    
    
	// API/Models/Data
    protected final ProgramAPI              	programApi;
    /**
     * Kept so getVariables can reach the variable model; the other members go through programApi.
     */
    protected final ProgramAPIProvider      	apiProvider;
    protected final UndoRedoManager         	undoRedoManager;
    /**
     * Per-node data model holding every setting under string keys; writers and readers must use
     * the same key strings for a value to round-trip.
     */
    protected final DataModel                	model;


    /*
     * Lists set by derived classes
     */
    protected String availableRtcps[];

    /*
     * Inter-class communication variables
     * These are members set and retrieved by several classes
     */
    protected final String DATAMODEL_SUBTREE_CREATED = "subtreeCreated"; //!< TRUE if a subtree was created for this instance
    protected boolean      subtreeCreated            = false; //!< Active subtree flag
    /**
     * Written by the locateChild visitors and read right after the traversal; every locateChild
     * call resets it to false before walking.
     */
    protected boolean      childFound;
    /**
     * Same pattern for isDuplicateWaypointName: reset, set from inside the visitor, then read once
     * the walk ends.
     */
    protected boolean      nameDuplicate;
    protected int          tcpMode                   = 1; //!< Movement mode of this move-instance
    protected static int   moveIndex                 = 0;

    protected int          moveId                    = 0;
	/**
	 * Guards addToInternalList. In this class it changes only through setInTheInternalList, so
	 * while it is false each insert or append call registers this node again.
	 */
	protected boolean      isInTheInternalList       = false;
    
    /**
     * Caches the program API and its undo manager once; model belongs to this node instance and is
     * never replaced.
     */
    public RtcpMoveNodeContributionBase (ProgramAPIProvider apiProvider, DataModel model) 
    {
    	
    	this.programApi = apiProvider.getProgramAPI();
    	this.undoRedoManager = apiProvider.getProgramAPI().getUndoRedoManager();
        
		this.apiProvider = apiProvider;
		this.model = model;
    }
    
    // ============================================================================================


    public void addToInternalList ()
    {
    	// Registration is skipped once the flag is true, which lets insert and append methods call
    	// this before every change.
    	if (isInTheInternalList == false)
    	{
    		getProgramInfo().addRtcpMoveNode (this);
    	}
    }

    // ============================================================================================



    /**
     * Get the installation node
     * @return
     */
    public RemoteTcpInstallationNodeContribution getInstallation()
    {
    	// Looked up on each call rather than kept in a field; the program info, daemon control,
    	// localization and named pose accessors all go through here.
    	return programApi
                .getInstallationNode(RemoteTcpInstallationNodeContribution.class);
    }

    // ============================================================================================

    /**
     * Get program information class
     * @return
     */
    public RtcpProgramInfo getProgramInfo ()
    {
    	// The installation node implements RtcpProgramInfo, so the same object is handed out under
    	// that interface; getDaemonControl and getLocalizationInfo do the same with their
    	// interfaces.
    	return getInstallation ();
    }

    // ============================================================================================

    /**
     * Get daemon control API
     * @return
     */
    public RtcpDaemonControl getDaemonControl ()
    {
    	return getInstallation ();
    }

    // ============================================================================================
    
	@Override
	public boolean locateChild(final RtcpWaypointNode waypoint) 
	{
		// Reset first so a match from an earlier call cannot leak into this result.
		setChildFound (false);
		
		ProgramModel programModel = programApi.getProgramModel();
		// The cast throws if the runtime object is not also a ProgramNodeContribution; the root is
		// this node, so the walk covers only its own children.
		TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
		rootTreeNode.traverse(new ProgramNodeVisitor() 
		{
			@Override public void visit(URCapProgramNode childNode, int index, int depth) 
			{
				try 
				{
					// Only RTCP waypoint nodes are considered; any other URCap node is passed
					// over.
					if (childNode.canGetAs (RtcpWaypointNode.class ))
					{
						RtcpWaypointNode waypointNode = childNode.getAs (RtcpWaypointNode.class);
						// A match needs both equality and the right depth for the type: Waypoint,
						// Toolpath and RegularTcpToolpath count only at depth 1, Viapoint and
						// Endpoint only at depth 2. For example, an equal Viapoint met at depth 1
						// leaves the flag false.
						if ((waypoint.equals( waypointNode ) && (waypointNode.getWaypointType () == RtcpWaypointNode.WaypointType.Waypoint) && (depth == 1)) ||
							(waypoint.equals( waypointNode ) && (waypointNode.getWaypointType () == RtcpWaypointNode.WaypointType.Toolpath) && (depth == 1)) ||
							(waypoint.equals( waypointNode ) && (waypointNode.getWaypointType () == RtcpWaypointNode.WaypointType.RegularTcpToolpath) && (depth == 1)) ||
							(waypoint.equals( waypointNode ) && (waypointNode.getWaypointType () == RtcpWaypointNode.WaypointType.Viapoint) && (depth == 2)) || 
							(waypoint.equals( waypointNode ) && (waypointNode.getWaypointType () == RtcpWaypointNode.WaypointType.Endpoint) && (depth == 2)))
						{
							// Nothing clears the flag during the walk, so one match makes the
							// result true regardless of later nodes.
							RtcpMoveNodeContributionBase.this.setChildFound( true );
						}
					}
				} 
				catch (Exception e) 
				{
					// Errors from getAs or the checks are printed and swallowed inside visit, so
					// they do not escape the visitor and the failing node just counts as no match.
					System.out.println(e.getMessage());
				}
			}
		});
		return isChildFound ();
	}

    // ============================================================================================
    
	
	@Override
	public boolean locateChild(final RtcpMoveNode rtcpMoveNode) 
	{
		// Same reset-then-walk pattern as the waypoint version, but a match at any depth counts.
		setChildFound (false);
		
		ProgramModel programModel = programApi.getProgramModel();
		TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
		rootTreeNode.traverse(new ProgramNodeVisitor() 
		{
			@Override public void visit(URCapProgramNode childNode, int index, int depth) 
			{
				try 
				{
					if (childNode.canGetAs (RtcpMoveNode.class ))
					{
						RtcpMoveNode  moveNode = childNode.getAs (RtcpMoveNode.class);
						// Equality is decided by the argument's equals; no depth or type filter
						// applies beyond being an RtcpMoveNode.
						if (rtcpMoveNode.equals( moveNode ))
						{
							RtcpMoveNodeContributionBase.this.setChildFound( true );
						}
					}
				} 
				catch (Exception e) 
				{
					System.out.println(e.getMessage());
				}
			}
		});

		return isChildFound ();
	}
	
    // ============================================================================================
	
	@Override
	public boolean locateChild(final RtcpCircleMoveNode circleMoveNode ) 
	{
		// As above for circle moves: any depth qualifies and the first match keeps the flag true
		// for the rest of the walk.
		setChildFound (false);
		
		ProgramModel programModel = programApi.getProgramModel();
		TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
		rootTreeNode.traverse(new ProgramNodeVisitor() 
		{
			@Override public void visit(URCapProgramNode childNode, int index, int depth) 
			{
				try 
				{
					if (childNode.canGetAs (RtcpCircleMoveNode.class ))
					{
						RtcpCircleMoveNode  circleMove = childNode.getAs (RtcpCircleMoveNode.class);
						if (circleMoveNode.equals( circleMove ))
						{
							RtcpMoveNodeContributionBase.this.setChildFound( true );
						}
					}
				} 
				catch (Exception e) 
				{
					System.out.println(e.getMessage());
				}
			}
		});

		return isChildFound ();
	}

    // ============================================================================================

	@ Override 
	public void setBlendRadius (final double blendRadius) 
	{
        // Removing and setting inside one recordChanges call makes the update a single undo step;
        // setToolSpeed, setToolAcceleration and the other setters follow the same pattern.
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @ Override
            public void executeChanges() 
            {
                model.remove( "BLEND_RADIUS" );
                model.set( "BLEND_RADIUS", blendRadius );
            }
        });
	}

    // ============================================================================================
    
    @Override
    public void setToolSpeed (final double toolSpeed)
    {
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @ Override
            public void executeChanges() 
            {
                model.remove( "TOOL_SPEED" );
                model.set( "TOOL_SPEED", toolSpeed );
            }
        });
    }

    // ============================================================================================
    
    @Override
    public void setToolAcceleration (final double toolAcceleration)
    {
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @ Override
            public void executeChanges() 
            {
                model.remove( "TOOL_ACCELERATION" );
                model.set( "TOOL_ACCELERATION", toolAcceleration );
            }
        });
    }

    // ============================================================================================
    
    @Override
    public double getToolSpeed ()
    {
        // The default applies until a speed is stored. The same rule holds for acceleration and
        // blend radius.
        return model.get( "TOOL_SPEED", RtcpConstants.RTCP_MOVEP_DEFAULT_TOOLSPEED );
    }
 
    // ============================================================================================
    
    @Override
    public double getToolAcceleration ()
    {
        return model.get( "TOOL_ACCELERATION", RtcpConstants.RTCP_MOVEP_DEFAULT_TOOLACCELERATION );
    }
    
    // ============================================================================================
    
    @ Override 
	public double getBlendRadius ()
	{
        return model.get( "BLEND_RADIUS", RtcpConstants.RTCP_MOVEP_DEFAULT_BLENDRADIUS );
	}

    // ============================================================================================
    
	@Override
	public String getDefaultRtcpItem() {
		return defaultRtcpItem;
	}

	@Override
	public void setDefaultRtcpItem(String defaultRtcpItem) {
		this.defaultRtcpItem = defaultRtcpItem;
	}

	/**
	 * Display name used for the default selection. setSelectedRtcp compares against it and
	 * getSelectedRtcp returns it, so it must be set before either is used with the default; until
	 * then it is null.
	 */
	private String defaultRtcpItem;

    // ============================================================================================

    @Override
	public String getSelectedRtcp ()
	{
		// The raw stored value may be the internal marker, "Use active RTCP", or a pose name.
		String selectedRTCP =  getSelectedRtcpInternal();
		// Both default forms map to defaultRtcpItem; e.g. a stored "Use active RTCP" is shown as
		// whatever defaultRtcpItem holds.
		if (isDefaultRtcp (selectedRTCP))
		{
			return defaultRtcpItem;
		}
		else
		{
			return selectedRTCP;
		}
    }

    // ============================================================================================

	public String getSelectedRtcpInternal ()
	{
		// Returns the raw value, the marker string when nothing was stored; callers that need the
		// shown name use getSelectedRtcp.
		return model.get( "SELECTED_RTCP", "RTCP_MOVEP_DATAMODEL_SELECT_RTCP_DEFAULTVALUE" );
	}

    // ============================================================================================

    /**
	 * Is a default RTCP selected
	 * @param rtcp
	 * @return
	 */
	protected boolean isDefaultRtcp (String rtcp)
	{
		// Default one
		if (rtcp.equals( "RTCP_MOVEP_DATAMODEL_SELECT_RTCP_DEFAULTVALUE" )     || 
			rtcp.equals( "Use active RTCP" ))
		{
			return true;
		}
		// Any other string counts as a named selection; the argument must not be null because
		// equals is called on it.
		return false;
	}
	
    // ============================================================================================
    /**
     *  Set the selected RTCP
     */
    @Override
	public void setSelectedRtcp (final String rtcp)
	{
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @ Override
            public void executeChanges() 
            {
                // The key is cleared before either branch writes, so exactly one value remains
                // afterwards.
                model.remove( "SELECTED_RTCP" );
                
                // Round trip: setSelectedRtcp(defaultRtcpItem) stores the marker, and
                // getSelectedRtcp turns it back into defaultRtcpItem. rtcp must not be null here.
                if (rtcp.equals(defaultRtcpItem) == true )
                {
                	// Store the default marker instead of the display name
    				model.set ( "SELECTED_RTCP", "RTCP_MOVEP_DATAMODEL_SELECT_RTCP_DEFAULTVALUE" );
                }
                else
                {
                	model.set( "SELECTED_RTCP", rtcp );
                }
            }
        });
        
    }

    // ============================================================================================

    /**
     * Set the end-effector selection
     * @param ee
     */
	@Override 
	public void setSelectedEndEffector (final String ee)
	{
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @ Override
            public void executeChanges() 
            {
                // If ee matches no table entry the key stays removed, so both end-effector getters
                // fall back to RTCP_MOVEP_DEFAULT_ENDEFFECTOR.
                model.remove( "SELECTED_ENDEFFECTOR" );
                // Stored as the name's index in RTCP_MOVEP_ENDEFFECTORS, which the getters read.
                for (Integer index : RtcpConstants.RTCP_MOVEP_ENDEFFECTORS.keySet())
                {
                    // Every key is checked without a break; if several entries held the same name,
                    // the last one in keySet order would be stored.
                    if (RtcpConstants.RTCP_MOVEP_ENDEFFECTORS.get(index).equals(ee))
                    {
                        model.set( "SELECTED_ENDEFFECTOR", (int) index );
                    }
                }
            }
        });
	}

    // ============================================================================================

    /**
     * Get the pose associated with the selected RTCP
     * @return
     */
	@Override
	public Pose getSelectedRtcpPose ()
	{
		RtcpNamedPose rtcp;
		String selectedRtcp = getSelectedRtcpInternal ();
		
		// Default selections resolve to the pose id the named pose info reports as its default;
		// any other value is used directly as the pose id.
		if (isDefaultRtcp (selectedRtcp))
		{
    		/* Return the default named pose */
    		rtcp =  this.getNamedPoseInfo().getNamedPoseById ( this.getNamedPoseInfo().getDefaultNamedPose() );
		}
		else
		{
			rtcp = this.getNamedPoseInfo().getNamedPoseById ( selectedRtcp );
		}
		return rtcp.getPose ();
	}

    // ============================================================================================

    /*
     * Get selected ENDEFFECTOR name
     */
    @Override 
	public String getSelectedEndEffectorName ()
	{
    	// The stored value is an index into RTCP_MOVEP_ENDEFFECTORS, and
    	// RTCP_MOVEP_DEFAULT_ENDEFFECTOR is used while nothing is stored.
    	int endEffector = model.get( "SELECTED_ENDEFFECTOR", RtcpConstants.RTCP_MOVEP_DEFAULT_ENDEFFECTOR );
        return RtcpConstants.RTCP_MOVEP_ENDEFFECTORS.get(endEffector);
	}

    // ============================================================================================

    /*
     * Get selected ENDEFFECTOR index
     */
    @Override
	public int getSelectedEndEffectorIndex ()
	{
        // Same key and default as getSelectedEndEffectorName, so the index and the name always
        // describe the same selection.
        return model.get( "SELECTED_ENDEFFECTOR", RtcpConstants.RTCP_MOVEP_DEFAULT_ENDEFFECTOR );
	}

    // ============================================================================================
    /*
     * Stuff to check for duplications of names
     */
	@Override
	public boolean isDuplicateWaypointName (final RtcpWaypointNode waypoint, final String name)
	{
		// Reset before the walk so the answer reflects only this call.
		setNameDuplicate (false);
		
		ProgramModel programModel = programApi.getProgramModel();
		TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
		rootTreeNode.traverse(new ProgramNodeVisitor() 
		{
			@Override public void visit(URCapProgramNode childNode, int index, int depth) 
			{
				try 
				{
					if (childNode.canGetAs (RtcpWaypointNode.class ))
					{
						RtcpWaypointNode  childWaypoint = childNode.getAs (RtcpWaypointNode.class);
						// The node being renamed is skipped, so keeping its own name is not a
						// duplicate; every other RTCP waypoint at any depth is compared. With
						// waypoints named A and B, naming the B node "A" gives true and naming it
						// "B" gives false.
						if (waypoint.equals( childWaypoint ) == false)
						{
							/* This is another waypoint than the one I'm at */
							if ( name.equals( childWaypoint.getWaypointName () ) == true)
							{
								RtcpMoveNodeContributionBase.this.setNameDuplicate( true );
							}
						}
					}
				} 
				catch (Exception e) 
				{
					System.out.println(e.getMessage());
				}
			}
		});

		return isNameDuplicate ();
	}
	
    // ============================================================================================
    
	private boolean isNameDuplicate ()
	{
		return this.nameDuplicate;
	}
	
    // ============================================================================================
    
	private void setNameDuplicate (boolean nameDuplicate)
	{
		this.nameDuplicate = nameDuplicate;
	}
	
    // ============================================================================================
    /**
     * Insert waypoint into tree
     */
    @Override
	public void insertWaypoint (final TreeNode existingChildNode)
    {
        final ProgramModel programModel = programApi.getProgramModel();
        final ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
        final TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
         
        // The unlock and the registration below happen outside recordChanges; only the insertion
        // itself is part of the recorded step.
        rootTreeNode.setChildSequenceLocked( false );
        
        addToInternalList ();
        
        undoRedoManager.recordChanges( new UndoableChanges() {
        	
            @ Override
            public void executeChanges() {
                try {
                    // existingChildNode must be a child of this node's root; the new RTCP waypoint
                    // lands directly after it.
                    rootTreeNode.insertChildAfter(
                    	existingChildNode, 
                    	programNodeFactory.
                    		createURCapProgramNode ( RtcpWaypointProgramNodeService.class ));
                } catch (TreeStructureException e) {
                    // A TreeStructureException is printed and swallowed, so the call returns
                    // normally with no new node in the tree.
                    e.printStackTrace();
                }
            }
        });

    }

    
    // ============================================================================================
    
    /**
     * Insert circle move into tree
     */
    @ Override
	public void insertCircleMove (final TreeNode existingChildNode)
    {
        final ProgramModel programModel = programApi.getProgramModel();
        final ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
        final TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
         
        rootTreeNode.setChildSequenceLocked( false );
        
        addToInternalList ();
        
        undoRedoManager.recordChanges( new UndoableChanges() {
        	
            @ Override
            public void executeChanges() {
                try {
                    // Same sequence as insertWaypoint, but the child is a circle move made through
                    // RtcpCircleMoveProgramNodeService.
                    rootTreeNode.insertChildAfter(
                    	existingChildNode, 
                    	programNodeFactory.
                    		createURCapProgramNode ( RtcpCircleMoveProgramNodeService.class ));
                } catch (TreeStructureException e) {
                    e.printStackTrace();
                }
            }
        });

	}

    // ============================================================================================
    
    /**
     * Insert toolpath into tree
     */
	@ Override 
	public void insertToolpath (final TreeNode existingChildNode, final Class <? extends URCapProgramNodeService> service)
	{
	        final ProgramModel programModel = programApi.getProgramModel();
	        final ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
	        final TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
	 
	        rootTreeNode.setChildSequenceLocked( false );
	        undoRedoManager.recordChanges( new UndoableChanges() {
	            @Override
	            public void executeChanges() {
	                try {
	                	// Any URCap node service class can be passed; the factory builds that
	                	// service's node and it goes right after existingChildNode.
	                	rootTreeNode.insertChildAfter(existingChildNode, programNodeFactory.createURCapProgramNode(service));
	                } catch (TreeStructureException e) {
	                    e.printStackTrace();
	                }
	            }
	        });
	}

    // ============================================================================================
    
    /**
     * Get waypoints
     */
	@ Override 
	public Vector<RtcpWaypointNode> getWaypoints( final RtcpWaypointNode.WaypointType wpType)
	{
		// A new Vector filled in traversal order; it is empty, not null, when no node of wpType
		// exists.
		final Vector<RtcpWaypointNode> retList = new Vector<RtcpWaypointNode> ();
		
		ProgramModel programModel = programApi.getProgramModel();
		TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
		rootTreeNode.traverse(new ProgramNodeVisitor() 
		{
			@Override public void visit(URCapProgramNode childNode, int index, int depth) 
			{
				try 
				{
					// Nodes at any depth qualify; only the waypoint type filters the result.
					if (childNode.canGetAs (RtcpWaypointNode.class ))
					{
						RtcpWaypointNode  wpNode = childNode.getAs (RtcpWaypointNode.class);
						if (wpNode.getWaypointType () == wpType)
						{
							retList.add (wpNode);
						}
					}
				} 
				catch (Exception e) 
				{
					System.out.println(e.getMessage());
				}
			}
		});
		
		return retList;
	}
   
    // ============================================================================================

    @Override
	public void updateSelectedRtcp (String oldName, final String newName)
    {
    	// The check uses the shown name, so a default selection matches when oldName equals
    	// defaultRtcpItem; newName is then stored exactly as given.
    	if (getSelectedRtcp ().equals(oldName))
    	{
            undoRedoManager.recordChanges ( new UndoableChanges()
            {
                @ Override
                public void executeChanges() 
                {
                    model.remove( "SELECTED_RTCP" );
                    model.set( "SELECTED_RTCP", newName );
                }
            });
    	}
    	
    }

    // ============================================================================================

    @ Override 
    public void updateUsesVariableForRtcp (final RtcpMode usesRtcpVariable)
    {
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @ Override
            public void executeChanges() 
            {
                // Stored as the enum constant's name string, which getRtcpModeSelection parses
                // back.
                model.remove( "RTCP_MOVEP_DATAMODEL_RTCPMODESELECTION");
                model.set( "RTCP_MOVEP_DATAMODEL_RTCPMODESELECTION", usesRtcpVariable.name());
            }
        });
  		
    }

    // ============================================================================================

    /**
     * Should a variable be used to supply RTCP name(s)
     * @return
     */
    @ Override 
    public RtcpMode getRtcpModeSelection()
    {
        // With nothing stored the result is FIXED; a stored string that is not an RtcpMode name
        // makes valueOf throw IllegalArgumentException.
        return RtcpMode.valueOf( model.get( "RTCP_MOVEP_DATAMODEL_RTCPMODESELECTION", RtcpMode.FIXED.name()) );
    }
    
    // ============================================================================================

    @Override
    public void updateVariableNameForRtcp (final String variableName)
    {
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @Override
            public void executeChanges()
            {
                model.remove( "VARNAME_RTCP" );
                // The localized placeholder text is stored as a fixed marker, so the stored value
                // does not depend on the display language; getVariableNameForRtcp maps the marker
                // back to text.
                if (variableName.equals( getLocalizationInfo ().getLocalizedText( RtcpConstants.Strings.RTCP_MOVEP_VARIABLE_DEFAULT )))
                {
                    model.set( "VARNAME_RTCP", "RTCP_MOVEP_DATAMODEL_VARIABLE_DEFAULT_VALUE" );
                }
                else
                {
                    model.set( "VARNAME_RTCP", variableName );
                }
            }
        });
        
    }

    // ============================================================================================

    @Override
    public String getVariableNameForRtcp()
    {
        String varName = getVariableNameForRtcpInternal ();
        if (varName.equals ("RTCP_MOVEP_DATAMODEL_VARIABLE_DEFAULT_VALUE"))
        {
            // A stored marker is shown as the placeholder text of the current localization; any
            // real variable name is returned unchanged.
            return getLocalizationInfo ().getLocalizedText( RtcpConstants.Strings.RTCP_MOVEP_VARIABLE_DEFAULT );
        }
        return varName; 
    }
    
    // ============================================================================================

    protected String getVariableNameForRtcpInternal()
    {
        // Raw value; isSelectedRtcpValid reads this form to tell the placeholder from a real
        // variable name.
        return model.get("VARNAME_RTCP", "RTCP_MOVEP_DATAMODEL_VARIABLE_DEFAULT_VALUE");
    }

    // ============================================================================================
    
    @Override
    public String[] getVariables()
    {
        Collection<Variable> collectionVariables = apiProvider.getProgramAPI().getVariableModel().getAll();

        // Feature variables are skipped, so only the filled slots are returned.
        String[] variables = new String[collectionVariables.size()];

        // index counts filled slots and ends as the result length; e.g. five variables, two of
        // them features, give a five-slot array cut down to three names.
        int index = 0;

        for (Variable var : collectionVariables)
        {
            if (var.getType() != Variable.Type.FEATURE)
            {
                variables[index++] = var.getDisplayName();           
            }
        }
        
        // Names keep the variable model's iteration order.
        return Arrays.copyOf(variables, index);
    }

    // ============================================================================================

    /**
     * Get LocalizationInfo
     */
    @Override
    public LocalizationInfo getLocalizationInfo()
    {
        return getInstallation();
    }

    // ============================================================================================

    @Override
    public void setInTheInternalList(boolean isInTheList)
    {
    	// addToInternalList only reads this flag, so registration stops repeating once this is
    	// called with true.
    	isInTheInternalList = isInTheList;
    }

    // ============================================================================================

    @Override
    public void updateSelectedPcs (final String oldName, final String newName)
    {
        ProgramModel programModel = programApi.getProgramModel ();
        
        // Rename the PCS in all toolpath children
        TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
		rootTreeNode.traverse(new ProgramNodeVisitor() 
		{
			@Override public void visit(URCapProgramNode childNode, int index, int depth) 
			{
				try 
				{
					if (childNode.canGetAs (RtcpWaypointNode.class ))
					{
						RtcpWaypointNode  waypointNode = childNode.getAs (RtcpWaypointNode.class);
						// Only nodes whose type is Toolpath are renamed, at any depth;
						// RegularTcpToolpath and the other waypoint types are left alone.
						if (waypointNode.getWaypointType () == RtcpWaypointNode.WaypointType.Toolpath)
						{
					       // The same node is fetched again as RtcpToolpathNode; if that fails,
					       // the exception is printed and this node is skipped.
					       RtcpToolpathNode toolpathNode = childNode.getAs (RtcpToolpathNode.class);
					       toolpathNode.renameSelectedPcs (oldName, newName);
						}
					}
				} 
				catch (Exception e) 
				{
					System.out.println(e.getMessage());
				}
			}
		});
    }


    // ============================================================================================
	/**
	 * Append a circle move to the end of the active move tree
	 */
    @Override
    public void appendCircleMove ()
    {
        final ProgramModel programModel = programApi.getProgramModel();
        final ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
        final TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);

        rootTreeNode.setChildSequenceLocked( false );

        addToInternalList ();
        
 		// The count is read before the change is recorded. The base getWaypointCount always
 		// reports 0, so a waypoint is appended ahead of the circle move unless a derived class
 		// overrides the count. This keeps the move from being flagged by findIllegalChildren.
 		int waypointCount = getWaypointCount ()[0];
 		
        undoRedoManager.recordChanges( new UndoableChanges() {
            @Override
            public void executeChanges() {
                try {
                	// The count captured before recording decides this branch; appendWaypoint runs
                	// first, so the new waypoint sits before the circle move.
                	if (waypointCount == 0)
                	{
						/* Add a waypoint first if there is none yet */
                		appendWaypoint ();
                	}
                	// addChild places the circle move last among this node's children.
                	rootTreeNode.addChild( programNodeFactory.createURCapProgramNode ( RtcpCircleMoveProgramNodeService.class ));
                } catch (TreeStructureException e) {
                    e.printStackTrace();
                }
            }
        });

    }


	// ============================================================================================
	
	/**
	 * Get the number of waypoints in the tree
	 * 
	 * @retval Waypoint counts as array, [0] = waypoints
	 */
	protected int [] getWaypointCount() 
	{
		/** Derived classes need to extend this */
		return new int[] {0, 0};
	}

    // ============================================================================================
	/*
	 * Append a toolpath to the end of the active move tree
	 */
	@Override
	public void appendToolpath (final Class <? extends URCapProgramNodeService> service)
	{
        final ProgramModel programModel = programApi.getProgramModel();
        final ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
        final TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
 
        rootTreeNode.setChildSequenceLocked( false );
        undoRedoManager.recordChanges( new UndoableChanges() {
            @Override
            public void executeChanges() {
                try {
                	// The service's node goes last among the children; the service class alone
                	// decides what kind of node it is.
                	rootTreeNode.addChild( programNodeFactory.createURCapProgramNode ( service ));
                } catch (TreeStructureException e) {
                    e.printStackTrace();
                }
            }
        });
	}

	// ============================================================================================

    /**
	 * Append a waypoint to the end of the active move tree
     */
	@ Override 
	public void appendWaypoint ()
    {
        final ProgramModel programModel = programApi.getProgramModel();
        final ProgramNodeFactory programNodeFactory = programModel.getProgramNodeFactory();
        final TreeNode rootTreeNode = programModel.getRootTreeNode( (ProgramNodeContribution) this);
        
        rootTreeNode.setChildSequenceLocked( false );
        
        // Registers this node before the recorded change, as the insert methods do.
        addToInternalList ();
        
        undoRedoManager.recordChanges( new UndoableChanges() {
            
        	@ Override
            public void executeChanges() {
                try {
                	
                    rootTreeNode.addChild( programNodeFactory.createURCapProgramNode( RtcpWaypointProgramNodeService.class ));
                    
                } catch (TreeStructureException e) {
                    e.printStackTrace();
                }
            }
        });
        
    }
	// ============================================================================================
    
    /**
     * Return an error message 
     * @return - The error message, empty means no error
     */
    @Override
    public String getErrorMessage ()
    {
    	// Only the daemon's desired state is checked: desired STOPPED gives the localized
    	// daemon-stopped text, any other state an empty string.
    	if (getDaemonControl ().getDaemonDesiredState () == DaemonContribution.State.STOPPED)
    	{
    		return getLocalizationInfo ().getLocalizedText (RtcpConstants.Strings.RTCP_MOVEP_ERROR_DAEMONSTOPPED);
    	}
    	else
    	{
    		return "";
    	}
    	
    }
    // ============================================================================================

    @Override
    public RtcpNamedPoseInfo getNamedPoseInfo ()
    {
    	// Named poses come from the installation's RTCP handler, looked up on each call.
    	return getInstallation ().getRtcpHandler ();
    }

    // ============================================================================================

    @Override
    public boolean isSelectedRtcpValid ()
    {
    	// Dynamic RTCP
    	if (getRtcpModeSelection() == RtcpMode.VARIABLE) 
		{
    		// VARIABLE mode: the placeholder marker is never valid, and a name counts only while
    		// it is still a non-feature variable. Stored "x" with variables x and y gives true;
    		// once x is removed, false.
    		String selectedVariable = getVariableNameForRtcpInternal ();
    		if (selectedVariable.equals ( "RTCP_MOVEP_DATAMODEL_VARIABLE_DEFAULT_VALUE" ))
    		{
    			return false;
    		}
    		else
    		{
	    		return Arrays.asList(getVariables()).contains (selectedVariable);
    		}
		}
    	else
    	{
			String selectedRtcp = getSelectedRtcpInternal();
			
			// Default value is always valid
			if (isDefaultRtcp (selectedRtcp)) 
			{
				return true;
			}
			else
			{
				// FIXED mode: a named selection must still be among the available poses, so a pose
				// removed from the named pose list makes it invalid.
				return Arrays.asList (getNamedPoseInfo ().getAvailablePoses()).contains (selectedRtcp);
			}
    	}
    	
    }		

    // ============================================================================================

	public boolean isChildFound() {
		return childFound;
	}

	/**
	 * Public so the anonymous visitors in locateChild can set it through the outer instance; each
	 * locateChild call resets it first.
	 */
	public void setChildFound(boolean childFound) {
		this.childFound = childFound;
	}

    // ============================================================================================

    /**
     * Count all regular waypoints
     * Also find illegal children
     * 
     * @return Object[0] = illegal children, Object[1] regular waypoint count
     */
    public Object[] findIllegalChildren ()
    {
    	// The arrays act as mutable holders because the anonymous visitor can only capture final
    	// variables. Slot 0 starts as "" for no illegal node; slot 1 receives the count after the
    	// walk.
    	final Object[] illegalNodes = { "", 0 };
    	final int[] 		waypointCount		 = {0};
    	
		ProgramModel programModel = programApi.getProgramModel();
		TreeNode rootTreeNode = programModel.getRootTreeNode((ProgramNodeContribution) this);
		
		rootTreeNode.traverse(new ProgramNodeVisitor() 
		{
			// Built-in MoveNode, WaypointNode and WaitNode children at any depth are illegal; each
			// one found overwrites slot 0, so only the last one seen is reported.
			@Override public void visit(MoveNode childNode, int index, int depth) 
			{
				/* MoveNode is not supported in this implementation, its an illegal child */
				illegalNodes[0] = childNode.toString(); 
			}
			@Override public void visit(WaypointNode childNode, int index, int depth) 
			{
				/* Built-in waypoints are not supported in this implementation */
				illegalNodes[0] = childNode.toString(); 
			}
			@Override public void visit(WaitNode childNode, int index, int depth) 
			{
				/* Wait nodes are not supported in this implementation */
				illegalNodes[0] = childNode.toString(); 
			}
			@Override public void visit(URCapProgramNode programNode, int index, int depth) 
			{
				// Only RTCP waypoints at depth 1 are counted; deeper ones do not raise the count.
				if ((depth == 1) && (programNode.canGetAs( RtcpWaypointNode.class )))
				{
					waypointCount[0]++;
				}
				// The count grows in traversal order, so a depth-1 circle move is illegal only
				// when no depth-1 waypoint came before it. Children circle, waypoint give the
				// circle's text and count 1; waypoint, circle give "" and count 1.
				if ((depth == 1) && (waypointCount[0] == 0) && (programNode.canGetAs( RtcpCircleMoveNode.class )))
				{
					/* Circle move before any waypoint is not supported */
					illegalNodes[0] = programNode.toString(); 
				}
			}
		});
	
		// The count is boxed to an Integer, so callers cast element 1 back.
		illegalNodes[1] = waypointCount [0];
		return illegalNodes;
    }

    // ============================================================================================

	@ Override 
    public void updateIsFreeSpinZ (final boolean isFreeSpinZ)
    {
        undoRedoManager.recordChanges ( new UndoableChanges()
        {
            @ Override
            public void executeChanges() 
            {
                // Stored as a boolean; isFreeSpinZ reads false until this has been called.
                model.remove( "RTCP_COMMON_DATAMODEL_FREESPINZ");
                model.set( "RTCP_COMMON_DATAMODEL_FREESPINZ", isFreeSpinZ);
            }
        });
        
    }    
	
    // ============================================================================================

	@ Override 
    public boolean isFreeSpinZ ()
    {
        return model.get( "RTCP_COMMON_DATAMODEL_FREESPINZ", false );
    }
	
    // ============================================================================================
	/**
	 * Get DoF for this node
	 * 
	 * \Note DoF is 5 when free spin around Z is enabled, otherwise 6
	 * @return
	 */
	protected int getDof ()
	{
		// Free spin about Z removes one degree of freedom: true gives 5, false or unset gives 6.
		if (isFreeSpinZ ())
		{
			return 5;
		}
		else
		{
			return 6;
		}
	}
   
}
