package com.galnerix.urcap.remotetcp.impl.Common;

import com.ur.urcap.api.domain.value.Pose;
import com.ur.urcap.api.domain.value.jointposition.JointPosition;
import com.ur.urcap.api.domain.value.jointposition.JointPositions;
import com.ur.urcap.api.domain.value.simple.Angle;
import com.ur.urcap.api.domain.value.simple.Length;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import org.apache.xmlrpc.client.AsyncCallback;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;

/**
 * @brief The class RtcpXmlRpcClient provides static methods that implement interactions with the XMLRPC Server.
 * 
 * This class initially sets up the XMLRPC Client and then in its methods handles the interaction with the XMLRPC Server by executing remote procedure calls. 
 */
public class RtcpXmlRpcClient {
	
	/**
	 * Holds only the outcome of the most recent call, shared by every caller of this class. Each
	 * RPC method clears it first, so it must be read before the next call. startXmlrpcClient does
	 * not clear it.
	 */
	private static String errorMessage = "";
	/**
	 * Every client created here points at this loopback endpoint, so the XML-RPC server must run
	 * on the same machine.
	 */
	private static String serverUrl = "http://127.0.0.1:7827/RPC2";

	/**
	 * Only startXmlrpcClient sets this and only getMethodList reads it. Every other method builds
	 * a fresh client for each call.
	 */
	private static XmlRpcClient _client;

	public static String getLastError() {
		return errorMessage;
	}
	
	/**
	 * If the URL is malformed, _client keeps its previous value and only errorMessage records the
	 * failure.
	 */
	public static void startXmlrpcClient() {
		try {
			_client = createXmlrpcClient();
		} catch (MalformedURLException e) {
			errorMessage = "startXmlrpcClient failed.";
		}
	}

	public static void stopXmlrpcClient() {
		// After this, getMethodList falls back to a temporary client on each call.
		_client = null;
	}
	
	/**
	 * Sends the findSolution RPC for a single RTCP.
	 * 
	 * @param ee_set_id ID of the end-effector set
	 * @param rtcpLink The Pose of the link frame for the single RTCP being considered
	 * @param rtcpBase The Pose of the base frame for the single RTCP being considered
	 * @param timeout RpcTimeout in seconds
	 * @return the result of the RPC, or null on failure
	 */
	public static Object findSolution(int ee_set_id, Pose rtcpLink, Pose rtcpBase, int timeout) {
		errorMessage = "";
		Object retVal = null;
		try {
			// timeout is in seconds and is converted to milliseconds in int arithmetic, e.g. 5
			// gives 5000. Values above 2147483 overflow.
			XmlRpcClient client = createXmlrpcClient(timeout*1000);
			// Every Pose is sent as six doubles: x, y, z in metres, then rx, ry, rz in radians.
			// All methods here use this same order.
			Object[] params = new Object[] { ee_set_id, new Object[] {
				rtcpLink.getPosition().getX(Length.Unit.M), rtcpLink.getPosition().getY(Length.Unit.M), rtcpLink.getPosition().getZ(Length.Unit.M),
				rtcpLink.getRotation().getRX(Angle.Unit.RAD), rtcpLink.getRotation().getRY(Angle.Unit.RAD), rtcpLink.getRotation().getRZ(Angle.Unit.RAD)},
				new Object[] {
				rtcpBase.getPosition().getX(Length.Unit.M), rtcpBase.getPosition().getY(Length.Unit.M), rtcpBase.getPosition().getZ(Length.Unit.M),
				rtcpBase.getRotation().getRX(Angle.Unit.RAD), rtcpBase.getRotation().getRY(Angle.Unit.RAD), rtcpBase.getRotation().getRZ(Angle.Unit.RAD)},
				};
			retVal = client.execute("findSolution", params);
					
		} catch (Exception ex) {
			// Apache XML-RPC wraps transport errors in its own exceptions, so a timeout is
			// recognised by the innermost cause rather than by ex itself.
			Throwable rootCause = getCause(ex); 
			if (rootCause instanceof SocketTimeoutException) {
				errorMessage = "Timed out";
			} else
				errorMessage = "findSolution failed.";
		}
		return retVal;
	}
	
