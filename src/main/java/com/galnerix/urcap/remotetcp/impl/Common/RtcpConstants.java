/*
 * Holds the constants shared by the motion program nodes and the installation screens. They cover
 * key strings, default values and low/high ranges for tool speed, acceleration and blend radius in
 * millimetre units, node IDs, script name bases, toolpath file locations, I/O port settings and
 * timeouts. The only runtime step is the static block, which fills the end-effector map with keys
 * 2 and 3 when the class is initialized. The nested enum Strings lists text constants whose text
 * equals each constant's own name, and its toString returns that text.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import java.util.HashMap;

/**
 * All members are static, so every value here is read through the class name and no instance state
 * exists.
 */
public class RtcpConstants {
    // Constants specific to controller
    public static final String RTCP_COMMON_UNIT_ANGLE = "rad";
    // --------------------------------------------------------------------------------

    // Constants shared across RTCPMoveP, RTCPWaypoint and RTCPToolpath nodes

    // Data model keys for the tool parameters
    public static final String RTCP_COMMON_DATAMODEL_TOOL_SPEED = "TOOL_SPEED";
    /**
     * The shared tool keys differ from the per-waypoint keys further down (WAYPOINT_TOOLSPEED,
     * WAYPOINT_TOOLACC, WAYPOINT_BLENDRADIUS). A shared value and a waypoint's own value can
     * therefore sit in one data model without overwriting each other.
     */
    public static final String RTCP_COMMON_DATAMODEL_TOOL_ACCELERATION = "TOOL_ACCELERATION";
    /**
     * The blend radius key follows the same split: this shared key and WAYPOINT_BLENDRADIUS are
     * different strings.
     */
    public static final String RTCP_COMMON_DATAMODEL_BLEND_RADIUS = "BLEND_RADIUS";

    // TO handle conversion
    public static final double RTCP_CONVERT_MM_TO_M = 1000.0;


    /**
     * Speeds are given in mm/s, and RTCP_CONVERT_MM_TO_M is 1000.0, so dividing by it gives
     * metres. For example, the upper limit of 250 mm/s divided by 1000 is 0.25 m/s.
     */
    public static final double RTCP_COMMON_TOOLSPEEDRANGE_LOW = 0.0; //in mm/s
    /**
     * The MoveP and waypoint default speeds of 100 mm/s fall inside this 0 to 250 range. Keep any
     * new default within it so a default never starts out of range.
     */
    public static final double RTCP_COMMON_TOOLSPEEDRANGE_HIGH = 250.0; //in mm/s

    /**
     * The lower acceleration bound is 0, the same as the speed and blend radius lower bounds.
     */
    public static final double RTCP_COMMON_TOOLACCELERATIONRANGE_LOW = 0.0; //in mm/s^2
    /**
     * Dividing 150000 mm/s^2 by RTCP_CONVERT_MM_TO_M gives 150 m/s^2. The defaults of 1000 mm/s^2
     * (1 m/s^2) sit well inside this range.
     */
    public static final double RTCP_COMMON_TOOLACCELERATIONRANGE_HIGH = 150000.0; //in mm/s^2

    /**
     * A lower bound of 0 admits a zero blend radius, which is the value REGULAR_TCP_BLENDRADIUS
     * uses for regular tool motions.
     */
    public static final double RTCP_COMMON_BLENDRADIUSRANGE_LOW = 0.0; //in mm
    /**
     * 1000 mm is 1 m after conversion, and the 25 mm defaults lie inside the 0 to 1000 range.
     */
    public static final double RTCP_COMMON_BLENDRADIUSRANGE_HIGH = 1000.0; //in mm

    /**
     * Unlike the Strings enum entries below, this is literal message text rather than a constant
     * whose text repeats its own name.
     */
    public static final String RTCP_COMMON_ERROR_TIMEOUT = "Timed out";

    // Free Spinz check box - Hidden variable
    public static final String RTCP_COMMON_DATAMODEL_FREESPINZ = "RTCP_COMMON_DATAMODEL_FREESPINZ";
    /**
     * The free spin Z flag starts as false. Its key string repeats the constant's own name as its
     * value.
     */
    public static final boolean RTCP_COMMON_DEFAULT_FREESPINZ = false;
    // --------------------------------------------------------------------------------

    // Constants shared across RTCPMoveP and RTCPToolpath nodes

    // Allowed name lengths
    public static final int RTCP_MINNAMELENGTH = 1;
    /**
     * Together with RTCP_MINNAMELENGTH just above, this sets the allowed name length between 1 and
     * 15 characters. An empty name falls below the minimum.
     */
    public static final int RTCP_MAXNAMELENGTH = 15;

    // --------------------------------------------------------------------------------

    // Constants for the RTCPMoveP command

    public static final String RTCP_MOVEP_PROGRAMNODE_ID = "RTCPMoveP_ProgramNode";

    /**
     * The default of 2 must remain a key of RTCP_MOVEP_ENDEFFECTORS, because looking up 2 there
     * gives "6-DOF". A default that is missing from the map makes HashMap.get return null.
     */
    public static final int RTCP_MOVEP_DEFAULT_ENDEFFECTOR = 2; //6-dof
    /**
     * The final modifier fixes only the reference, not the contents. The map starts empty and is
     * filled by the static block below during class initialization, before code outside the class
     * can read it.
     */
    public static final HashMap<Integer, String> RTCP_MOVEP_ENDEFFECTORS =
            new HashMap<Integer, String>();
    static {
        // HashMap makes no promise about iteration order. A list built by iterating this map
        // should sort the keys if the displayed order matters.
        RTCP_MOVEP_ENDEFFECTORS.put(2, "6-DOF");
        // With only two entries, 2 and 3, looking up any other end-effector number returns null.
        RTCP_MOVEP_ENDEFFECTORS.put(3, "5-DOF");
    }

    /**
     * MoveP default speed of 100 mm/s, which is 0.1 m/s after dividing by RTCP_CONVERT_MM_TO_M.
     */
    public static final double RTCP_MOVEP_DEFAULT_TOOLSPEED = 100.0; //in mm/s
    /**
     * The default acceleration of 1000 mm/s^2 sits inside the 0 to 150000 common range.
     */
    public static final double RTCP_MOVEP_DEFAULT_TOOLACCELERATION = 1000.0; //in mm/s^2
    /**
     * The default blend radius of 25 mm is 0.025 m, inside the 0 to 1000 mm common range.
     */
    public static final double RTCP_MOVEP_DEFAULT_BLENDRADIUS = 25.0; //in mm

