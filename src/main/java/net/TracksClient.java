/*
 * Talks to a text-command server through a ProgressListener. Set host, port, username and
 * password, then call connect(), which does a numeric handshake and a colon-separated login and
 * leaves the connection open. Then call one transfer method. It sends a command, trades strings or
 * files, sends "exit", disconnects and nulls the connection, so connect() must run again before
 * the next operation. onError and log are empty hooks for subclasses, and lastReply keeps the
 * latest server text or error for getLastReply.
 */
package net;

import android.content.Context;

import http.ProgressListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class TracksClient
{
	private String host;
	private String lastReply;
	private String password;
	private int port,timeout;
	private Context context;
	private ProgressListener connection;
    private String username;
    
	
    private String clientId;
    
    public TracksClient(Context context, ProgressListener cc, float appVersion)
    {
    	this.context= context;
    	// This default is pushed into a supplied listener at once, and into any listener connect()
    	// creates later.
    	timeout= 3000;
    	connection= cc;
    	if (cc != null)
    		cc.setTimeout(timeout);
        String id = "";
        try 
        {
	    			// Locale.US keeps the decimal separator a dot. Example: 1.5f gives "A1.500".
	    			// If formatting throws, id keeps its initial value.
	    			id= String.format(Locale.US,"A%.3f",appVersion);
			} 
		catch (Exception e) 
			{
			}
    	clientId = id;
    }
    
	/**
	 * Returns 0 when logged in, 1 on a failed connect or handshake, and 2 when the login is
	 * refused.
	 */
	public int connect() 
	{
	
		log("sTracksClient::connect  " + host + ":" + this.port);
		// A connection given through the constructor or setListener is reused; one is created
		// only when none is set.
		if (connection == null)
		{
			connection = new ProgressListener();
			connection.setTimeout(timeout);
		}
		if (!connection.connectTo(host, this.port)) 
		{
			// lastReply becomes "host:port  error" so callers can show why the connect failed.
			lastReply = String.format("%s:%d  %s ",host, this.port, connection.getError()); 
			log(lastReply);
			onError(lastReply);
			return 1;
		}

        log("connect: ok");
        log("socket: receive random r");  
        // The server opens with a number. Unparseable text or zero both leave rr at 0 and count as
        // a timeout. Example: "abc" returns 1.
        String r = connection.receiveString();
        int rr= 0;
        try 
        {
			rr = Integer.parseInt(r);
		} 
        catch (Exception e1) 
		{
		}
        if (rr == 0)
        {
			lastReply = "Network Problem:\nConnection Timeout";
			log("Network Problem:\nConnection Timeout");
			onError(lastReply);
			return 1;
        }
        
        
        // Answers the number with 0, then reads the server's acknowledgement before the login line
        // goes out.
        connection.sendInt(0);
       	
       	boolean ok= connection.receiveString().equals("ok");
           log("send login string");
           // Example: clientId "A1.500", user "bob" and password "pw" send "login:A1.500:bob:pw".
           String lS = "login" + ":" + clientId + ":" + username + ":" + password;
           connection.sendString(lS);
           
           String reply = connection.receiveString();

            // Text after the "ok:" prefix is the server version. The connection stays open for the
            // next command.
            if (reply.startsWith("ok:")) 
            	{
    	        	log("server version: " + reply.substring(3));	
    	        	return 0;
            	} 
		  else 
		  {
					lastReply= "server error: " + reply;
	        	// onError gets a fixed message while lastReply keeps the raw server reply.
	        	onError("Invalid user or password.");
	        	log(lastReply);
	        	connection.disconnect();
	        	connection= null;
	        	return 2;
		  }
	}
	
	/**
	 * Sends the command, reads the acknowledgement, confirms with "ok", then closes the session.
	 */
	public void createPassword()
	{
        log("client: create password");
        connection.sendString("create-passwd");
        boolean ok= connection.receiveString().equals("ok");
	    connection.sendString("ok");
        connection.sendString("exit");		
        log("disconnect");
        connection.disconnect();
        connection = null;
	}	
	
	/**
	 * The returned flag comes from the reply to the filename, not from the command
	 * acknowledgement.
	 */
	public boolean deleteTrack(String filename)
	{
        log("client: delete " + filename);
        connection.sendString("del");
        boolean ok= connection.receiveString().equals("ok");
        connection.sendString(filename);
        ok= connection.receiveString().equals("ok");
        log("success = " + ok);
	    connection.sendString("end");
        connection.sendString("exit");		
        log("disconnect");
        connection.disconnect();
        connection = null;
		return ok;
	}
	
	/**
	 * Same exchange as deleteTrack but with the waypoint command.
	 */
	public boolean deleteWaypoints(String filename)
	{
        log("client: delete " + filename);
        connection.sendString("del-waypoints");
        boolean ok= connection.receiveString().equals("ok");
        connection.sendString(filename);
        ok= connection.receiveString().equals("ok");
        log("success = " + ok);
	    connection.sendString("end");
        connection.sendString("exit");		
        log("disconnect");
        connection.disconnect();
        connection = null;
		return ok;
	}


	public String getLastReply()
		{
		return lastReply;
		}

	/**
	 * Command choice: mode 1 overrides trust, trust picks "list-dist", and otherwise "list" is
	 * used. Example: mode=1 and trust=true send "list-routes-android".
	 */
	public ArrayList<String> listRoutes(int mode, boolean trust)
	{
			ArrayList<String> files = new ArrayList<>();
			String cmd = "list";
			if (trust) cmd = "list-dist";					 
			if (mode == 1) cmd = "list-routes-android";

	        log("send: " + cmd);
	        connection.sendString(cmd);
	        boolean ok= connection.receiveString().equals("ok");
	        connection.sendString("ok");

	        // The listing arrives as a file in the cache directory, and each line becomes one
	        // entry. A read failure returns the lines gathered so far.
	        File ff = new File(context.getCacheDir(), "tmp");
	        connection.receiveFile(ff);
	        connection.sendString("exit");
	        connection.disconnect();
	        connection = null;
	        try 
		        {
		        BufferedReader br = new BufferedReader(new FileReader(ff));
		        String line = br.readLine();
		        while (line != null) 
			    {
		        	files.add(line);
			        line = br.readLine();
		        }
		        br.close();
		        } 
	        catch (IOException ex) 
		        {
		        }

		return files;
	}

	/**
	 * The filename and "end" go out before the status is read. The file is received only when that
	 * status is "ok".
	 */
	public boolean getRoutes(File ff, String filename)
	{
	        log("send:  get-routes-trk");
	        connection.sendString("get-routes-trk");
	        boolean ok= connection.receiveString().equals("ok");
	        connection.sendString(filename); 
	        connection.sendString("end");
	        lastReply = connection.receiveString();
	        log("success = " + lastReply);
	        ok= lastReply.equals("ok");
	        if (ok)
	        {
	        	connection.receiveFile(ff);
        	}
	        connection.sendString("exit");
	        log("disconnect");
	        connection.disconnect();
	        connection = null;
        return ok; 
	}
	
	/**
	 * Same sequence as getRoutes, with the track command.
	 */
	public boolean getTracks(File ff, String filename)
	{
        log("send:  get-trk");
        connection.sendString("get-trk");
        boolean ok= connection.receiveString().equals("ok");
        connection.sendString(filename);
        connection.sendString("end");
        lastReply = connection.receiveString();
        log("success = " + lastReply);
        ok= lastReply.equals("ok"); 
        if (ok)
        {
	        connection.receiveFile(ff);
	   	}
        connection.sendString("exit");
		log("disconnect");
        connection.disconnect();
        connection = null;
        return ok;
	}
	
	public boolean getAllWaypoints(File ff)
	{
        log("send:  getall-wpt");
        connection.sendString("getall-wpt");
        // Here the status follows the command directly, and the client must confirm with "ok"
        // before the file is sent.
        lastReply = connection.receiveString();
        log("success = " + lastReply);
		boolean ok= false;
        if (lastReply.equals("ok"))
        {

        	connection.sendString("ok");
	        connection.receiveFile(ff);
	        ok= true;
        }
        connection.sendString("exit");
		log("disconnect");
        connection.disconnect();
        connection = null;
        return ok;
	}

	/**
	 * The file is sent after the acknowledgement whatever it says. The result is the server's
	 * reply to the file.
	 */
	public boolean sendCrashReport(File ff)
	{
        log("send crash report");
        connection.sendString("put-crash");
        boolean ok = connection.receiveString().equals("ok");
        connection.sendFile(ff);
        lastReply = connection.receiveString();
        log("success = " + lastReply);
        connection.sendString("exit");
		log("disconnect");
        connection.disconnect();
        connection = null;
        return lastReply.equals("ok");
	}

	/**
	 * Files go out only if the server accepts the title. On a refusal, lastReply holds that
	 * refusal and false is returned.
	 */
	public boolean sendFiles(File[] files, int n, String shortFilename)
	{
		
        log("send_files");
        connection.sendString("put-file");
        boolean ok = connection.receiveString().equals("ok");
        connection.sendString(shortFilename);
    	lastReply = connection.receiveString();
    	log("send title: " + lastReply);
    	if (lastReply.equals("ok"))
    	{
	        connection.sendFiles(files, n);
	        lastReply = connection.receiveString();
	    	log("send files: " + lastReply);
    	}
        connection.sendString("exit");
		log("disconnect");
        connection.disconnect();
        connection = null;
        return lastReply.equals("ok");
	}
	
	public boolean putTracks(File[] files)
	{		
		// An empty array returns true without touching the connection, so a session opened by
		// connect() stays open.
		if (files.length == 0)
			return true;
        log("send: put-trk");
        connection.sendString("put-trk");
        boolean ok = connection.receiveString().equals("ok");
        connection.sendFiles(files, files.length);
        lastReply = connection.receiveString();
        log("success = " + lastReply);
        connection.sendString("exit");
		log("disconnect");
        connection.disconnect();
        connection = null;
        return lastReply.equals("ok");
	}
	
	public boolean putWaypoints(File[] files)
	{		
		// Same early return as putTracks: the connection is left as it was.
		if (files.length == 0)
			return true;
        log("send: put-wpt");
        connection.sendString("put-wpt");
        boolean ok = connection.receiveString().equals("ok");
        connection.sendFiles(files, files.length);
        lastReply = connection.receiveString();
        log("success = " + lastReply);
        connection.sendString("exit");
		log("disconnect");
        connection.disconnect();
        connection = null;
        return lastReply.equals("ok");
	}

	
	/**
	 * Returns the string the server sends after the ok exchange.
	 */
	public String sendEmail()
	{
    	connection.sendString("send-email");
        boolean ok = connection.receiveString().equals("ok");
    	connection.sendString("ok");
    	String ss= connection.receiveString();
        connection.sendString("exit");
        connection.disconnect();
        connection = null;
    	return ss;
	}
	
	
	public void setClientId(String clientId)
		{
		this.clientId = clientId;
		}

	public void setHost(String host)
		{
		this.host = host;
		}
	
	public void setPassword(String password)
		{
		this.password = password;
		}
	
	public void setPort(int port)
		{
		this.port = port;
		}

	public void setListener(ProgressListener connection)
	{
		this.connection = connection;
		// Applies the current timeout to the new listener.
		this.connection.setTimeout(timeout);
	}

	public void setTimeout(int timeout)
	{
		this.timeout = timeout;
		// A listener created later in connect() picks up the stored value when it is made.
		if (connection != null)
			connection.setTimeout(timeout);
	}
	
	public void setUsername(String username)
	{
		this.username = username;
	}
	
	/**
	 * Called with failure text by connect(). It is empty here, so overriding is the only way to
	 * observe errors.
	 */
	public void onError(String error)
	{
	}

	/**
	 * Receives every progress message. It is empty here, so logging needs an override.
	 */
	public void log(String msg)
	{
		
	}
}
