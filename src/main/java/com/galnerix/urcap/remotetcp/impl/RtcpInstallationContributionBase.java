/*
 * Supplies shared behaviour for the installation contribution: localized texts and units, length
 * conversion between the system unit and millimetres, parsing of locale-formatted numbers, and
 * control of the daemon. setDaemonEnabled records the wanted state, and applyDesiredDaemonStatus
 * then starts or stops the daemon on a SwingWorker. The worker polls isServerReachable until the
 * server answers or the wait runs out, then calls the updateDisplays hook on the event thread.
 * Reachability is judged by an XML-RPC method-list call, and waitForDaemon offers a blocking form
 * of the same check.
 */
package com.galnerix.urcap.remotetcp.impl;

import com.galnerix.urcap.remotetcp.i18n.LanguagePack;
import com.galnerix.urcap.remotetcp.i18n.TextResource;
import com.galnerix.urcap.remotetcp.i18n.UnitsResource;
import com.galnerix.urcap.remotetcp.impl.Common.RobotRealtimeReader;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpDaemonService;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpDaemonControl;
import com.galnerix.urcap.remotetcp.impl.Interfaces.RtcpRobotInfo;
import com.ur.urcap.api.contribution.DaemonContribution;
import com.ur.urcap.api.contribution.InstallationNodeContribution;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.domain.data.DataModel;
import com.ur.urcap.api.domain.script.ScriptWriter;
import com.ur.urcap.api.domain.system.localization.UnitType;
import com.ur.urcap.api.domain.value.PoseFactory;
import com.ur.urcap.api.domain.value.simple.Length;
import com.ur.urcap.api.domain.value.simple.SimpleValueFactory;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.SwingWorker;

public class RtcpInstallationContributionBase implements InstallationNodeContribution, RtcpDaemonControl, RtcpRobotInfo, LocalizationInfo {
    /** several common resources used by implementing classes */
    protected final InstallationAPIProvider apiProvider;
    protected final PoseFactory poseFactory;
    protected final SimpleValueFactory valueFactory;
    protected final DataModel dataModel;
    protected final RtcpDaemonService daemonService;

    protected final LanguagePack languagePack;
    /**
     * Captured once at construction, whereas parseForLocalizedValue reads the locale from the
     * system settings on every call.
     */
    protected final UnitType systemOfMeasurement;

    /**
     * Holds only the wanted state and is read by applyDesiredDaemonStatus; it is separate from the
     * RTCP_DAEMON_STARTED value that getDaemonDesiredState reads from the data model.
     */
    protected boolean daemonEnabled = false;
    protected boolean daemonStarted = false;
    /**
     * Milliseconds; bounds how long each start or stop worker polls for the server, about 50 polls
     * at 100 ms each.
     */
    private final int DAEMON_START_STOP_WAIT_TIMEOUT = 5000;
    protected final int IS_DAEMON_REACHABLE_TIMEOUT = 10000;

    /**
     * Constructor
     *
     * @param apiProvider   API provider for acessing the Daemon service and other APIs
     * @param dataModel     Used to access the offlined datamodel for the project.
     * @param daemonService Used to access the Daemon Service
     */
    public RtcpInstallationContributionBase(
            InstallationAPIProvider apiProvider,
            DataModel dataModel,
            RtcpDaemonService daemonService) {
        this.apiProvider = apiProvider;
        this.poseFactory = this.apiProvider.getInstallationAPI().getValueFactoryProvider().getPoseFactory();
        this.valueFactory = apiProvider.getInstallationAPI().getValueFactoryProvider().getSimpleValueFactory();
        this.dataModel = dataModel;
        this.daemonService = daemonService;
        this.languagePack = new LanguagePack(this.apiProvider.getSystemAPI().getSystemSettings().getLocalization());
        this.systemOfMeasurement = languagePack.getUnitType();
    }

    @Override
    public TextResource getTextResource() {
        return languagePack.getTextResource();
    }

    @Override
    public UnitsResource getUnitsResource() {
        return languagePack.getUnitsResource();
    }

    @Override
    public Length.Unit getSystemLengthUnit() {
        // Any unit type other than METRIC is treated as inches.
        return systemOfMeasurement == UnitType.METRIC ? Length.Unit.MM : Length.Unit.IN;
    }

    @Override
    public double getConvertedLengthForStorage(double inputValue) {
        // Example: with inches as the system unit, an input of 2 is read as 2 in and stored as
        // 50.8 mm; stored lengths are always in millimetres, whatever the display unit.
        Length inputLength = this.valueFactory.createLength(inputValue, this.getSystemLengthUnit());
        return inputLength.getAs(Length.Unit.MM);
    }

    @Override
    public double getConvertedLengthForDisplay(double inputValue) {
        // The reverse of the storage conversion: a stored 50.8 mm displays as 2 in an imperial
        // setting and stays unchanged in a metric one.
        Length inputLength = this.valueFactory.createLength(inputValue, Length.Unit.MM);
        return inputLength.getAs(this.getSystemLengthUnit());
    }