    // Selected RTCP name in daemon - Hidden variable
    public static final String RTCP_MOVEP_DATAMODEL_SELECTED_RTCP = "SELECTED_RTCP";
    // Default value of ComboBox to select RTCP name in daemon - Hidden variable
    public static final String RTCP_MOVEP_DATAMODEL_SELECT_RTCP_DEFAULTVALUE =
            "RTCP_MOVEP_DATAMODEL_SELECT_RTCP_DEFAULTVALUE";
    /**
     * This value is readable text, while the default-value key above is a name-style string. The
     * two differ, so a check that must recognise either form as the default has to compare against
     * both.
     */
    public static final String RTCP_MOVEP_DATAMODEL_SELECT_RTCP_DEFAULTVALUE_OLD = "Use active RTCP";
    // Selected end-effector type - Hidden variable
    public static final String RTCP_MOVEP_DATAMODEL_SELECTED_ENDEFFECTOR = "SELECTED_ENDEFFECTOR";
    // The actual script constructed at runtime should have this string
    public static final String RTCP_MOVEP_CONTROLNAMEBASE = "RtcpMove";
    /**
     * The value repeats the constant's own name, a pattern several hidden keys in this class
     * follow. Short keys such as SELECTED_RTCP and VARNAME_RTCP do not follow it.
     */
    public static final String RTCP_MOVEP_DATAMODEL_RTCPMODESELECTION =
            "RTCP_MOVEP_DATAMODEL_RTCPMODESELECTION";
    /**
     * A short key, VARNAME_RTCP. It differs from VARNAME_PCS used by the toolpath node, so the two
     * variable names keep separate entries.
     */
    public static final String RTCP_MOVEP_DATAMODEL_VARNAMERTCP = "VARNAME_RTCP";
    /**
     * Another name-style value. Keep it distinct from
     * RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE, which has a different string.
     */
    public static final String RTCP_MOVEP_DATAMODEL_VARIABLE_DEFAULT_VALUE =
            "RTCP_MOVEP_DATAMODEL_VARIABLE_DEFAULT_VALUE";

    // --------------------------------------------------------------------------------

    // Constants for the RTCPCircleMove command

    public static final String RTCP_CIRCLEMOVE_PROGRAMNODE_ID = "RTCPCircleMove_ProgramNode";

    // Default value for binary selection between "Fixed" and "Unconstrained" circle motions.
    // This variable is hidden and cannot be accessed by the user in the URCap GUI.
    public static final String RTCP_CIRCLEMOVE_DATAMODEL_ORIENTATIONMODEFIXED = "MODE_FIXED";
    /**
     * Defaults to false, so the MODE_FIXED flag starts switched off for a new circle move.
     */
    public static final boolean RTCP_CIRCLEMOVE_ORIENTATIONMODEFIXED_DEFAULT = false;

    // The actual script constructed at runtime should have this string
    public static final String RTCP_CIRCLEMOVE_CONTROLNAMEBASE = "RtcpCircleMove";

    // --------------------------------------------------------------------------------

    // Constants for the RTCPWaypoint command

    public static final String RTCP_WAYPOINT_PROGRAMNODE_ID = "RTCPWaypoint_ProgramNode";

    /**
     * Equal to the MoveP default speed, but a separate constant, so changing one does not change
     * the other.
     */
    public static final double RTCP_WAYPOINT_DEFAULT_TOOLSPEED = 100.0; //in mm/s
    /**
     * Matches RTCP_MOVEP_DEFAULT_TOOLACCELERATION at 1000 mm/s^2. Each can be changed on its own.
     */
    public static final double RTCP_WAYPOINT_DEFAULT_TOOLACCELERATION = 1000.0; //in mm/s^2
    /**
     * Matches the MoveP default blend radius of 25 mm. Like the other defaults, it must stay
     * within the common blend radius range.
     */
    public static final double RTCP_WAYPOINT_DEFAULT_BLENDRADIUS = 25.0; //in mm

    // Hidden variables
    public static final String RTCP_WAYPOINT_DATAMODEL_NAME = "WAYPOINT_NAME";
    /**
     * Key for the stored joint values of a waypoint, kept next to the pose key below under a
     * different string.
     */
    public static final String RTCP_WAYPOINT_DATAMODEL_JOINTS = "WAYPOINT_JOINTS";
    /**
     * The pose key is a different string from the joints key above, so both can be stored for the
     * same waypoint.
     */
    public static final String RTCP_WAYPOINT_DATAMODEL_RTCPPOSE = "WAYPOINT_RTCPPOSE";
    /**
     * This flag key is separate from SHARING_PARAMS below, so blend radius sharing and
     * speed/acceleration sharing can be set independently.
     */
    public static final String RTCP_WAYPOINT_DATAMODEL_SHARINGBLENDRADIUS = "SHARING_BLENDRADIUS";
    /**
     * This flag key covers the shared tool parameters, as opposed to the blend radius flag above.
     */
    public static final String RTCP_WAYPOINT_DATAMODEL_SHARINGPARAMS = "SHARING_PARAMS";

    //Each waypoint value input text boxes and check-boxes
    public static final String RTCP_WAYPOINT_DATAMODEL_BLENDRADIUS = "WAYPOINT_BLENDRADIUS";
    /**
     * Per-waypoint speed key. It is a different string from the shared TOOL_SPEED key, so the two
     * values never collide.
     */
    public static final String RTCP_WAYPOINT_DATAMODEL_TOOLSPEED = "WAYPOINT_TOOLSPEED";
    /**
     * The stored key is the shortened WAYPOINT_TOOLACC, not the constant's name. Only the string
     * value counts when it is used as a key.
     */
    public static final String RTCP_WAYPOINT_DATAMODEL_TOOLACCELERATION = "WAYPOINT_TOOLACC";

    // The actual script constructed at runtime should have this string
    public static final String RTCP_WAYPOINT_CONTROLNAMEBASE = "RtcpWaypoint";

    // Duration to wait upon user request of moving to saved teach position
    public static final int RTCP_WAYPOINT_FINDSOLUTION_TIMEOUT = 2; //in seconds

    // To append to the waypoint's base name to denote a constrained toolpath waypoint
    public static final String RTCP_WAYPOINT_ADDTOOLPATH = "Toolpath";
    // --------------------------------------------------------------------------------

    // Constants for the RTCPViapoint command

    public static final String RTCP_VIAPOINT_PROGRAMNODE_ID = "RTCPViapoint_ProgramNode";

    // The actual script constructed at runtime should have this string
    public static final String RTCP_VIAPOINT_CONTROLNAMEBASE = "RtcpViapoint";

    // --------------------------------------------------------------------------------

    // Constants for the RTCPEndpoint command

    public static final String RTCP_ENDPOINT_PROGRAMNODE_ID = "RTCPEndpoint_ProgramNode";

    // The actual script constructed at runtime should have this string
    public static final String RTCP_ENDPOINT_CONTROLNAMEBASE = "RtcpEndpoint";

    // --------------------------------------------------------------------------------

    // Constants for the RTCPToolpath command

    public static final String RTCP_TOOLPATH_PROGRAMNODE_ID = "RTCPToolpath_ProgramNode";

    /**
     * An absolute directory path with no trailing slash, so joining it with a file name needs a
     * separator in between.
     */
    public static final String RTCP_TOOLPATH_IMPORTED_FILE_DIR = "/programs";

    /**
     * The source root is also absolute and has no trailing slash.
     */
    public static final String RTCP_TOOLPATH_SOURCE_DIR_ROOT = "/media";

