/*
 * Keeps per-player overrides from users.yml, keyed by top-level player name: ban time, lives and
 * two bypass flags. loadUsersConfig copies the bundled users.yml when it is absent, then loads the
 * file and keeps its top-level keys as the user set. Lookups check that set first, and otherwise
 * fall back to TempBan defaults or false. loadUsersConfig must run before any lookup, since users
 * is null until then.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.Event_Manager;
import com.belmevo.eventmanager.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;

public class Users {
	private static File users_file;
	
	private static File data_folder;
	
	/**
	 * Set by loadUsersConfig, and left empty when loading fails, so lookups fall back to the
	 * defaults.
	 */
	private static Set<String> users;
	
	private static YamlConfiguration users_yaml;
	
	public static int getUserBanTime(String player_name)
	{
		// The name lookup is case-sensitive, so the name must match the key in users.yml exactly.
		if(users.contains(player_name))
		{
			// A listed user missing this subkey gets the TempBan default.
			return users_yaml.getInt(player_name + ".ban_time", TempBan.getBanTime());
		} else 
		{
			return TempBan.getBanTime();
		}
	}
	
	public static int getUserLives(String player_name)
	{
		if(users.contains(player_name))
		{
			// A listed user missing the lives subkey gets the TempBan default.
			return users_yaml.getInt(player_name + ".lives", TempBan.getLives());
		} else 
		{
			return TempBan.getLives();
		}
	}
	
	public static Boolean bypassJoinFlow(String player_name)
	{
		if(users.contains(player_name))
		{
			// getBoolean without a default gives false when the subkey is missing.
			return users_yaml.getBoolean(player_name + ".bypass_join_flow");
		} else 
		{
			return false;
		}
	}
	
	public static Boolean isUnlocked(String player_name)
	{
		if(users.contains(player_name))
		{
			// Reads bypass_unlock, which is false when the subkey is absent.
			return users_yaml.getBoolean(player_name + ".bypass_unlock");
		} else 
		{
			return false;
		}
	}
	
	public static Set<String> getUsers()
	{
		// Returns the stored set itself, so callers see the same object.
		return users;
	}
	
	public static void loadUsersConfig(File data_folder)
	{
		Users.data_folder = data_folder;
		users_file = new File(data_folder, "users.yml");
		// Replaces any set from an earlier call before the file is read.
		users = new HashSet<String>();
		
		if(writeConfig(users_file, "users.yml"))
        {
                try {
                		users_yaml = YamlConfiguration.loadConfiguration(users_file);
                		// getKeys(false) gives only top-level keys, the player names, not subkeys
                		// such as name.lives.
                		users = users_yaml.getKeys(false);
                       
                } catch (Exception ex) {
                        Utils.error(ex);
                        Utils.warning("Users file failed to load!");
                }
        } else 
        {
                Utils.warning("Using default values.");
        }
	}
	
	/**
	 * Same copy-if-absent steps as Configuration.writeConfig, applied to users.yml with this
	 * class's data_folder.
	 */
	private static Boolean writeConfig(File output_file, String input_file) {
	    if(output_file.exists()) {
	        return true;
	    }
	            
	    InputStream in = null;
	    OutputStream out = null;

	    try {
	        // Create/Delete file.
	        data_folder.mkdirs();
	        output_file.delete();
	        output_file.createNewFile();
	        
	        in = Event_Manager.class.getResourceAsStream('/' + input_file);
	        out = new BufferedOutputStream(new FileOutputStream(output_file));
	    
	        byte[] buffer = new byte[1024];
	        int num_read = 0;
	        while ((num_read = in.read(buffer)) != -1) {
	            out.write(buffer, 0, num_read);
	        }
	        Utils.message("Users file was created successfully.");
	        return true;
	    } catch (IOException ex) {
	        Utils.warning("Failed to create configuration.");
	        Utils.warning("Do you have permission to write to this location?");
	        Utils.error(ex);
	        return false;
	    } finally {
	        try {
	            if (in != null) in.close();
	            if (out != null) out.close();
	        } catch (IOException ex) {
	            Utils.error(ex);
	            // A return inside finally replaces the result from try or catch when closing
	            // fails.
	            return false;
	        }
	    }
	}

}
