/*
 * Backs the installation node. On construction it builds handlers for regular TCPs, remote TCPs,
 * PCS poses, plane features, toolpaths and toolpath I/O, restores saved poses and the daemon
 * choice from the data model, and registers script functions. Move nodes are added through
 * addRtcpMoveNode to one static list shared by every instance and by the RTCP and PCS handlers;
 * waypoint lookups, duplicate name checks and parent searches all walk that list. generateScript
 * writes the script preamble only when the daemon should run and is reachable, then empties the
 * list and clears the toolpath cache, so move nodes must be added again before the next
 * generation. Opening the view starts the XML-RPC client and closing it stops it.
 */
package com.galnerix.urcap.remotetcp.impl;

import com.galnerix.urcap.remotetcp.impl.Common.PcsCollectionHandler;
import com.galnerix.urcap.remotetcp.impl.Common.PlaneFeatureCollectionHandler;
import com.galnerix.urcap.remotetcp.impl.Common.RegularTcpCollectionHandler;
import com.galnerix.urcap.remotetcp.impl.Common.RobotRealtimeReader;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpCollectionHandler;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpDaemonService;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.ToolpathHandler;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.ToolpathIoHandler;
import com.galnerix.urcap.remotetcp.impl.Interfaces.EcStoppableInterface;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpCircleMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpProgramInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.ToolpathInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.ToolpathIoInfo;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.feature.FeaturePlane;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.function.FunctionException;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Vector;

public class RemoteTcpInstallationNodeContribution extends RtcpInstallationContributionBase implements InstallationNodeContribution, EcStoppableInterface, RtcpProgramInfo {
	private final RemoteTcpInstallationNodeView view;
	private RegularTcpCollectionHandler regularTcpHandler; 
	private RtcpCollectionHandler rtcpHandler;
	private PcsCollectionHandler pcsHandler;
	private PlaneFeatureCollectionHandler planeFeatureHandler;
	private ToolpathHandler toolpathHandler;
	private ToolpathIoInfo toolpathIoHandler;
	/**
	 * Static, so it is shared across contributions and handed to both the RTCP and PCS handlers;
	 * generateScript empties it after every script generation.
	 */
	private static final Vector<RtcpMoveNode> moveNodes = new Vector<RtcpMoveNode>();
	
	public RemoteTcpInstallationNodeContribution(InstallationAPIProvider apiProvider,
												 DataModel model,
												 RemoteTcpInstallationNodeView view,
												 RtcpDaemonService daemon) {
		super(apiProvider, model, daemon);
		this.view = view;
		// All handlers are created before any load call below, since loadIoPortsFromDataModel,
		// loadRtcpsFromDataModel and loadPcsFromDataModel work through them.
		this.setRegularTcpHandler( new RegularTcpCollectionHandler(apiProvider.getInstallationAPI().getTCPModel(),
																   model,
																   "",
																   this.poseFactory));
		this.setRtcpHandler(new RtcpCollectionHandler(model,
													  "RTCP",
													  this.poseFactory,
													  moveNodes));
		this.setPcsHandler(new PcsCollectionHandler(model,
													"RTCP_PCS",
													this.poseFactory,
													moveNodes));
		
		this.setPlaneFeatureHandler(new PlaneFeatureCollectionHandler(model,
																	  "",
																	  this.poseFactory,
																	  this));
		
		this.setToolpathHandler(new ToolpathHandler());
		this.setToolpathIoHandler(new ToolpathIoHandler(model, this, this)) ;
		
		this.getToolpathIoHandler().loadIoPortsFromDataModel();
		
		this.loadRtcpsFromDataModel();
		this.loadPcsFromDataModel();
		// Defaults to false when the key was never saved, so a new installation starts with the
		// daemon disabled.
		boolean startDaemon = dataModel.get("RTCP_DAEMON_STARTED", false);
		setDaemonEnabled(startDaemon);
		// Runs after setDaemonEnabled so the restored choice is the one applied.
		applyDesiredDaemonStatus();
		addAPIFunctions();
		// Called last, once handlers, saved data and daemon status are in place.
		this.getToolpathIoHandler().updateController();
	}
	
