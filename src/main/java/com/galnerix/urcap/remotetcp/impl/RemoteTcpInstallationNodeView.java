/*
 * Builds the Swing screen of the installation node and switches it between a home panel and three
 * tabbed layouts. buildUI creates one view helper and panel per area, all sharing the
 * contribution, the style and one ViewContentSelector. A helper calls setSelection on that
 * selector, which stores the chosen type in currentViewType and rebuilds mainContainer. Selecting
 * a tab refreshes only the helper behind that tab, found by matching the tab index against the
 * current layout. buildUI has to run before setAPIProvider and updateView, because the helpers and
 * the tabbed pane they use are created there.
 */
package com.galnerix.urcap.remotetcp.impl;

import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.DaemonInstallationViewHelper;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpInstallationSetupViewHelper;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.RtcpPcsInstallationViewHelper;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.ToolpathInstallationViewHelper;
import com.galnerix.urcap.remotetcp.impl.InstallationNode.ToolpathIoViewHelper;
import com.galnerix.urcap.remotetcp.impl.Instructions.InstructionsViewHelper;
import com.galnerix.urcap.remotetcp.impl.Interfaces.LocalizationInfo;
import com.ur.urcap.api.contribution.installation.InstallationAPIProvider;
import com.ur.urcap.api.contribution.installation.swing.SwingInstallationNodeView;
import com.ur.urcap.api.domain.userinteraction.keyboard.KeyboardInputFactory;