    /**
     * The extension includes its leading dot, so it appends directly to a base name: "part" plus
     * this constant gives "part.nc".
     */
    public static final String RTCP_TOOLPATH_FILE_EXT = ".nc";

    /**
     * A bare name fragment with no slash, unlike the two directory paths above. On its own it is
     * not a path.
     */
    public static final String RTCP_TOOLPATH_SOURCE_DIR_PREFIX = "urmountpoint";

    // The actual script constructed at runtime should have this string
    public static final String RTCP_TOOLPATH_CONTROLNAMEBASE = "RtcpToolpath";

    // PCS mode selection - Hidden variable
    public static final String RTCP_TOOLPATH_DATAMODEL_PCSMODESELECTION =
            "RTCP_TOOLPATH_DATAMODEL_PCSMODESELECTION";
    // Variable name to refer to the selected PCS in script
    public static final String RTCP_TOOLPATH_DATAMODEL_VARNAMEPCS = "VARNAME_PCS";

    // Selected waypoint name - Hidden variable
    public static final String RTCP_TOOLPATH_DATAMODEL_NAME = "WAYPOINT_NAME";

    // Toolpath filename - Direct access to user
    public static final String RTCP_TOOLPATH_DATAMODEL_TOOLPATHNAME = "TOOLPATH_NAME";

    // Selected pcs name in daemon - Direct access to user
    public static final String RTCP_TOOLPATH_DATAMODEL_PCS = "TOOLPATH_PCS";

    // Available toolpath files, default value of ComboBox, i.e., Hidden variable
    public static final String RTCP_TOOLPATH_DATAMODEL_SELECTFILE_DEFAULT_VALUE =
            "RTCP_TOOLPATH_DATAMODEL_SELECT_DEFAULT_VALUE";

    // Available toolpath files, default value of Edittext box with same behavior as ComboBox, i.e.,
    // Hidden variable
    public static final String RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE =
            "RTCP_TOOLPATH_DATAMODEL_VARIABLE_DEFAULT_VALUE";

    // Saved PCS name in daemon - Hidden variable
    public static final String RTCP_TOOLPATH_DATAMODEL_SELECTED_PCS = "SELECTED_PCS";
    // Default value of ComboBox to select PCS, i.e., Hidden variable
    public static final String RTCP_TOOLPATH_DATAMODEL_SELECTED_PCS_DEFAULT_VALUE =
            "RTCP_TOOLPATH_DATAMODEL_SELECTEDS_DEFAULT_VALUE";

    /**
     * Name-style key for the toolpath speed choice. It is separate from TOOL_SPEED, which holds a
     * value rather than a selection.
     */
    public static final String RTCP_TOOLPATH_DATAMODEL_TOOLSPEEDSELECTION =
            "RTCP_TOOLPATH_DATAMODEL_TOOLSPEEDSELECTION";
    /**
     * Name-style key for the toolpath acceleration choice, paired with the speed selection key
     * above.
     */
    public static final String RTCP_TOOLPATH_DATAMODEL_TOOLACCELERATIONSELECTION =
            "RTCP_TOOLPATH_DATAMODEL_TOOLACCELERATIONSELECTION";

    // --------------------------------------------------------------------------------

    // Constants for the RTCPPcs installation tab

    // The actual script constructed at runtime should have this string
    public static final String RTCP_PCS_INST_CONTROLNAMEBASE = "Rtcp_Pcs";

    // --------------------------------------------------------------------------------

    // Base names for RTCP variables related to installation
    public static final String RTCP_INST_CONTROLNAMEBASE = "Rtcp";

    /**
     * Node IDs are exact strings. RegularTcp_MoveNode and RegularTcp_Toolpath_Node must stay
     * distinct from each other and from every RTCP node ID above.
     */
    public static final String REGULARTCP_MOVE_NODE_ID = "RegularTcp_MoveNode";

    /**
     * This ID joins its words with underscores throughout, unlike RegularTcp_MoveNode. Match it
     * character for character wherever it is compared.
     */
    public static final String REGULARTCP_TOOLPATH_NODE_ID = "RegularTcp_Toolpath_Node";

    /**
     * The trailing underscore means a suffix appended directly is separated: adding "1" gives
     * "RegularTcp_Move_1".
     */
    public static final String REGULARTCP_MOVE_NODE_CONTROLNAMEBASE = "RegularTcp_Move_";
    /**
     * This base has no trailing underscore, so a suffix appended directly runs on: adding "1"
     * gives "RegularTcp_Toolpath1".
     */
    public static final String REGULARTCP_TOOLPATH_CONTROLNAMEBASE = "RegularTcp_Toolpath";

    // This constant blend radius parameter is to be
    // used for all regular tool motions.
    public static final double REGULAR_TCP_BLENDRADIUS = 0;

    /**
     * Names and poses are kept under separate keys. If they hold parallel lists, an entry at one
     * index in each must describe the same item.
     */
    public static final String RTCP_NAMES = "RTCP_NAMES";
    /**
     * This poses key is the partner of RTCP_NAMES just above.
     */
    public static final String RTCP_POSES = "RTCP_POSES";
    // For displaying in GUI
    public static final String RTCP_PREFIX = "RTCP";
    // To identify in daemon
    public static final String RTCP_DEFAULT = "RTCP_DEFAULT";

    /**
     * This PCS names key and PCS_POSES below form a second names/poses pair. Their key strings
     * differ from the RTCP pair, so the two sets do not overlap.
     */
    public static final String PCS_NAMES = "PCS_NAMES";
    /**
     * PCS_PREFIX, "RTCP_PCS", itself begins with RTCP_PREFIX, "RTCP". A plain startsWith("RTCP")
     * test therefore also matches PCS-prefixed names.
     */
    public static final String PCS_POSES = "PCS_POSES";
    // For displaying in GUI
    public static final String PCS_PREFIX = "RTCP_PCS";
    // To identify in daemon
    public static final String PCS_DEFAULT = "PCS_DEFAULT";

    /**
     * The key string repeats the constant's own name as its value.
     */
    public static final String RTCP_DAEMON_STARTED = "RTCP_DAEMON_STARTED";

    // This represents the number of seconds to wait for MoveTo command for path
    public static final int RTCP_TOOLPATH_MOVETOPATH_TIMEOUT = 120;

    // Default Single-Input Port names for Toolpath
    public static final String RTCP_TOOLPATH_IO_DEFAULT_INPUT_PORTNAME = "<Di.Input>";
    /**
     * The default port names are angle-bracketed placeholder texts, not port identifiers, so they
     * can be told apart from a real selection by comparing against these strings.
     */
    public static final String RTCP_TOOLPATH_IO_DEFAULT_OUTPUT_PORTNAME = "<Di.Output>";

