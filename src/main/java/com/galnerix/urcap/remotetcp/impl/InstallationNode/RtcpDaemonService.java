/*
 * Supplies the daemon to the URCap framework. init stores the contribution and installs the daemon
 * resource directory, getExecutable names the program inside that directory, and getDaemon returns
 * the stored contribution.
 */
package com.galnerix.urcap.remotetcp.impl.InstallationNode;

import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.DaemonService;

import java.net.MalformedURLException;
import java.net.URL;

public class RtcpDaemonService implements DaemonService {

    private DaemonContribution daemonContribution;

    @Override
    public void init(DaemonContribution daemon) {
        daemonContribution = daemon;
        try {
            daemonContribution.installResource(
                    new URL("file:com/galnerix/urcap/remotetcp/impl/daemon/")); // trailing / means the directory is installed
        } catch (MalformedURLException e) {
        }
    }

    @Override
    public URL getExecutable() {
        try {
            // This path points inside the directory that init installs, so it resolves only after
            // init has run.
            return new URL("file:com/galnerix/urcap/remotetcp/impl/daemon/actinRtDaemon");
        } catch (MalformedURLException e) {
        }
        return null;
    }

    @Override
    public DaemonContribution getDaemon() {
        // Returns null until init has been called.
        return daemonContribution;
    }
}
