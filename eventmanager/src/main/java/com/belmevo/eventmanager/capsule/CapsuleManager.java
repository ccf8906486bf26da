/*
 * Keeps a list of Capsule objects, one added per addCapsule call, and finds the one whose stored
 * player name matches a player's name, ignoring case.
 */
package com.belmevo.eventmanager.capsule;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class CapsuleManager {
	
	private ArrayList<Capsule> capsules = new ArrayList<Capsule>();
	
	public void addCapsule(Player player)
	{
		capsules.add(new Capsule(player));
	}
	
	public Capsule getCapsule(Player player)
	{
		for (Capsule capsule : capsules)
		{
			if(capsule.getPlayerName().equalsIgnoreCase(player.getName()))
				return capsule;
		}
		// Reached when no capsule's name matches, so the result is null.
		return null;
	}

}
