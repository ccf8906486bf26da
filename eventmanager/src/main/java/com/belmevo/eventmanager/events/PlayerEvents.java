/*
 * Tracks each player's lives during event mode: a death spends a life, and losing the last one
 * kicks the player and stamps a ban time. Before each login, three checks run in order: the unlock
 * hours, the join flow throttle and the elimination ban. A refused login hands back the join flow
 * slot it claimed. A ban that has run out refills the player's lives and sets the static died
 * flag, which the next join handler reads and clears. When event mode is off, joining players can
 * be sent to a random capsule spawn instead.
 */
package com.belmevo.eventmanager.events;

import com.belmevo.eventmanager.Event_Manager;
import com.belmevo.eventmanager.L10N;
import com.belmevo.eventmanager.capsule.Capsule;
import com.belmevo.eventmanager.capsule.CapsuleManager;
import com.belmevo.eventmanager.config.Capsules;
import com.belmevo.eventmanager.config.FlowRate;
import com.belmevo.eventmanager.config.Primary;
import com.belmevo.eventmanager.config.Unlock;
import com.belmevo.eventmanager.config.Users;
import com.belmevo.eventmanager.player.PlayerManager;
import com.belmevo.eventmanager.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.event.player.PlayerPreLoginEvent.Result;

public class PlayerEvents implements Listener{

	private PlayerManager manager;
	private CapsuleManager capsule_manager;
	/**
	 * Static, so shared by all instances; set in pre-login when an eliminated player's ban has
	 * expired, read and reset on the next handled join.
	 */
	private static Boolean died = false;
	/**
	 * Epoch millis of the last login the join flow accepted, shared across instances; starting at
	 * 1 lets the first throttled login through.
	 */
	private static long last_login = 1;
	
