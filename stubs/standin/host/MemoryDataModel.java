// Stand-in for the host's DataModel: the node's values kept in memory (a HashMap). A get answers the
// stored value when it has the asked type, else the given default.
package standin.host;

import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

import java.util.HashMap;
import java.util.Map;

/**
 * Each node that Program creates gets its own fresh instance, and values live only in this object,
 * so nothing is written to a file or kept once the process ends.
 */
public class MemoryDataModel implements DataModel {
	private final Map<String, Object> values = new HashMap<String, Object>();

	private <T> T get(String key, T defaultValue, Class<T> type) {
		Object value = values.get(key);
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	public void set(String key, boolean value) {
		values.put(key, value);
	}

	public void set(String key, int value) {
		values.put(key, value);
	}

	public void set(String key, double value) {
		values.put(key, value);
	}

	public void set(String key, String value) {
		values.put(key, value);
	}

	public void set(String key, double[] value) {
		values.put(key, value);
	}

	public void set(String key, int[] value) {
		values.put(key, value);
	}

	public void set(String key, String[] value) {
		values.put(key, value);
	}

	public void set(String key, Pose value) {
		values.put(key, value);
	}

	public void set(String key, JointPositions value) {
		values.put(key, value);
	}

	public boolean get(String key, boolean defaultValue) {
		return get(key, defaultValue, Boolean.class);
	}

	public int get(String key, int defaultValue) {
		return get(key, defaultValue, Integer.class);
	}

	public double get(String key, double defaultValue) {
		return get(key, defaultValue, Double.class);
	}

	public String get(String key, String defaultValue) {
		return get(key, defaultValue, String.class);
	}

	public double[] get(String key, double[] defaultValue) {
		return get(key, defaultValue, double[].class);
	}

	public int[] get(String key, int[] defaultValue) {
		return get(key, defaultValue, int[].class);
	}

	public String[] get(String key, String[] defaultValue) {
		return get(key, defaultValue, String[].class);
	}

	public Pose get(String key, Pose defaultValue) {
		return get(key, defaultValue, Pose.class);
	}

	public JointPositions get(String key, JointPositions defaultValue) {
		return get(key, defaultValue, JointPositions.class);
	}

	public boolean remove(String key) {
		return values.remove(key) != null;
	}
}
