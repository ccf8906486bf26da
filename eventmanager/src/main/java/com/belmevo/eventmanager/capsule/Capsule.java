package com.belmevo.eventmanager.capsule;

import com.belmevo.eventmanager.config.Capsules;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * The bedrock box that shuts a player in while they wait for the event to start.
 */
public class Capsule {
	
	// Floor, ceiling, then the four sides at feet and at head height, from the block at the feet.
	private static final int[][] offsets = {{0, -1, 0}, {0, 2, 0},
			{1, 0, 0}, {-1, 0, 0}, {0, 0, 1}, {0, 0, -1},
			{1, 1, 0}, {-1, 1, 0}, {0, 1, 1}, {0, 1, -1}};
	/**
	 * One Random is shared by every capsule.
	 */
	private static final Random random = new Random();
	
	private Player player;
	/**
	 * Only blocks placed by spawnCapsule are kept here, so removeCapsule clears exactly those.
	 */
	private ArrayList<Block> blocks = new ArrayList<Block>();
	
	public Capsule(Player player)
	{
		this.player = player;
	}
	
	public String getPlayerName()
	{
		return player.getName();
	}
	
	/**
	 * A location in the player's world whose x and z lie within random_spawn_radius of the world's
	 * spawn point.
	 */
	public Location randomSpawn()
	{
		Location spawn = player.getWorld().getSpawnLocation();
		int radius = Capsules.getRandomSpawnRadius();
		// nextInt(2 * radius + 1) - radius spans -radius to radius: radius 5 gives 0 to 10 minus
		// 5, so -5 to 5. A negative radius makes the bound zero or less, and nextInt throws. Y is
		// the spawn's Y unchanged.
		return new Location(spawn.getWorld(), spawn.getX() + random.nextInt(2 * radius + 1) - radius,
				spawn.getY(), spawn.getZ() + random.nextInt(2 * radius + 1) - radius);
	}
	
	// Surrounds the player, where they stand, with bedrock, and remembers those blocks.
	public void spawnCapsule()
	{
		Location location = player.getLocation();
		for (int[] offset : offsets)
		{
			Block block = location.getWorld().getBlockAt(location.getBlockX() + offset[0],
					location.getBlockY() + offset[1], location.getBlockZ() + offset[2]);
			// Whatever block stood here is replaced. removeCapsule later sets air, not the earlier
			// block.
			block.setType(Material.BEDROCK);
			blocks.add(block);
		}
	}
	
	public void removeCapsule()
	{
		for (Block block : blocks)
		{
			block.setType(Material.AIR);
		}
		// Clearing the list makes a second removeCapsule do nothing.
		blocks.clear();
	}
}