import java.awt.BorderLayout;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class RemoteTcpInstallationNodeView implements SwingInstallationNodeView<RemoteTcpInstallationNodeContribution> {
    private InstallationAPIProvider apiProvider;
    private final Style style;
    private RemoteTcpInstallationNodeContribution contribution;
    private KeyboardInputFactory keyboardFactory;
    private RtcpInstallationSetupViewHelper rtcpSetupView;
    private RtcpPcsInstallationViewHelper pcsView;
    private ToolpathInstallationViewHelper toolpathView;
    private ToolpathIoViewHelper toolpathIoView;
    private DaemonInstallationViewHelper daemonView;
    private InstructionsViewHelper instructionsManager;

    private JPanel mainContainer;

    private JPanel rtcpPanel;
    private JPanel pcsPanel;
    private JPanel toolpathPanel;
    private JPanel toolpathIoPanel;
    private JPanel homePanel;
    private JPanel instructionsPanel;
    private JTabbedPane tabbedPanel;

    private LocalizationInfo localization;
    /**
     * Set to true only when a buildUI run reaches its end; until then updateDaemonSection does
     * nothing.
     */
    private boolean  uiReady;
    /**
     * Starts as Home; updateMainContainer reads it to pick the layout, and updateViewForIndex
     * reads it to map tab indices to helpers.
     */
    private RtcpInstallationViewType currentViewType;
    private ViewContentSelector viewContentSelector;

    public enum RtcpInstallationViewType {
        Home,
        RemoteTcpToolpath,
        RemoteTcpLinearCircular,
        RegularTcpToolpath,
    }

    /**
     * An inner class, so setSelection writes the enclosing view's currentViewType directly; the
     * single instance goes to every helper, letting them switch layouts without a reference to
     * this view.
     */
    public class ViewContentSelector
    {
        public void setSelection(RtcpInstallationViewType applicationType)
        {
            currentViewType = applicationType;
            // Rebuilding right after the assignment keeps the visible tabs in step with
            // currentViewType, which updateViewForIndex relies on to map indices.
            updateMainContainer();
        }

        public RtcpInstallationViewType getViewType()
        {
            return currentViewType;
        }
    }
    /**
     * Only stores the style and sets the starting state; no Swing component exists until buildUI.
     */
    public RemoteTcpInstallationNodeView(Style style) {
        this.style = style;
        uiReady = false;
        currentViewType = RtcpInstallationViewType.Home;
        viewContentSelector = new ViewContentSelector();
    }

    /**
     * Must be called after buildUI, since the setup, PCS and toolpath IO helpers it configures are
     * null before then. Only those three helpers receive the provider, and only the setup and PCS
     * helpers also get the keyboard factory.
     */
    public void setAPIProvider(InstallationAPIProvider api) {
        this.apiProvider = api;
        this.keyboardFactory = this.apiProvider.getUserInterfaceAPI().getUserInteraction().getKeyboardInputFactory();
        this.rtcpSetupView.setKeyboardFactory(this.keyboardFactory);
        this.rtcpSetupView.setApiProvider(api);
        this.pcsView.setKeyboardFactory(this.keyboardFactory);
        this.pcsView.setApiProvider(api);
        this.toolpathIoView.setApiProvider(api);
    }

    @Override
    public void buildUI(JPanel panel, RemoteTcpInstallationNodeContribution contribution) {
        try {
            // The contribution is kept both as the contribution and as the LocalizationInfo that
            // supplies tab titles.
            this.contribution = contribution;
            panel.setLayout(new BorderLayout());
            //Interface implementations
            localization = contribution;

            mainContainer = new JPanel();
            // The Y_AXIS BoxLayout stacks whatever updateMainContainer adds: either the home panel
            // or the tabbed pane, never both.
            mainContainer.setLayout(new BoxLayout(mainContainer, BoxLayout.Y_AXIS ));
            mainContainer.setAlignmentY(JPanel.TOP_ALIGNMENT);
            mainContainer.setAlignmentX(JPanel.LEFT_ALIGNMENT);

            //create daemon view for home screen
            daemonView = new DaemonInstallationViewHelper(contribution, style, this.viewContentSelector);
            // The home panel is built first and shown at start, matching the Home type set in the
            // constructor.
            homePanel = daemonView.createDaemonPanel();

            //Create installation views.
            rtcpSetupView = new RtcpInstallationSetupViewHelper(this.contribution.getRtcpHandler(), this.contribution, style, this.viewContentSelector);
            // The setup and PCS helpers are given the same RTCP handler from the contribution, so
            // both work on one set of remote TCP data.
            rtcpPanel = rtcpSetupView.createRtcpPanel();

            pcsView = new RtcpPcsInstallationViewHelper(this.contribution.getPcsHandler(), this.contribution.getRtcpHandler(), this.contribution, style, this.viewContentSelector);
            pcsPanel = pcsView.createPcsPanel();

            toolpathView = new ToolpathInstallationViewHelper(this.contribution.getToolpathHandler(), contribution, style, this.viewContentSelector);
            toolpathPanel = toolpathView.createToolpathPanel();

            toolpathIoView = new ToolpathIoViewHelper(this.contribution.getToolpathIoHandler(), contribution, style, this.viewContentSelector);
            toolpathIoPanel = toolpathIoView.createToolpathIoPanel();

           //Create instructions panel; its tab is added in updateMainContainer.
            instructionsManager = new InstructionsViewHelper(localization, style, this.viewContentSelector);
            // The same instructions panel becomes the first tab in every tabbed layout;
            // updateMainContainer switches its content by view type.
            instructionsPanel = instructionsManager.getInstructionsPanel();

            tabbedPanel = new JTabbedPane();
            tabbedPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);

            // Runs on each change of the selected tab and hands the new index to
            // updateViewForIndex, which refreshes the matching helper.
            tabbedPanel.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    updateViewForIndex(tabbedPanel.getSelectedIndex());
                }
            });

            // The home panel is added directly here rather than through updateMainContainer,
            // because the tabbed pane has no tabs yet.
            mainContainer.add(homePanel);
            panel.add(mainContainer);

            this.DoNothingJustThrowException();

            uiReady = true;

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears mainContainer and refills it for currentViewType; the tabbed pane is emptied and
     * rebuilt each time, so only the tabs of the chosen layout remain. The tab order here defines
     * the indices that updateViewForIndex expects, so the two switches must change together.
     */
    protected void updateMainContainer()
    {
        mainContainer.removeAll();
        switch (currentViewType)
        {
            case Home:
                mainContainer.add(homePanel);
                break;
            case RemoteTcpToolpath:
                tabbedPanel.removeAll();
                // Example: in RemoteTcpToolpath the indices are 0 instructions, 1 toolpath, 2 IO,
                // 3 remote TCP and 4 PCS.
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_INSTRUCTIONS),instructionsPanel);
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLPATH), toolpathPanel);
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_IO), toolpathIoPanel);
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_REMOTETCP), rtcpPanel);
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_PCS), pcsPanel);
                mainContainer.add(tabbedPanel);
                break;
            case RemoteTcpLinearCircular:
                tabbedPanel.removeAll();
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_INSTRUCTIONS),instructionsPanel);
                // Here remote TCP sits at index 1, so the same panel has different indices in
                // different layouts.
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_REMOTETCP), rtcpPanel);
                mainContainer.add(tabbedPanel);
                break;
            case RegularTcpToolpath:
                tabbedPanel.removeAll();
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_INSTRUCTIONS),instructionsPanel);
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_TOOLPATH), toolpathPanel);
                tabbedPanel.addTab(localization.getLocalizedText(RtcpConstants.Strings.RTCP_INST_IO), toolpathIoPanel);
                mainContainer.add(tabbedPanel);
                break;
            // A type without a case leaves mainContainer empty.
            default:
                break;
        }
        // Also runs for Home, so the instruction content follows every type change even while its
        // tab is not shown.
        instructionsManager.setInstructionsContent(currentViewType);
        // revalidate and repaint are needed because Swing does not lay out or redraw a container
        // on its own after removeAll and add.
        mainContainer.revalidate();
        mainContainer.repaint();
    }

    private void DoNothingJustThrowException () throws IOException {

    }

    /**
     * Index 0 is always the instructions tab and needs no refresh. An index of -1 (no tab
     * selected) or one past the layout's last tab falls to default and does nothing, and Home
     * refreshes nothing. Example: index 1 refreshes the setup helper in RemoteTcpLinearCircular
     * but the toolpath helper in RemoteTcpToolpath.
     */
    protected void updateViewForIndex(int selectedIndex)
    {
        switch (currentViewType)
        {
            case RemoteTcpToolpath:
                switch (selectedIndex)
                {
                    case 1:
                        this.toolpathView.updateView();
                        break;
                    case 2:
                        this.toolpathIoView.updateView();
                        break;
                    case 3:
                        this.rtcpSetupView.updateView();
                        break;
                    case 4:
                        this.pcsView.updateView();
                        break;
                    default:
                        break;
                }
                break;
            case RemoteTcpLinearCircular:
                switch (selectedIndex)
                {
                    case 1:
                        this.rtcpSetupView.updateView();
                        break;
                    default:
                        break;
                }
                break;
            case RegularTcpToolpath:
                switch (selectedIndex)
                {
                    case 1:
                        this.toolpathView.updateView();
                        break;
                    case 2:
                        this.toolpathIoView.updateView();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the daemon section, then the helper behind the current tab; it reads tabbedPanel
     * directly, so buildUI must have run.
     */
    public void updateView()
    {
        this.updateDaemonSection();
        this.updateViewForIndex(tabbedPanel.getSelectedIndex());
    }

    public void updateDaemonSection() {
        // The guard keeps calls that arrive before buildUI finishes from reaching daemonView while
        // it is still null.
        if(uiReady == true) {
            this.daemonView.updateView();
        }
    }
}
