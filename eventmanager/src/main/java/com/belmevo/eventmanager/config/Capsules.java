/*
 * Holds the two capsule settings in static fields that getConfiguration fills from config.yml when
 * Configuration.loadConfig calls it. A key missing from the file gets a default, and that default
 * is appended to config.yml through Configuration.writeToConfig. writeToConfig uses the field's
 * name as the key and its @Comment lines as the header. The setters and getters let other code
 * read or change the current values.
 */
package com.belmevo.eventmanager.config;

import com.belmevo.eventmanager.utils.Utils;

import org.bukkit.configuration.file.YamlConfiguration;

@SuppressWarnings("unused")
public class Capsules {
	
	@Comment({"# [encapsule_players]",
		      "# If set to 'true', players will be surounded by bedrock blocks.",
		      "# If set to 'false', players spawn normally.",
		      "# NOTE: this only works if 'start_online' is false.",
		      "# If start_online is true players will spawn normally regardless of this value."})
	private static boolean encapsule_players;
	
	@Comment({"# [random_spawn_radius]",
		      "# If encapsule_players set to 'true', players will spawn randomly around the set spawn point.",
		      "# This is the max distance away from the spawn" })
	private static int random_spawn_radius;
	
	public static void setPlayerEncapsulation(boolean value)
	{
		encapsule_players = value;
	}
	
	public static boolean getPlayerEncapsulation()
	{
		return encapsule_players;
	}
	
	public static void setRandomSpawnRadius(int spawn_radius)
	{
		random_spawn_radius = spawn_radius;
	}
	
	public static int getRandomSpawnRadius()
	{
		return random_spawn_radius;
	}
	
	/**
	 * Throws NoSuchFieldException if a field is renamed without changing the string passed to
	 * getDeclaredField.
	 */
	public static void getConfiguration(YamlConfiguration config) throws SecurityException, NoSuchFieldException
	{
		// [encapsule_players]
		if(config.contains("encapsule_players")) encapsule_players = config.getBoolean("encapsule_players");
		else
		{
			// The default must be assigned before writeToConfig, because it reads the field's
			// current value by reflection and writes that value.
			encapsule_players = false;
			Configuration.writeToConfig(0, Capsules.class.getDeclaredField("encapsule_players"));
			Utils.debug("writing to config file");
		}
		
		//[random_spawn_radius]
		if(config.contains("random_spawn_radius")) random_spawn_radius = config.getInt("random_spawn_radius");
		else
		{
			// With the default, the appended line is 'random_spawn_radius: 64' under the field's
			// comment lines.
			random_spawn_radius = 64;
			Utils.debug("writing to config file");
			Configuration.writeToConfig(0, Capsules.class.getDeclaredField("random_spawn_radius"));
		}
	}

}
