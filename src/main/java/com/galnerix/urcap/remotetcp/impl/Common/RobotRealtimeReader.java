/*
 * Opens a socket to a host, port 30003 and loopback by default, reads one length-prefixed message
 * of doubles, and returns those doubles with the message length stored at index 0. The static
 * getters then take fields at the fixed offsets listed in RTinfo. Each getter opens a new
 * connection. The host and port are static, so creating an instance changes the target for every
 * later static call.
 */
package com.galnerix.urcap.remotetcp.impl.Common;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Arrays;

public class RobotRealtimeReader {

	private static String TCP_IP = "127.0.0.1";
    private static int TCP_port = 30003;
	
    
    public RobotRealtimeReader(){

        TCP_IP = "127.0.0.1";
        TCP_port = 30003;
    }
    
    public RobotRealtimeReader(String IP){
        TCP_IP = IP;
        TCP_port = 30003;
    }

    /**
     * The values that were read are thrown away, so this call only opens a connection and reads
     * from it.
     */
    public void readNow(){
        readSocket();
    }
    
  private static double[] readSocket(){

		 double[] realtimeMessage = null;
		 Socket rt= null;
		 //Connect to the socket and open a data stream for reading
		 try {
                     
			 DataInputStream in=null;
			 rt=new Socket(TCP_IP,TCP_port);
                         
			 //Add check to see if the socket is open
			 if(rt.isConnected()) {
				 in= new DataInputStream(rt.getInputStream());
			 } else{
				 rt.close();
				 return realtimeMessage;
			 }
                         
			 
			 
			 // DataInputStream reads the 4-byte length prefix big-endian, and the length counts
			 // those 4 bytes as well.
			 int length=in.readInt();
			 if (length <= 0) {
				 throw new IOException("Invalid message length: " + length);
			 }
			 
			 
			 // Each value is an 8-byte double, so for example a length of 1060 gives (1060 - 4) /
			 // 8 = 132 values.
			 int data_available=(length-4)/8;
			 
			 // Grow the buffer only as values actually arrive
			 double[] values = new double[Math.min(data_available, 64) + 1];
			 values[0]=length;
			 
			 // The buffer starts at 65 slots and doubles until it reaches data_available + 1, so
			 // with 132 values it grows 65 → 130 → 133.
			 for (int i=1;i<=data_available;i++) {
				 if (i == values.length) {
					 values = Arrays.copyOf(values, (int) Math.min((long) data_available + 1, 2L * values.length));
				 }
				 values[i]=in.readDouble();
			 }
			 realtimeMessage= Arrays.copyOf(values, length);

			 rt.close();
			 in.close();

			 
		 }catch(Exception e) {
			 // When a step fails before realtimeMessage is assigned, the exception is printed and
			 // null is returned.
			 System.out.println(e);
		 } finally {
			 // Also closes the socket when reading failed part way.
			 try { if (rt != null) rt.close(); } catch (IOException e) { }
		 }
		 return realtimeMessage;
	 }

  // Position and number of values in the message array; index 0 holds the message size
  private enum RTinfo {
	  /**
	   * Each constant gives the first array index of a field and how many values it has.
	   */
	  q_target(2,6),
	  qd_target(8,6),
	  qdd_target(14,6),
	  q_actual(32,6),
	  qd_actual(38,6),
	  TCP_actual(56,6),
	  TCPd_actual(62,6),
	  TCP_force(68,6),
	  TCP_target(74,6),
	  TCPd_target(80,6),
	  temp_joint(87,6),  
	  robotmode(95,1),
	  jointmode(96,6),
	  safetymode(97,1),
	  tcp_accel(109,3),
	  speedscaling(118,1),
	  prgstate(132,1);
      
 
	  
	  
	  private final int index;
	  private final int count;

	  RTinfo (int index, int count){
	      this.index = index;
	      this.count = count;
	  }
	  
      private int index() { return index; }
      private int count() { return count; }
   } 
  
  /**
   * A value of 0 is returned when the read fails, so the caller cannot tell that apart from a
   * robot mode of 0.
   */
  public static double getRobotMode() {
      double[] realtimeMessage = readSocket();
      if (realtimeMessage!=null) {
          return realtimeMessage[RTinfo.robotmode.index()];
      }
      return 0;
  }
  
    public static double getProgramState() {
      double[] realtimeMessage = readSocket();
      if (realtimeMessage!=null) {
          return realtimeMessage[RTinfo.prgstate.index()];
      }
      return 0;
  }  

    /**
     * Returns null when the read fails. Otherwise element 0 holds the six joint values copied from
     * index 32 and element 1 holds the six TCP values copied from index 56.
     */
    public static Object[] getCurrentTCPData() {

        Object[] retArray= new Object[2];
        double[] qActual = new double[6];
        double[] tcpActual = new double[6];
        retArray[0]=qActual;
        retArray[1]=tcpActual;


        double[] realtimeMessage = readSocket();
        if (realtimeMessage!=null) {
            System.arraycopy(realtimeMessage, RTinfo.q_actual.index(),qActual, 0, RTinfo.q_actual.count());
            System.arraycopy(realtimeMessage, RTinfo.TCP_actual.index(),tcpActual, 0, RTinfo.TCP_actual.count());
            return retArray;
        }
        return null;

    }

	
}
