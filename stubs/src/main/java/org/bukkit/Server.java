/*
 * A concrete class fed console lines, where Bukkit's Server is an interface that the server
 * software implements; line and main have no Bukkit counterpart.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit server, played from the console: it loads the plug-in that plugin.yml names, keeps one
 * flat world named world and its players, and runs the lines README.md lists, one at a time.
 */
public class Server {
    private final PrintStream out;
    private final World world;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    /** Every player who joined while the server runs, by lower-case name. */
    private final Map<String, Player> players = new HashMap<>();
    private final Set<String> online = new HashSet<>();
    private final Set<String> commands = new HashSet<>();
    private final Set<String> defaultPermissions = new HashSet<>();
    private final JavaPlugin plugin;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            Server.this.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** Loads and enables the plug-in that plugin.yml names, its data folder under folder/plugins/. */
    @SuppressWarnings("unchecked")
    public Server(File folder, PrintStream out) throws ReflectiveOperationException {
        this.out = out;
        this.world = new World("world", out);
        final Map<String, Object> description = new Yaml().load(this.getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        this.commands.addAll(((Map<String, Object>) description.get("commands")).keySet());
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((permission, settings) -> {
            if (Boolean.TRUE.equals(settings.get("default"))) {
                this.defaultPermissions.add(permission);
            }
        });
        this.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        this.plugin.init(this, new PluginDescriptionFile(String.valueOf(description.get("version"))), new File(folder, "plugins/" + description.get("name")));
        this.plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        final Server server = new Server(new File("."), System.out);
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            server.line(line);
        }
        server.plugin.onDisable();
    }

    public PluginManager getPluginManager() {
        return this.pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return this.scheduler;
    }

    public World getWorld(String name) {
        return this.world.getName().equals(name) ? this.world : null;
    }

    /** The online player of this name, or null. */
    public Player getPlayer(String name) {
        return this.online.contains(name.toLowerCase()) ? this.players.get(name.toLowerCase()) : null;
    }

    /** Runs one console line; an exception is printed, and the server goes on. */
    public void line(String line) {
        final String[] words = line.trim().split("\\s+");
        try {
            if (words[0].endsWith(":")) {
                this.command(this.onlinePlayer(words[0].substring(0, words[0].length() - 1)), line.substring(line.indexOf(':') + 1));
                return;
            }
            switch (words[0]) {
                case "join" -> this.join(words[1]);
                case "quit" -> {
                    this.online.remove(this.onlinePlayer(words[1]).name.toLowerCase());
                    this.out.println(words[1] + " left the game");
                }
                case "op" -> this.onlinePlayer(words[1]).op = true;
                case "click" -> this.click(this.onlinePlayer(words[1]));
                case "move" -> {
                    final Player player = this.onlinePlayer(words[1]);
                    final Location to = new Location(this.world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                    this.pluginManager.callEvent(new PlayerMoveEvent(player, player.getLocation(), to));
                    // The move event cannot be cancelled here; in Bukkit a cancelled move leaves
                    // the player at the from location.
                    player.location = to;
                }
                case "setblock" -> this.world.setBlock(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.valueOf(words[4].toUpperCase()));
                // Seconds become ticks at 20 per second, rounded, so wait 4.95 advances 99 ticks.
                case "wait" -> this.scheduler.advance(Math.round(Double.parseDouble(words[1]) * 20));
                case "" -> { }
                default -> this.command(this.console, line);
            }
        } catch (InvocationTargetException e) {
            // A handler's exception reaches here wrapped by reflection, and its cause is printed.
            this.out.println("Error: " + e.getCause());
        } catch (Exception e) {
            this.out.println("Error: " + e);
        }
    }

    private Player onlinePlayer(String name) {
        final Player player = this.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private void join(String name) throws ReflectiveOperationException {
        Player player = this.players.get(name.toLowerCase());
        if (player == null) {
            player = new Player(name, new Location(this.world, 0.5, this.world.getHighestBlockYAt(0, 0) + 1, 0.5), this.defaultPermissions, this.out);
            this.players.put(name.toLowerCase(), player);
        } else {
            // Players live only in memory, so hasPlayedBefore starts over with each Server; Bukkit
            // keeps it in saved player data.
            player.playedBefore = true;
        }
        this.online.add(name.toLowerCase());
        this.out.println(player.name + " joined the game");
        this.pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** A right-click into the air with the item in hand; an empty hand sends nothing. */
    private void click(Player player) throws ReflectiveOperationException {
        final ItemStack item = player.getInventory().getItem(0);
        if (item != null) {
            final PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item);
            this.pluginManager.callEvent(event);
            if (event.isCancelled()) {
                this.out.println(player.name + "'s click was cancelled");
            }
        }
    }

    private void command(CommandSender sender, String commandLine) {
        final String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        final String name = words[0].toLowerCase();
        if (this.commands.contains(name)) {
            // The result of onCommand is ignored; Bukkit shows the command's usage message when it
            // returns false.
            this.plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
        } else {
            sender.sendMessage("Unknown command: " + words[0]);
        }
    }
}