	/**
	 * Sends the moveHere RPC with the link and base Poses and the first six values of qActual and
	 * tcpActual. If either array has fewer than six values, the call fails before anything is
	 * sent. Returns null on any failure.
	 */
	public static Object moveHere(Pose rtcpLink, Pose rtcpBase, double[] qActual, double[] tcpActual, int timeout) {
		errorMessage = "";
		Object retVal = null;
		try {
			XmlRpcClient client = createXmlrpcClient(timeout*1000);
			Object[] params = new Object[] { new Object[] {
				rtcpLink.getPosition().getX(Length.Unit.M), rtcpLink.getPosition().getY(Length.Unit.M), rtcpLink.getPosition().getZ(Length.Unit.M),
				rtcpLink.getRotation().getRX(Angle.Unit.RAD), rtcpLink.getRotation().getRY(Angle.Unit.RAD), rtcpLink.getRotation().getRZ(Angle.Unit.RAD)
				}, new Object[] {
				rtcpBase.getPosition().getX(Length.Unit.M), rtcpBase.getPosition().getY(Length.Unit.M), rtcpBase.getPosition().getZ(Length.Unit.M),
				rtcpBase.getRotation().getRX(Angle.Unit.RAD), rtcpBase.getRotation().getRY(Angle.Unit.RAD), rtcpBase.getRotation().getRZ(Angle.Unit.RAD)
				}, new Object[] {
						qActual[0], qActual[1], qActual[2], qActual[3], qActual[4], qActual[5]
				}, new Object[] {
						tcpActual[0], tcpActual[1], tcpActual[2], tcpActual[3], tcpActual[4], tcpActual[5]
				}
				};
			retVal = client.execute("moveHere", params);						
			
		} catch (Exception ex) {
			// Unlike findSolution, non-timeout failures pass the exception text through, and that
			// text may be null.
			Throwable rootCause = getCause(ex); 
			if (rootCause instanceof SocketTimeoutException) {
				errorMessage = "Timed out";
			} else
				errorMessage = ex.getMessage();
		}
		return retVal;
	}
	
	/**
	 * Sends the moveTCPToPath RPC with the target Pose, the selected TCP Pose, qActual and tcpActual.
	 * 
	 * @param targetPose Pose of the target
	 * @param selectedTcp Pose of the TCP
	 * @param qActual JointPos array
	 * @param tcpActual TCP Poses array
	 * @param timeout RpcTimeout in seconds
	 * @return the result of the RPC, or null on failure
	 */
	public static Object moveTcpHere(Pose targetPose, Pose selectedTcp, double[]  qActual, double[] tcpActual, int timeout) {
		errorMessage = "";
		Object retVal = null;
		try {
			XmlRpcClient client = createXmlrpcClient(timeout*1000);
			Object[] params = new Object[] { new Object[] {
				targetPose.getPosition().getX(Length.Unit.M), targetPose.getPosition().getY(Length.Unit.M), targetPose.getPosition().getZ(Length.Unit.M),
				targetPose.getRotation().getRX(Angle.Unit.RAD), targetPose.getRotation().getRY(Angle.Unit.RAD), targetPose.getRotation().getRZ(Angle.Unit.RAD)
				}, new Object[] {
				selectedTcp.getPosition().getX(Length.Unit.M), selectedTcp.getPosition().getY(Length.Unit.M), selectedTcp.getPosition().getZ(Length.Unit.M),
				selectedTcp.getRotation().getRX(Angle.Unit.RAD), selectedTcp.getRotation().getRY(Angle.Unit.RAD), selectedTcp.getRotation().getRZ(Angle.Unit.RAD)
				}, new Object[] {
						qActual[0], qActual[1], qActual[2], qActual[3], qActual[4], qActual[5]
				}, new Object[] {
						tcpActual[0], tcpActual[1], tcpActual[2], tcpActual[3], tcpActual[4], tcpActual[5]
				}
				};
			retVal = client.execute("moveTCPToPath", params);	
			
		} catch (Exception ex) {
			Throwable rootCause = getCause(ex); 
			if (rootCause instanceof SocketTimeoutException) {
				errorMessage = "Timed out";
			} else
				errorMessage = ex.getMessage();
		}
		return retVal;
	}
	
