/*
 * Holds the default ban time, lives and life-reset settings that apply when Users has no value for
 * a player. getConfiguration reads each top-level key from config.yml. For a missing key, it
 * assigns a default and appends it with its @Comment header through Configuration.writeToConfig.
 * Users.getUserBanTime and getUserLives fall back to getBanTime and getLives.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;

public class TempBan {
	@Comment({"# [default_ban_time]",
		      "# Sets the default on-death ban time for new players in minutes."
	})
	private static int default_ban_time;
	
	@Comment({"# [default_lives]",
		      "# Sets the default number of lives for new players."
	})
	private static int default_lives;
	
	@Comment({"# [life_reset]",
	  	      "# Resets players lives after X minutes.",
	  	      "# If you dont want to have them reset, set it to 0."
			})
	private static int life_reset;
	
	public static void setBanTime(int value)
	{
		default_ban_time = value;
	}
	
	/**
	 * Used by Users.getUserBanTime for unlisted players and for listed players without ban_time.
	 */
	public static int getBanTime()
	{
		return default_ban_time;
	}
	
	public static void setLives(int lives)
	{
		default_lives = lives;
	}
	
	/**
	 * Used by Users.getUserLives for unlisted players and for listed players without lives.
	 */
	public static int getLives()
	{
		return default_lives;
	}
	
	public static void setLifeReset(int time)
	{
		life_reset = time;
	}
	public static int getLifeReset()
	{
		return life_reset;
	}
	
	public static void getConfiguration(YamlConfiguration config) throws SecurityException, NoSuchFieldException
	{
		// [default_ban_time]
        if(config.contains("default_ban_time")) default_ban_time = config.getInt("default_ban_time");
        else
        {
                // Default 15 minutes.
                default_ban_time = 15;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, TempBan.class.getDeclaredField("default_ban_time"));
        }
		// [default_lives]
        if(config.contains("default_lives")) default_lives = config.getInt("default_lives");
        else
        {
                // Default 3 lives.
                default_lives = 3;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, TempBan.class.getDeclaredField("default_lives"));
        }
        // [life_reset]
        if(config.contains("life_reset")) life_reset = config.getInt("life_reset");
        else
        {
                // Default 0, the value the comment gives for lives that never reset.
                life_reset = 0;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, TempBan.class.getDeclaredField("life_reset"));
        }
	}
}
