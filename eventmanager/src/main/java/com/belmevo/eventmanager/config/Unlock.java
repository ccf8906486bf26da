/*
 * Holds the time-window lock settings, stored as an 'unlock' section with the nested keys
 * activated, start_time and end_time. getConfiguration writes the section header first when it is
 * missing. It then writes each missing nested key at depth 1, so Configuration.writeToConfig
 * inserts it after the lines already under that header. Only the unlock field carries @Comment,
 * which makes it the header that writeToConfig searches for.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;

@SuppressWarnings("unused")
public class Unlock {
	@Comment({"# [unlock]",
    	      "# This works similar to whitelisting and only allows players on at certain times of the day.",
    	      "# 'activated' sets whether to use this feature.",
    	      "# 'start_time' the time of day (24hour clock) to unlock.",
    	      "# 'end_time' time of the day to lock the server."
    	})
	private static String unlock;
	
	/**
	 * Not annotated, so these nested keys are written with no comment lines.
	 */
	private static boolean activated;
	private static int start_time;
	private static int end_time;
	
	public static String getUnlock()
	{
		return unlock;
	}
	
	public static void setUnlock(String unlock)
	{
		Unlock.unlock = unlock;
	}
	
	public static void setActivated(boolean value)
	{
		activated = value;
	}
	
	public static boolean getActivated()
	{
		return activated;
	}
	
	public static void setStartTime(int time)
	{
		start_time = time;
	}
	
	public static int getStartTime()
	{
		return start_time;
	}
	
	public static void setEndTime(int time)
	{
		end_time = time;
	}
	
	public static int getEndTime()
	{
		return end_time;
	}
	
	public static void getConfiguration(YamlConfiguration config) throws SecurityException, NoSuchFieldException
	{
		// [unlock]
        if(!config.contains("unlock"))
        {
        	// Must run before the nested writes, since they search the file for the 'unlock:'
        	// line.
        	setUnlock("");
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, Unlock.class.getDeclaredField("unlock"));
        }
        // [unlock activated]
        if(config.contains("unlock.activated")) activated = config.getBoolean("unlock.activated");
        else
        {
                activated = false;
                Utils.debug("writing to config file");
                // Depth 1 puts the key at the end of the "unlock:" section.
                Configuration.writeToConfig(1, Unlock.class.getDeclaredField("activated"));
        }
        // [unlock start time]
        if(config.contains("unlock.start_time")) start_time = config.getInt("unlock.start_time");
        else
        {
                // Default 20 on the 24-hour clock the header comment describes.
                start_time = 20;
                Utils.debug("writing to config file");
                // Nested writes stack in call order: activated, then start_time, then end_time,
                // because each match covers every indented and blank line already under 'unlock:'.
                Configuration.writeToConfig(1, Unlock.class.getDeclaredField("start_time"));
        }
        // [unlock end time]
        if(config.contains("unlock.end_time")) end_time = config.getInt("unlock.end_time");
        else
        {
                // Default 22, so with the default start the window runs from 20 to 22.
                end_time = 22;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(1, Unlock.class.getDeclaredField("end_time"));
        }
		
	}
}