	/**
	 * Sends the moveToPath RPC with the ToolPath file name and the Pose of the PCS.
	 * 
	 * @param toolpathFile Path of the ToolPath file
	 * @param pcs The Pose of the PCS
	 * @param timeout RpcTimeout in seconds
	 * @return the result of the RPC, or null on failure
	 */
	public static Object moveToFirstPoint(String toolpathFile, Pose pcs, int timeout) {
		errorMessage = "";
		Object retVal = null;
		try {
			XmlRpcClient client = createXmlrpcClient(timeout * 1000);
			Object[] params = new Object[] { toolpathFile, new Object[] {
				pcs.getPosition().getX(Length.Unit.M), pcs.getPosition().getY(Length.Unit.M), pcs.getPosition().getZ(Length.Unit.M),
				pcs.getRotation().getRX(Angle.Unit.RAD), pcs.getRotation().getRY(Angle.Unit.RAD), pcs.getRotation().getRZ(Angle.Unit.RAD)
						}
					};

			retVal = client.execute("moveToPath", params);

		} catch (Exception ex) {
			Throwable rootCause = getCause(ex); 
			if (rootCause instanceof SocketTimeoutException) {
				errorMessage = "Timed out";
			} else
				errorMessage = ex.getMessage();
		}
		return retVal;
	}

	/**
	 * Sends an RPC. Sets the transformation associate with '#ee_id' in the kinematics set corresponding to '#ee_set_id' based on the given Pose
	 * 
	 * @param ee_set_id ID of the end-effector set
	 * @param ee_id ID of a transformation associate with the end-effector
	 * @param pose The pose to set the transformation to
	 * @return "True" if successful; "False" otherwise
	 */
	public static boolean setKinTransform(int ee_set_id, int ee_id, Pose pose) {
		errorMessage = "";
		boolean retVal = false;
		try {
			// Takes no timeout parameter, so it uses the default 10 s reply timeout.
			XmlRpcClient client = createXmlrpcClient();
			Object[] params = new Object[] {
					ee_set_id, 
					ee_id, 
					new Object[] {
						pose.getPosition().getX(Length.Unit.M), pose.getPosition().getY(Length.Unit.M), pose.getPosition().getZ(Length.Unit.M),
						pose.getRotation().getRX(Angle.Unit.RAD), pose.getRotation().getRY(Angle.Unit.RAD), pose.getRotation().getRZ(Angle.Unit.RAD)}
					};
			// A null reply fails on unboxing and a non-Boolean reply fails the cast. Either way
			// the catch below runs, so the result is false rather than an exception.
			retVal = (Boolean) client.execute("setKinTransform", params);
		} catch (Exception ex) {
			errorMessage = "setKinTransform failed.";
		}
		return retVal;
	}

	/**
	 * Sends an RPC which calculates the Cartesian placement of the end-effector from the given joint positions.
	 * 
	 * @param ee_set_id ID of the end-effector set
	 * @param ee_id ID of a transformation associate with the end-effector
	 * @param joint_positions JointPositions to use for the calculation
	 * @return the result of the RPC, or null on failure
	 */
	public static Object calculateCartesianPlacement(int ee_set_id, int ee_id, JointPositions joint_positions) {
		errorMessage = "";
		Object retObject = null;
		try {
			XmlRpcClient client = createXmlrpcClient();
			// Only the first six joint angles are sent. Fewer than six throws, and the call is
			// reported as failed.
			JointPosition[] allPositions = joint_positions.getAllJointPositions();
			Object[] params = new Object[] {
					ee_set_id, 
					ee_id, 
					new Object[] {
						allPositions[0].getAngle(Angle.Unit.RAD), allPositions[1].getAngle(Angle.Unit.RAD), allPositions[2].getAngle(Angle.Unit.RAD),
						allPositions[3].getAngle(Angle.Unit.RAD), allPositions[4].getAngle(Angle.Unit.RAD), allPositions[5].getAngle(Angle.Unit.RAD)}
			};
			retObject = client.execute("calculateCartesianPlacement", params);
		} catch (Exception ex) {
			errorMessage = "calculateCartesianPlacement failed.";
		}
		return retObject;
	}

