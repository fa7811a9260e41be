/*
 * Keeps named poses in an insertion-ordered in-memory map, with one name marked as default.
 * initialize must run first: it adds a zero pose under the prefix and makes that the default. New
 * poses get unique names made from the prefix and start as zero poses in millimetres and radians,
 * and createPoseArray flattens poses to six numbers each. Changing calls invoke updateDataModel or
 * updateDataModelDefaultNamedPose, which are empty in this class.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RtcpNamedPoseCollectionHandler implements RtcpNamedPoseInfo {
    
    /**
     * Keys equal pose names, and insertion order drives the order of getAvailablePoses and
     * createPoseArray.
     */
    protected final LinkedHashMap<String, RtcpNamedPose> namedPoseCollection;
    protected final DataModel dataModel;
    private String poseNamePrefix;
    private final PoseFactory poseFactory;
    protected String defaultNamedPose;

    public RtcpNamedPoseCollectionHandler(DataModel dataModel, String poseNamePrefix, PoseFactory poseFactory) {
        this.defaultNamedPose = "";
        this.namedPoseCollection = new LinkedHashMap<>();
        this.dataModel = dataModel;
        this.poseNamePrefix = poseNamePrefix;
        this.poseFactory = poseFactory;
    }

    @Override
    public void initialize() {        
        RtcpNamedPose pose = this.addNewNamedPoseToDatastore(poseNamePrefix);
        this.defaultNamedPose = pose.getName();
        
        this.updateDataModel();
    }
    
    @Override
    public String[] getAvailablePoses() {
        return this.namedPoseCollection.keySet().toArray(new String[0]);
    }
    
    @Override
    public RtcpNamedPose getNamedPoseById(String id) {
        return this.namedPoseCollection.get(id);
    }
    
    @Override
    public String getDefaultNamedPose() {
        return this.defaultNamedPose;
    }
    
    @Override
    public boolean setDefaultNamedPose(String name) {
        // Unknown names are rejected with false and the current default is kept.
        if (this.namedPoseCollection.containsKey(name)) {
            this.defaultNamedPose = name;
            updateDataModelDefaultNamedPose();
            return true;
        }
        return false;
    }
    
    @Override
    public void updateDataModel() {
    }
    
    @Override
    public String createNewNamedPose() {
        String newName = this.makeNewPoseName();
        this.addNewNamedPoseToDatastore(newName);
        this.updateDataModel();
        return newName;
    }
    
    @Override
    public boolean deleteNamedPose(String name) {
        if (this.namedPoseCollection.containsKey(name)) {
            this.namedPoseCollection.remove(name);
            this.updateDataModel();
            return true;
        }
        return false;
    }
    
    @Override
    public boolean isNameDuplicate(String name) {
        return this.namedPoseCollection.containsKey(name);
    }
    
    @Override
    public void updatePoseName(String oldName, String newName) {
    }
    
    @Override
    public RtcpNamedPose addNamedPose(String name, Pose pose) {
        RtcpNamedPose namedPose = new RtcpNamedPose(name, pose);
        // An existing name has its pose replaced but keeps its place in the order.
        this.namedPoseCollection.put(name, namedPose);
        return namedPose;
    }
    
    protected void updateDataModelDefaultNamedPose() {
    }
    
    protected double[] createPoseArray(HashMap<String, RtcpNamedPose> namedPoses) {
        int poseCount = namedPoses.size();
        // Six values per pose, position in millimetres then rotation in radians, so two poses give
        // 12 doubles.
        double[] poses = new double[poseCount*6];
        
        int index = 0;
        for (RtcpNamedPose pose : namedPoses.values()) {
            double[] positions = pose.getPose().toArray(Length.Unit.MM, Angle.Unit.RAD);
            for (double val : positions) {
                poses[index++] = val;
            }
        }
        return poses;
    }
    
    
    private String makeNewPoseName() {
        String newName;
        int index = 0;
        
        // With prefix "P" and "P" and "P_1" taken, this returns "P_2"; the loop ends because the
        // map holds finitely many names.
        while (true) {
            if (index == 0) {
                newName = this.poseNamePrefix;
            }
            else {
                newName = this.poseNamePrefix + "_" + index;
            }
            if (!this.namedPoseCollection.containsKey(newName)) {
                return newName;
            }
            index++;
        }
    }
    
    private RtcpNamedPose addNewNamedPoseToDatastore(String name) {
        Pose pose = this.poseFactory.createPose(0, 0, 0, 0, 0, 0, Length.Unit.MM, Angle.Unit.RAD);
        return addNamedPose(name, pose);
    }
}
