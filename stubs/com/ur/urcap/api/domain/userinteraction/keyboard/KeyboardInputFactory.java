// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.userinteraction.keyboard;

public interface KeyboardInputFactory {
	KeyboardNumberInput<Double> createDoubleKeypadInput();

	KeyboardNumberInput<Double> createPositiveDoubleKeypadInput();

	KeyboardTextInput createStringKeyboardInput();
}
