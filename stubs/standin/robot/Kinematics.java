// Stand-in for the robot's kinematics (used by the robot stand-in and the controller daemon stand-in):
// forward kinematics of a six-joint arm (UR5e DH table), pose helpers and a numeric inverse kinematics.
package standin.robot;

import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;

/**
 * Poses are 6 doubles x, y, z (m), rx, ry, rz (rotation vector, rad); matrices are 4x4 homogeneous.
 */
public class Kinematics {

	private static final double[] D = { 0.1625, 0, 0, 0.1333, 0.0997, 0.0996 };
	private static final double[] A = { 0, -0.425, -0.3922, 0, 0, 0 };
	private static final double[] ALPHA = { Math.PI / 2, 0, 0, Math.PI / 2, -Math.PI / 2, 0 };

	/** Flange pose in the base frame for the joint angles q (rad). */
	public static double[] fk(double[] q) {
		return toPose(fkMatrix(q));
	}

	public static double[][] fkMatrix(double[] q) {
		double[][] t = identity();
		for (int i = 0; i < 6; i++) {
			double ct = Math.cos(q[i]), st = Math.sin(q[i]), ca = Math.cos(ALPHA[i]), sa = Math.sin(ALPHA[i]);
			t = multiply(t, new double[][] {
				{ ct, -st * ca, st * sa, A[i] * ct },
				{ st, ct * ca, -ct * sa, A[i] * st },
				{ 0, sa, ca, D[i] },
				{ 0, 0, 0, 1 } });
		}
		return t;
	}

	public static double[][] identity() {
		return new double[][] { { 1, 0, 0, 0 }, { 0, 1, 0, 0 }, { 0, 0, 1, 0 }, { 0, 0, 0, 1 } };
	}

	public static double[][] toMatrix(double[] pose) {
		double[][] m = identity();
		double[][] r = rotation(pose[3], pose[4], pose[5]);
		for (int i = 0; i < 3; i++) {
			System.arraycopy(r[i], 0, m[i], 0, 3);
			m[i][3] = pose[i];
		}
		return m;
	}

	public static double[] toPose(double[][] m) {
		double[] r = rotationVector(m);
		return new double[] { m[0][3], m[1][3], m[2][3], r[0], r[1], r[2] };
	}

	/** Rotation matrix of a rotation vector (Rodrigues). */
	public static double[][] rotation(double rx, double ry, double rz) {
		double angle = Math.sqrt(rx * rx + ry * ry + rz * rz);
		if (angle < 1e-12) {
			return new double[][] { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		}
		double x = rx / angle, y = ry / angle, z = rz / angle, c = Math.cos(angle), s = Math.sin(angle), v = 1 - c;
		return new double[][] {
			{ c + x * x * v, x * y * v - z * s, x * z * v + y * s },
			{ y * x * v + z * s, c + y * y * v, y * z * v - x * s },
			{ z * x * v - y * s, z * y * v + x * s, c + z * z * v } };
	}

	/** Rotation vector of the rotation part of m (3x3 or 4x4). */
	public static double[] rotationVector(double[][] m) {
		double[] v = { m[2][1] - m[1][2], m[0][2] - m[2][0], m[1][0] - m[0][1] };
		double sin = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]) / 2;
		double angle = Math.atan2(sin, (m[0][0] + m[1][1] + m[2][2] - 1) / 2);
		if (angle < Math.PI / 2 || sin > 1e-6) {
			double f = sin < 1e-12 ? 0.5 : angle / (2 * sin);
			return new double[] { v[0] * f, v[1] * f, v[2] * f };
		}
		// angle close to pi: the axis from the symmetric part (R + I) / 2 = a a^T
		int k = 0;
		for (int i = 1; i < 3; i++) {
			if (m[i][i] > m[k][k]) {
				k = i;
			}
		}
		double n = Math.sqrt((m[k][k] + 1) / 2);
		double[] a = new double[3];
		for (int i = 0; i < 3; i++) {
			a[i] = (i == k) ? n : (m[i][k] + m[k][i]) / (4 * n);
		}
		double sign = a[0] * v[0] + a[1] * v[1] + a[2] * v[2] < 0 ? -angle : angle;
		return new double[] { a[0] * sign, a[1] * sign, a[2] * sign };
	}

	public static double[][] multiply(double[][] a, double[][] b) {
		int n = a.length;
		double[][] c = new double[n][n];
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				for (int k = 0; k < n; k++) {
					c[i][j] += a[i][k] * b[k][j];
				}
			}
		}
		return c;
	}

	/** Inverse of a rigid transform. */
	public static double[][] inverse(double[][] m) {
		double[][] r = identity();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				r[i][j] = m[j][i];
				r[i][3] -= m[j][i] * m[j][3];
			}
		}
		return r;
	}

	/** The pose a · b. */
	public static double[] multiply(double[] a, double[] b) {
		return toPose(multiply(toMatrix(a), toMatrix(b)));
	}

	public static double[] inverse(double[] pose) {
		return toPose(inverse(toMatrix(pose)));
	}

	/** The point p (x, y, z) transformed by m. */
	public static double[] apply(double[][] m, double[] p) {
		double[] r = new double[3];
		for (int i = 0; i < 3; i++) {
			r[i] = m[i][0] * p[0] + m[i][1] * p[1] + m[i][2] * p[2] + m[i][3];
		}
		return r;
	}

	/**
	 * Joint angles that put the flange at pose, found by damped least squares on a numeric
	 * Jacobian from seed; null when it does not converge.
	 */
	public static double[] ik(double[] pose, double[] seed) {
		double[][] target = toMatrix(pose);
		double[] q = seed.clone();
		for (int iter = 0; iter < 500; iter++) {
			double[] e = error(target, fkMatrix(q));
			if (Math.abs(e[0]) + Math.abs(e[1]) + Math.abs(e[2]) < 1e-8 && Math.abs(e[3]) + Math.abs(e[4]) + Math.abs(e[5]) < 1e-8) {
				return q;
			}
			RealMatrix j = MatrixUtils.createRealMatrix(6, 6);
			double h = 1e-7;
			for (int c = 0; c < 6; c++) {
				double[] qh = q.clone();
				qh[c] += h;
				double[] dh = error(fkMatrix(qh), fkMatrix(q));
				for (int r = 0; r < 6; r++) {
					j.setEntry(r, c, dh[r] / h);
				}
			}
			RealMatrix jjt = j.multiply(j.transpose()).add(MatrixUtils.createRealIdentityMatrix(6).scalarMultiply(1e-4));
			double[] dq = j.transpose().operate(new LUDecomposition(jjt).getSolver().solve(MatrixUtils.createRealVector(e)).toArray());
			double norm = 0;
			for (double d : dq) {
				norm = Math.max(norm, Math.abs(d));
			}
			for (int c = 0; c < 6; c++) {
				q[c] += norm > 0.5 ? dq[c] * 0.5 / norm : dq[c];
			}
		}
		return null;
	}

	/** Position and rotation (rotation vector, base frame) taking b to a. */
	private static double[] error(double[][] a, double[][] b) {
		double[][] ra = new double[3][3], rbt = new double[3][3];
		for (int i = 0; i < 3; i++) {
			for (int k = 0; k < 3; k++) {
				ra[i][k] = a[i][k];
				rbt[i][k] = b[k][i];
			}
		}
		double[] r = rotationVector(multiply(ra, rbt));
		return new double[] { a[0][3] - b[0][3], a[1][3] - b[1][3], a[2][3] - b[2][3], r[0], r[1], r[2] };
	}
}
