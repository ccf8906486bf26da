/*
 * Provides static helpers: console logging filtered by one shared level, in-game messaging, an
 * axis-aligned cube range test and an update check. The update check reads a date-formatted
 * version over HTTP and compares it with the running version. When the fetched date is newer, it
 * caches a message that the join listener shows to ops.
 */
package com.belmevo.eventmanager.utils;

import com.belmevo.eventmanager.L10N;
import com.belmevo.eventmanager.config.Primary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Utils {
	/**
	 * A line prints when this level is at or below its severity (debug 0, message 1, error 2,
	 * warning 3, critical 4). The default of 0 prints everything, and 5 or more silences all.
	 */
	private static int log_level;
	private static final String update_version_location = "http://updates.example:81/plugins/event_manager/version.txt";
	private static String update_message;
	
	public static int getLoggingLevel(){
		return log_level;
	}
	
	public static void setLoggingLevel(int level){
		log_level = level;
	}
	
	public static void debug(String input){
		if(log_level <= 0){
			System.out.println("[Event_Manager] => DEBUG: " + input);
		}
	}
	
	public static void message(String input){
		if(log_level <= 1){
			System.out.println("[Event_Manager] => MESSAGE: " + input);
		}
	}
	
	public static void error(String input){
		if(log_level <= 2){
			System.out.println("[Event_Manager] => ERROR: " + input);
		}
	}
	
	public static void error(Exception error){
		if(log_level <= 2){
			System.out.println("[Event_Manager] => ERROR: " + error.toString());
			error.printStackTrace();
		}
	}
	
	public static void warning(String input){
		if(log_level <= 3){
			System.out.println("[Event_Manager] => WARNING: " + input);
		}
	}
	
	public static void critical(String input){
		if(log_level <= 4){
			System.out.println("[Event_Manager] => CRITICAL: " + input);
		}
	}
	
	/**
	 * Does nothing when in-game messages are off. A broadcast ignores sender, so callers pass null
	 * with true; a non-broadcast needs a non-null sender.
	 */
	public static void sendMessage(String message, CommandSender sender, Boolean server_message){
		if(Primary.getIngameMessageToggle()){
			if(server_message){
				Bukkit.getServer().broadcastMessage(message);
			}
			else{
				sender.sendMessage(message);
			}
		}
	}
	
	/**
	 * Bounds are inclusive on each axis, giving a cube of side 2×range: origin (0,64,0) with range
	 * 10 holds (10,54,-10) but not (10.5,64,0).
	 */
	public static boolean inCubicalRange(Location origin_location, Location test_location, int range){
		if((origin_location.getX() + range >= test_location.getX()) && (origin_location.getX() - range <= test_location.getX()) && 
				(origin_location.getY() + range >= test_location.getY()) && (origin_location.getY() - range <= test_location.getY()) && 
				(origin_location.getZ() + range >= test_location.getZ()) && (origin_location.getZ() - range <= test_location.getZ())){
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 1 when the fetched version is later, 0 when equal or earlier, and -1 when the fetch
	 * or parse fails.
	 */
	public static int updateCheck(String plugin_name, String current_version){
		
		try {
			String update_version = getUpdateVersion();
			debug("Current Version: " + current_version);
			if(update_version == null){
				debug("Newest Version: Failed to get updated version.");
				return -1;
			}
			debug("Update Location Version: " + update_version);
			// Both versions must be MM-dd-yyyy strings; anything else raises ParseException and
			// yields -1.
			DateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			Date current_date = df.parse(current_version);
			Date update_date = df.parse(update_version);
			if(update_date.compareTo(current_date) > 0){
				message(L10N.getString("updateMessage"));
				// Set only on a newer version and never cleared, so it stays null otherwise and
				// ops get no notice.
				update_message = L10N.getString("updateMessage");
				return 1;
			}
			else{
				message(L10N.getString("noUpdate"));
				return 0;
			}
			
		} catch (ParseException pex){
			error(pex);
			return -1;
		} catch(NullPointerException npe){
			error(npe);
			return -1;
		}
	}
	
	public static String getUpdateMessage(){
		return update_message;
	}
	
	/**
	 * Returns the response's first line, or null on a non-200 status, a refused connection or any
	 * other exception. An empty body also gives null, which updateCheck reports as a failed fetch.
	 */
	private static String getUpdateVersion(){
		   HttpURLConnection conn = null;
		   InputStream in = null;
		      BufferedReader b_reader = null;
		   try {
		      URL url = new URL(update_version_location);
		      conn = (HttpURLConnection) url.openConnection();
		      // Returning here leaves in null, so the finally block has nothing to close.
		      if (conn.getResponseCode() != 200) {
		         debug("Update server version returned " + conn.getResponseCode());
		         return null;
		      }
		      in = conn.getInputStream();
		         b_reader = new BufferedReader(new InputStreamReader(in));
		         return b_reader.readLine();
		   } catch (ConnectException cex) {
		      debug("ConnectException: Failed to connect to update server.");
		      return null;
		   } catch (Exception e) {
			   error(e);
		      return null;
		   } finally {
		      // Runs after the return value is read, so the stream is closed without losing the
		      // line.
		      try {
		         if (in != null) {
		            in.close();
		         }
		      } catch (IOException ioe) {
		    	  error(ioe);
		      }
		   }
		}
}
