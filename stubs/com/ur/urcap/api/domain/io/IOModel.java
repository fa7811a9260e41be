// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.io;

import java.util.Collection;

public interface IOModel {
	<T> Collection<T> getIOs(Class<T> ioType);
}
