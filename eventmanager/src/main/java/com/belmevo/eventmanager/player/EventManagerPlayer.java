package com.belmevo.eventmanager.player;

import org.bukkit.Location;

/**
 * This file is used to manage the players that are in an event. It holds
 * information such as name, lives remaining, ban time and spawn location.
 */

public class EventManagerPlayer{
	
	private String player_name;
	private int lives_remaining;
	private long ban_time;
	/**
	 * Stays null until setSpawnLoc is called, so callers of getSpawnLoc must allow for null.
	 */
	private Location spawn_loc;
	
	/**
	 * Ban time starts at 0 and the spawn location at null; lives are stored as given with no range
	 * check.
	 */
	public EventManagerPlayer(String player_name, int lives_remaining){
		this.player_name = player_name;
		this.lives_remaining = lives_remaining;
	}
	
	public String getName(){
		return player_name;
	}
	
	public int getLives(){
		return lives_remaining;
	}
	
	public void setLives(int lives){
		this.lives_remaining = lives;
	}
	
	public void setBanTime(long ban_time){
		this.ban_time = ban_time;
	}
	
	public long getBanTime(){
		return ban_time;
	}
	
	public void setSpawnLoc(Location spawn_loc){
		this.spawn_loc = spawn_loc;
	}
	
	public Location getSpawnLoc(){
		return spawn_loc;
	}
}
