// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.userinteraction.inputvalidation;

public interface InputValidator<T> {
	boolean isValid(T value);

	String getMessage(T value);
}
