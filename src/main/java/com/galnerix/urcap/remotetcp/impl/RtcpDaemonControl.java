/*
 * Declares queries for a daemon's actual state, desired state, startup and server reachability,
 * plus calls to enable it and apply the desired status.
 */
package com.galnerix.urcap.remotetcp.impl;

import com.ur.urcap.api.contribution.DaemonContribution;

public interface RtcpDaemonControl {

    DaemonContribution.State getDaemonState();

    boolean isServerReachable();

    DaemonContribution.State getDaemonDesiredState();

    boolean hasDaemonStarted();

    void setDaemonEnabled(Boolean enabled);

    void applyDesiredDaemonStatus();
}
