// Stand-in for the host's DaemonContribution: starts, stops and reports the controller daemon
// stand-in (standin.daemon.DaemonStandIn) in this process. installResource only records the URL.
package standin.host;

import com.ur.urcap.api.contribution.DaemonContribution;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import standin.daemon.DaemonStandIn;

public class StandInDaemon implements DaemonContribution {
	public final List<URL> resources = new ArrayList<URL>();
	private volatile boolean failed;

	public void installResource(URL url) {
		resources.add(url);
	}

	public void start() {
		try {
			DaemonStandIn.start();
			failed = false;
		} catch (Exception e) {
			failed = true;
			e.printStackTrace();
		}
	}

	public void stop() {
		DaemonStandIn.stop();
		failed = false;
	}

	public State getState() {
		if (failed) {
			return State.ERROR;
		}
		return DaemonStandIn.isRunning() ? State.RUNNING : State.STOPPED;
	}
}
