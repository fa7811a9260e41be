// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain;

import com.ur.urcap.api.domain.feature.FeatureModel;
import com.ur.urcap.api.domain.function.FunctionModel;
import com.ur.urcap.api.domain.io.IOModel;
import com.ur.urcap.api.domain.tcp.TCPModel;
import com.ur.urcap.api.domain.value.ValueFactoryProvider;

public interface InstallationAPI {
	FeatureModel getFeatureModel();

	FunctionModel getFunctionModel();

	IOModel getIOModel();

	TCPModel getTCPModel();

	ValueFactoryProvider getValueFactoryProvider();
}
