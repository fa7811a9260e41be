// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.domain.feature;

import java.util.Collection;

public interface FeatureModel {
	<T extends Feature> Collection<T> getGeomFeatures(Class<T> featureType);
}
