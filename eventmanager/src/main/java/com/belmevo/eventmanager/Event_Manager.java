/*
 * Starts the plugin: it loads the configuration and user data, sets the logging level and locale,
 * and can check for updates and start metrics. It then builds the player and capsule managers and
 * registers the listener and the /event handler. It also stores a start timestamp that
 * getServerStartTime returns. Two repeating sync tasks follow: one restores online players' lives
 * on the configured interval, and one kicks players who are not unlocked outside the allowed hours
 * during event mode.
 */
package com.belmevo.eventmanager;

import com.belmevo.eventmanager.capsule.CapsuleManager;
import com.belmevo.eventmanager.config.Configuration;
import com.belmevo.eventmanager.config.Primary;
import com.belmevo.eventmanager.config.TempBan;
import com.belmevo.eventmanager.config.Unlock;
import com.belmevo.eventmanager.config.Users;
import com.belmevo.eventmanager.events.PlayerEvents;
import com.belmevo.eventmanager.player.PlayerManager;
import com.belmevo.eventmanager.utils.Metrics;
import com.belmevo.eventmanager.utils.Utils;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Event_Manager extends JavaPlugin {

    private PlayerManager player_manager;
    private CapsuleManager capsule_manager;
    long server_start;// Time the server started, plus a 10 second offset

    @Override
    public void onEnable() {

        // The config loads first because the logging level, locale and update flag just below are
        // read from it, and L10N must be set up before any getString call such as the update
        // message.
        Configuration.loadConfig(getDataFolder());
        Users.loadUsersConfig(getDataFolder());
        Utils.setLoggingLevel(Primary.getLogLevel());
	    L10N.initL10N(Primary.getLocale());
        
        if (Primary.getUpdateCheck()) {
	        Utils.message(L10N.getString("updateCheck"));
	        Utils.updateCheck(this.getDescription().getName(),
	                this.getDescription().getVersion());
        }
        initMetrics();

        // The managers must exist before PlayerEvents and CommandHandler are built, since
        // CommandHandler copies them from the getters in its constructor.
        this.player_manager = new PlayerManager();
        this.capsule_manager = new CapsuleManager();
        this.getServer().getPluginManager().registerEvents(new PlayerEvents(this), this);
        
        CommandHandler command_handler = new CommandHandler(this);
        this.getCommand("event").setExecutor(command_handler);
        
        // Stores the current epoch milliseconds, to which 10000 is added next.
        server_start = new Date().getTime();
        server_start += 10000;
        
        //A life reset of 0 means the timer is disabled
        if (TempBan.getLifeReset() != 0) {
            livesTimer();
        }
         
        // Runs at once and then every 200 ticks, which is 10 seconds at the normal 20 ticks per
        // second, checking the hour each time.
        getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                if (Primary.getEventMode()) {
                    int current_hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                    if (Unlock.getActivated()) { //if unlock system activated
                        // The window is [start, end), as at login: with start 9 and end 17, hours
                        // 9 to 16 are inside and nobody is kicked.
                        if (current_hour < Unlock.getStartTime() || current_hour >= Unlock.getEndTime()) { //if current time is not between starting and end time.
                            Player[] players = Bukkit.getServer().getOnlinePlayers();
                            for (Player player : players) {
                                if (!(Users.isUnlocked(player.getName()))) //If player is not unlocked
                                    player.kickPlayer(L10N.getString("eventEnded"));
                            }
                        }
                    }
                }
            }
        }, 0, 200L);
    }

    public PlayerManager getPlayerManager() {
        return player_manager;
    }

    public CapsuleManager getCapsuleManager() {
        return capsule_manager;
    }

    public long getServerStartTime() {
        return server_start;
    }

    private void initMetrics() {
        try {
            Metrics metrics = new Metrics(this);
            metrics.start();
        } catch (IOException ex) {
            Utils.debug(L10N.getString("metricsFailed"));
            // The full exception is logged only at logging level 0; at other levels the debug line
            // is all that is written.
            if (Utils.getLoggingLevel() == 0) {
                Utils.error(ex);
            }
        }
    }
    
    private void livesTimer() {
        // A delay of 0 runs a reset on the first tick after enabling; the period is the config
        // value times 1200 ticks, one minute each at 20 ticks per second, so a value of 30 repeats
        // every 36000 ticks.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() { 
            public void run() {
            	//resets lives for all online players
            	Player[] players = Event_Manager.this.getServer().getOnlinePlayers();
            	for (int i = 0; i < players.length; i++) {
            		player_manager.getPlayer(players[i].getName()).setLives(Users.getUserLives(players[i].getName()));
            	}
                Utils.sendMessage(L10N.getString("lifeReset"), null, true);
            }
        }, 0L, TempBan.getLifeReset() * 1200);
    }
}