    // Default Single-Input Port index for Toolpath
    public static final int RTCP_TOOLPATH_IO_DEFAULT_INPUT_PORTINDEX = 0;
    /**
     * Both default port indices are 0. With RTCP_TOOLPATH_IO_NUMBER_OF_PORTS at 4, a zero-based
     * array sized from that count accepts indices 0 to 3.
     */
    public static final int RTCP_TOOLPATH_IO_DEFAULT_OUTPUT_PORTINDEX = 0;

    // Constants used by Toolpath to allow multi-input-output port assignment service
    public static final String INPUT_PORT_IDS = "INPUT_PORT_IDS";
    /**
     * The keys for port IDs and for mapped ports are separate strings, for input here and for
     * output below.
     */
    public static final String MAPPED_INPUT_PORTS = "MAPPED_INPUT_PORTS";
    /**
     * The output IDs key mirrors INPUT_PORT_IDS for the output direction.
     */
    public static final String OUTPUT_PORT_IDS = "OUTPUT_PORT_IDS";
    /**
     * The mapped outputs key mirrors MAPPED_INPUT_PORTS for the output direction.
     */
    public static final String MAPPED_OUTPUT_PORTS = "MAPPED_OUTPUT_PORTS";
    /**
     * Four ports. Any per-port array or loop sized from this constant covers indices 0 through 3.
     */
    public static final int RTCP_TOOLPATH_IO_NUMBER_OF_PORTS = 4;

    // Timeout value to shutdown the multi-input-output port assignment service
    public static final int RTCP_TOOLPATH_IO_UPDATE_TIMEOUT = 10;

    // Constants used to identify the type of an IO mapping update
    public static final String RTCP_TOOLPATH_IO_UPDATE_TYPE_INPUT = "DIGITAL_INPUT_MAPPING";
    /**
     * The two update type strings differ only in INPUT versus OUTPUT, so an exact string
     * comparison tells the two directions apart.
     */
    public static final String RTCP_TOOLPATH_IO_UPDATE_TYPE_OUTPUT = "DIGITAL_OUTPUT_MAPPING";

    // --------------------------------------------------------------------------------

    public static enum Strings {
        /**
         * Every entry's text equals its own constant name. For example, RTCP_COMMON_WAYPOINT
         * carries "RTCP_COMMON_WAYPOINT".
         */
        RTCP_COMMON_WAYPOINT("RTCP_COMMON_WAYPOINT"),
        RTCP_COMMON_CIRCLEMOVE("RTCP_COMMON_CIRCLEMOVE"),
        RTCP_COMMON_TOOLPATH("RTCP_COMMON_TOOLPATH"),

        /**
         * Generic button and label entries, grouped under the RTCP_COMMON_ prefix like the others.
         */
        RTCP_COMMON_RESET("RTCP_COMMON_RESET"),
        RTCP_COMMON_TOOLSPEED("RTCP_COMMON_TOOLSPEED"),
        RTCP_COMMON_TOOLACCELERATION("RTCP_COMMON_TOOLACCELERATION"),
        RTCP_COMMON_BLENDRADIUS("RTCP_COMMON_BLENDRADIUS"),

        RTCP_COMMON_ORIENTATION("RTCP_COMMON_ORIENTATION"),
        RTCP_COMMON_POSITION("RTCP_COMMON_POSITION"),
        RTCP_COMMON_SET("RTCP_COMMON_SET"),
        RTCP_COMMON_CANCEL("RTCP_COMMON_CANCEL"),
        RTCP_COMMON_START("RTCP_COMMON_START"),
        RTCP_COMMON_STOP("RTCP_COMMON_STOP"),

        /**
         * Warning and message entries. Their texts are the constant names, not finished sentences.
         */
        RTCP_COMMON_WARNING_TITLE("RTCP_COMMON_WARNING_TITLE"),
        RTCP_COMMON_SINGLESTEPPING_MESSAGE("RTCP_COMMON_SINGLESTEPPING_MESSAGE"),
        RTCP_COMMON_VALUERANGE_MESSAGE("RTCP_COMMON_VALUERANGE_MESSAGE"),
        RTCP_COMMON_REMOTETCP("RTCP_COMMON_REMOTETCP"),
        RTCP_COMMON_POWEROFF_MESSAGE("RTCP_COMMON_POWEROFF_MESSAGE"),

        RTCP_COMMON_PCS("RTCP_COMMON_PCS"),

        RTCP_COMMON_DAEMON("RTCP_COMMON_DAEMON"),

        RTCP_COMMON_LINE("RTCP_COMMON_LINE"),
        RTCP_COMMON_INSTRUCTIONS("RTCP_COMMON_INSTRUCTIONS"),

        /**
         * The validation entries below pair with RTCP_MINNAMELENGTH and RTCP_MAXNAMELENGTH through
         * their names only; nothing in this class links them.
         */
        RTCP_VALIDATION_ERROR_DEFAULT("RTCP_VALIDATION_ERROR_DEFAULT"),
        RTCP_VALIDATION_ERROR_ILLEGAL("RTCP_VALIDATION_ERROR_ILLEGAL"),

        /**
         * The max-length entry's text carries no number. The limit of 15 lives only in
         * RTCP_MAXNAMELENGTH.
         */
        RTCP_VALIDATION_ERROR_MAXLENGTH("RTCP_VALIDATION_ERROR_MAXLENGTH"),
        RTCP_VALIDATION_NAMEISVALID("RTCP_VALIDATION_NAMEISVALID"),

        // Strings for the RTCPMoveP command
        RTCP_MOVEP_SELECT_RTCP_DEFAULT("RTCP_MOVEP_SELECT_RTCP_DEFAULT"),
        RTCP_MOVEP_PROGRAMNODE_TREETEXT("RTCP_MOVEP_PROGRAMNODE_TREETEXT"),
        RTCP_MOVEP_PROGRAMNODE_SCREENTEXT("RTCP_MOVEP_PROGRAMNODE_SCREENTEXT"),
        RTCP_MOVEP_DESCRIPTION("RTCP_MOVEP_DESCRIPTION"),
        RTCP_MOVEP_SET_RTCP("RTCP_MOVEP_SET_RTCP"),
        RTCP_MOVEP_SELECT_VARIABLE("RTCP_MOVEP_SELECT_VARIABLE"),
        RTCP_MOVEP_SET_ENDEFFECTOR("RTCP_MOVEP_SET_ENDEFFECTOR"),
        RTCP_MOVEP_INFORMATION("RTCP_MOVEP_INFORMATION"),

        /**
         * The MoveP error entries run from here through RTCP_MOVEP_ERROR_NOWAYPOINTS.
         */
        RTCP_MOVEP_ERROR_RTCPMISSING("RTCP_MOVEP_ERROR_RTCPMISSING"),
        RTCP_MOVEP_ERROR_NESTEDMOVE("RTCP_MOVEP_ERROR_NESTEDMOVE"),
        /**
         * As with every entry, the text string must match the constant name exactly to keep
         * toString equal to name().
         */
        RTCP_MOVEP_ERROR_CIRCLEMOVEFIRSTNODE("RTCP_MOVEP_ERROR_CIRCLEMOVEFIRSTNODE"),
        RTCP_MOVEP_ERROR_ILLEGALCHILD("RTCP_MOVEP_ERROR_ILLEGALCHILD"),
        RTCP_MOVEP_ERROR_DAEMONSTOPPED("RTCP_MOVEP_ERROR_DAEMONSTOPPED"),
        RTCP_MOVEP_ERROR_NOWAYPOINTS("RTCP_MOVEP_ERROR_NOWAYPOINTS"),
        RTCP_MOVEP_FREESPINZ("RTCP_MOVEP_FREESPINZ"),
        RTCP_MOVEP_VARIABLE_DEFAULT("RTCP_MOVEP_VARIABLE_DEFAULT"),

