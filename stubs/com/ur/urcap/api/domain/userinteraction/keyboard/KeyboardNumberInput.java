// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.userinteraction.keyboard;

import com.ur.urcap.api.domain.userinteraction.inputvalidation.InputValidator;

import java.awt.Component;

public interface KeyboardNumberInput<T extends Number> {
	void setInitialValue(T value);

	void setErrorValidator(InputValidator<T> validator);

	void show(Component parent, KeyboardInputCallback<T> callback);
}
