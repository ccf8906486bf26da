// Stand-in for a block of a world: only its type.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private Material type = Material.AIR;

    public Material getType() {
        return type;
    }

    public void setType(Material new_type) {
        type = new_type;
    }
}
