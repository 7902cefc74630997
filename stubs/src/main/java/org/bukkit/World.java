package org.bukkit;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

/**
 * Stand-in for the Bukkit server API: a flat world, grass from y=0 up to y=62 and air above, in which
 * single blocks can be set.
 */
public class World {
    private final String name;
    private final PrintStream out;
    private final Map<String, Material> changedBlocks = new HashMap<>();

    public World(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return this.name;
    }

    public void setBlock(int x, int y, int z, Material type) {
        this.changedBlocks.put(x + " " + y + " " + z, type);
    }

    private Material getType(int x, int y, int z) {
        return this.changedBlocks.getOrDefault(x + " " + y + " " + z, y >= 0 && y <= 62 ? Material.GRASS_BLOCK : Material.AIR);
    }

    public Block getBlockAt(Location location) {
        return new Block(this.getType((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ())));
    }

    /** The y of the highest block in this column that is not air. */
    public int getHighestBlockYAt(int x, int z) {
        int y = 319;
        while (y > 0 && this.getType(x, y, z) == Material.AIR) {
            y--;
        }
        return y;
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        this.out.println("Sound " + sound + " at " + location + ", volume " + volume + ", pitch " + pitch);
    }
}
