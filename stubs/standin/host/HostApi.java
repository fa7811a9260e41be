// Stand-in for the host's API providers and what they reach: the installation and program APIs,
// system (robot UR5, simulation, English, metric), value factories, undo/redo (runs the changes),
// and the installation's TCPs, features, script functions, IOs and variables. It also creates the
// installation node from the registered installation service; no window is needed for any of it.
package standin.host;

import com.ur.urcap.api.contribution.DaemonService;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.ViewAPIProvider;
import com.ur.urcap.api.contribution.installation.ContributionConfiguration;
import com.ur.urcap.api.contribution.installation.CreationContext;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeService;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.contribution.program.ProgramAPIProvider;
import com.ur.urcap.api.domain.InstallationAPI;
import com.ur.urcap.api.domain.ProgramAPI;
import com.ur.urcap.api.domain.SystemAPI;
import com.ur.urcap.api.domain.UserInterfaceAPI;
import com.ur.urcap.api.domain.feature.Feature;
import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.feature.FeaturePlane;
import com.ur.urcap.api.domain.feature.FeaturePoint;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.DigitalIO;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.robot.RobotModel;
import com.ur.urcap.api.domain.robot.RobotSimulation;
import com.ur.urcap.api.domain.system.SystemSettings;
import com.ur.urcap.api.domain.system.localization.Localization;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.api.domain.tcp.TCP;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.undoredo.UndoableChanges;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;
import com.ur.urcap.api.domain.value.simple.SimpleValueFactory;
import com.ur.urcap.api.domain.variable.Variable;
import com.ur.urcap.api.domain.variable.VariableModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class HostApi implements InstallationAPIProvider, ProgramAPIProvider, InstallationAPI, ProgramAPI, SystemAPI,
		UserInterfaceAPI, ValueFactoryProvider, PoseFactory, SimpleValueFactory, UndoRedoManager, TCPModel, FeatureModel,
		FunctionModel, IOModel, VariableModel, RobotModel, RobotSimulation, SystemSettings, Localization {

	public final StandInBundle bundle;
	public final Program program = new Program(this);
	public final Interaction interaction = new Interaction();
	public final StandInDaemon daemon = new StandInDaemon();
	public InstallationNodeContribution installation;
	public SwingInstallationNodeView installationView;

	private final List<TCP> tcps = Arrays.asList(tcp("TCP", 0), tcp("Gripper", 0.15));
	private final List<Feature> features = Arrays.asList(
			point("Point_1", Values.pose(new double[] { 0.4, -0.2, 0.1, 0, 0, 0 })),
			plane("Plane_1", Values.pose(new double[] { 0.5, 0.1, 0.05, 0, 0, 1.5708 })));
	private final List<Variable> variables = Arrays.asList(variable("Plane_1_var", Variable.Type.FEATURE),
			variable("rtcp_pose", Variable.Type.GLOBAL), variable("speed_factor", Variable.Type.GLOBAL));
	private final List<DigitalIO> ios = new ArrayList<DigitalIO>();
	public final Map<String, String[]> functions = new LinkedHashMap<String, String[]>();
	/** The unit system the host reports; a test may choose IMPERIAL before creating the nodes. */
	public UnitType unitType = UnitType.METRIC;

	/** For a bundle the Activator has started: hands the daemon contribution to the daemon service. */
	public HostApi(StandInBundle bundle) {
		this.bundle = bundle;
		addIos("digital", 8);
		addIos("tool", 2);
		addIos("configurable", 8);
		((DaemonService) bundle.services(DaemonService.class).get(0)).init(daemon);
	}

	/** Creates the installation node (and its view, whose buildUI is left to the caller). */
	public InstallationNodeContribution createInstallationNode() {
		SwingInstallationNodeService service = (SwingInstallationNodeService) bundle
				.services(SwingInstallationNodeService.class).get(0);
		service.configureContribution(new ContributionConfiguration() {
		});
		installationView = service.createView(new ViewAPIProvider() {
		});
		installation = service.createInstallationNode(this, installationView, new MemoryDataModel(), new CreationContext() {
		});
		return installation;
	}

	private void addIos(String kind, int count) {
		for (int i = 0; i < count; i++) {
			ios.add(io(kind + "_in[" + i + "]", true));
		}
		for (int i = 0; i < count; i++) {
			ios.add(io(kind + "_out[" + i + "]", false));
		}
	}

	private static <T> Collection<T> only(Class<T> type, List<?> items) {
		List<T> found = new ArrayList<T>();
		for (Object item : items) {
			if (type.isInstance(item)) {
				found.add(type.cast(item));
			}
		}
		return found;
	}

	// Providers and APIs

	public InstallationAPI getInstallationAPI() {
		return this;
	}

	public ProgramAPI getProgramAPI() {
		return this;
	}

	public SystemAPI getSystemAPI() {
		return this;
	}

	public UserInterfaceAPI getUserInterfaceAPI() {
		return this;
	}

	public UserInteraction getUserInteraction() {
		return interaction;
	}

	public <T> T getInstallationNode(Class<T> installationNodeType) {
		return installationNodeType.isInstance(installation) ? installationNodeType.cast(installation) : null;
	}

	public ProgramModel getProgramModel() {
		return program;
	}

	public UndoRedoManager getUndoRedoManager() {
		return this;
	}

	// Runs the changes at once and records nothing to undo, unlike the host, which groups them
	// into one undoable step.
	public void recordChanges(UndoableChanges changes) {
		changes.executeChanges();
	}

	public ValueFactoryProvider getValueFactoryProvider() {
		return this;
	}

	public PoseFactory getPoseFactory() {
		return this;
	}

	public SimpleValueFactory getSimpleValueFactory() {
		return this;
	}

	public Pose createPose(double x, double y, double z, double rx, double ry, double rz, Length.Unit lengthUnit, Angle.Unit angleUnit) {
		return Values.pose(new double[] { Values.toMeters(x, lengthUnit), Values.toMeters(y, lengthUnit),
				Values.toMeters(z, lengthUnit), rx, ry, rz });
	}

	public Length createLength(double value, Length.Unit unit) {
		return new Values.LengthValue(value, unit);
	}

	// The installation

	public TCPModel getTCPModel() {
		return this;
	}

	// A fixed list of two TCPs, one with zero offset and one offset 0.15 m along z, where the host
	// returns the TCPs defined in its installation.
	public Collection<TCP> getTCPs() {
		return tcps;
	}

	public FeatureModel getFeatureModel() {
		return this;
	}

	public <T extends Feature> Collection<T> getGeomFeatures(Class<T> featureType) {
		return only(featureType, features);
	}

	public FunctionModel getFunctionModel() {
		return this;
	}

	// Never throws and returns only the name: a repeated name silently replaces the earlier
	// arguments, while the host refuses a duplicate or invalid function with FunctionException.
	public Object addFunction(String name, String[] arguments) {
		functions.put(name, arguments);
		return name;
	}

	public IOModel getIOModel() {
		return this;
	}

	public <T> Collection<T> getIOs(Class<T> ioType) {
		return only(ioType, ios);
	}

	public VariableModel getVariableModel() {
		return this;
	}

	public Collection<Variable> getAll() {
		return variables;
	}

	// The system

	public RobotModel getRobotModel() {
		return this;
	}

	// Always UR5 here, where the host reports the type of the robot it runs on.
	public RobotType getRobotType() {
		return RobotType.UR5;
	}

	public RobotSimulation getRobotSimulation() {
		return this;
	}

	// Always false, as in simulation, where the host tells a real robot from the simulator.
	public boolean isRealRobot() {
		return false;
	}

	public SystemSettings getSystemSettings() {
		return this;
	}

	public Localization getLocalization() {
		return this;
	}

	// Always English, where the host returns the language chosen in its settings.
	public Locale getLocale() {
		return Locale.ENGLISH;
	}

	public UnitType getUnitType() {
		return unitType;
	}

	// The installation's items

	private static TCP tcp(final String name, double z) {
		final Pose offset = Values.pose(new double[] { 0, 0, z, 0, 0, 0 });
		return new TCP() {
			public String getDisplayName() {
				return name;
			}

			public Pose getOffset() {
				return offset;
			}
		};
	}

	private static FeaturePoint point(final String name, final Pose pose) {
		return new FeaturePoint() {
			public String getName() {
				return name;
			}

			public Pose getPose() {
				return pose;
			}
		};
	}

	private static FeaturePlane plane(final String name, final Pose pose) {
		return new FeaturePlane() {
			public String getName() {
				return name;
			}

			public Pose getPose() {
				return pose;
			}
		};
	}

	private static Variable variable(final String name, final Variable.Type type) {
		return new Variable() {
			public String getDisplayName() {
				return name;
			}

			public Type getType() {
				return type;
			}
		};
	}

	private static DigitalIO io(final String name, final boolean input) {
		return new DigitalIO() {
			public String getName() {
				return name;
			}

			public boolean isInput() {
				return input;
			}
		};
	}
}
