/*
 * Turns one move node and the waypoint, toolpath and circle-move nodes under it into robot script,
 * and checks the node before the program may run. The constructor numbers the node and adds one
 * waypoint the first time it is made. It keeps a flag in the data model so a reloaded node does
 * not get another one. generateScript writes an mc_initialize line for the chosen RTCP, then lets
 * each child write its own motion with a shared RtcpMotionParameters and a motion id built from
 * the node number, and ends with mc_last_motion_id. getErrorMessage and getWaypointCount walk the
 * same subtree the script does.
 */
package com.galnerix.urcap.remotetcp.impl.MoveNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMoveNodeContributionBase;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpCircleMoveNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.ur.urcap.api.contribution.ProgramNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.program.nodes.contributable.URCapProgramNode;
import com.ur.urcap.api.domain.program.structure.ProgramNodeVisitor;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.value.Pose;

public class RtcpMoveProgramNodeContribution extends RtcpMoveNodeContributionBase implements ProgramNodeContribution {

    private final RtcpMoveProgramNodeView view;

    public RtcpMoveProgramNodeContribution(ProgramAPIProvider apiProvider, RtcpMoveProgramNodeView view, DataModel model) {
        super(apiProvider, model);
        this.view = view;

        setDefaultRtcpItem(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_SELECT_RTCP_DEFAULT));

        // Each new contribution takes the next value of moveIndex as its moveId, which becomes the
        // middle part of every motion id this node writes, e.g. moveId 3 gives id_3_1, id_3_2 and
        // so on.
        moveId = ++moveIndex;
        addToInternalList();
        // The flag defaults to false for a brand-new node; a node loaded from a saved program
        // reads back true and keeps its existing children instead of gaining another waypoint.
        subtreeCreated = model.get("subtreeCreated", false);

