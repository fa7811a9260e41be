/*
 * Shows the toolpath view for a regular TCP, reusing the shared toolpath helper with the waypoint,
 * circle-move and blend-radius options off. updatePcsList refills the plane combo and marks a
 * selection that is the default text or absent from the PCS list. actionMoveHere gets the
 * toolpath's first point over XML-RPC, corrects it with realtime TCP data and the selected RTCP
 * pose, then asks the user to move the robot there.
 */
package com.galnerix.urcap.remotetcp.impl.RegularTcp;

import com.galnerix.urcap.remotetcp.impl.Common.RobotRealtimeReader;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpConstants;
import com.galnerix.urcap.remotetcp.impl.Common.RtcpXmlRpcClient;
import com.galnerix.urcap.remotetcp.impl.Common.Style;
import com.galnerix.urcap.remotetcp.impl.WaypointNodes.RtcpToolpathViewHelperBase;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementCompleteEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.MovementErrorEvent;
import com.ur.urcap.api.domain.userinteraction.robot.movement.RobotMovementCallback;
import com.ur.urcap.api.domain.value.Pose;

import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class RegularTcpToolpathViewHelper extends RtcpToolpathViewHelperBase
	{
	public RegularTcpToolpathViewHelper(JPanel mainPanel, Style theStyle)
		{
		super(mainPanel, theStyle);

		canAddWaypoint = false;
		canAddCircleMove = false;
		toolpathService = RegularTcpToolpathNodeService.class;
		usesBlendRadius = false;
		}

	public void updatePcsList()
		{
		String[] pcsList = toolpathContribution.getPcsList();

		// Cleared while the items are rebuilt and set again only after the stored selection is
		// restored, so these changes are not handled as a user pick.
		pcsComboListens = false;
		selectPcsCombo.removeAllItems();
		pcsSelectionRenderer.setMissingItem("");

		String selectedPcs = toolpathContribution.getSelectedPcs();
		
		String defaultPcs = contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_TOOLPATH_SELECTED_PLANE_DEFAULT);
		
		// Reduces to: the selection is the default text, the list is null, or the list lacks it.
		// For example, "Plane1" with list {"Plane2"} goes in first and is drawn as the missing
		// item with a gold border.
		if(selectedPcs.equals(defaultPcs) || (!selectedPcs.equals(defaultPcs) && (pcsList == null || !Arrays.asList(pcsList).contains(selectedPcs))))
			{
			pcsSelectionRenderer.setMissingItem(selectedPcs);
			selectPcsCombo.addItem(selectedPcs);

			// draw border around combo box to indicate the selected PCS was not found in the list of PCS data recieved from the Daemon
			Border border = BorderFactory.createLineBorder(style.getGoldYellow2(), 2);
			selectPcsCombo.setBorder(border);
			}
		else
			{
			// restore the normal border around combo box 
			Border border = BorderFactory.createLineBorder(style.getBorderColor(), 1);
			selectPcsCombo.setBorder(border);
			}

		// With a null list the combo holds only the selected entry added above.
		if(pcsList != null)
			{
			for (String pcs : pcsList)
				selectPcsCombo.addItem(pcs);
			}

		selectPcsCombo.getModel().setSelectedItem(toolpathContribution.getSelectedPcs());
		pcsComboListens = true;
		}

	@Override
	protected void actionMoveHere()
		{
		if (!checkDaemon())
			return;
		Pose posePcs = toolpathContribution.getPoseForSelectedPcs();

		// get a pose that moves TCP 0 to first waypoint
		Pose poseFirstPoint = null;
		Object[] tcpData = RobotRealtimeReader.getCurrentTCPData();
		// Without realtime TCP data the correction below cannot be computed, so the move is
		// abandoned with a warning.
		if (tcpData == null)
			{
			// Warn that the current TCP data could not be read
			JOptionPane.showMessageDialog(
					null, 
					contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_WAYPOINT_ERROR_MOVEHEREFAILED),
					contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.RTCP_COMMON_WARNING_TITLE),
					JOptionPane.WARNING_MESSAGE);
			return;
			}
		
		// Toolpaths are addressed under /programs/, so "part.nc" becomes "/programs/part.nc".
		String toolpathPath = "/programs/" + toolpathContribution.getSelectedToolpath();
		Object retValFirstPoint = RtcpXmlRpcClient.moveToFirstPoint(toolpathPath, posePcs, RtcpConstants.RTCP_TOOLPATH_MOVETOPATH_TIMEOUT);
		// A null or empty reply counts as failure, and a non-empty reply must be an Object[] that
		// makePose can read.
		if (retValFirstPoint == null || ((Object[]) retValFirstPoint).length == 0)
			{
			handleMoveHereError();
			return;
			}

		// convert XMLRPC response into Pose
		Object[] values = (Object[]) retValFirstPoint;
		if(values != null || values.length > 0)
			poseFirstPoint = makePose(values);

		// correct for Ext. Kin. position
		Pose selectedTcpPose = contribution.getParent().getSelectedRtcpPose();
		// tcpData[0] and tcpData[1] must be double[], and the corrected pose returned here
		// replaces the first-point pose.
		Object retVal = RtcpXmlRpcClient.moveTcpHere (poseFirstPoint, selectedTcpPose, (double[])tcpData[0], (double[])tcpData[1], 2);
		if (retVal == null || ((Object[]) retVal).length == 0)
			{
			handleMoveHereError();
			return;
			}

		// convert XMLRPC response into Pose
		values = (Object[]) retVal;
		if(values != null && values.length > 0)
			poseFirstPoint = makePose(values);

		// prompt user to move robot
		try
			{
			// Completion needs no action, and only errors are forwarded to reportMovementError. An
			// IllegalStateException from the request is swallowed.
			apiProvider
			.getUserInterfaceAPI()
			.getUserInteraction()
			.getRobotMovement()
			.requestUserToMoveRobot(
					poseFirstPoint,
					new RobotMovementCallback()
						{
						@Override
						public void onComplete(MovementCompleteEvent event)
							{}

						@Override
						public void onError(MovementErrorEvent event)
							{
							reportMovementError(event);
							}
						});
			}
		catch (IllegalStateException e)
			{
			// Ignored.
			}
		}

	
	@Override
	public void updateText()
		{
		super.updateText();
		
		labelPcs.setText(contribution.getLocalizationInfo().getLocalizedText(RtcpConstants.Strings.REGULARTCP_TOOLPATH_SELECT_PCS));
		}
	
	}