	public PlayerEvents(Event_Manager plugin){
		this.manager = plugin.getPlayerManager();
		this.capsule_manager = plugin.getCapsuleManager();
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent event){
		Player player = event.getEntity();
		Utils.debug(player.getName() + " | " + this.manager.getPlayer(player.getName()).getLives());
		// Ops never lose lives; deaths outside event mode only log.
		if(Primary.getEventMode() && !player.isOp()){
			// A count of 1 or less means this death used the last life, e.g. 1 eliminates while 3
			// becomes 2.
			if(this.manager.getPlayer(player.getName()).getLives() <= 1){
				this.manager.getPlayer(player.getName()).setLives(0);
				// Stored in milliseconds; pre-login converts the elapsed time to minutes before
				// comparing it with the ban length.
				this.manager.getPlayer(player.getName()).setBanTime(new Date().getTime());
				player.kickPlayer(L10N.getString("playerEliminated", player.getName()));
				Utils.sendMessage(L10N.getString("playerEliminated", player.getName()), null, true);
				Utils.message(L10N.getString("playerElimConsole", player.getName(), Users.getUserBanTime(player.getName())));
			}
			else{
				this.manager.getPlayer(player.getName()).setLives((this.manager.getPlayer(player.getName()).getLives() - 1));
			}
		}
		else if(!Primary.getEventMode()){
			Utils.debug(L10N.getString("eventOff"));
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
		Player player = event.getPlayer();
		if(event.getPlayer().isOp() && Utils.getUpdateMessage() != null){
			Utils.sendMessage(Utils.getUpdateMessage(), player, false);
		}
		// The flag was raised by a readmitted player's login, so this join starts with an empty
		// inventory.
		if(died){
			event.getPlayer().getInventory().clear();
		}
		this.manager.addPlayer(player.getName(), Users.getUserLives(player.getName()));
		if(Primary.getEventMode()){
			Utils.sendMessage(L10N.getString("eventStart"), player, false);
		}
		else{
			Utils.sendMessage(L10N.getString("pleaseWait"), player, false);
			if(Capsules.getPlayerEncapsulation()){
				this.capsule_manager.addCapsule(player);
				Capsule capsule = this.capsule_manager.getCapsule(player);
				Location spawn = capsule.randomSpawn();
				List<LivingEntity> living_entities = player.getWorld().getLivingEntities();
				for(LivingEntity entity : living_entities){
					if(entity instanceof Player){
						Player player_entity = (Player) entity;
						// Each player within half the spawn radius of the current candidate causes
						// one re-roll, and a new candidate is tested only against players later in
						// the list. Integer division makes a radius of 21 give a cube half-width
						// of 10.
						if(Utils.inCubicalRange(spawn, player_entity.getLocation(), (Capsules.getRandomSpawnRadius() / 2))){
							spawn = capsule.randomSpawn();
							Utils.debug("Player in range. Getting new spawn location");
						}
					}
				}
				// Teleport happens before the capsule is built around the chosen spawn.
				player.teleport(spawn);
				capsule.spawnCapsule();
			}
		}
		// Cleared after every join, so the flag affects only one join.
		died = false;
	}
	
	@EventHandler
	public void onPlayerAttemptLogin(PlayerPreLoginEvent event){
		if(Primary.getEventMode()){
			long now = new Date().getTime();
			// Kept so the restore below can undo the slot that this attempt claims.
			long previous_login = last_login;
			int current_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			String player_name = event.getName();
			Utils.debug(player_name + " attempting to log in.");
			// Allowed hours are start inclusive to end exclusive, e.g. start 18 and end 22 admit
			// 18:00 to 21:59 and refuse at 22; unlocked users skip this rule.
			if(Unlock.getActivated() && ((current_hour < Unlock.getStartTime()) || (current_hour >= Unlock.getEndTime())) && (!Users.isUnlocked(player_name))){
				event.setResult(Result.KICK_WHITELIST);
				event.setKickMessage(L10N.getString("eventNotReady"));
			}
			if(FlowRate.getJoinFlow() && !Users.bypassJoinFlow(player_name)){
				// Example: last_login 100000 and rate 30 give 130000; a login at 120000 is refused
				// with 10000 ms left, shown as 10 seconds, truncated.
				long time_to_join = (last_login + (FlowRate.getJoinFlowRate()) * 1000);
				if(now < time_to_join){
					long time_remaining = time_to_join - now;
					event.setResult(Result.KICK_OTHER);
					event.setKickMessage(L10N.getString("joinFlow", (time_remaining/1000)));
				}
				else{
					// Claimed before the ban check runs, so a later refusal relies on the restore
					// at the end.
					last_login = now;
					Utils.debug("Last joined: " + last_login);
				}
			}
			if(this.manager.isEventManagerPlayer(player_name)){
				Utils.debug(player_name + " | " + this.manager.getPlayer(player_name).getLives());
				if(this.manager.getPlayer(player_name).getLives() <= 0){
					long ban_time = manager.getPlayer(player_name).getBanTime();
					// Converted from milliseconds to whole minutes with truncation, e.g. 150000 ms
					// becomes 2.
					long time_elapsed = now - ban_time;
					time_elapsed = time_elapsed / 1000;
					time_elapsed = time_elapsed / 60;
					// Ban length in minutes, read again on each attempt, so a config change
					// affects bans already running.
					int ban_duration = Users.getUserBanTime(player_name);
					// An expired ban readmits the player only if no rule above refused the login.
					if(time_elapsed >= ban_duration && event.getResult() == Result.ALLOWED){
						Utils.debug(player_name + " re-joined after elimination period.");
						manager.getPlayer(player_name).setLives(Users.getUserLives(player_name));
						died = true;
						event.allow();
					}
					else if(time_elapsed < ban_duration){
						Utils.debug(player_name + " attempted to re-join. " + (ban_duration - time_elapsed) + " remaining.");
						event.setResult(Result.KICK_OTHER);
						event.setKickMessage(L10N.getString("banned", (ban_duration - time_elapsed)));
					}
				}
			}
			// A refused login gives back the join flow time it took.
			if(event.getResult() != Result.ALLOWED) last_login = previous_login;
		}
	}
}