        RTCP_MOVEP_MODE_FIXEDRTCP("RTCP_MOVEP_MODE_FIXEDRTCP"),
        RTCP_MOVEP_MODE_VARIABLERTCP("RTCP_MOVEP_MODE_VARIABLERTCP"),

        // Strings for the RTCPCircleMove command
        RTCP_CIRCLEMOVE_PROGRAMNODE_TREETEXT("RTCP_CIRCLEMOVE_PROGRAMNODE_TREETEXT"),
        RTCP_CIRCLEMOVE_PROGRAMNODE_SCREENTEXT("RTCP_CIRCLEMOVE_PROGRAMNODE_SCREENTEXT"),
        RTCP_CIRCLEMOVE_SELECTMODE("RTCP_CIRCLEMOVE_SELECTMODE"),
        RTCP_CIRCLEMOVE_ORIENTATIONMODE_FIXED("RTCP_CIRCLEMOVE_ORIENTATIONMODE_FIXED"),
        RTCP_CIRCLEMOVE_ORIENTATIONMODE_UNCONSTRAINED(
            "RTCP_CIRCLEMOVE_ORIENTATIONMODE_UNCONSTRAINED"),
        /**
         * The constant name and its text are spelled identically, which keeps the text-equals-name
         * rule.
         */
        RTCP_CIRCLEMOVE_UNCONTSRAINEDMODE_MESSAGE("RTCP_CIRCLEMOVE_UNCONTSRAINEDMODE_MESSAGE"),
        RTCP_CIRCLEMOVE_FIXEDMODE_MESSAGE("RTCP_CIRCLEMOVE_FIXEDMODE_MESSAGE"),
        RTCP_CIRCLEMOVE_COMMON_MESSAGE("RTCP_CIRCLEMOVE_COMMON_MESSAGE"),

        // Strings for the RTCPWaypoint command
        RTCP_WAYPOINT_PROGRAMNODE_TREETEXT("RTCP_WAYPOINT_PROGRAMNODE_TREETEXT"),
        RTCP_WAYPOINT_PROGRAMNODE_SCREENTEXT("RTCP_WAYPOINT_PROGRAMNODE_SCREENTEXT"),
        RTCP_WAYPOINT_DEFAULT_NAME("RTCP_WAYPOINT_DEFAULT_NAME"),
        RTCP_WAYPOINT_EDITNAME("RTCP_WAYPOINT_EDITNAME"),
        RTCP_WAYPOINT_SET("RTCP_WAYPOINT_SET"),
        RTCP_WAYPOINT_MOVEHERE("RTCP_WAYPOINT_MOVEHERE"),
        RTCP_WAYPOINT_USESHARED_BLENDRADIUS("RTCP_WAYPOINT_USESHARED_BLENDRADIUS"),
        RTCP_WAYPOINT_USESHARED_TOOLPARAMS("RTCP_WAYPOINT_USESHARED_TOOLPARAMS"),

        // MoveHere errors
        RTCP_WAYPOINT_ERROR_MOVEHEREFAILED("RTCP_WAYPOINT_ERROR_MOVEHEREFAILED"),
        /**
         * The timed-out entry sits beside RTCP_COMMON_ERROR_TIMEOUT, but the two are unrelated
         * strings: one is an enum text, the other literal text.
         */
        RTCP_WAYPOINT_ERROR_MOVEHERETIMEDOUT("RTCP_WAYPOINT_ERROR_MOVEHERETIMEDOUT"),
        RTCP_WAYPOINT_ERROR_DAEMONSTOPPED("RTCP_WAYPOINT_ERROR_DAEMONSTOPPED"),
        RTCP_WAYPOINT_DUPLICATENAME_MESSAGE("RTCP_WAYPOINT_DUPLICATENAME_MESSAGE"),
        // MoveHere solution errors
        RTCP_WAYPOINT_MOVEHERE_ERROR_UNKNOWN("RTCP_WAYPOINT_MOVEHERE_ERROR_UNKNOWN"),
        /**
         * Long entries are wrapped over two lines, but the text still equals the constant name.
         */
        RTCP_WAYPOINT_MOVEHERE_ERROR_UNREACHABLEPOSE(
            "RTCP_WAYPOINT_MOVEHERE_ERROR_UNREACHABLEPOSE"),
        RTCP_WAYPOINT_MOVEHERE_ERROR_INVALIDJOINTPOSITIONS(
            "RTCP_WAYPOINT_MOVEHERE_ERROR_INVALIDJOINTPOSITIONS"),


        // Strings for the RTCPViapoint command
        RTCP_VIAPOINT_PROGRAMNODE_TREETEXT("RTCP_VIAPOINT_PROGRAMNODE_TREETEXT"),
        RTCP_VIAPOINT_PROGRAMNODE_SCREENTEXT("RTCP_VIAPOINT_PROGRAMNODE_SCREENTEXT"),

        // Strings for the RTCPEndpoint command
        RTCP_ENDPOINT_PROGRAMNODE_TREETEXT("RTCP_ENDPOINT_PROGRAMNODE_TREETEXT"),
        RTCP_ENDPOINT_PROGRAMNODE_SCREENTEXT("RTCP_ENDPOINT_PROGRAMNODE_SCREENTEXT"),

        // Strings for the Rtcp installation tab
        RTCP_INST_DAEMONSTATUS_STARTING("RTCP_INST_DAEMONSTATUS_STARTING"),
        /**
         * The five daemon status entries run from STARTING through FAILED. Each is a distinct
         * constant.
         */
        RTCP_INST_DAEMONSTATUS_STOPPING("RTCP_INST_DAEMONSTATUS_STOPPING"),
        RTCP_INST_DAEMONSTATUS_RUNNING("RTCP_INST_DAEMONSTATUS_RUNNING"),
        RTCP_INST_DAEMONSTATUS_STOPPED("RTCP_INST_DAEMONSTATUS_STOPPED"),
        RTCP_INST_DAEMONSTATUS_FAILED("RTCP_INST_DAEMONSTATUS_FAILED"),

        RTCP_INST_TEACHPOSITION("RTCP_INST_TEACHPOSITION"),
        RTCP_INST_INSTRUCTIONPOSITION("RTCP_INST_INSTRUCTIONPOSITION"),
        RTCP_INST_TEACHPOSITION_UNKNOWN_ERROR("RTCP_INST_TEACHPOSITION_UNKNOWN_ERROR"),
        RTCP_INST_TEACHPOSITION_MOREPOINTS("RTCP_INST_TEACHPOSITION_MOREPOINTS"),
        RTCP_INST_TEACHPOSITION_ERROR("RTCP_INST_TEACHPOSITION_ERROR"),

