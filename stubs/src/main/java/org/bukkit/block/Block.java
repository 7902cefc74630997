package org.bukkit.block;

import org.bukkit.Material;

/** Stand-in for the Bukkit server API: one block of a world. */
public class Block {
    private final Material type;

    public Block(Material type) {
        this.type = type;
    }

    public boolean isLiquid() {
        return this.type == Material.WATER || this.type == Material.LAVA;
    }
}