	/**
	 * Calls an asynchronous RPC for the orientation calculation.
	 * 
	 * @param callback AsyncCallback
	 */
	public static void calculateOrientation(AsyncCallback callback) {
		errorMessage = "";
		try {
			XmlRpcClient client = createXmlrpcClient();
			// The request only reads the ACTUAL_TCP_POSE vector stored under /ur_rtde. Whatever is
			// done with that vector happens in the callback.
			String[] params = new String [] { "ACTUAL_TCP_POSE", "/ur_rtde" };
			// Returns once the request is issued. The reply, or any error during the call, is
			// delivered to callback, so errorMessage only reflects failures while setting up the
			// call.
			client.executeAsync("getDataStoreRealVector", params, callback);
		} catch (Exception ex) {
			errorMessage = "Orientation calculation failed.";
		}
	}

	/**
	 * Sends an RPC that calculates the remote TCP position from the given teach points.
	 * 
	 * @param teachPoints JointPositions
	 * @return the result of the RPC, or null on failure
	 */
	public static Object calculatePosition(JointPositions[] teachPoints) {
		errorMessage = "";
		Object retObject = null;
		try {
			XmlRpcClient client = createXmlrpcClient();
			// Each teach point becomes its own positional argument, so the RPC receives as many
			// arguments as there are teach points. An empty array sends none.
			Object[] params = createArrayFromJointPositions(teachPoints);
			retObject = client.execute("calculateRemoteTcpPosition", params);
		} catch (Exception ex) {
			errorMessage = "Position calculation failed.";
		}
		return retObject;
	}
	
	/**
	 * Sends an RPC for a frame calculation.
	 * 
	 * @param ee_set_id ID of the end-effector set
	 * @param ee_id ID of a transformation associate with the end-effector
	 * @param rtcp The Pose of the RTCP
	 * @param jointOrigin The joint positions for the origin point
	 * @param jointX The joint positions for the X-axis point
	 * @param jointY The joint positions for the Y-axis point
	 * @return the result of the RPC, or null on failure
	 */
	public static Object calculateFrame(int ee_set_id, int ee_id, Pose rtcp, JointPositions jointOrigin, JointPositions jointX, JointPositions jointY) {
		errorMessage = "";
		Object retObject = null;
		try {
			XmlRpcClient client = createXmlrpcClient();
			// Fixed argument order: set id, ee id, RTCP pose, then the origin, X-axis and Y-axis
			// joint vectors.
			Object[] params = new Object[6];
			params[0] = ee_set_id;
			params[1] = ee_id;
			params[2] = new Object[] {
						rtcp.getPosition().getX(Length.Unit.M), rtcp.getPosition().getY(Length.Unit.M), rtcp.getPosition().getZ(Length.Unit.M),
						rtcp.getRotation().getRX(Angle.Unit.RAD), rtcp.getRotation().getRY(Angle.Unit.RAD), rtcp.getRotation().getRZ(Angle.Unit.RAD)};
			JointPosition[] positions = jointOrigin.getAllJointPositions();
			params[3] = new Object[] {
						positions[0].getAngle(Angle.Unit.RAD), positions[1].getAngle(Angle.Unit.RAD), positions[2].getAngle(Angle.Unit.RAD),
						positions[3].getAngle(Angle.Unit.RAD), positions[4].getAngle(Angle.Unit.RAD), positions[5].getAngle(Angle.Unit.RAD)};
			positions = jointX.getAllJointPositions();
			params[4] = new Object[] {
						positions[0].getAngle(Angle.Unit.RAD), positions[1].getAngle(Angle.Unit.RAD), positions[2].getAngle(Angle.Unit.RAD),
						positions[3].getAngle(Angle.Unit.RAD), positions[4].getAngle(Angle.Unit.RAD), positions[5].getAngle(Angle.Unit.RAD)};
			positions = jointY.getAllJointPositions();
			params[5] = new Object[] {
						positions[0].getAngle(Angle.Unit.RAD), positions[1].getAngle(Angle.Unit.RAD), positions[2].getAngle(Angle.Unit.RAD),
						positions[3].getAngle(Angle.Unit.RAD), positions[4].getAngle(Angle.Unit.RAD), positions[5].getAngle(Angle.Unit.RAD)};
			retObject = client.execute("calculateFrame", params);
		} catch (Exception ex) {
			errorMessage = "calculateFrame failed: " + ex.getMessage();
		}
		return retObject;
	}
	
