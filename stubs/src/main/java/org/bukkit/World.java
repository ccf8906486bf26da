// Stand-in for a world of the game server: its spawn point, its PvP flag and its blocks.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class World {
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private boolean pvp = true;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        // Always 0, 64, 0, where a Bukkit world keeps its own, settable spawn.
        return new Location(this, 0, 64, 0);
    }

    public void setPVP(boolean value) {
        pvp = value;
    }

    public boolean getPVP() {
        return pvp;
    }

    // The online players in this world, the only living things here
    public List<LivingEntity> getLivingEntities() {
        List<LivingEntity> entities = new ArrayList<>();
        for (Player player : Bukkit.getServer().getOnlinePlayers()) {
            if (player.getWorld() == this) {
                entities.add(player);
            }
        }
        return entities;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, key -> new Block());
    }
}
