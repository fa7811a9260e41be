// Stand-in for the host's user interaction: the keyboard inputs (plain input dialogs), the dialog
// that asks for a robot position, and the robot move screen (the robot stand-in just takes the pose).
package standin.host;

import com.ur.urcap.api.domain.userinteraction.RobotPositionCallback;
import com.ur.urcap.api.domain.userinteraction.UserInteraction;
import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputCallback;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardNumberInput;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardTextInput;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCompleteEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementErrorEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovement;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovementCallback;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import standin.robot.RobotStandIn;

public class Interaction implements UserInteraction, KeyboardInputFactory, RobotMovement {
	/** Set by a test to act as the user: the keyboard inputs take these texts in turn instead of a dialog. */
	public static final Deque<String> typed = new ArrayDeque<String>();
	/** Set by a test to act as the user: the robot position dialogs take these joint angles in turn. */
	public static final Deque<double[]> taught = new ArrayDeque<double[]>();

	public KeyboardInputFactory getKeyboardInputFactory() {
		return this;
	}

	public RobotMovement getRobotMovement() {
		return this;
	}

	public KeyboardNumberInput<Double> createDoubleKeypadInput() {
		return new NumberInput(false);
	}

	public KeyboardNumberInput<Double> createPositiveDoubleKeypadInput() {
		return new NumberInput(true);
	}

	public KeyboardTextInput createStringKeyboardInput() {
		return new TextInput();
	}

	/** The six joint angles to edit; OK moves the robot stand-in there. */
	public void getUserDefinedRobotPosition(RobotPositionCallback callback) {
		if (!taught.isEmpty()) {
			RobotStandIn.get().setJoints(taught.peek());
			callback.onOk(Values.pose(RobotStandIn.get().getFlangePose()), new Values.Joints(taught.poll()));
			return;
		}
		String[] names = { "Base", "Shoulder", "Elbow", "Wrist 1", "Wrist 2", "Wrist 3" };
		double[] q = RobotStandIn.get().getJoints();
		JPanel panel = new JPanel(new GridLayout(6, 2));
		JTextField[] fields = new JTextField[6];
		for (int i = 0; i < 6; i++) {
			fields[i] = new JTextField(Double.toString(q[i]), 12);
			panel.add(new JLabel(names[i] + " (rad)"));
			panel.add(fields[i]);
		}
		while (JOptionPane.showConfirmDialog(null, panel, "Robot position", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			try {
				for (int i = 0; i < 6; i++) {
					q[i] = Double.parseDouble(fields[i].getText().trim());
				}
			} catch (NumberFormatException e) {
				continue;
			}
			RobotStandIn.get().setJoints(q);
			callback.onOk(Values.pose(RobotStandIn.get().getFlangePose()), new Values.Joints(q));
			return;
		}
	}

	public void requestUserToMoveRobot(Pose pose, RobotMovementCallback callback) {
		if (RobotStandIn.get().moveTo(pose.toArray(Length.Unit.M, Angle.Unit.RAD))) {
			callback.onComplete(new MovementCompleteEvent() {
			});
		} else {
			callback.onError(new MovementErrorEvent() {
				public ErrorType getErrorType() {
					return ErrorType.UNREACHABLE_POSE;
				}
			});
		}
	}

	/** An input dialog seeded with the initial value; it stays open while the value is invalid. */
	abstract static class Input<T> {
		private T initialValue;
		private InputValidator<T> validator;

		/** The value of the text, or null with the reason in message[0]. */
		abstract T parse(String text, String[] message);

		public void setInitialValue(T value) {
			initialValue = value;
		}

		public void setErrorValidator(InputValidator<T> validator) {
			this.validator = validator;
		}

		public void show(Component parent, KeyboardInputCallback<T> callback) {
			String text = initialValue == null ? "" : initialValue.toString();
			String[] message = { "" };
			while ((text = typed.isEmpty() ? JOptionPane.showInputDialog(parent, message[0], text) : typed.poll()) != null) {
				T value = parse(text, message);
				if (value != null && validator != null && !validator.isValid(value)) {
					message[0] = validator.getMessage(value);
				} else if (value != null) {
					callback.onOk(value);
					return;
				}
			}
		}
	}

	static class NumberInput extends Input<Double> implements KeyboardNumberInput<Double> {
		private final boolean positive;

		NumberInput(boolean positive) {
			this.positive = positive;
		}

		Double parse(String text, String[] message) {
			try {
				double value = Double.parseDouble(text.trim());
				if (positive && value < 0) {
					message[0] = "Positive values only";
					return null;
				}
				return value;
			} catch (NumberFormatException e) {
				message[0] = "Not a number";
				return null;
			}
		}
	}

	static class TextInput extends Input<String> implements KeyboardTextInput {
		String parse(String text, String[] message) {
			return text;
		}
	}
}
