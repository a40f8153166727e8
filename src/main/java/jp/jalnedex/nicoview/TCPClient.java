package jp.jalnedex.nicoview;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Client for a NUL-delimited text protocol over one TCP socket; run() blocks, so it has to be
 * called off the UI thread.
 */
public class TCPClient {

    	public interface OnEventReceived {

    		public abstract void serverConnected(TCPClient tcpClient);
    		public abstract void messageReceived(String message);
    	}  

      // notified of connection and received messages
      private OnEventReceived mEventListener = null;

      // while this is true, the client keeps reading from the server
      private volatile boolean mRun = false;

      // used to send messages
      PrintWriter out;

      // used to read messages from the server
      BufferedReader in;

      private Socket socket;
      private String SERVERIP;
      private int port;
      /**
       *  Constructor of the class. The listener is notified of the connection and of messages received from the server
       */
      public TCPClient(String server, int port, OnEventReceived listener) {
    	SERVERIP = server;
    	this.port = port;
        mEventListener = listener;
      }

      /**
       * Sends the message to the server, terminated by a NUL character
       * @param message text to send
       */
      public void sendMessage(String message) {
    	  if (out != null && !out.checkError()) {
    		  // Writes the message plus one terminating NUL; for "ab" that is three chars, "ab\0".
    		  out.write(message + "\0", 0, message.length() + 1);
              out.flush();
          }
      }

      /**
       * Only clears the flag; a read that is already blocked returns only when data arrives or the
       * stream ends.
       */
      public void stopClient(){
            mRun = false;
      }

      /**
       * Connects, reports the connection, then reads NUL-terminated messages until stopped or end
       * of stream; the socket is closed on every exit.
       */
      public void run() {
          mRun = true;
          // One instance connects once; the socket field is never reset, so a second call only
          // logs.
          if (socket != null) {
        	  Log.e("TCP Client", "すでに接続されています ");
          } else {
        	  try {
        		  InetAddress serverAddr = InetAddress.getByName(SERVERIP);
        		  //create a socket to make the connection with the server
        		  socket = new Socket(serverAddr, port);
        		  try {
        			  //used to send messages to the server
        			  out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
        			  // The writer exists before this callback, so the listener can send right
        			  // away; the reader is created afterwards.
        			  mEventListener.serverConnected(this);
        			  Log.e("TCP Client", "connected ");
        			  //receive the messages which the server sends
        			  in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            		  while (mRun) {
            			  String msg="";
            			  int c;
            			  c = in.read();
            			  // End of stream drops any partial message; the return still runs the
            			  // finally block, so the socket is closed.
            			  if (c == -1) return;
            			  // messages are terminated by a NUL character
            			  while(c!=0) {
            				  if (c == -1) return;
            				  // Each read yields one decoded char; message size is unbounded until
            				  // a NUL arrives.
            				  msg += (char) c;
            				  c = in.read();
            			  }
            			  mEventListener.messageReceived(msg);
            		  }
            	  } catch (Exception e) {
            		  Log.e("TCP", "S: Error", e);
            	  } finally {
            		  //the socket must be closed. It is not possible to reconnect to this socket
            		  // after it is closed, which means a new socket instance has to be created.
            		  Log.e("TCP Client", "close "+String.format("%d", socket.getLocalPort()));
            		  socket.close();
            	  }
          	} catch (Exception e) {
          		Log.e("TCP", "C: Error", e);
          	}
      	}
      }
    }
