package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the Bukkit server API: runs tasks on the server's clock, which moves only when told. */
public class BukkitScheduler {
    private final TreeMap<Long, List<Runnable>> tasksByTick = new TreeMap<>();
    private long currentTick;

    public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        this.tasksByTick.computeIfAbsent(this.currentTick + delay, tick -> new ArrayList<>()).add(task);
    }

    /** Moves the clock on by this many ticks, running each task when its tick comes. */
    public void advance(long ticks) {
        final long end = this.currentTick + ticks;
        while (!this.tasksByTick.isEmpty() && this.tasksByTick.firstKey() <= end) {
            final Map.Entry<Long, List<Runnable>> due = this.tasksByTick.pollFirstEntry();
            this.currentTick = due.getKey();
            due.getValue().forEach(Runnable::run);
        }
        this.currentTick = end;
    }
}
