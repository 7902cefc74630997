package org.bukkit.entity;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Stand-in for the Bukkit server API: a player of the console server, which sets the public fields. An op holds
 * every permission, another player those whose plugin.yml default is true.
 */
public class Player implements CommandSender {
    public final String name;
    public boolean op;
    public boolean playedBefore;
    public Location location;
    private final UUID uniqueId;
    private final Set<String> defaultPermissions;
    private final PrintStream out;
    private final PlayerInventory inventory;

    public Player(String name, Location location, Set<String> defaultPermissions, PrintStream out) {
        this.name = name;
        this.location = location;
        this.defaultPermissions = defaultPermissions;
        this.out = out;
        // The UUID an offline-mode server makes from the name.
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.inventory = new PlayerInventory(name, out);
    }

    public UUID getUniqueId() {
        return this.uniqueId;
    }

    public boolean hasPlayedBefore() {
        return this.playedBefore;
    }

    public PlayerInventory getInventory() {
        return this.inventory;
    }

    public boolean teleport(Location location) {
        this.location = location;
        this.out.println(this.name + " teleported to " + location);
        return true;
    }

    public World getWorld() {
        return this.location.getWorld();
    }

    public Location getLocation() {
        return this.location;
    }

    @Override
    public void sendMessage(String message) {
        this.out.println("[" + this.name + "] " + message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return this.op || this.defaultPermissions.contains(permission);
    }
}
