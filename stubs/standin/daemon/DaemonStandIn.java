// Stand-in for the controller daemon: an XML-RPC server at 127.0.0.1:7827 (path /RPC2) answering the
// methods the plug-in's XML-RPC client calls, each computed from its arguments with the stand-in
// robot's kinematics. The part is held by the robot; the remote TCP is fixed in the base frame.
package standin.daemon;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.ArrayRealVector;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.metadata.XmlRpcSystemImpl;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcServerConfigImpl;
import org.apache.xmlrpc.webserver.WebServer;

import standin.robot.Kinematics;

public class DaemonStandIn {

	private static final int PORT = 7827;
	/** Points closer than this (m) count as one; also the largest RMS fit error accepted. */
	private static final double MIN_DISTANCE = 0.001;

	/** Frame and fit error codes, as the texts RTCP_INST_ERROR_PCSERROR0..4 describe them. */
	private static final int PCS_COINCIDENT = 0;
	private static final int PCS_COLLINEAR = 1;
	private static final int PCS_FIT_ERROR = 2;
	private static final int PCS_WRONG_COUNT = 3;
	private static final int PCS_NUMERICAL = 4;

	/** Toolpath status codes of getErrorMsg. */
	private static final int PATH_OK = 0;
	private static final int PATH_UNREADABLE = 1;
	private static final int PATH_PARSE_ERROR = 2;
	private static final int PATH_NO_MOTION = 3;
	private static final int PATH_NOT_NC = 4;

	private static final Pattern WORD = Pattern.compile("([A-Za-z])([+-]?(?:\\d+\\.?\\d*|\\.\\d+))");

	private static WebServer webServer;

	private static final Map<String, double[]> kinTransforms = new HashMap<String, double[]>();
	private static final List<List<double[]>> paths = new ArrayList<List<double[]>>();
	private static final Map<String, int[]> dataStore = new HashMap<String, int[]>();
	private static int errorStatus = PATH_OK;
	private static int errorLine = 0;

	public static synchronized void start() throws Exception {
		if (webServer != null) {
			return;
		}
		WebServer server = new WebServer(PORT, InetAddress.getByName("127.0.0.1"));
		server.getXmlRpcServer().setHandlerMapping(new BareNameMapping());
		((XmlRpcServerConfigImpl) server.getXmlRpcServer().getConfig()).setEnabledForExtensions(false);
		server.start();
		webServer = server;
	}

	public static synchronized void stop() {
		if (webServer != null) {
			webServer.shutdown();
			webServer = null;
		}
	}

	public static synchronized boolean isRunning() {
		return webServer != null;
	}

	/** What setDataStoreInt32Vector last kept under path + name, or null. */
	public static synchronized int[] dataStore(String key) {
		return dataStore.get(key);
	}

	/** Registers the public methods of Methods under their own names, plus system.*. */
	private static class BareNameMapping extends PropertyHandlerMapping {
		@SuppressWarnings("unchecked")
		BareNameMapping() throws XmlRpcException {
			addHandler("daemon", Methods.class);
			Map<Object, Object> bare = new HashMap<Object, Object>();
			for (Object key : handlerMap.keySet()) {
				bare.put(((String) key).substring("daemon.".length()), handlerMap.get(key));
			}
			handlerMap.clear();
			handlerMap.putAll(bare);
			XmlRpcSystemImpl.addSystemHandler(this);
		}
	}

	/** The RPC methods; one instance per request, the state is kept in DaemonStandIn. */
	public static class Methods {

		public boolean setKinTransform(int set, int ee, Object[] rtcp) {
			synchronized (DaemonStandIn.class) {
				kinTransforms.put(set + "/" + ee, doubles(rtcp, 0, 6));
			}
			return true;
		}

