// Stand-in for the robot arm and its realtime interface (127.0.0.1:30003): six joint angles, robot
// mode 7 (running), and one realtime packet per connection.
package standin.robot;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Holds six joint angles under its lock for the pose dialog, moves and a local server on port
 * 30003; unlike the robot's realtime interface, which keeps streaming packets, each connection
 * here gets one packet and is closed, and robot mode and program state are fixed.
 */
public class RobotStandIn {

	private static final int PORT = 30003;
	/** Values in a packet, counted from 1 after the int length. */
	private static final int VALUES = 138;
	private static final int Q_ACTUAL = 32;
	private static final int TCP_ACTUAL = 56;
	private static final int ROBOT_MODE = 95;
	private static final int PROGRAM_STATE = 132;

	private static RobotStandIn instance;

	private double[] joints = { 0, -1.57, 1.57, -1.57, -1.57, 0 };
	private final double robotMode = 7;
	/** The stand-in runs no program. */
	private final double programState = 1;

	public static synchronized RobotStandIn get() {
		if (instance == null) {
			instance = new RobotStandIn();
			instance.startServer();
		}
		return instance;
	}

	public synchronized double[] getJoints() {
		return joints.clone();
	}

	public synchronized void setJoints(double[] q) {
		joints = q.clone();
	}

	public double[] getFlangePose() {
		return Kinematics.fk(getJoints());
	}

	/** Takes the flange pose; false (joints unchanged) when it can't be reached. */
	public boolean moveTo(double[] pose) {
		double[] q = Kinematics.ik(pose, getJoints());
		if (q == null) {
			return false;
		}
		setJoints(q);
		return true;
	}

	private void startServer() {
		final ServerSocket server;
		try {
			server = new ServerSocket(PORT, 50, InetAddress.getByName("127.0.0.1"));
		} catch (IOException e) {
			System.out.println("Robot stand-in: port " + PORT + " not available (" + e.getMessage() + "), realtime server not started");
			return;
		}
		Thread thread = new Thread(new Runnable() {
			public void run() {
				while (true) {
					try (Socket socket = server.accept()) {
						writePacket(new DataOutputStream(socket.getOutputStream()));
					} catch (IOException e) {
						System.out.println("Robot stand-in: " + e.getMessage());
					}
				}
			}
		}, "robot stand-in realtime");
		thread.setDaemon(true);
		thread.start();
	}

	private void writePacket(DataOutputStream out) throws IOException {
		double[] q = getJoints();
		double[] pose = Kinematics.fk(q);
		double[] values = new double[VALUES + 1];
		System.arraycopy(q, 0, values, Q_ACTUAL, 6);
		System.arraycopy(pose, 0, values, TCP_ACTUAL, 6);
		values[ROBOT_MODE] = robotMode;
		values[PROGRAM_STATE] = programState;
		out.writeInt(4 + VALUES * 8);
		for (int i = 1; i <= VALUES; i++) {
			out.writeDouble(values[i]);
		}
		out.flush();
	}
}