	private void addAPIFunctions() {
		// mc_add_circular(R 'pose_via',	//Pose
		//				   R 'pose_to',		//Pose
		//				   R 'a',			//Acceleration
		//				   R 'v',			//Velocity
		//				   R 'r')			//Blend radius
		// mc_add_linear(R 'pose',			//Pose
		// 				 R 'a',				//Acceleration
		//				 R 'v',				//Velocity
		//				 R 'r')				//Blend radius
		// mc_add_path(R   'nc_file',		//NC file path + file name
		//				  R 'a',			//Acceleration
		//				  R 'v',			//Velocity
		//				  R 'r')			//Blend radius
		// mc_get_target_rtcp_speed()
		// mc_initialize(R 'tcp',			//Tool center point pose
		// 				 R 'doc')			//Active doc path + file name
		// mc_run_motion(R  'id')			//Motion profile id to run
		// mc_set_pcs(R 	'pcs')			//Pose
		// mc_set_speed_factor(R 's')		//Scale factor
		FunctionModel functionModel = this.apiProvider.getInstallationAPI().getFunctionModel();
		// If one addFunction throws, the remaining ones in this block are not added; the error is
		// only printed.
		try {
			functionModel.addFunction("mc_add_circular", new String[] {"pose_via", "pose_to", "a", "v", "r"});
			functionModel.addFunction("mc_add_linear", new String[] {"pose", "a", "v", "r"});
			functionModel.addFunction("mc_add_path", new String[] {"nc_file", "a", "v", "r"});
			functionModel.addFunction("mc_get_target_rtcp_speed", new String[] {});
			functionModel.addFunction("mc_initialize", new String[] {"tcp", "doc"});
			functionModel.addFunction("mc_run_motion", new String[] {"id"});
			functionModel.addFunction("mc_set_pcs", new String[] {"pcs"});
			functionModel.addFunction("mc_set_speed_factor", new String[] {"s"});
		} catch (FunctionException e) {
			e.printStackTrace();
		}
	}

	private void loadPcsFromDataModel() {
		// PCS_POSES is flat, six values per name in the order x, y, z in millimetres then three
		// angles in radians; two names need 12 values, the first using indices 0 to 5 and the
		// second 6 to 11.
		String[] pcsNames = dataModel.get("PCS_NAMES", new String[0]);
		double[] poses = dataModel.get("PCS_POSES", new double[0]);
		String defaultPcs = dataModel.get("PCS_DEFAULT", "");
		
		// If any of the three keys is missing or empty, nothing saved is loaded and the handler is
		// initialized instead.
		if(pcsNames.length == 0 || poses.length == 0 || defaultPcs.isEmpty()){
			pcsHandler.initialize();
			return;
		}
		int index = 0;
		
		for(String pcsName : pcsNames) {
			// Java evaluates arguments left to right, so the six index++ read six consecutive
			// elements; fewer than six values per name throws ArrayIndexOutOfBoundsException.
			Pose pose = poseFactory.createPose(poses[index++], poses[index++], poses[index++], 
					poses[index++], poses[index++], poses[index++], Length.Unit.MM, Angle.Unit.RAD);
			pcsHandler.addNamedPose(pcsName, pose);
		}
		
		// Set after all names are added, so the default can name any of them.
		pcsHandler.setDefaultNamedPose(defaultPcs);
	}

	private void loadRtcpsFromDataModel() {
		// Same flat six-values-per-name layout and fallback as loadPcsFromDataModel, under the
		// RTCP keys.
		String[] rtcpNames = dataModel.get("RTCP_NAMES", new String[0]);
		double[] poses = dataModel.get("RTCP_POSES", new double[0]);
		String defaultRtcp = dataModel.get("RTCP_DEFAULT", "");
		
		if(rtcpNames.length == 0 || poses.length == 0 || defaultRtcp.isEmpty()){
			rtcpHandler.initialize();
			return;
		}
		int index = 0;
		
		for(String rtcpName : rtcpNames) {
			Pose pose = poseFactory.createPose(poses[index++], poses[index++], poses[index++], 
					poses[index++], poses[index++], poses[index++], Length.Unit.MM, Angle.Unit.RAD);
			rtcpHandler.addNamedPose(rtcpName, pose);
		}
		
		rtcpHandler.setDefaultNamedPose(defaultRtcp);
	}

	@Override
	public void openView() {
		this.view.setAPIProvider(apiProvider);
		this.view.updateView();
        // Every opening starts the client, and closeView stops it again.
        startXmlrpcClient();
	}

	@Override
	public void closeView() {
		this.stopXmlrpcClient();
	}

	@Override
	public void generateScript(ScriptWriter writer) {
		// Reset on every generation so a true value from an earlier run is never kept when the
		// daemon is now down.
		daemonStarted = false;
		
		// Short-circuits: waitForDaemon is only called when the desired state is RUNNING.
		// Otherwise no preamble is written, but the list below is still cleared.
		if ( this.getDaemonDesiredState() == DaemonContribution.State.RUNNING && waitForDaemon(IS_DAEMON_REACHABLE_TIMEOUT)) {
			daemonStarted = true;
			generateScriptInternal(writer);
		}
		
		// Each node is flagged as out of the list before the clear, so it can tell it must be
		// added again.
		for (RtcpMoveNode moveNode : moveNodes)	{
			moveNode.setInTheInternalList(false);
		}
		
		moveNodes.clear();
		clearToolpathCache();
	}
	