		/** The kept RTCP seen from the flange (the part) at joints q. */
		public Object[] calculateCartesianPlacement(int set, int ee, Object[] q) throws XmlRpcException {
			double[] rtcp;
			synchronized (DaemonStandIn.class) {
				rtcp = kinTransforms.get(set + "/" + ee);
			}
			if (rtcp == null) {
				throw new XmlRpcException("No transform set for " + set + "/" + ee);
			}
			return answer(Kinematics.multiply(Kinematics.inverse(Kinematics.fk(doubles(q, 0, 6))), rtcp));
		}

		/** The flange pose that puts part point w at the RTCP. */
		public Object[] moveHere(Object[] w, Object[] rtcp, Object[] q, Object[] tcp) {
			return answer(Kinematics.multiply(doubles(rtcp, 0, 6), Kinematics.inverse(doubles(w, 0, 6))));
		}

		/** The flange pose that puts the TCP tcpOffset at target. */
		public Object[] moveTCPToPath(Object[] target, Object[] tcpOffset, Object[] q, Object[] tcp) {
			return answer(Kinematics.multiply(doubles(target, 0, 6), Kinematics.inverse(doubles(tcpOffset, 0, 6))));
		}

		/** The first point of the file in the frame pcs, with the orientation of pcs. */
		public Object[] moveToPath(String file, Object[] pcs) {
			List<double[]> path = parse(file);
			if (path == null) {
				return new Object[0];
			}
			double[] p = path.get(0);
			return answer(Kinematics.multiply(doubles(pcs, 0, 6), new double[] { p[0] / 1000, p[1] / 1000, p[2] / 1000, 0, 0, 0 }));
		}

		/**
		 * The base point p that one flange point c touched in every pose: the least-squares
		 * solution of R_i c - p = -t_i; an empty array when the poses don't fix it.
		 */
		public Object[] calculateRemoteTcpPosition(Object[] q1, Object[] q2, Object[] q3, Object[] q4) {
			Object[][] qs = { q1, q2, q3, q4 };
			RealMatrix a = new Array2DRowRealMatrix(3 * qs.length, 6);
			double[] b = new double[3 * qs.length];
			for (int i = 0; i < qs.length; i++) {
				double[][] m = Kinematics.fkMatrix(doubles(qs[i], 0, 6));
				for (int r = 0; r < 3; r++) {
					for (int c = 0; c < 3; c++) {
						a.setEntry(3 * i + r, c, m[r][c]);
					}
					a.setEntry(3 * i + r, 3 + r, -1);
					b[3 * i + r] = -m[r][3];
				}
			}
			SingularValueDecomposition svd = new SingularValueDecomposition(a);
			double[] s = svd.getSingularValues();
			if (s[5] < 1e-3 * s[0]) {
				return new Object[0];
			}
			double[] x = svd.getSolver().solve(new ArrayRealVector(b)).toArray();
			return answer(new double[] { x[3], x[4], x[5] });
		}

		/** Frame through the touched points: origin, x toward the x point, y toward the y point. */
		public Object[] calculateFrame(int set, int ee, Object[] rtcp, Object[] qOrigin, Object[] qX, Object[] qY) {
			if (rtcp.length != 6 || qOrigin.length != 6 || qX.length != 6 || qY.length != 6) {
				return code(PCS_WRONG_COUNT);
			}
			double[] r = doubles(rtcp, 0, 6);
			double[] o = touched(r, doubles(qOrigin, 0, 6));
			double[] ex = sub(touched(r, doubles(qX, 0, 6)), o);
			double[] ey = sub(touched(r, doubles(qY, 0, 6)), o);
			if (norm(ex) < MIN_DISTANCE || norm(ey) < MIN_DISTANCE || norm(sub(ey, ex)) < MIN_DISTANCE) {
				return code(PCS_COINCIDENT);
			}
			ex = scale(ex, 1 / norm(ex));
			ey = sub(ey, scale(ex, dot(ey, ex)));
			if (norm(ey) < MIN_DISTANCE) {
				return code(PCS_COLLINEAR);
			}
			ey = scale(ey, 1 / norm(ey));
			double[] ez = { ex[1] * ey[2] - ex[2] * ey[1], ex[2] * ey[0] - ex[0] * ey[2], ex[0] * ey[1] - ex[1] * ey[0] };
			double[][] m = Kinematics.identity();
			for (int i = 0; i < 3; i++) {
				m[i][0] = ex[i];
				m[i][1] = ey[i];
				m[i][2] = ez[i];
				m[i][3] = o[i];
			}
			return poseOrCode(Kinematics.toPose(m));
		}

