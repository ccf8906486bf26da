/*
 * Handles the /event command by branching first on the argument count and then on the first
 * argument. The commands start or stop event mode, switch PvP per world, set the ban time, read or
 * set a player's lives, and page through online players. The player and capsule managers come from
 * the plugin, and the config classes hold the event mode, PvP world, ban time and user lives. Each
 * branch checks its own permission and answers through noPermission. Unrecognised input ends in
 * displayHelp, and broadcasts pass a null recipient with the broadcast flag set.
 */
package com.belmevo.eventmanager;

import com.belmevo.eventmanager.capsule.Capsule;
import com.belmevo.eventmanager.capsule.CapsuleManager;
import com.belmevo.eventmanager.config.Capsules;
import com.belmevo.eventmanager.config.Primary;
import com.belmevo.eventmanager.config.PvP;
import com.belmevo.eventmanager.config.TempBan;
import com.belmevo.eventmanager.config.Users;
import com.belmevo.eventmanager.player.PlayerManager;
import com.belmevo.eventmanager.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandHandler implements CommandExecutor {

    private Event_Manager plugin;
    private PlayerManager player_manager;
    private CapsuleManager capsule_manager;

    /**
     * Copies the managers from the plugin, so the plugin must create them before it builds this
     * handler; listPlayers uses the copied player_manager, while other branches ask the plugin
     * each time.
     */
    public CommandHandler(Event_Manager plugin) {
        this.player_manager = plugin.getPlayerManager();
        this.capsule_manager = plugin.getCapsuleManager();
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String command_label, String[] args) {

        // Returns false only for a command name other than event; every event invocation returns
        // true, so Bukkit never prints the plugin.yml usage text for it.
        if (cmd.getName().equalsIgnoreCase("event")) {

        	// More than three arguments or none shows help; one, two and three arguments each have
        	// their own branch below.
        	if (args.length > 3) {
        		displayHelp(sender);
        	} else if (args.length == 1) {
        		if (args[0].equalsIgnoreCase("start")) {
        			if (sender.hasPermission("eventmanager.changemode")) {
        				Primary.setEventMode(true);
        				Utils.sendMessage(L10N.getString("eventStart"), null, true);
        				
        				// PvP is switched only if the config asks for it at event start, and only
        				// in the one configured PvP world; an unknown world is reported to the
        				// sender alone, and event mode stays on.
        				if (PvP.getEventStart()) { //if pvp is enabled
                            String world = PvP.getPvPWorld();
        					if (Bukkit.getWorld(world) != null) {
        						Bukkit.getWorld(world).setPVP(true);
        						Utils.debug(L10N.getString("pvpSet", Bukkit.getWorld(world).getPVP())); 
        						Utils.sendMessage(L10N.getString("pvpActivated", world), null, true);
        					} else { //bad world
        						Utils.sendMessage(L10N.getString("invalidWorld", world), sender, false);
        					}
        				}
        				
        				//If player encapsulation is set on, remove player capsules.
        	            if (Capsules.getPlayerEncapsulation()) {
        	                // With encapsulation on, every online player's capsule is removed at
        	                // start; the early return gives the same result as the shared return
        	                // true below.
        	                Player[] players = Bukkit.getServer().getOnlinePlayers();
        	                for (int i = 0; i < players.length; ++i) {
        	                	Capsule capsule = capsule_manager.getCapsule(players[i]);
        	                    capsule.removeCapsule();
        	                }
        	                return true;
        	            }
        			} else {
        				noPermission(sender);
        			}
        		
        		} else if(args[0].equalsIgnoreCase("stop")) {
        			if (sender.hasPermission("eventmanager.changemode")) {
        				// Stop mirrors start and turns PvP off in the configured world, but it
        				// does not touch capsules.
        				Primary.setEventMode(false);
        				Utils.sendMessage(L10N.getString("eventStop"), null, true);
        				
        				if (PvP.getEventStart()) { //if pvp is enabled
                            String world = PvP.getPvPWorld();
        					if (Bukkit.getWorld(world) != null) {
        						Bukkit.getWorld(world).setPVP(false);
        						Utils.debug("pvp set to " + Bukkit.getWorld(world).getPVP());
        						Utils.sendMessage(L10N.getString("pvpDeactivated", world), null, true);
        					} else { //bad world
        						Utils.sendMessage(L10N.getString("invalidWorld", world), sender, false);
        					}
        				}
        				
        			} else {
        				noPermission(sender);
        			}
        		
        		} else if (plugin.getPlayerManager().isEventManagerPlayer(args[0])) { //if event_manager player
        			if (sender.hasPermission("eventmanager.checklives")) {
            			Utils.sendMessage(L10N.getString("getPlayerLives", args[0], plugin.getPlayerManager().getPlayer(args[0]).getLives()), sender, false);
        			} else {
        				noPermission(sender);
        			}
        		
        		} else if (args[0].equalsIgnoreCase("list")) { //list command
        			// A bare list shows page 1.
        			listPlayers(sender, 1);
        		
        		} else {
        			displayHelp(sender);
        		}

        	} else if (args.length == 2) {
        		if (args[0].equalsIgnoreCase("bantime")) {
        			if (sender.hasPermission("eventmanager.changetime")) {
        			
	        			// A non-numeric time reports invalidTime and shows help; the reply reads
	        			// the value back through getBanTime, so the sender sees what the config
	        			// stored.
	        			try {
	        				TempBan.setBanTime(Integer.parseInt(args[1]));
	        				Utils.sendMessage(L10N.getString("banTime", TempBan.getBanTime()), sender, false);
	        			} catch (NumberFormatException ex) {
	        				Utils.sendMessage(L10N.getString("invalidTime"), sender, false);
	        				displayHelp(sender);
	        			}
        			
        			} else {
        				noPermission(sender);
        			}
        		
        		} else if (plugin.getPlayerManager().isEventManagerPlayer(args[0])) {
        			if (sender.hasPermission("eventmanager.setlives")) {
        			
	        			try {
	        				plugin.getPlayerManager().getPlayer(args[0]).setLives(Integer.parseInt(args[1]));
	        				Utils.sendMessage(L10N.getString("getPlayerLives", args[0], plugin.getPlayerManager().getPlayer(args[0]).getLives()), sender, false);
	        			} catch (NumberFormatException ex) {
	        				Utils.sendMessage(L10N.getString("invalidLives"), sender, false);
	        				displayHelp(sender);
	        			}
        			
        			} else {
        				noPermission(sender);
        			}
        		
        		} else if (args[0].equalsIgnoreCase("pvp")) {
        			// This form uses the configured PvP world, and the three-argument form below
        			// names the world itself; on and off are matched case-insensitively and the
        			// change is broadcast.
        			if (sender.hasPermission("eventmanager.changepvp")) {
        				String world = PvP.getPvPWorld();
	        			if (Bukkit.getWorld(world) != null) {
	        			
		        			if (args[1].equalsIgnoreCase("on")) {
		        				Bukkit.getWorld(world).setPVP(true);
		        				Utils.debug(L10N.getString("pvpSet", Bukkit.getWorld(world).getPVP())); 
		        				Utils.sendMessage(L10N.getString("pvpActivated", world), null, true);
		        			} else if (args[1].equalsIgnoreCase("off")) {
		        				Bukkit.getWorld(world).setPVP(false);
		        				Utils.debug(L10N.getString("pvpSet", Bukkit.getWorld(world).getPVP()));
		        				Utils.sendMessage(L10N.getString("pvpDeactivated", world), null, true);
		        			} else {
		        				Utils.sendMessage(L10N.getString("invalidInput", args[1]), sender, false);
		        			}
		        			
	        			} else { //bad world
	        				Utils.sendMessage(L10N.getString("invalidWorld", world), sender, false);
	        			}
        			
        			} else {
        				noPermission(sender);
        			}
        			
        		} else if (args[0].equalsIgnoreCase("list")) { //list command
        			// The page number is passed straight to listPlayers, which checks that it is
        			// in range.
        			listPlayers(sender, Integer.parseInt(args[1]));
        			
        		} else if (args[0].equalsIgnoreCase("reset")) {
        			if (sender.hasPermission("eventmanager.resetlives")) {
        				// After the permission check, reset only sends the noCommand message and
        				// changes no lives.
        				Utils.sendMessage(L10N.getString("noCommand"), sender, false);
        			} else {
        				noPermission(sender);
        			}
        			
        		} else if (args[0].equalsIgnoreCase("unban")) {
        			if (sender.hasPermission("eventmanager.unban")) {
        				// Sets the named player's lives back to the value Users holds for that
        				// name and sends no confirmation.
        				plugin.getPlayerManager().getPlayer(args[1]).setLives(Users.getUserLives(args[1]));
        			} else {
        				noPermission(sender);
        			}
        			
        		} else {
        			displayHelp(sender);
        		}

        	} else if (args.length == 3) {
	        	if (args[0].equalsIgnoreCase("pvp")) {
        			if (sender.hasPermission("eventmanager.changepvp")) {
        				
	        			if (Bukkit.getWorld(args[1]) != null) {
	        			
		        			if (args[2].equalsIgnoreCase("on")) {
		        				Bukkit.getWorld(args[1]).setPVP(true);
		        				Utils.debug(L10N.getString("pvpSet", Bukkit.getWorld(args[1]).getPVP()));
		        				Utils.sendMessage(L10N.getString("pvpActivated", args[1]), null, true);
		        			} else if (args[2].equalsIgnoreCase("off")) {
		        				Bukkit.getWorld(args[1]).setPVP(false);
		        				Utils.debug(L10N.getString("pvpSet", Bukkit.getWorld(args[1]).getPVP()));
		        				Utils.sendMessage(L10N.getString("pvpDeactivated", args[1]), null, true);
		        			} else {
		        				// A word other than on or off shows help here, whereas the
		        				// two-argument form reports invalidInput.
		        				displayHelp(sender);
		        			}
		        			
	        			} else { //bad world
	        				Utils.sendMessage(L10N.getString("invalidWorld", args[1]), sender, false);
	        			}
        			} else {
        				noPermission(sender);
        			}
	        	} else {
	        		displayHelp(sender);
	        	}
        	} else if (args.length < 1) { //no arguments given
    			displayHelp(sender);
    		}
            return true;
        }
        return false;
    }
    
    //Displays Help screen
    private void displayHelp(CommandSender sender) {
    	// The usage lines are fixed English text and are not taken from L10N.
    	Utils.sendMessage("/event [start/stop]     | Sets event mode.", sender, false);
		Utils.sendMessage("/event bantime  [time]  | Sets ban duration globally.", sender, false);
		Utils.sendMessage("/event unban  [player]  | unbans player and sets lives back to default.", sender, false);
		Utils.sendMessage("/event [player]         | Gets player's lives.", sender, false);
		Utils.sendMessage("/event [player] [lives] | Sets player's lives.", sender, false);
		Utils.sendMessage("/event pvp [on/off]     | Sets PVP.", sender, false);
		Utils.sendMessage("/event pvp [world] [on/off]  | Sets PVP for that world.", sender, false);
		Utils.sendMessage("/event list             | Gets list of players online and their remaining lives.", sender, false);
    }
    
    //No permission
    private void noPermission(CommandSender sender) {
    	Utils.sendMessage(L10N.getString("noPermission"), sender, false);	
    }
    
    //List players
    private void listPlayers(CommandSender sender, int page) {
    	
    	// Lists six online players per page with their lives from player_manager; a page outside 1
    	// to pages + 1 gets only the page total. With nobody online, (0 - 1) / 6 truncates to 0,
    	// so page 1 is valid and shows only the header.
    	if (sender.hasPermission("eventmanager.list")) {
			Player[] players = plugin.getServer().getOnlinePlayers();
			// Full pages before the last, so the page count is pages + 1: 6 players give 0 + 1 = 1
			// page, 7 give 1 + 1 = 2.
			int pages = (players.length - 1) / 6; //6 players a page
			if (page >= 1 && page <= pages + 1) {
			
				Utils.sendMessage(ChatColor.AQUA + "Player Lives: [Page " + page + " of " + (pages + 1) + "]", sender, false);
				
				// Rows run from index (page - 1) * 6 up to page * 6 or the player count, whichever
				// is smaller; with 7 players, page 2 covers index 6 alone.
				for (int i = (page - 1) * 6; i < players.length && i < page * 6; i++) {
					Utils.sendMessage(players[i].getName() + "  |  " + player_manager.getPlayer(players[i].getName()).getLives(), sender, false);
				}
			
			} else {
				Utils.sendMessage(L10N.getString("totalPages", pages + 1), sender, false);
			}
		} else {
			Utils.sendMessage(L10N.getString("noPermission"), sender, false);
		}
    }

}