	public void clearToolpathCache() {
		 RtcpXmlRpcClient.clearToolpathCache(5);
	}
	
	public void generateScriptInternal(ScriptWriter writer) {
		// Sections are written in this order; an IOException stops the remaining sections and is
		// only printed.
		try {
			writePresetVariables(writer);
			writeMainHeader(writer);
			writeMessageSection(writer);
			writeToolpathMessageSection(writer);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void writePresetVariables(ScriptWriter writer) {
		// Divergence checking is switched on in the script only for a real robot and off in
		// simulation.
		String checkDivergence = apiProvider.getSystemAPI().getRobotSimulation().isRealRobot() ? "True" : "False";
		writer.appendLine("mc_check_divergence = " + checkDivergence);
	}
	
	private void writeMainHeader(ScriptWriter writer) throws IOException {
		InputStream is = this.getClass().getClassLoader().getResourceAsStream("script_api.txt");
		InputStreamReader isReader = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isReader);
		String line = null;
		
		// Copies the resource into the script line by line without changes.
		while ((line = br.readLine()) != null) {
			writer.appendLine(line);
		}
		
		br.close();
		isReader.close();
	}
		
	private void writeMessageSection(ScriptWriter writer) throws IOException {
		InputStream is = this.getClass().getClassLoader().getResourceAsStream("script_getErrorMessage.txt");
		InputStreamReader isReader = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isReader);
		String line = null;
		
		while ((line = br.readLine()) != null) {
			// The placeholders hold only letters and underscores, so as regex patterns they match
			// literally. No placeholder is a prefix of another, so the order of replacements does
			// not matter, and every occurrence on a line is replaced.
			line = line.replaceAll("RTCP_SCRIPT_ERROR_PATHDIVERGED", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_PATHDIVERGED));
			line = line.replaceAll("RTCP_SCRIPT_ERROR_COLLISION", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_COLLISION));
			line = line.replaceAll("RTCP_SCRIPT_ERROR_JOINTLIMIT", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_JOINTLIMIT));
			line = line.replaceAll("RTCP_SCRIPT_ERROR_SINGULARITY", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_SINGULARITY));
			line = line.replaceAll("RTCP_SCRIPT_ERROR_PLANNINGFAILED", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_PLANNINGFAILED));
			line = line.replaceAll("RTCP_SCRIPT_ERROR_DAEMONSTOPPED", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_DAEMONSTOPPED));
			line = line.replaceAll("RTCP_SCRIPT_ERROR_SERVERBUSY", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_SERVERBUSY));
			line = line.replaceAll("RTCP_SCRIPT_ERROR_NOTINITIALIZED", getLocalizedText(RtcpConstants.Strings.RTCP_SCRIPT_ERROR_NOTINITIALIZED));
			writer.appendLine(line);
		}
		
		br.close();
		isReader.close();
	}
	
	private void writeToolpathMessageSection(ScriptWriter writer) throws IOException {
		InputStream is = this.getClass().getClassLoader().getResourceAsStream("script_getToolpathMessage.txt");
		InputStreamReader isReader = new InputStreamReader(is);
		BufferedReader br = new BufferedReader(isReader);
		String line = null;
		
		while ((line = br.readLine()) != null) {
			// Same literal-placeholder replacement as writeMessageSection, applied to the toolpath
			// validation messages.
			line = line.replaceAll("RTCP_TOOLPATH_VALIDATION_ERROR_NONE", getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_NONE));
			line = line.replaceAll("RTCP_TOOLPATH_VALIDATION_ERROR_FILELOAD", getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_FILELOAD));
			line = line.replaceAll("RTCP_TOOLPATH_VALIDATION_ERROR_PARSE", getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_PARSE));
			line = line.replaceAll("RTCP_TOOLPATH_VALIDATION_ERROR_EMPTYTOOLPATH", getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_EMPTYTOOLPATH));
			line = line.replaceAll("RTCP_TOOLPATH_VALIDATION_ERROR_UNSUPPORTEDTYPE", getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_UNSUPPORTEDTYPE));
			line = line.replaceAll("RTCP_TOOLPATH_VALIDATION_ERROR_UNKNOWN", getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_VALIDATION_ERROR_UNKNOWN));
			writer.appendLine(line);
		}
		
		br.close();
		isReader.close();
	}
	
	@Override
	public void addRtcpMoveNode(RtcpMoveNode moveNode) {
		// A node already in the list is not added twice, but it is flagged as listed either way.
		if (!moveNodes.contains(moveNode)) {
			moveNodes.addElement(moveNode);
		}
		
		moveNode.setInTheInternalList(true);
	}
	
	@Override
	public void addRtcpWaypointNode(RtcpWaypointNode waypointNode) {
		// The first move node that claims the waypoint as a child becomes its parent; if none
		// does, the parent is left unchanged.
		for(RtcpMoveNode moveNode : moveNodes) {
			if(moveNode.locateChild(waypointNode)) {
				waypointNode.setParent(moveNode);
				break;
			}
		}
	}

	@Override
	public void stop() {
	}

	@Override
	public boolean isDuplicateWaypointName(RtcpWaypointNode waypoint, String name) {
		for (RtcpMoveNode parentNode : moveNodes) {
			if (parentNode.isDuplicateWaypointName(waypoint, name)) {
				return true;
			}
		}
		
		return false;
	}

	@Override
	public boolean isNestedMoveNode(RtcpMoveNode moveNode) {
		int nodeCount = moveNodes.size();
		
		for (int index = 0; index < nodeCount; index++) {
			RtcpMoveNode parentNode = moveNodes.get(index);
			
			if (parentNode.locateChild(moveNode)) {
				return true;
			}
		}
		
		return false;
	}
	
	@Override
	public Collection<FeaturePoint> getPointFeatures() {
		return apiProvider.getInstallationAPI().getFeatureModel().getGeomFeatures(FeaturePoint.class);
	}

	@Override
	public Collection<FeaturePlane> getPlaneFeatures() {
		return apiProvider.getInstallationAPI().getFeatureModel().getGeomFeatures(FeaturePlane.class);
	}

	@Override
	protected void updateDisplays() {
		view.updateDaemonSection();
	}

	@Override
	public RtcpMoveNode getParent(RtcpCircleMoveNode circleMoveNode) {
		for(RtcpMoveNode moveNode : moveNodes) {
			if(moveNode.locateChild(circleMoveNode)) {
				return moveNode;
			}
		}
		
		return null;
	}

	@Override
	public LinkedHashMap<String, RtcpWaypointNode> getAllWaypoints(RtcpWaypointNode.WaypointType type) {
		// Keys follow list order and then waypoint order; a repeated name keeps its first position
		// but maps to the later waypoint.
		LinkedHashMap<String, RtcpWaypointNode> waypointsByName = new LinkedHashMap<String, RtcpWaypointNode>();
		
		for (RtcpMoveNode moveNode : moveNodes) {
			for (RtcpWaypointNode wpNode :  moveNode.getWaypoints(type)) {
				 waypointsByName.put(wpNode.getWaypointName(), wpNode);
			}
		}
		
		return waypointsByName;
	}
	
	@Override
	public boolean isPowerOn() {
	    return RobotRealtimeReader.getRobotMode() > 3;
	}

	protected void startXmlrpcClient() {
		RtcpXmlRpcClient.startXmlrpcClient(); 
	}
	
	protected void stopXmlrpcClient() {
		RtcpXmlRpcClient.stopXmlrpcClient(); 
	}

	@Override
	public void updateDaemonStateStarted(boolean isStarted) {
		this.dataModel.remove("RTCP_DAEMON_STARTED");
		this.dataModel.set("RTCP_DAEMON_STARTED", isStarted);
		
		// The I/O configuration is pushed to the controller only when the daemon is reported
		// started.
		if (isStarted) {
			this.getToolpathIoHandler().updateController();
		}
	}

	public RegularTcpCollectionHandler getRegularTcpHandler() {
		return this.regularTcpHandler;
	}

	public void setRegularTcpHandler(RegularTcpCollectionHandler regularTcpHandler) {
		this.regularTcpHandler = regularTcpHandler;
	}

	public RtcpCollectionHandler getRtcpHandler() {
		return this.rtcpHandler;
	}

	public void setRtcpHandler(RtcpCollectionHandler rtcpHandler) {
		this.rtcpHandler = rtcpHandler;
	}

	public PcsCollectionHandler getPcsHandler() {
		return this.pcsHandler;
	}

	public void setPcsHandler(PcsCollectionHandler pcsHandler) {
		this.pcsHandler = pcsHandler;
	}

	public PlaneFeatureCollectionHandler getPlaneFeatureHandler() {
		return this.planeFeatureHandler;
	}

	public void setPlaneFeatureHandler(PlaneFeatureCollectionHandler planeFeatureHandler) {
		this.planeFeatureHandler = planeFeatureHandler;
	}

	/**
	 * Exposed through the ToolpathInfo interface rather than the concrete handler type.
	 */
	public ToolpathInfo getToolpathHandler() {
		return this.toolpathHandler;
	}

	protected void setToolpathHandler(ToolpathHandler toolpathHandler) {
		this.toolpathHandler = toolpathHandler;
	}

	public ToolpathIoInfo getToolpathIoHandler() {
		return this.toolpathIoHandler;
	}

	protected void setToolpathIoHandler(ToolpathIoInfo toolpathIoHandler) {
		this.toolpathIoHandler = toolpathIoHandler;
	}
}