	/**
	 * Sends an RPC for a 3D transformation fitting. The fourth coordinate point and teach pose are only sent if coord4 is not null.
	 * 
	 * @param rtcp The Pose of the RTCP
	 * @param coord1 The first coordinate point
	 * @param coord2 The second coordinate point
	 * @param coord3 The third coordinate point
	 * @param coord4 The fourth coordinate point
	 * @param point1 The first teach pose
	 * @param point2 The second teach pose
	 * @param point3 The third teach pose
	 * @param point4 The fourth teach pose
	 * @return the result of the RPC, or null on failure
	 */
	public static Object fitTransformation(Pose rtcp, Pose coord1, Pose coord2, Pose coord3, Pose coord4, JointPositions point1, JointPositions point2, JointPositions point3, JointPositions point4) {
		errorMessage = "";
		Object retObject = null;
		try {
			XmlRpcClient client = createXmlrpcClient();
			// Always three arguments: the RTCP pose, the flattened coordinates and the flattened
			// joint angles. Only their lengths differ between the three-point and four-point
			// cases.
			Object[] params = new Object[3];
			params[0] = new Object[] { rtcp.getPosition().getX(Length.Unit.M), rtcp.getPosition().getY(Length.Unit.M), rtcp.getPosition().getZ(Length.Unit.M),
						rtcp.getRotation().getRX(Angle.Unit.RAD), rtcp.getRotation().getRY(Angle.Unit.RAD), rtcp.getRotation().getRZ(Angle.Unit.RAD)};
			// A null coord4 selects the three-point fit: 9 coordinates and 18 joint angles.
			// Otherwise 12 and 24 values are sent, and point4 must then be non-null. Only the
			// positions of the coord Poses are sent; their rotations are dropped.
			if (coord4 == null) {
				Object[] coords = {
						coord1.getPosition().getX(Length.Unit.M), coord1.getPosition().getY(Length.Unit.M), coord1.getPosition().getZ(Length.Unit.M),
						coord2.getPosition().getX(Length.Unit.M), coord2.getPosition().getY(Length.Unit.M), coord2.getPosition().getZ(Length.Unit.M),
						coord3.getPosition().getX(Length.Unit.M), coord3.getPosition().getY(Length.Unit.M), coord3.getPosition().getZ(Length.Unit.M)						
					};
				params[1] = coords;
				JointPosition[] p1 = point1.getAllJointPositions();
				JointPosition[] p2 = point2.getAllJointPositions();			
				JointPosition[] p3 = point3.getAllJointPositions();			
				Object[] jPos = {
						p1[0].getAngle(Angle.Unit.RAD),	p1[1].getAngle(Angle.Unit.RAD),	p1[2].getAngle(Angle.Unit.RAD), p1[3].getAngle(Angle.Unit.RAD),
						p1[4].getAngle(Angle.Unit.RAD),	p1[5].getAngle(Angle.Unit.RAD),
						p2[0].getAngle(Angle.Unit.RAD),	p2[1].getAngle(Angle.Unit.RAD),	p2[2].getAngle(Angle.Unit.RAD), p2[3].getAngle(Angle.Unit.RAD),
						p2[4].getAngle(Angle.Unit.RAD),	p2[5].getAngle(Angle.Unit.RAD),
						p3[0].getAngle(Angle.Unit.RAD),	p3[1].getAngle(Angle.Unit.RAD),	p3[2].getAngle(Angle.Unit.RAD), p3[3].getAngle(Angle.Unit.RAD),
						p3[4].getAngle(Angle.Unit.RAD),	p3[5].getAngle(Angle.Unit.RAD)
					};
				params[2] = jPos;
			} else {
				Object[] coords = {
						coord1.getPosition().getX(Length.Unit.M), coord1.getPosition().getY(Length.Unit.M), coord1.getPosition().getZ(Length.Unit.M),
						coord2.getPosition().getX(Length.Unit.M), coord2.getPosition().getY(Length.Unit.M), coord2.getPosition().getZ(Length.Unit.M),
						coord3.getPosition().getX(Length.Unit.M), coord3.getPosition().getY(Length.Unit.M), coord3.getPosition().getZ(Length.Unit.M),
						coord4.getPosition().getX(Length.Unit.M), coord4.getPosition().getY(Length.Unit.M), coord4.getPosition().getZ(Length.Unit.M)
					};
				params[1] = coords;
				JointPosition[] p1 = point1.getAllJointPositions();
				JointPosition[] p2 = point2.getAllJointPositions();			
				JointPosition[] p3 = point3.getAllJointPositions();
				JointPosition[] p4 = point4.getAllJointPositions();
				Object[] jPos = {
						p1[0].getAngle(Angle.Unit.RAD),	p1[1].getAngle(Angle.Unit.RAD),	p1[2].getAngle(Angle.Unit.RAD), p1[3].getAngle(Angle.Unit.RAD), p1[4].getAngle(Angle.Unit.RAD),	p1[5].getAngle(Angle.Unit.RAD),
						p2[0].getAngle(Angle.Unit.RAD),	p2[1].getAngle(Angle.Unit.RAD),	p2[2].getAngle(Angle.Unit.RAD), p2[3].getAngle(Angle.Unit.RAD), p2[4].getAngle(Angle.Unit.RAD),	p2[5].getAngle(Angle.Unit.RAD),
						p3[0].getAngle(Angle.Unit.RAD),	p3[1].getAngle(Angle.Unit.RAD),	p3[2].getAngle(Angle.Unit.RAD), p3[3].getAngle(Angle.Unit.RAD), p3[4].getAngle(Angle.Unit.RAD),	p3[5].getAngle(Angle.Unit.RAD),
						p4[0].getAngle(Angle.Unit.RAD),	p4[1].getAngle(Angle.Unit.RAD),	p4[2].getAngle(Angle.Unit.RAD), p4[3].getAngle(Angle.Unit.RAD), p4[4].getAngle(Angle.Unit.RAD),	p4[5].getAngle(Angle.Unit.RAD)
					};
				params[2] = jPos;
			}
			retObject = client.execute("fitTransformation", params);
		}catch (Exception ex) {
			errorMessage = "fitTransformation failed: " + ex.getMessage();
		}
		return retObject;
	}
	
