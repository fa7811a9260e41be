// Stand-in for the host's value types: Pose (with its Position and Rotation), Length and
// JointPositions. Poses are kept in m and rad; toString() is the script literal p[x, y, z, rx, ry, rz].
package standin.host;

import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.Position;
import com.ur.urcap.api.domain.value.Rotation;
import com.ur.urcap.api.domain.value.jointposition.JointPosition;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.math.BigDecimal;

public class Values {

	static double toMeters(double value, Length.Unit unit) {
		switch (unit) {
		case MM:
			return value / 1000;
		case IN:
			return value * 0.0254;
		default:
			return value;
		}
	}

	static double fromMeters(double meters, Length.Unit unit) {
		switch (unit) {
		case MM:
			return meters * 1000;
		case IN:
			return meters / 0.0254;
		default:
			return meters;
		}
	}

	/** A pose from six values in m and rad. */
	public static Pose pose(double[] p) {
		return new PoseValue(p);
	}

	/** Angle.Unit has RAD only, so angles pass through unchanged. */
	static class PoseValue implements Pose, Position, Rotation {
		private final double[] p;

		PoseValue(double[] p) {
			this.p = p.clone();
		}

		public Position getPosition() {
			return this;
		}

		public Rotation getRotation() {
			return this;
		}

		public double[] toArray(Length.Unit lengthUnit, Angle.Unit angleUnit) {
			return new double[] { getX(lengthUnit), getY(lengthUnit), getZ(lengthUnit), p[3], p[4], p[5] };
		}

		public double getX(Length.Unit unit) {
			return fromMeters(p[0], unit);
		}

		public double getY(Length.Unit unit) {
			return fromMeters(p[1], unit);
		}

		public double getZ(Length.Unit unit) {
			return fromMeters(p[2], unit);
		}

		public double getRX(Angle.Unit unit) {
			return p[3];
		}

		public double getRY(Angle.Unit unit) {
			return p[4];
		}

		public double getRZ(Angle.Unit unit) {
			return p[5];
		}

		@Override
		public String toString() {
			StringBuilder s = new StringBuilder("p[");
			for (int i = 0; i < 6; i++) {
				// Plain decimal notation: the script does not read 1.0E-4.
				s.append(i == 0 ? "" : ", ").append(BigDecimal.valueOf(p[i]).toPlainString());
			}
			return s.append("]").toString();
		}
	}

	static class LengthValue implements Length {
		private final double meters;

		LengthValue(double value, Length.Unit unit) {
			meters = toMeters(value, unit);
		}

		public double getAs(Length.Unit unit) {
			return fromMeters(meters, unit);
		}
	}

	/** Six joint angles in rad. */
	public static class Joints implements JointPositions {
		private final JointPosition[] joints = new JointPosition[6];

		public Joints(double[] q) {
			for (int i = 0; i < 6; i++) {
				final double angle = q[i];
				joints[i] = new JointPosition() {
					public double getAngle(Angle.Unit unit) {
						return angle;
					}

					public double getPosition(Angle.Unit unit) {
						return angle;
					}
				};
			}
		}

		public JointPosition[] getAllJointPositions() {
			return joints.clone();
		}
	}
}
