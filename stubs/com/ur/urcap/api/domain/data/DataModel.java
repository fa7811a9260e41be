// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.data;

import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;

/**
 * Unlike the public DataModel, this stub declares no isSet or getKeys.
 */
public interface DataModel {
	void set(String key, boolean value);

	void set(String key, int value);

	void set(String key, double value);

	void set(String key, String value);

	void set(String key, double[] value);

	void set(String key, int[] value);

	void set(String key, String[] value);

	void set(String key, Pose value);

	void set(String key, JointPositions value);

	boolean get(String key, boolean defaultValue);

	int get(String key, int defaultValue);

	double get(String key, double defaultValue);

	String get(String key, String defaultValue);

	double[] get(String key, double[] defaultValue);

	int[] get(String key, int[] defaultValue);

	String[] get(String key, String[] defaultValue);

	Pose get(String key, Pose defaultValue);

	JointPositions get(String key, JointPositions defaultValue);

	boolean remove(String key);
}
