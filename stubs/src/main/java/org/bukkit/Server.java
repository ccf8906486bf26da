// Stand-in game server. It enables the plug-in that plugin.yml on the classpath names, holds the
// worlds, the players, a tick scheduler and the listeners, and takes typed lines (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPreLoginEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new HashMap<>(); // all who have joined, kept offline
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final PluginManager plugin_manager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[console] " + message);
        }

        public boolean hasPermission(String node) {
            return true;
        }
    };

    // Worlds by name, the first where players join; the data folder is plugins/<name>/ under base
    public Server(File base, String... world_names) throws Exception {
        for (String name : world_names) {
            worlds.put(name, new World(name));
        }
        // Each new Server replaces the previous one in this Bukkit stub, whereas Bukkit's
        // setServer refuses a second server once one is set.
        Bukkit.setServer(this);
        PluginDescriptionFile description;
        try (InputStream in = Server.class.getResourceAsStream("/plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        for (Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet()) {
            Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
            commands.put(entry.getKey(), new Command(entry.getKey(), usage == null ? "/" + entry.getKey() : usage.toString()));
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(base, "plugins/" + description.getName()));
        // Only onEnable is called; Bukkit calls a plug-in's onLoad before enabling it, which this
        // stub never does.
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), args.length > 0 ? args : new String[] {"world"});
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            try {
                server.handle(line);
            } catch (RuntimeException ex) {
                System.out.println("[console] " + ex.getMessage());
            }
        }
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "" -> { }
            case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
            case "death" -> plugin_manager.callEvent(new PlayerDeathEvent(online(words[1])));
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    scheduler.tick();
                }
            }
            case "where" -> where(online(words[1]));
            case "give" -> online(words[1]).getInventory().add(words[2]);
            case "inventory" -> System.out.println("[inventory " + words[1] + "] " + online(words[1]).getInventory());
            default -> {
                if (words[0].startsWith("/")) {
                    dispatch(console, words, 0);
                } else if (words.length > 1 && words[1].startsWith("/")) {
                    dispatch(online(words[0]), words, 1);
                } else {
                    throw new IllegalArgumentException("Unknown line: " + line);
                }
            }
        }
    }

    private Player online(String name) {
        Player player = online.get(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    // The pre-login event, then, unless it refused, the player comes online and the join event
    private void join(String name, boolean op) {
        PlayerPreLoginEvent login = new PlayerPreLoginEvent(name);
        plugin_manager.callEvent(login);
        if (login.getResult() != PlayerPreLoginEvent.Result.ALLOWED) {
            kick(name, login.getKickMessage());
            return;
        }
        Player player = players.computeIfAbsent(name, key -> new Player(key, worlds.values().iterator().next().getSpawnLocation()));
        player.setOp(op);
        online.put(name, player);
        plugin_manager.callEvent(new PlayerJoinEvent(player));
    }

    // The player's world and position, and each block that isn't air around them, by offset
    private void where(Player player) {
        Location location = player.getLocation();
        StringBuilder text = new StringBuilder("[where " + player.getName() + "] " + location.getWorld().getName()
                + " " + location.getX() + " " + location.getY() + " " + location.getZ());
        for (int dy = -1; dy <= 2; dy++) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    Block block = location.getWorld().getBlockAt(location.getBlockX() + dx, location.getBlockY() + dy, location.getBlockZ() + dz);
                    if (block.getType() != Material.AIR) {
                        text.append(" | ").append(block.getType()).append(" ").append(dx + "," + dy + "," + dz);
                    }
                }
            }
        }
        System.out.println(text);
    }

    private void dispatch(CommandSender sender, String[] words, int first) {
        String label = words[first].substring(1);
        Command command = commands.get(label.toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            if (!command.execute(sender, label, Arrays.copyOfRange(words, first + 1, words.length))) {
                sender.sendMessage(command.getUsage());
            }
        } catch (Exception ex) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            ex.printStackTrace();
        }
    }

    public Player[] getOnlinePlayers() {
        return online.values().toArray(new Player[0]);
    }

    // A kick, or a refused login, which leaves the player offline
    public void kick(String name, String message) {
        System.out.println("[kick " + name + "] " + message);
        online.remove(name);
    }

    /**
     * Prints once and returns nothing, whereas Bukkit's broadcastMessage sends to each recipient
     * holding the broadcast permission and returns how many received it.
     */
    public void broadcastMessage(String message) {
        System.out.println("[broadcast] " + message);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public PluginManager getPluginManager() {
        return plugin_manager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