        RTCP_INST_SELECTFEATURE("RTCP_INST_SELECTFEATURE"),
        RTCP_INST_SETPOINT("RTCP_INST_SETPOINT"),
        RTCP_INST_COORDINATES("RTCP_INST_COORDINATES"),
        RTCP_INST_MODIFYPOINT("RTCP_INST_MODIFYPOINT"),

        // Strings for the Rtcp expert mode
        RTCP_INST_TITLE("RTCP_INST_TITLE"),
        RTCP_INST_COPYFEATURE("RTCP_INST_COPYFEATURE"),
        RTCP_INST_CONTROLLERDAEMON("RTCP_INST_CONTROLLERDAEMON"),

        RTCP_INST_TOOLPATH_FILES("RTCP_INST_TOOLPATH_FILES"),
        RTCP_INST_TOOLPATH_IO("RTCP_INST_TOOLPATH_IO"),

        RTCP_INST_IO("RTCP_INST_IO"),
        RTCP_INST_TPIO_PORTINNCFILE("RTCP_INST_TPIO_PORTINNCFILE"),
        RTCP_INST_TPIO_SELECTIO("RTCP_INST_TPIO_SELECTIO"),
        RTCP_INST_TPIO_INPUT("RTCP_INST_TPIO_INPUT"),
        RTCP_INST_TPIO_OUTPUT("RTCP_INST_TPIO_OUTPUT"),

        RTCP_INST_TOOLPATH_IMPORTEDFILES("RTCP_INST_TOOLPATH_IMPORTEDFILES"),
        RTCP_INST_TOOLPATH_USBFILES("RTCP_INST_TOOLPATH_USBFILES"),

        RTCP_INST_TOOLPATH_IMPORT("RTCP_INST_TOOLPATH_IMPORT"),
        RTCP_INST_TOOLPATH_REMOVE("RTCP_INST_TOOLPATH_REMOVE"),
        RTCP_INST_TOOLPATH_WARNING_FILEEXISTS("RTCP_INST_TOOLPATH_WARNING_FILEEXISTS"),

        RTCP_INST_PCS_TITLE("RTCP_INST_PCS_TITLE"),
        RTCP_INST_DESCRIPTION("RTCP_INST_DESCRIPTION"),
        RTCP_INST_PCS_DESCRIPTION("RTCP_INST_PCS_DESCRIPTION"),

        RTCP_DUPLICATENAME_MESSAGE("RTCP_DUPLICATENAME_MESSAGE"),
        RTCP_INST_ERROR_DAEMONSTOPPED("RTCP_INST_ERROR_DAEMONSTOPPED"),

        RTCP_INST_GENERAL_TAB("RTCP_INST_GENERAL_TAB"),
        RTCP_INST_INSTRUCTIONS_TAB_RTCP("RTCP_INST_INSTRUCTIONS_TAB_RTCP"),
        RTCP_INST_INSTRUCTIONS_TAB_TOOLPATH("RTCP_INST_INSTRUCTIONS_TAB_TOOLPATH"),
        RTCP_INST_INSTRUCTIONS_TAB_REGULARTOOLPATH("RTCP_INST_INSTRUCTIONS_TAB_REGULARTOOLPATH"),

        /**
         * The script error entries run from PATHDIVERGED through NOTINITIALIZED, eight constants
         * in all.
         */
        RTCP_SCRIPT_ERROR_PATHDIVERGED("RTCP_SCRIPT_ERROR_PATHDIVERGED"),
        RTCP_SCRIPT_ERROR_COLLISION("RTCP_SCRIPT_ERROR_COLLISION"),
        RTCP_SCRIPT_ERROR_JOINTLIMIT("RTCP_SCRIPT_ERROR_JOINTLIMIT"),
        RTCP_SCRIPT_ERROR_SINGULARITY("RTCP_SCRIPT_ERROR_SINGULARITY"),
        RTCP_SCRIPT_ERROR_PLANNINGFAILED("RTCP_SCRIPT_ERROR_PLANNINGFAILED"),
        RTCP_SCRIPT_ERROR_DAEMONSTOPPED("RTCP_SCRIPT_ERROR_DAEMONSTOPPED"),
        RTCP_SCRIPT_ERROR_SERVERBUSY("RTCP_SCRIPT_ERROR_SERVERBUSY"),
        RTCP_SCRIPT_ERROR_NOTINITIALIZED("RTCP_SCRIPT_ERROR_NOTINITIALIZED"),

        RTCP_TOOLPATH_PROGRAMNODE_TREETEXT("RTCP_TOOLPATH_PROGRAMNODE_TREETEXT"),
        RTCP_TOOLPATH_PROGRAMNODE_SCREENTEXT("RTCP_TOOLPATH_PROGRAMNODE_SCREENTEXT"),
        RTCP_TOOLPATH_SELECT_TOOLPATHFILE("RTCP_TOOLPATH_SELECT_TOOLPATHFILE"),
        RTCP_TOOLPATH_INSTALL_TOOLPATHS("RTCP_TOOLPATH_INSTALL_TOOLPATHS"),
        RTCP_TOOLPATH_SELECT_DEFAULT("RTCP_TOOLPATH_SELECT_DEFAULT"),
        RTCP_TOOLPATH_VARIABLE_DEFAULT("RTCP_TOOLPATH_VARIABLE_DEFAULT"),
        RTCP_TOOLPATH_REVERSEDIRECTION("RTCP_TOOLPATH_REVERSEDIRECTION"),

        /**
         * The toolpath error entries keep the RTCP_TOOLPATH_ERROR_ prefix, so they can be picked
         * out by name prefix.
         */
        RTCP_TOOLPATH_ERROR_TOOLPATHMISSING("RTCP_TOOLPATH_ERROR_TOOLPATHMISSING"),
        RTCP_TOOLPATH_ERROR_VARIABLEMISSING("RTCP_TOOLPATH_ERROR_VARIABLEMISSING"),
        RTCP_TOOLPATH_ERROR_TOOLPATHNOTSELECTED("RTCP_TOOLPATH_ERROR_TOOLPATHNOTSELECTED"),

        RTCP_TOOLPATH_ERROR_PCSVARIABLEMISSING("RTCP_TOOLPATH_ERROR_PCSVARIABLEMISSING"),
        RTCP_TOOLPATH_SELECTED_PCS_DEFAULT("RTCP_TOOLPATH_SELECTED_PCS_DEFAULT"),
        RTCP_TOOLPATH_SELECT_PCS("RTCP_TOOLPATH_SELECT_PCS"),
        RTCP_TOOLPATH_ERROR_PCSMISSING("RTCP_TOOLPATH_ERROR_PCSMISSING"),
        RTCP_TOOLPATH_ERROR_PCSNOTSELECTED("RTCP_TOOLPATH_ERROR_PCSNOTSELECTED"),

