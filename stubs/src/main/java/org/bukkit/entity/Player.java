// Stand-in for a player: prints what it is sent, and holds its place, op flag and inventory.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements LivingEntity, CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location;
    private boolean op;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Moves the player at once and always returns true; unlike Bukkit, no teleport event fires, so
     * nothing can cancel the move.
     */
    public boolean teleport(Location destination) {
        location = destination;
        return true;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public void kickPlayer(String message) {
        Bukkit.getServer().kick(name, message);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }

    // Operators hold every permission, other players none
    @Override
    public boolean hasPermission(String node) {
        return op;
    }
}
