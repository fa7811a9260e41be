// Stand-in for the host's API (teach-pendant plug-in API): only the members this project calls.
package com.ur.urcap.api.contribution.installation;

public interface ContributionConfiguration {
}