        RTCP_TOOLPATH_SELECT_VARIABLE("RTCP_TOOLPATH_SELECT_VARIABLE"),

        RTCP_TOOLPATH_MODE_FIXEDPCS("RTCP_TOOLPATH_MODE_FIXEDPCS"),
        RTCP_TOOLPATH_MODE_VARIABLEPCS("RTCP_TOOLPATH_MODE_VARIABLEPCS"),

        RTCP_TOOLPATH_FEEDRATE("RTCP_TOOLPATH_FEEDRATE"),
        RTCP_TOOLPATH_SHAREDTOOLSPEED("RTCP_TOOLPATH_SHAREDTOOLSPEED"),
        RTCP_TOOLPATH_SHAREDTOOLACCELERATION("RTCP_TOOLPATH_SHAREDTOOLACCELERATION"),

        // PCS Teach strings
        RTCP_INST_PCS_SELECT_TEACHMETHOD1("RTCP_INST_PCS_SELECT_TEACHMETHOD1"),
        RTCP_INST_PCS_SELECT_TEACHMETHOD2("RTCP_INST_PCS_SELECT_TEACHMETHOD2"),
        RTCP_COMMON_NEXT("RTCP_COMMON_NEXT"),

        RTCP_INST_PCS_TITLE_METHOD1("RTCP_INST_PCS_TITLE_METHOD1"),
        RTCP_COMMON_STEP("RTCP_COMMON_STEP"),
        /**
         * Teach method 1 has five step entries, STEP1 through STEP5.
         */
        RTCP_INST_PCS_TEACH1_STEP1("RTCP_INST_PCS_TEACH1_STEP1"),
        RTCP_INST_PCS_TEACH1_STEP2("RTCP_INST_PCS_TEACH1_STEP2"),
        RTCP_INST_PCS_TEACH1_STEP3("RTCP_INST_PCS_TEACH1_STEP3"),
        RTCP_INST_PCS_TEACH1_STEP4("RTCP_INST_PCS_TEACH1_STEP4"),
        RTCP_INST_PCS_TEACH1_STEP5("RTCP_INST_PCS_TEACH1_STEP5"),

        /**
         * Teach method 2 has six step entries, STEP1 through STEP6, one more than method 1.
         */
        RTCP_INST_PCS_TEACH2_STEP1("RTCP_INST_PCS_TEACH2_STEP1"),
        RTCP_INST_PCS_TEACH2_STEP2("RTCP_INST_PCS_TEACH2_STEP2"),
        RTCP_INST_PCS_TEACH2_STEP3("RTCP_INST_PCS_TEACH2_STEP3"),
        RTCP_INST_PCS_TEACH2_STEP4("RTCP_INST_PCS_TEACH2_STEP4"),
        RTCP_INST_PCS_TEACH2_STEP5("RTCP_INST_PCS_TEACH2_STEP5"),
        RTCP_INST_PCS_TEACH2_STEP6("RTCP_INST_PCS_TEACH2_STEP6"),

        RTCP_INST_PCS_TITLE_METHOD2("RTCP_INST_PCS_TITLE_METHOD2"),
        RTCP_INST_PCS_TITLE_COORDINATES("RTCP_INST_PCS_TITLE_COORDINATES"),

        RTCP_INST_ERROR_PCSTEACHFAILED("RTCP_INST_ERROR_PCSTEACHFAILED"),

        /**
         * The regular TCP entries use the REGULARTCP_ prefix rather than RTCP_.
         */
        REGULARTCP_MOVE_NODE_SCREENTEXT("REGULARTCP_MOVE_NODE_SCREENTEXT"),
        REGULARTCP_MOVE_NODE_TREETEXT("REGULARTCP_MOVE_NODE_TREETEXT"),

        REGULARTCP_TOOLPATH_NODE_TREETEXT("REGULARTCP_TOOLPATH_NODE_TREETEXT"),
        REGULARTCP_TOOLPATH_NODE_SCREENTEXT("REGULARTCP_TOOLPATH_NODE_SCREENTEXT"),

        REGULARTCP_TOOLPATH_SELECT_PCS("REGULARTCP_TOOLPATH_SELECT_PCS"),

        // Strings for the RegularTcp_Move command
        REGULARTCP_MOVE_SET_TCP("REGULARTCP_MOVE_SET_TCP"),
        REGULARTCP_MOVE_DESCRIPTION("REGULARTCP_MOVE_DESCRIPTION"),
        REGULARTCP_MOVE_INFORMATION("REGULARTCP_MOVE_INFORMATION"),
        REGULARTCP_MOVE_SELECT_TCP_DEFAULT("REGULARTCP_MOVE_SELECT_TCP_DEFAULT"),
        REGULARTCP_MOVE_SELECT_TCP_ERROR("REGULARTCP_MOVE_SELECT_TCP_ERROR"),
        REGULARTCP_MOVE_SELECT_VARIABLE("REGULARTCP_MOVE_SELECT_VARIABLE"),
        REGULARTCP_MOVE_NODE_ERROR_TCPMISSING("REGULARTCP_MOVE_NODE_ERROR_TCPMISSING"),
        REGULARTCP_MOVE_NODE_ERROR_NESTEDMOVE("REGULARTCP_MOVE_NODE_ERROR_NESTEDMOVE"),
        REGULARTCP_MOVE_NODE_ERROR_NOWAYPOINTS("REGULARTCP_MOVE_NODE_ERROR_NOWAYPOINTS"),

        REGULARTCP_MOVE_TCP_DESCRIPTION("REGULARTCP_MOVE_TCP_DESCRIPTION"),

        REGULARTCP_MOVE_MODE_FIXEDTCP("REGULARTCP_MOVE_MODE_FIXEDTCP"),
        REGULARTCP_MOVE_MODE_VARIABLETCP("REGULARTCP_MOVE_MODE_VARIABLETCP"),

        /**
         * Eight regular TCP instruction steps, STEP1 through STEP8.
         */
        REGULARTCP_INSTRUCTIONS_STEP1("REGULARTCP_INSTRUCTIONS_STEP1"),
        REGULARTCP_INSTRUCTIONS_STEP2("REGULARTCP_INSTRUCTIONS_STEP2"),
        REGULARTCP_INSTRUCTIONS_STEP3("REGULARTCP_INSTRUCTIONS_STEP3"),
        REGULARTCP_INSTRUCTIONS_STEP4("REGULARTCP_INSTRUCTIONS_STEP4"),
        REGULARTCP_INSTRUCTIONS_STEP5("REGULARTCP_INSTRUCTIONS_STEP5"),
        REGULARTCP_INSTRUCTIONS_STEP6("REGULARTCP_INSTRUCTIONS_STEP6"),
        REGULARTCP_INSTRUCTIONS_STEP7("REGULARTCP_INSTRUCTIONS_STEP7"),
        REGULARTCP_INSTRUCTIONS_STEP8("REGULARTCP_INSTRUCTIONS_STEP8"),

