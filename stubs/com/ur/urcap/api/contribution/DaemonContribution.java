// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.contribution;

import java.net.URL;

public interface DaemonContribution {
	enum State {
		RUNNING, STOPPED, ERROR
	}

	void installResource(URL url);

	void start();

	void stop();

	State getState();
}