        if (!subtreeCreated) {
            appendWaypoint();
            subtreeCreated = true;
            model.set("subtreeCreated", subtreeCreated);
        }

    }

    @Override
    public void openView() {
        // The helper needs the contribution before updateRtcpList and updateView run, since both
        // read from it; setApiProvider also passes the provider on to the helper.
        view.getHelper().setContribution(this);
        view.setApiProvider(apiProvider);
        view.getHelper().updateRtcpList();
        view.getHelper().updateView();
    }

    @Override
    public void closeView() {
    }

    @Override
    public String getTitle() {
        return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_PROGRAMNODE_TREETEXT);
    }

    @Override
    public boolean isDefined() {
        // Refreshes the internal list first so the error checks see the current state.
        addToInternalList();
        return getErrorMessage().isEmpty();
    }

    @Override
    public void generateScript(ScriptWriter writer) {
        // The internal list must be up to date before generating the script
        addToInternalList();

        // A popup is written in place of motion only when the daemon has not started and the
        // server is also unreachable; children are not written in that case.
        if (!getDaemonControl().hasDaemonStarted() && !getDaemonControl().isServerReachable()) {
            writer.appendLine("popup(\"" + getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_DAEMONSTOPPED) + "\")");
            return;
        }

        int[] waypointCounts = getWaypointCount();
        // With no waypoint, toolpath or circle move there is nothing to initialize, so only the
        // children are written.
        if (waypointCounts[0] == 0 && waypointCounts[1] == 0) {
            writer.writeChildren();
            return;
        }

        // Variable mode passes the script variable's name into the line, while fixed mode writes
        // the selected pose's text directly.
        if (getRtcpModeSelection() == RtcpMode.VARIABLE) {
            String rtcpVariable = getVariableNameForRtcp();
            String resetLine = "mc_initialize" + "(" + tcpMode + ", " +
                    rtcpVariable + ", " + getDof() + ")";
            writer.appendLine(resetLine);
        } else {
            Pose rtcpPose = getSelectedRtcpPose();
            String resetLine = "mc_initialize" + "(" + tcpMode + ", " + rtcpPose.toString() + ", " + getDof() + ")";
            writer.appendLine(resetLine);
        }

        int eeSetIndex = getSelectedEndEffectorIndex();

        // One parameter object is shared by every child motion this node writes.
        RtcpMotionParameters params = new RtcpMotionParameters();
        params.eeSetIndex = eeSetIndex;
        params.toolSpeed = getToolSpeed();
        params.toolAcceleration = getToolAcceleration();
        params.blendRadius = getBlendRadius();

        // A one-element array lets the anonymous visitor hand the id back to this method, which
        // emits the last id assigned.
        final String[] motionId = new String[1];

        programApi.getProgramModel().getRootTreeNode(this).traverse(new ProgramNodeVisitor() {
            int waypointIndex = 0;

            @Override
            public void visit(URCapProgramNode childNode, int index, int depth) {
                // If one child fails, the script fails with it rather than leave out that motion.
                try {
                    if (childNode.canGetAs(RtcpWaypointNode.class)) {
                        RtcpWaypointNode waypointNode = childNode.getAs(RtcpWaypointNode.class);
                        if (waypointNode.getWaypointType().equals(RtcpWaypointNode.WaypointType.Waypoint) ||
                        waypointNode.getWaypointType().equals(RtcpWaypointNode.WaypointType.Toolpath)) {
                            // Only Waypoint and Toolpath types take an index; other waypoint types
                            // are skipped without using one. Circle moves share the same counter,
                            // so with moveId 3 a waypoint, a circle move and a toolpath get
                            // id_3_1, id_3_2 and id_3_3.
                            motionId[0] = "id_" + moveId + "_" + ++waypointIndex;
                            waypointNode.writeScriptForMoveNode(writer, motionId[0], waypointIndex, params);
                        }
                    } else if (childNode.canGetAs(RtcpCircleMoveNode.class)) {
                        motionId[0] = "id_" + moveId + "_" + ++waypointIndex;
                        RtcpCircleMoveNode circleMoveNode = childNode.getAs(RtcpCircleMoveNode.class);
                        circleMoveNode.writeScriptForMoveNode(writer, motionId[0], params);
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        // Holds the id of the final motion written, id_3_3 in the example above; the count check
        // earlier uses the same type rules, so an id has been assigned by here.
        writer.appendLine("mc_last_motion_id" + " = " + motionId[0]);

        writer.writeChildren();
    }

    @Override
    public RtcpNamedPoseInfo getNamedPoseInfo() {
        return getInstallation().getRtcpHandler();
    }

    @Override
    public String getErrorMessage() {
        // Checks run in a fixed order and the first failure wins: missing RTCP, then nesting, then
        // children, then the base class checks.
        if (!isSelectedRtcpValid()) {
            return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_RTCPMISSING);
        }

        // Worked out on each call, since the node can be moved into or out of another move node.
        if (getProgramInfo().isNestedMoveNode(this)) {
            return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_NESTEDMOVE);
        }

        // findIllegalChildren returns a pair: the name of an offending child, empty when there is
        // none, and the count of RTCP waypoints.
        Object[] childInfo = findIllegalChildren();
        String illegalChildName = (String) childInfo[0];
        int rtcpWaypointCount = (int) childInfo[1];
        // An empty node is reported before any illegal child.
        if (rtcpWaypointCount == 0) {
            return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_NOWAYPOINTS);
        } else if (!illegalChildName.isEmpty()) {
            // A circle move is recognized by its localized tree title and gets its own message;
            // any other offender's name is appended to the generic message.
            if (illegalChildName.equals(getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_CIRCLEMOVE_PROGRAMNODE_TREETEXT))) {
                return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_CIRCLEMOVEFIRSTNODE);
            }
            return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_MOVEP_ERROR_ILLEGALCHILD) + illegalChildName;
        }

        return super.getErrorMessage();
    }

    @Override
    protected int[] getWaypointCount() {
        // The first value is waypoints/toolpaths while the second is circle moves
        final int[] waypointCount = {0, 0};
        programApi.getProgramModel().getRootTreeNode(this).traverse(new ProgramNodeVisitor() {

            public void visit(URCapProgramNode childNode, int index, int depth) {
                try {
                    // Uses the same type rules as generateScript, so a zero total here means the
                    // script writes no motion.
                    if (childNode.canGetAs(RtcpWaypointNode.class)) {
                        RtcpWaypointNode node = childNode.getAs(RtcpWaypointNode.class);
                        if (node.getWaypointType().equals(RtcpWaypointNode.WaypointType.Waypoint)
                                || node.getWaypointType().equals(RtcpWaypointNode.WaypointType.Toolpath)) {
                            waypointCount[0]++;
                        }
                    } else if (childNode.canGetAs(RtcpCircleMoveNode.class)) {
                        waypointCount[1]++;
                    }
                } catch (Exception e) {
                    // Unlike generateScript, a child that throws is only logged and left out of
                    // the count.
                    System.out.println(e.getMessage());
                }
            }
        });

        return waypointCount;
    }
}
