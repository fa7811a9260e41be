/*
 * Stores a toolpath waypoint's settings in the URCap data model and turns them into script lines
 * for its parent move. Each update method replaces one data model key inside an undoable change,
 * and the matching getter reads it back with a default; when the user picks the localized default
 * text, a fixed sentinel string is stored instead, so stored values do not depend on the language.
 * At script time the parent calls writeScriptForMoveNode, which loads the selected file through
 * the XML-RPC client and emits the path commands, while getErrorMessage checks the same settings
 * against the installation node's toolpath and frame lists.
 */
package com.galnerix.urcap.remotetcp.impl.WaypointNodes;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpMotionParameters;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpNamedPose;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpNamedPoseInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpToolpathNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpWaypointNode;
import com.galnerix.urcap.remotetcp.impl.Interfaces.ToolpathInfo;
import com.galnerix.urcap.remotetcp.impl.RemoteTcpInstallationNodeContribution;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;
import com.ur.urcap.api.domain.variable.Variable;

import java.util.Arrays;
import java.util.Collection;

public class RtcpToolpathContributionBase
  extends RtcpWaypointContributionBase
  implements RtcpToolpathNode

{

  protected String toolpathName;

  /**
   * FIXED takes the frame pose from the selected named pose; VARIABLE passes the chosen program
   * variable's name into the script instead, as getPcs shows.
   */
  public enum PcsMode
  {
    FIXED,
    VARIABLE
  }

  /**
   * FEEDRATE makes getToolSpeed return 0 and sets the flag passed by loadToolpath; SHARED takes
   * the parent move's speed; CUSTOM reads WAYPOINT_TOOLSPEED.
   */
  public enum ToolSpeedSelection
  {
    FEEDRATE,
    SHARED,
    CUSTOM
  }

  /**
   * SHARED takes the parent move's acceleration; CUSTOM reads WAYPOINT_TOOLACC.
   */
  public enum ToolAccelerationSelection
  {
    SHARED,
    CUSTOM
  }

  /**
   * Caches the program API and its undo/redo manager, which every update method below uses to
   * record its data model change.
   */
  public RtcpToolpathContributionBase(ProgramAPIProvider apiProvider,
    DataModel model) {
    this.apiProvider = apiProvider;
    this.programApi = apiProvider.getProgramAPI();
    this.undoRedoManager = apiProvider.getProgramAPI().getUndoRedoManager();
    this.model = model;
  }

  @Override
  public RtcpWaypointNode.WaypointType getWaypointType() {
    return RtcpWaypointNode.WaypointType.Toolpath;
  }

  /**
   * checkParent runs first, and the loaded path ID is embedded in mc_add_path, whose result is
   * assigned to a script variable named by scriptId so that generateScript can later pass it to
   * mc_run_motion. Acceleration, speed and blend radius are each divided by
   * RtcpConstants.RTCP_CONVERT_MM_TO_M before being written.
   */
  @Override
  public void writeScriptForMoveNode(ScriptWriter writer, String scriptId,
      int order, RtcpMotionParameters params) {
    checkParent();

    int pathID = loadToolpath();

    // Kept on the instance because generateScript, called separately, needs the same variable
    // name.
    this.scriptId = scriptId;

    String loadCommand = "";

    // The path is added between an mc_set_pcs call with the chosen frame and one with a zero pose,
    // so the frame written here is followed by a zero-pose call after this node's lines.
    loadCommand = "mc_set_pcs(" + getPcs() + ")";
    writer.appendLine(loadCommand);

    loadCommand = this.scriptId
        + " = mc_add_path(" + pathID + ", " + getToolAcceleration() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ", "
        + getToolSpeed() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ", " + getBlendRadius() / RtcpConstants.RTCP_CONVERT_MM_TO_M + ")";
    writer.appendLine(loadCommand);

    writer.appendLine("mc_debugMsg(\"" + getWaypointName()
      + " is ID \", " + scriptId + ")");

    loadCommand = "mc_set_pcs(" + createZeroPose().toString() + ")";
    writer.appendLine(loadCommand);

    // Tells generateScript that the path was prepared; generateScript clears it again after one
    // call.
    isExecuting = true;
  }

  /**
   * The file is looked up under /programs/ by its selected name, and the boolean argument is true
   * only in FEEDRATE mode.
   */
  private int loadToolpath() {
    return RtcpXmlRpcClient.loadToolpath("/programs/" + getSelectedToolpath(),
        getToolSpeedSelection() == ToolSpeedSelection.FEEDRATE, 120);
  }

  /**
   * In VARIABLE mode the script receives the variable name, so the frame comes from that variable
   * when the script runs; in FIXED mode the pose's toString text is inlined.
   */
  protected String getPcs() {
    if (getPcsModeSelection() == PcsMode.VARIABLE) {
      return getVariableNameForPcs();
    } else {
      return getPoseForSelectedPcs().toString();
    }
  }

  public void readDataModel() {}

  /**
   * Translates the stored sentinel back to the localized default text, so the value shown to the
   * user matches the text that updateSelectedToolpath compares against.
   */
  public String getSelectedToolpath() {
    String toolpath = getSelectedToolpathInternal();

    if (toolpath.equals("RTCP_TOOLPATH_DATAMODEL_SELECT_DEFAULT_VALUE")) {
      return getLocalizationInfo().getLocalizedText(
        RtcpConstants.Strings.RTCP_TOOLPATH_SELECT_DEFAULT);
    }
    else {
      return toolpath;
    }
  }

  /**
   * Raw stored value; it is the sentinel when TOOLPATH_NAME was never set.
   */
  private String getSelectedToolpathInternal() {
    return model.get("TOOLPATH_NAME",
      "RTCP_TOOLPATH_DATAMODEL_SELECT_DEFAULT_VALUE");
  }

  /**
   * Example: picking the localized default entry stores
   * RTCP_TOOLPATH_DATAMODEL_SELECT_DEFAULT_VALUE, and any other name is stored as given. Wrapping
   * the change in recordChanges makes the edit undoable.
   */
  public void updateSelectedToolpath(final String toolpath) {
    undoRedoManager.recordChanges(new UndoableChanges() {

      @Override
      public void executeChanges() {
        model.remove("TOOLPATH_NAME");
        if (toolpath.equals(getLocalizationInfo().getLocalizedText(
            RtcpConstants.Strings.RTCP_TOOLPATH_SELECT_DEFAULT))) {
          model.set("TOOLPATH_NAME",
            "RTCP_TOOLPATH_DATAMODEL_SELECT_DEFAULT_VALUE");
        }
        else {
          model.set("TOOLPATH_NAME", toolpath);
        }
      }
    });
  }

  public void updateToolpathPcs(final Pose origin) {
    undoRedoManager.recordChanges(new UndoableChanges() {

      @Override
      public void executeChanges() {
        model.remove("TOOLPATH_PCS");
        model.set("TOOLPATH_PCS", origin);
      }
    });
  }

  /**
   * Stores the enum's name; getPcsModeSelection parses it back with valueOf and defaults to FIXED.
   */
  public void updateUsesVariableForPcs(final PcsMode mode) {
    undoRedoManager.recordChanges(new UndoableChanges() {

      @Override
      public void executeChanges() {
        model.remove("RTCP_TOOLPATH_DATAMODEL_PCSMODESELECTION");
        model.set("RTCP_TOOLPATH_DATAMODEL_PCSMODESELECTION", mode.name());
      }
    });
  }

  public void updateToolSpeedSelection(final ToolSpeedSelection toolspeedSelection) {
    undoRedoManager.recordChanges(new UndoableChanges() {
      @Override
      public void executeChanges() {
        model
            .remove("RTCP_TOOLPATH_DATAMODEL_TOOLSPEEDSELECTION");
        model.set("RTCP_TOOLPATH_DATAMODEL_TOOLSPEEDSELECTION",
            toolspeedSelection.name());
      }
    });
  }

  /**
   * Defaults to SHARED when unset; valueOf throws IllegalArgumentException if the stored text is
   * not a constant name.
   */
  public ToolSpeedSelection getToolSpeedSelection() {
    final String val = model.get(
        "RTCP_TOOLPATH_DATAMODEL_TOOLSPEEDSELECTION",
        ToolSpeedSelection.SHARED.name());
    return ToolSpeedSelection.valueOf(val);
  }

  public void updateToolAccelerationSelection(
    final ToolAccelerationSelection toolaccelerationSelection) {
    undoRedoManager.recordChanges(new UndoableChanges() {
      @Override
      public void executeChanges() {
        model
          .remove("RTCP_TOOLPATH_DATAMODEL_TOOLACCELERATIONSELECTION");
        model.set("RTCP_TOOLPATH_DATAMODEL_TOOLACCELERATIONSELECTION",
          toolaccelerationSelection.name());
      }
    });
  }

  public ToolAccelerationSelection getToolAccelerationSelection() {
    final String val = model.get(
       "RTCP_TOOLPATH_DATAMODEL_TOOLACCELERATIONSELECTION",
       ToolAccelerationSelection.SHARED.name());
    return ToolAccelerationSelection.valueOf(val);
  }


  /**
   * Uses the same sentinel scheme as the toolpath name: the localized variable default text maps
   * to RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE.
   */
  public void updateVariableNameForPcs(final String variableName) {
    undoRedoManager.recordChanges(new UndoableChanges() {
      @Override
      public void executeChanges() {
        model.remove("VARNAME_PCS");
        if (variableName.equals(getLocalizationInfo().getLocalizedText(
            RtcpConstants.Strings.RTCP_TOOLPATH_VARIABLE_DEFAULT))) {
          model.set(
            "VARNAME_PCS",
            "RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE");
        }
        else {
          model.set("VARNAME_PCS", variableName);
        }
      }
    });
  }


  public PcsMode getPcsModeSelection() {
    final String val = model.get(
      "RTCP_TOOLPATH_DATAMODEL_PCSMODESELECTION", PcsMode.FIXED.name());
    return PcsMode.valueOf(val);
  }

  public String getVariableNameForPcs() {
    String varName = getVariableNameForPcsInternal();
    if (varName.equals("RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE")) {
      return getLocalizationInfo().getLocalizedText(
        RtcpConstants.Strings.RTCP_TOOLPATH_VARIABLE_DEFAULT);
    }
    else {
      return varName;
    }
  }

  private String getVariableNameForPcsInternal() {
    return model.get("VARNAME_PCS",
      "RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE");
  }

  /**
   * The array is sized for all variables, filled with the display names of the non-FEATURE ones,
   * then trimmed. For example, 5 variables of which 2 are FEATURE leave index at 3 and give a
   * 3-element result.
   */
  public String[] getVariables() {
    Collection<Variable> collectionVariables = apiProvider.getProgramAPI().getVariableModel().getAll();

    String[] variables = new String[collectionVariables.size()];

    int index = 0;
    for (Variable var : collectionVariables) {
      if (var.getType() != Variable.Type.FEATURE) {
        variables[index++] = var.getDisplayName();
      }
    }
    return Arrays.copyOf(variables, index);
  }

  /**
   * Returns null when apiProvider is null; otherwise it returns a pose whose six values are all
   * zero, in millimetres and radians.
   */
  protected Pose createZeroPose() {
    Pose pose = null;
    if (apiProvider != null) {
      pose = apiProvider.getProgramAPI().getValueFactoryProvider()
          .getPoseFactory().createPose(0, 0, 0, 0, 0, 0, Length.Unit.MM, Angle.Unit.RAD);
    }
    return pose;
  }

  /**
   * Checks run in a fixed order and the localized text of the first failure is returned; an empty
   * string means the node is valid, which isDefined relies on. Only the frame checks for the
   * current PCS mode are applied.
   */
  @Override
  public String getErrorMessage() {
    if(!isToolpathSelected()) {
      return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_TOOLPATHNOTSELECTED);
    }
    if(!isSelectedToolpathValid()) {
      return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_TOOLPATHMISSING);
    }
    //if pcsmode is fixed
    if(getPcsModeSelection()== PcsMode.FIXED) {
      if(!isPcsSelected()) {
        return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_PCSNOTSELECTED);
      }
      if(!isSelectedPcsValid()){
        return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_PCSMISSING);
      }
    }
    //if pcsmode is variable
    if(getPcsModeSelection()== PcsMode.VARIABLE) {
      if(!isPcsVariableSelected()) {
        return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_PCSVARIABLEMISSING);
      }
      if(!isPcsVariableValid()) {
        return getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_TOOLPATH_ERROR_VARIABLEMISSING);
      }
    }
    return "";
  }

  /**
   * Raw SELECTED_PCS value; the sentinel stands for the installation's default named pose.
   */
  protected String getSelectedPcsInternal() {
    return model.get("SELECTED_PCS",
      "RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE");
  }

  /**
   * True once any value other than the sentinel is stored, even if that variable no longer exists;
   * isPcsVariableValid covers that case.
   */
  @Override
  public boolean isPcsVariableSelected() {
    return !getVariableNameForPcsInternal()
      .equals("RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE");
  }
  @Override
  public boolean isPcsVariableValid() {
    String[] variables = getVariables();
    return Arrays.asList(variables).contains(getVariableNameForPcs());
  }
  @Override
  public boolean isToolpathSelected() {
    return !getSelectedToolpathInternal().equals(
        "RTCP_TOOLPATH_DATAMODEL_SELECT_DEFAULT_VALUE");
  }
  /**
   * Uses the display name, so an unset selection is compared as the localized default text.
   */
  @Override
  public boolean isSelectedToolpathValid() {
    return Arrays.asList(getToolpathFiles()).contains(getSelectedToolpath());
  }

  public String[] getToolpathFiles() {
    return getToolpathInfo().getImportedToolpathFiles();
  }

  public String[] getPcsList() {
    return getPcsInfo().getAvailablePoses();
  }
  @Override
  public String getSelectedPcs() {
    String selectedPcs = getSelectedPcsInternal();
    if (isDefaultPcs(selectedPcs)) {
      return getLocalizationInfo().getLocalizedText(
          RtcpConstants.Strings.RTCP_TOOLPATH_SELECTED_PCS_DEFAULT);
    } else {
      return selectedPcs;
    }
  }

  /**
   * The default sentinel is resolved through getDefaultNamedPose to an id, and in both cases the
   * named pose is then looked up by id in the installation's PCS handler.
   */
  public Pose getPoseForSelectedPcs() {
    String selectedPcs = getSelectedPcsInternal();
    RtcpNamedPose pcs;
    if (isDefaultPcs(selectedPcs)) {
      pcs = getPcsInfo().getNamedPoseById(
        getPcsInfo().getDefaultNamedPose());
    } else {
      pcs = getPcsInfo().getNamedPoseById(selectedPcs);
    }
    return pcs.getPose();
  }

  protected boolean isDefaultPcs(String selectedPcs) {
    return selectedPcs
        .equals("RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE");
  }

  public void updateSelectedPcs(final String pcs) {
    undoRedoManager.recordChanges(new UndoableChanges() {
      @Override
      public void executeChanges() {
        model.remove("SELECTED_PCS");
        if (pcs.equals(getLocalizationInfo().getLocalizedText(
            RtcpConstants.Strings.RTCP_TOOLPATH_SELECTED_PCS_DEFAULT))) {
          model.set(
              "SELECTED_PCS",
              "RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE");
        } else {
          model.set("SELECTED_PCS", pcs);
        }
      }
    });
  }
  /**
   * Acts only when this node's displayed selection equals oldName, so nodes using other frames are
   * left unchanged; a newName equal to the localized default text is stored as the sentinel.
   */
  @Override
  public void renameSelectedPcs(final String oldName, final String newName) {
    if (getSelectedPcs().equals(oldName)) {
      undoRedoManager.recordChanges(new UndoableChanges() {
        @Override
        public void executeChanges() {
          model.remove("SELECTED_PCS");
          if (newName.equals(getLocalizationInfo().getLocalizedText(
              RtcpConstants.Strings.RTCP_TOOLPATH_SELECTED_PCS_DEFAULT))) {
            model.set("SELECTED_PCS",
                    "RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE");
          } else {
            model.set("SELECTED_PCS", newName);
          }
        }
      });
    }
  }
  /**
   * Returns 0 in FEEDRATE mode. SHARED delegates to parentMove, so the parent must already be set.
   */
  @Override
  public double getToolSpeed() {
    final ToolSpeedSelection selection = getToolSpeedSelection();
    if (selection == ToolSpeedSelection.FEEDRATE) {
      return 0;
    } else if(selection==ToolSpeedSelection.SHARED){
      return parentMove.getToolSpeed();
    }
    else {
      return model.get("WAYPOINT_TOOLSPEED", RtcpConstants.RTCP_WAYPOINT_DEFAULT_TOOLSPEED);
    }
  }
  /**
   * There is no feed-rate option here: SHARED uses the parent move, and CUSTOM reads
   * WAYPOINT_TOOLACC, falling back to the waypoint default.
   */
  @Override
  public double getToolAcceleration() {
    final ToolAccelerationSelection selection = getToolAccelerationSelection();
    if (selection == ToolAccelerationSelection.SHARED) {
      return parentMove.getToolAcceleration();
    }
    else {
      return model.get("WAYPOINT_TOOLACC", RtcpConstants.RTCP_WAYPOINT_DEFAULT_TOOLACCELERATION);
    }
  }

  /**
   * The default sentinel counts as valid; any other id must appear in the handler's available
   * poses.
   */
  @Override
  public boolean isSelectedPcsValid() {
    String selectedPcs = getSelectedPcsInternal();
    if (!isDefaultPcs(selectedPcs)) {
      return Arrays.asList(getPcsInfo().getAvailablePoses())
          .contains(selectedPcs);
    }
    return true;
  }

  @Override
  public boolean isPcsSelected() {
    //there is no value in PcsSelected that makes it invalid
    return true;
  }

  /**
   * Both handlers are fetched from the installation node on every call, so the lists reflect the
   * current installation.
   */
  protected RtcpNamedPoseInfo getPcsInfo() {
    return programApi.getInstallationNode(
        RemoteTcpInstallationNodeContribution.class).getPcsHandler();
  }

  protected ToolpathInfo getToolpathInfo() {
    return programApi.getInstallationNode(
        RemoteTcpInstallationNodeContribution.class).getToolpathHandler();
  }
}
