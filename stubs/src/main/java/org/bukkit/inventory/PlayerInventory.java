// Stand-in for a player's inventory: the names of the items in it.
package org.bukkit.inventory;

import java.util.ArrayList;

public class PlayerInventory extends ArrayList<String> {
}