	/**
	 * Loads the given toolpath file in the XMLRPC Server.
	 * 
	 * @param toolpathFile Path of the ToolPath file
	 * @param useFeedRate "True" if the LoadPath method should enable feed rate; "False" to disable it
	 * @param timeout RpcTimeout in seconds
	 * @return "pathID", a non-negative ID of the loaded path, or -1 on failure
	 */
	public static int loadToolpath(String toolpathFile, boolean useFeedRate, int timeout) {
		errorMessage = "";
		int  pathID = -1;
		try {
			XmlRpcClient client = createXmlrpcClient(timeout * 1000);
			Object[] params = new Object[] { toolpathFile, useFeedRate };
			// A null or non-Integer reply throws here and is reported as -1, like any other
			// failure.
			pathID = (Integer) client.execute("loadPath", params);
			// pathID
			// < 0: reported as -1
			// >= 0: ID of the loaded path
			if (pathID >= 0) {
				return pathID;
			} else {
				return -1;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
			errorMessage = ex.getMessage();
			errorMessage = "loadToolpath failed: " + ex.getMessage();
			return -1;
		}
	}
	
	/**
	 * Clears the toolpath cache in the XMLRPC Server by sending a remote procedure call.
	 * 
	 * @param timeout RpcTimeout in seconds
	 * @return the result of the RPC, or null on failure
	 */
	public static Object clearToolpathCache(int timeout) {
		errorMessage = "";
		Object retObject = null;
		try {
			XmlRpcClient client = createXmlrpcClient(timeout * 1000);
			// clearPath takes no arguments, so an empty array is sent.
			Object[] params = new Object[] {  };
			retObject = client.execute("clearPath", params);
			
		} catch (Exception ex) {
			errorMessage = "clearToolpathCache failed: " + ex.getMessage();
		}
		return retObject;
	}
	
	/**
	 * Sends an RPC to validate the given toolpath file.
	 * 
	 * @param toolpathFile Path of the ToolPath file
	 * @param timeout RpcTimeout in seconds
	 * @return null if the toolpath is valid; the server's error messages if it is invalid; an object array {-1, -1} if the call failed
	 */
	public static Object validateToolpathFile(String toolpathFile, int timeout) {
		errorMessage = "";
		try {
			XmlRpcClient client = createXmlrpcClient(timeout * 1000);
			Object[] params = new Object[] { toolpathFile };
			boolean valid = (Boolean) client.execute("validateToolPath", params);
			if (valid) {
				// Toolpath is valid.
				return null;
			} else {
				// Toolpath is invalid.
				params = new Object[] {  };
				// getErrorMsg is requested only after validateToolPath reports false, so the order
				// of these two calls must stay. Both calls run under the same reply timeout.
				return client.execute("getErrorMsg", params);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			errorMessage = ex.getMessage();
			// A failed call returns {-1, -1} rather than null. Callers must tell it apart from a
			// server error list by its content.
			return new Object[] {-1,-1};
		}
	}

	/**
	 * Stores the IO mapping (four values) under the given IO type in the datastore by calling the setDataStoreInt32Vector XMLRPC method
	 * 
	 * @param ioType ToolPathDigitalIoConfig
	 * @param mappingDescription ToolPathDigitalIoConfig
	 * @param timeout RpcTimeout in seconds
	 * @return "True" if successful; "False" if unsuccessful
	 */
	public static boolean setToolpathIoMapping(String ioType, int[] mappingDescription, int timeout) {
		errorMessage = "";
		try {
			XmlRpcClient client = createXmlrpcClient(timeout * 1000);
			// Exactly the first four mapping values are sent, under path "/". Extra entries are
			// ignored. Fewer than four makes the method return false.
			Object[] params = new Object[] { ioType, "/", new Object[] {mappingDescription[0], mappingDescription[1], mappingDescription[2], mappingDescription[3]} };
			return (Boolean) client.execute("setDataStoreInt32Vector", params);

		} catch (Exception ex) {
			ex.printStackTrace();
			errorMessage = ex.getMessage();
			return false;
		}
	}

	/**
	 * Returns a list of all methods that are implemented by the specified XML-RPC server.
	 * 
	 * @return an array of all methods implemented by the server as strings
	 */
    public static Object[] getMethodList() {	
		errorMessage = "";
		XmlRpcClient localClient;
		try {
			// Reuses the started client if there is one. Otherwise a one-off client with the
			// default timeouts is created.
			if (_client == null) {
				localClient = createXmlrpcClient();
			} else {
				localClient = _client;
			}
			
			Object[] params = new Object[] {};
			// system.listMethods is the standard XML-RPC introspection call. A reply that is not
			// an array fails the cast, and null is returned.
			return (Object[])localClient.execute("system.listMethods", params);
		} catch (Exception ex) {
			errorMessage = "getMethodList failed.";
			return null;
		}
    }

	private static XmlRpcClient createXmlrpcClient() throws MalformedURLException {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL(serverUrl));
        // Both timeouts are 10000 ms, i.e. 10 s. Calls that take no timeout parameter use this
        // client.
        config.setConnectionTimeout(10000);
        config.setReplyTimeout(10000);
		XmlRpcClient client = new XmlRpcClient();
        client.setConfig(config);
        return client;
	}
	
	private static XmlRpcClient createXmlrpcClient(int replyTimeout) throws MalformedURLException {
		XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL(serverUrl));
        config.setConnectionTimeout(10000);
        // replyTimeout is in milliseconds. The connection timeout stays at 10 s whatever the reply
        // timeout is.
        config.setReplyTimeout(replyTimeout);
		XmlRpcClient client = new XmlRpcClient();
        client.setConfig(config);
        return client;
	}

	/**
	 * Builds one entry per teach point, each an array of six joint angles in radians. A point with
	 * more than six joints throws; one with fewer leaves trailing nulls.
	 */
	private static Object[] createArrayFromJointPositions(JointPositions[] teachPoints) {
		Object[] retArray = new Object[teachPoints.length];
		int indexPoint = 0;
		for (JointPositions jps : teachPoints) {
			Object[] jointValues = new Object[6];
			int indexJoint = 0;
			for (JointPosition jp : jps.getAllJointPositions()) {
				jointValues[indexJoint++] = jp.getPosition(Angle.Unit.RAD);
			}
			retArray[indexPoint++] = jointValues;
		}
		return retArray;
	}

	// Follows the cause chain to the innermost throwable.
	private static Throwable getCause(Throwable e) {
	      Throwable cause = null; 
	      Throwable result = e;

	      // The result != cause test stops a Throwable whose getCause returns itself from looping
	      // forever.
	      while(null != (cause = result.getCause())  && (result != cause) ) {
	          result = cause;
	      }
	      return result;
	}

}
