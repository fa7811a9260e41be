// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.tcp;

import java.util.Collection;

public interface TCPModel {
	Collection<TCP> getTCPs();
}
