/*
 * Holds the PvP settings, stored as a YAML section with a PvP header key and the nested keys
 * event_start and set_world. getConfiguration first makes sure the header line exists, writing it
 * at depth 0 with the @Comment text. It then writes each missing nested key at depth 1, so
 * writeToConfig splices it under that header. The header must come first, because the depth-1
 * write searches the file for the 'PvP:' line.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;

public class PvP {
	/**
	 * getConfiguration never reads a value into this field from the config; the field exists to
	 * write the section header.
	 */
	@Comment({"# [PVP]",
	  	      "# These settings must be configured in order to get full use out of the PvP.",
	  	      "# 'set_world' is the world name you want to control PvP in.",
	  	      "# If 'event_start' is true, pvp is turned on when the command /event start Or if 'start_online' is true."
			})
	private static String PvP;
	
	/**
	 * Not annotated, so no comment lines are written for it, and the PvP field serves as its
	 * section header.
	 */
	private static boolean event_start;
	private static String set_world;
	
	public static String getPvP()
	{
		return PvP;
	}
	public static void setPvP(String pvP)
	{
		PvP = pvP;
	}
	public static void setEventStart(boolean value)
	{
		event_start = value;
	}
	public static boolean getEventStart()
	{
		return event_start;
	}
	public static void setPvPWorld(String world)
	{
		set_world = world;
	}
	public static String getPvPWorld()
	{
		return set_world;
	}
	
	public static void getConfiguration(YamlConfiguration config) throws SecurityException, NoSuchFieldException
	{
		// [PvP]
        if(!config.contains("PvP"))
        {
        	// The header is written with this value before the nested keys are added under it.
        	setPvP("");
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, PvP.class.getDeclaredField("PvP"));
        }
        // [PvP start at event start]
        if(config.contains("PvP.event_start")) event_start = config.getBoolean("PvP.event_start");
        else
        {
                event_start = false;
                Utils.debug("writing to config file");
                // Depth 1 puts the key at the end of the PvP section.
                Configuration.writeToConfig(1, PvP.class.getDeclaredField("event_start"));
        }
        // [PvP world]
        if(config.contains("PvP.set_world")) set_world = config.getString("PvP.set_world");
        else
        {
                // Default world name, written as '  set_world: world' under the PvP header.
                set_world = "world";
                Utils.debug("writing to config file");
                Configuration.writeToConfig(1, PvP.class.getDeclaredField("set_world"));
        }
	}
}
