package org.bukkit;

/** Stand-in for the Bukkit server API: the block and item types the stand-in world and its items use. */
public enum Material {
    AIR, GRASS_BLOCK, STONE, WATER, LAVA, COMPASS, DIAMOND;

    /** The constant of exactly this name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
