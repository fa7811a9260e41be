// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.program.ProgramModel;
import com.ur.urcap.api.domain.undoredo.UndoRedoManager;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;
import com.ur.urcap.api.domain.variable.VariableModel;

public interface ProgramAPI {
	<T> T getInstallationNode(Class<T> installationNodeType);

	ProgramModel getProgramModel();

	UndoRedoManager getUndoRedoManager();

	ValueFactoryProvider getValueFactoryProvider();

	VariableModel getVariableModel();
}