		/**
		 * Best rigid transform (Kabsch) taking the part coordinates onto the touched points in
		 * flange coordinates.
		 */
		public Object[] fitTransformation(Object[] rtcp, Object[] coords, Object[] joints) {
			int n = coords.length / 3;
			if (rtcp.length != 6 || (coords.length != 9 && coords.length != 12) || joints.length != 6 * n) {
				return code(PCS_WRONG_COUNT);
			}
			try {
				double[] r = doubles(rtcp, 0, 6);
				double[][] part = new double[n][];
				double[][] touched = new double[n][];
				for (int i = 0; i < n; i++) {
					part[i] = doubles(coords, 3 * i, 3);
					touched[i] = touched(r, doubles(joints, 6 * i, 6));
				}
				for (int i = 0; i < n; i++) {
					for (int j = i + 1; j < n; j++) {
						if (norm(sub(part[i], part[j])) < MIN_DISTANCE || norm(sub(touched[i], touched[j])) < MIN_DISTANCE) {
							return code(PCS_COINCIDENT);
						}
					}
				}
				double[] cp = centroid(part);
				double[] ct = centroid(touched);
				RealMatrix p = centered(part, cp);
				RealMatrix t = centered(touched, ct);
				if (new SingularValueDecomposition(p).getSingularValues()[1] < MIN_DISTANCE
						|| new SingularValueDecomposition(t).getSingularValues()[1] < MIN_DISTANCE) {
					return code(PCS_COLLINEAR);
				}
				SingularValueDecomposition svd = new SingularValueDecomposition(p.transpose().multiply(t));
				RealMatrix u = svd.getU();
				RealMatrix v = svd.getV();
				double det = new LUDecomposition(v.multiply(u.transpose())).getDeterminant();
				RealMatrix rot = v.multiply(MatrixUtils.createRealDiagonalMatrix(new double[] { 1, 1, det < 0 ? -1 : 1 })).multiply(u.transpose());
				double[] trans = sub(ct, rot.operate(cp));
				double sum = 0;
				for (int i = 0; i < n; i++) {
					double[] d = sub(sub(touched[i], rot.operate(part[i])), trans);
					sum += dot(d, d);
				}
				if (Math.sqrt(sum / n) > MIN_DISTANCE) {
					return code(PCS_FIT_ERROR);
				}
				double[][] m = Kinematics.identity();
				for (int i = 0; i < 3; i++) {
					for (int j = 0; j < 3; j++) {
						m[i][j] = rot.getEntry(i, j);
					}
					m[i][3] = trans[i];
				}
				return poseOrCode(Kinematics.toPose(m));
			} catch (RuntimeException e) {
				return code(PCS_NUMERICAL);
			}
		}

		/** Id of the loaded path, -1 when the file can't be read or parsed. */
		public int loadPath(String file, boolean feedRate) {
			List<double[]> path = parse(file);
			if (path == null) {
				return -1;
			}
			synchronized (DaemonStandIn.class) {
				paths.add(path);
				return paths.size() - 1;
			}
		}

		public boolean clearPath() {
			synchronized (DaemonStandIn.class) {
				paths.clear();
			}
			return true;
		}

		public boolean validateToolPath(String file) {
			return parse(file) != null;
		}

		/** Status and line of the last toolpath failure (0, 0 when the last one was fine). */
		public Object[] getErrorMsg() {
			synchronized (DaemonStandIn.class) {
				return new Object[] { errorStatus, errorLine };
			}
		}

