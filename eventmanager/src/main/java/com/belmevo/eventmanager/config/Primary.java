/*
 * Holds the plugin's main settings in static fields with getters and setters: log level, event
 * mode, update check, in-game messages and locale. getConfiguration is the first one
 * Configuration.loadConfig calls. It reads each key and, for a missing one, assigns a default and
 * appends the field's @Comment lines and value to config.yml. Keys are appended in call order, so
 * missing Primary keys land before keys that other classes append in the same run.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;

public class Primary {
	/**
	 * The key read and written is "log_level", while the comment heading says logging_level.
	 */
	@Comment({"# [logging_level]",
	  	      "# Controls the level at which the plugin displays output to the console.",
	  	      "# 0 | Debug",
	  	      "# 1 | Message",
	  	      "# 2 | Error",
	  	      "# 3 | Warning",
	  	      "# 4 | Critical"
			})
	private static int log_level;
	
	/**
	 * The event mode, stored under the key "start_online": writeToConfig writes the field's name.
	 */
	@Comment({"# [start_online]",
		      "# If set to 'true', the plugin will be activated as soon as the server is online.",
		      "# If set to 'false', the plugin must be activated via command."
		})
	private static boolean start_online;
	
	@Comment({"# [check_updates]",
        	  "# Optional check for new releases on Bukkit."
        	})
	private static boolean check_updates;
	
	@Comment({"# [ingame_messages]",
		      "# If set to 'true', messages for starting and stopping the event as well as updates for the plugin will show.",
		      "# If set to 'false', messages will not show."
		})
	private static boolean ingame_messages;
	
	@Comment({"# [locale]",
			  "# Select the language to use for messages",
			  "# Current languages are:",
			  "# en | English",
			  "# If you would like more languages, or would like to help us translate into your language, please send us a message on Bukkit."
			})
	private static String locale;
	
	public static void setLogLevel(int level)
	{
		log_level = level;
	}
	
	/**
	 * Returns the stored int as is; the 0 to 4 table in the comment is not checked here.
	 */
	public static int getLogLevel()
	{
		return log_level;
	}
	
	public static void setEventMode(boolean mode)
	{
		start_online = mode;
	}
	
	/**
	 * Returns start_online, so true means the event is active as soon as the server is online.
	 */
	public static boolean getEventMode()
	{
		return start_online;
	}
	
	public static void setUpdateCheck(boolean check)
	{
			check_updates = check;
	}
	
	public static boolean getUpdateCheck()
	{
			return check_updates;
	}
	
	public static void setIngameMessageToggle(boolean messages)
	{
		ingame_messages = messages;
	}
	
	public static boolean getIngameMessageToggle()
	{
		return ingame_messages;
	}
	
	public static void setLocale(String locale_input)
	{
		locale = locale_input;
	}
	
	public static String getLocale()
	{
		return locale;
	}
	
	/**
	 * Throws NoSuchFieldException if a getDeclaredField string no longer names a field here, and
	 * loadConfig then skips the remaining classes.
	 */
	public static void getConfiguration(YamlConfiguration config) throws SecurityException, NoSuchFieldException
	{
		// [logging_level]
        if(config.contains("log_level")) log_level = config.getInt("log_level");
        else
        {
                // Default 1, the Message level in the comment's table.
                log_level = 1;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, Primary.class.getDeclaredField("log_level"));
        }
		// [start_online]
        if(config.contains("start_online")) start_online = config.getBoolean("start_online");
        else
        {
                // Default false, so the event waits for a command.
                start_online = false;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, Primary.class.getDeclaredField("start_online"));
        }
        // [check_updates]
        if(config.contains("check_updates")) check_updates = config.getBoolean("check_updates");
        else
        {
                check_updates = false;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, Primary.class.getDeclaredField("check_updates"));
        }
        // [ingame_messages]
        if(config.contains("ingame_messages")) ingame_messages = config.getBoolean("ingame_messages");
        else
        {
                // The only Primary boolean that defaults to true.
                ingame_messages = true;
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, Primary.class.getDeclaredField("ingame_messages"));
        }
        // [locale]
        if(config.contains("locale")) locale = config.getString("locale");
        else
        {
                // Default "en", the one language listed in the comment.
                locale = "en";
                Utils.debug("writing to config file");
                Configuration.writeToConfig(0, Primary.class.getDeclaredField("locale"));
        }
	}
}