    /**
     * Transform a localized string input into a double value: For de_DE, "0,123" is equal to 0.123
     * @param input Localized String
     * @return double
     */
    @Override
    public double parseForLocalizedValue(String input) {
        // NumberFormat.parse reads from the start of the text and may stop early, so "12abc" gives
        // 12. Text with no leading number throws ParseException, which is logged and turned into
        // 0.0, the same result as a real zero.
        NumberFormat format = NumberFormat.getInstance(this.apiProvider.getSystemAPI().getSystemSettings().getLocalization().getLocale());
        Number number;
        try {
            number = format.parse(input);
            return number.doubleValue();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0.0;
    }

    @Override
    public String getLocalizedText(RtcpConstants.Strings string) {
        // The enum constant's string form is the lookup key in the text resource.
        return this.getTextResource().getStringByKey(string.toString());
    }

    @Override
    public String getLocalizedLengthUnit() {
        return this.getUnitsResource().getLengthUnit(this.getSystemLengthUnit());
    }

    @Override
    public String getLocalizedSpeedUnit() {
        return this.getUnitsResource().getSpeedUnit(this.getSystemLengthUnit());
    }

    @Override
    public String getLocalizedAccelerationUnit() {
        return this.getUnitsResource().getAccelerationUnit(this.getSystemLengthUnit());
    }

    @Override
    public void openView() {
    }

    @Override
    public void closeView() {
    }

    @Override
    public void generateScript(ScriptWriter writer) {

    }

    @Override
    public boolean isPowerOn() {
        // True only when the realtime mode value is above 3.
        return RobotRealtimeReader.getRobotMode() > 3.0;
    }

    @Override
    public void applyDesiredDaemonStatus() {
        // Both branches return at once: the start or stop runs on a worker thread, and its outcome
        // shows only through updateDisplays.
        if (isDaemonEnabled()) {
            try {
                awaitDaemonRunning(DAEMON_START_STOP_WAIT_TIMEOUT);
            } catch (Exception e) {
                System.err.println("Starting the controller failed.");
            }
        } else {
            try {
                awaitDaemonStopping(DAEMON_START_STOP_WAIT_TIMEOUT);
            } catch (Exception e) {
                System.err.println("Stopping the controller failed.");
            }
        }
    }

    private Boolean isDaemonEnabled() {
        return this.daemonEnabled;
    }

    private void awaitDaemonRunning(final long timeOutMilliSeconds) throws InterruptedException {
        // doInBackground runs off the event thread, so the polling sleeps do not freeze the UI.
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                daemonService.getDaemon().start();
                // Deadline in nanoseconds: 5000 ms becomes 5,000,000,000 ns, and because the
                // multiply is done in long it does not overflow.
                long endTime = System.nanoTime() + timeOutMilliSeconds * 1000 * 1000;
                // Ends early once the server answers. If it never does, the loop just stops at the
                // deadline and the worker returns normally, so a timeout is not reported as a
                // failure.
                while (System.nanoTime() < endTime && !isServerReachable()) {
                    Thread.sleep(100);
                }

                return null;
            }

            @Override
            public void done() {
                // get() rethrows any exception from doInBackground, such as a failed start call,
                // so it can be logged here; updateDisplays then runs on the event thread in either
                // case.
                try {
                    get();
                } catch (Exception e) {
                    System.err.println("Starting the controller failed.");
                }
                updateDisplays();
            }
        };
        worker.execute();
    }

    private void awaitDaemonStopping(final long timeOutMilliSeconds) throws InterruptedException {
        SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                daemonService.getDaemon().stop();
                long endTime = System.nanoTime() + timeOutMilliSeconds * 1000 * 1000;
                // Mirrors the start loop: it keeps waiting while the server still answers and ends
                // when it stops answering or the deadline passes.
                while (System.nanoTime() < endTime && isServerReachable()) {
                    Thread.sleep(100);
                }

                return null;
            }

            @Override
            public void done() {
                try {
                    get();
                } catch (Exception e) {
                    System.err.println("Stopping the controller failed.");
                }
                updateDisplays();
            }
        };
        worker.execute();
    }

    /**
     * An empty hook that subclasses override to refresh their views after a start or stop attempt.
     */
    protected void updateDisplays() {
    }

    @Override
    public DaemonContribution.State getDaemonState() {
        return this.daemonService.getDaemon().getState();
    }

    @Override
    public void setDaemonEnabled(Boolean enable) {
        this.daemonEnabled = enable;
    }

    @Override
    public boolean isServerReachable() {
        // Makes a remote call each time; the server counts as reachable when a method list came
        // back and the client recorded no error.
        Object[] methods = RtcpXmlRpcClient.getMethodList();
        return methods!= null && RtcpXmlRpcClient.getLastError().isEmpty();
    }

    @Override
    public DaemonContribution.State getDaemonDesiredState() {
        // A missing key defaults to false, so an installation without it reports STOPPED.
        boolean isDesiredDaemonStateStart = dataModel.get("RTCP_DAEMON_STARTED", false);
        if (isDesiredDaemonStateStart) {
            return DaemonContribution.State.RUNNING;
        } else {
            return DaemonContribution.State.STOPPED;
        }
    }

    @Override
    public boolean hasDaemonStarted() {
        return this.daemonStarted;
    }

    @Override
    public boolean waitForDaemon(int timeout) {
        // Blocks the calling thread: it checks, then sleeps 1000 ms, until timeout milliseconds
        // have passed. Example: a timeout of 10000 allows about ten checks, and because the check
        // comes before the sleep, the final second can pass unchecked. A timeout of 0 or less
        // returns false without any check, and an interrupt also returns false.
        long startTime = System.currentTimeMillis();
        while (System.currentTimeMillis() - startTime < timeout) {
            if (isServerReachable()) {
                return true;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

}
