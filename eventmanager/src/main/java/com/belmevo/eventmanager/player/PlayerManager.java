/*
 * Tracks event players in a list, matching names without regard to case; adding a name already
 * present does nothing, and a lookup returns the first match or null.
 */
package com.belmevo.eventmanager.player;

import java.util.ArrayList;

public class PlayerManager{
	
	private ArrayList<EventManagerPlayer> players;
	
	public PlayerManager(){
		players = new ArrayList<EventManagerPlayer>();
	}
	
	public void addPlayer(String player_name, int lives){
		// A repeat name such as "steve" after "Steve" is skipped, so the lives passed with it are
		// discarded.
		if(!isEventManagerPlayer(player_name)){
			players.add(new EventManagerPlayer(player_name, lives));
		}
	}
	
	public EventManagerPlayer getPlayer(String player_name){
		for(EventManagerPlayer player : players){
			if(player.getName().equalsIgnoreCase(player_name)){
				return player;
			}
		}
		return null;
	}
	
	public boolean isEventManagerPlayer(String player_name){
		for(int i = 0; i < players.size(); i++){
			if(players.get(i).getName().equalsIgnoreCase(player_name)){
				return true;
			}
		}
		return false;
	}
}