        /**
         * Eight remote TCP instruction steps, the same count as the regular list.
         */
        REMOTETCP_INSTRUCTIONS_STEP1("REMOTETCP_INSTRUCTIONS_STEP1"),
        REMOTETCP_INSTRUCTIONS_STEP2("REMOTETCP_INSTRUCTIONS_STEP2"),
        REMOTETCP_INSTRUCTIONS_STEP3("REMOTETCP_INSTRUCTIONS_STEP3"),
        REMOTETCP_INSTRUCTIONS_STEP4("REMOTETCP_INSTRUCTIONS_STEP4"),
        REMOTETCP_INSTRUCTIONS_STEP5("REMOTETCP_INSTRUCTIONS_STEP5"),
        REMOTETCP_INSTRUCTIONS_STEP6("REMOTETCP_INSTRUCTIONS_STEP6"),
        REMOTETCP_INSTRUCTIONS_STEP7("REMOTETCP_INSTRUCTIONS_STEP7"),
        REMOTETCP_INSTRUCTIONS_STEP8("REMOTETCP_INSTRUCTIONS_STEP8"),

        /**
         * The linear instruction list has four steps, STEP1 through STEP4.
         */
        REMOTETCP_LINEAR_INSTRUCTIONS_STEP1("REMOTETCP_LINEAR_INSTRUCTIONS_STEP1"),
        REMOTETCP_LINEAR_INSTRUCTIONS_STEP2("REMOTETCP_LINEAR_INSTRUCTIONS_STEP2"),
        REMOTETCP_LINEAR_INSTRUCTIONS_STEP3("REMOTETCP_LINEAR_INSTRUCTIONS_STEP3"),
        REMOTETCP_LINEAR_INSTRUCTIONS_STEP4("REMOTETCP_LINEAR_INSTRUCTIONS_STEP4"),

        REGULARTCP_TOOLPATH_SELECTED_PLANE_DEFAULT("REGULARTCP_TOOLPATH_SELECTED_PLANE_DEFAULT"),

        // Toolpath validation strings
        RTCP_TOOLPATH_VALIDATION_ERROR_MESSAGE("RTCP_TOOLPATH_VALIDATION_ERROR_MESSAGE"),
        /**
         * Despite the ERROR in its name, this entry stands for the no-error case among the
         * toolpath validation entries.
         */
        RTCP_TOOLPATH_VALIDATION_ERROR_NONE("RTCP_TOOLPATH_VALIDATION_ERROR_NONE"),
        RTCP_TOOLPATH_VALIDATION_ERROR_FILELOAD("RTCP_TOOLPATH_VALIDATION_ERROR_FILELOAD"),
        RTCP_TOOLPATH_VALIDATION_ERROR_PARSE("RTCP_TOOLPATH_VALIDATION_ERROR_PARSE"),
        RTCP_TOOLPATH_VALIDATION_ERROR_EMPTYTOOLPATH(
            "RTCP_TOOLPATH_VALIDATION_ERROR_EMPTYTOOLPATH"),
        RTCP_TOOLPATH_VALIDATION_ERROR_UNSUPPORTEDTYPE(
            "RTCP_TOOLPATH_VALIDATION_ERROR_UNSUPPORTEDTYPE"),
        RTCP_TOOLPATH_VALIDATION_ERROR_UNKNOWN("RTCP_TOOLPATH_VALIDATION_ERROR_UNKNOWN"),

        /**
         * The remaining entries are not grouped by any section comment.
         */
        RTCP_TOOLPATH_MOVETOFIRST("RTCP_TOOLPATH_MOVETOFIRST"),

        RTCP_INST_SELECTAPPLICATION("RTCP_INST_SELECTAPPLICATION"),
        RTCP_COMMON_REGULARTCP("RTCP_COMMON_REGULARTCP"),
        RTCP_INST_DAEMONINSTRUCTION("RTCP_INST_DAEMONINSTRUCTION"),
        RTCP_INST_TOOLPATHMOVES("RTCP_INST_TOOLPATHMOVES"),
        RTCP_INST_LINEARCIRCULARMOVES("RTCP_INST_LINEARCIRCULARMOVES"),
        RTCP_INST_POSITIONINSTRUCTION("RTCP_INST_POSITIONINSTRUCTION"),

        RTCP_COMMON_WIZARD("RTCP_COMMON_WIZARD"),
        RTCP_COMMON_PREVIOUS("RTCP_COMMON_PREVIOUS"),
        RTCP_COMMON_DELETESELECTEDFILES("RTCP_COMMON_DELETESELECTEDFILES"),


        /**
         * These five entries end in digits 0 to 4. Strings.valueOf("RTCP_INST_ERROR_PCSERROR" + 2)
         * resolves to the third one; a digit outside 0 to 4 makes valueOf throw
         * IllegalArgumentException.
         */
        RTCP_INST_ERROR_PCSERROR0("RTCP_INST_ERROR_PCSERROR0"),
        RTCP_INST_ERROR_PCSERROR1("RTCP_INST_ERROR_PCSERROR1"),
        RTCP_INST_ERROR_PCSERROR2("RTCP_INST_ERROR_PCSERROR2"),
        RTCP_INST_ERROR_PCSERROR3("RTCP_INST_ERROR_PCSERROR3"),
        RTCP_INST_ERROR_PCSERROR4("RTCP_INST_ERROR_PCSERROR4"),
        RTCP_INST_TOOLPATHDELETEWARNING("RTCP_INST_TOOLPATHDELETEWARNING"),

        RTCP_INST_CALCULATEDPCSPOSITION("RTCP_INST_CALCULATEDPCSPOSITION"),
        RTCP_INST_CALCULATEDPCSORIENTATION("RTCP_INST_CALCULATEDPCSORIENTATION"),
        RTCP_INST_CALCULATEDRTCPPOSITION("RTCP_INST_CALCULATEDRTCPPOSITION"),

        RTCP_INST_TOOLPATH_PLUGINUSB("RTCP_INST_TOOLPATH_PLUGINUSB"),
        /**
         * The last constant ends with a semicolon. A new entry must be added before it, or the
         * semicolon moved to the new last entry.
         */
        RTCP_INST_TOOLPATH_LOADFROMUSB("RTCP_INST_TOOLPATH_LOADFROMUSB");

        /**
         * Set once in the constructor and final afterwards, so each constant's text cannot change
         * at runtime.
         */
        private final String text;

        /**
         * Enum constructors can only run for the constants declared above, so every instance gets
         * its text from those literals.
         */
        private Strings(final String text) {
            this.text = text;
        }

        /**
         * Overrides the default toString, which would return the constant name. Here the stored
         * text is returned instead.
         */
        @Override
        public String toString() {
            // Since every text equals its name, RTCP_COMMON_RESET.toString() and name() both
            // return "RTCP_COMMON_RESET". They would differ only if an entry's text stopped
            // matching its name.
            return text;
        }
    }
};