		public boolean setDataStoreInt32Vector(String name, String path, Object[] values) {
			int[] v = new int[values.length];
			for (int i = 0; i < v.length; i++) {
				v[i] = ((Number) values[i]).intValue();
			}
			synchronized (DaemonStandIn.class) {
				dataStore.put(path + name, v);
			}
			return true;
		}
	}

	/**
	 * The G0/G1 points (mm) of a toolpath file, or null; sets the status getErrorMsg reports.
	 */
	private static synchronized List<double[]> parse(String file) {
		errorStatus = PATH_OK;
		errorLine = 0;
		if (!file.toLowerCase().endsWith(".nc")) {
			return fail(PATH_NOT_NC, 0);
		}
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(file), StandardCharsets.ISO_8859_1);
		} catch (IOException | InvalidPathException e) {
			return fail(PATH_UNREADABLE, 0);
		}
		List<double[]> path = new ArrayList<double[]>();
		double[] position = new double[3];
		boolean linear = false;
		for (int n = 0; n < lines.size(); n++) {
			String line = lines.get(n).replaceAll("\\([^()]*\\)", "");
			if (line.indexOf(';') >= 0) {
				line = line.substring(0, line.indexOf(';'));
			}
			line = line.replaceAll("\\s", "");
			if (line.equals("%")) {
				continue;
			}
			Matcher m = WORD.matcher(line);
			int end = 0;
			boolean moved = false;
			while (m.find() && m.start() == end) {
				end = m.end();
				char letter = Character.toUpperCase(m.group(1).charAt(0));
				double value = Double.parseDouble(m.group(2));
				if (letter == 'G' && (value == 0 || value == 1)) {
					linear = true;
				} else if (letter >= 'X' && letter <= 'Z') {
					position[letter - 'X'] = value;
					moved = true;
				}
			}
			if (end != line.length()) {
				return fail(PATH_PARSE_ERROR, n + 1);
			}
			if (moved && linear) {
				path.add(position.clone());
			}
		}
		if (path.isEmpty()) {
			return fail(PATH_NO_MOTION, 0);
		}
		return path;
	}

	private static List<double[]> fail(int status, int line) {
		errorStatus = status;
		errorLine = line;
		return null;
	}

	/** A touched point in flange coordinates: the RTCP position seen from the flange at q. */
	private static double[] touched(double[] rtcp, double[] q) {
		return Kinematics.apply(Kinematics.inverse(Kinematics.fkMatrix(q)), rtcp);
	}

	private static double[] doubles(Object[] values, int from, int count) {
		if (values.length < from + count) {
			throw new IllegalArgumentException("Expected " + (from + count) + " values, got " + values.length);
		}
		double[] d = new double[count];
		for (int i = 0; i < count; i++) {
			d[i] = ((Number) values[from + i]).doubleValue();
		}
		return d;
	}

	private static Object[] answer(double[] values) {
		Object[] o = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			o[i] = values[i];
		}
		return o;
	}

	private static Object[] code(int code) {
		return new Object[] { code };
	}

	private static Object[] poseOrCode(double[] pose) {
		for (double d : pose) {
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				return code(PCS_NUMERICAL);
			}
		}
		return answer(pose);
	}

	private static double[] centroid(double[][] points) {
		double[] c = new double[3];
		for (double[] p : points) {
			for (int i = 0; i < 3; i++) {
				c[i] += p[i] / points.length;
			}
		}
		return c;
	}

	private static RealMatrix centered(double[][] points, double[] c) {
		RealMatrix m = new Array2DRowRealMatrix(points.length, 3);
		for (int i = 0; i < points.length; i++) {
			m.setRow(i, sub(points[i], c));
		}
		return m;
	}

	private static double[] sub(double[] a, double[] b) {
		return new double[] { a[0] - b[0], a[1] - b[1], a[2] - b[2] };
	}

	private static double[] scale(double[] a, double f) {
		return new double[] { a[0] * f, a[1] * f, a[2] * f };
	}

	private static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	private static double norm(double[] a) {
		return Math.sqrt(dot(a, a));
	}
}
