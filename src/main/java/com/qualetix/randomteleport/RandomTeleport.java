package com.qualetix.randomteleport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class RandomTeleport extends JavaPlugin implements Listener {
    /**
     * Empty until onEnable reads the version from plugin.yml.
     */
    private String pluginVersion = "";
    /**
     * UUIDs of players with a pending delayed teleport. Being in this list is what lets the
     * scheduled task go ahead; the move handler removes entries to cancel.
     */
    private ArrayList<UUID> teleportDelayList = new ArrayList<>();
    /**
     * Where each listed player's pending teleport goes; only the task for it may act.
     */
    private final HashMap<UUID, Location> teleportDelayLocations = new HashMap<>();

    @Override
    public void onEnable() {
        // Save default configuration
        this.saveDefaultConfig();

        // Set plugin version equal to actual plugin version contained in plugin.yml
        this.pluginVersion = this.getDescription().getVersion();

        // Register events
        this.getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
    }

    // Sends the main menu to specified target
    public void getMainMenu(CommandSender sender) {
        sender.sendMessage(this.color("&e*&8------------- &bRandomTeleport: v" + this.pluginVersion + " &8-------------&e*"));
        // The reload line is listed only for senders who may use it.
        if (sender.hasPermission("randomteleport.reload")) {sender.sendMessage(this.color("&b/randomteleport reload &8: &7Reload the Profiles configuration"));}
        sender.sendMessage(this.color("&b/randomteleport teleport &8: &7Teleports you to a random location"));
        sender.sendMessage(this.color("&b/randomteleport give <player> &8: &7Gives <player> a RandomTeleport item"));
    }

    // Changes a plain "String" containing Minecraft color codes into a color coded Minecraft "String"
    public String color(String message) {
        // Turns '&' colour codes into the section-sign codes Minecraft renders.
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    /**
     * Builds a new item from the current config on every call. The click handler recognises the
     * teleport item by likeness to this result, amount aside, so changing item settings and
     * reloading stops older copies from matching.
     */
    public ItemStack getRandomTeleportItem() {
        // Create new ItemStack to store user specified item configuration
        final String material = this.getConfig().getString("item.material");
        final String displayName = this.getConfig().getString("item.displayName");
        final List<String> lore = this.getConfig().getStringList("item.lore");
        final List<String> colorizedLore = new ArrayList<>();
        for (String line : lore) {
            colorizedLore.add(this.color(line));
        }
        ItemStack is;
        // An unknown or misspelled material name falls back to a compass.
        if (Material.getMaterial(material) == null) {
            is = new ItemStack(Material.COMPASS);
        } else {
            is = new ItemStack(Material.getMaterial(material));
        }
        final ItemMeta im = is.getItemMeta();
        im.setLore(colorizedLore);
        im.setDisplayName(this.color(displayName));
        is.setItemMeta(im);

        // Return the ItemStack
        return is;
    }

    public void teleportPlayer(Player p, boolean isItemTeleport, ItemStack is) {
        // Make all the config variables into usable, specific variables
        final String worldName = this.getConfig().getString("world.name");
        final int xMax = this.getConfig().getInt("world.size.X");
        final int zMax = this.getConfig().getInt("world.size.Z");
        final boolean shouldMessagePlayerOnRandomTeleport = this.getConfig().getBoolean("config.shouldMessagePlayerOnRandomTeleport");
        final String[] randomTeleportPerformedMessage = {this.getConfig().getString("messages.randomTeleportPerformed")}; // This should be a String[] because you need a reference to saving the change that happens inside the lambda expression.
        final boolean shouldDelayBeforeTeleporting = this.getConfig().getBoolean("config.teleportDelay.shouldDelayBeforeTeleporting");
        final int delayInSeconds = this.getConfig().getInt("config.teleportDelay.delayInSeconds");
        String delayMessage = this.getConfig().getString("config.teleportDelay.delayMessage");
        final boolean shouldPlaySoundOnTeleport = this.getConfig().getBoolean("effects.sound.shouldPlaySoundOnTeleport");
        final String soundEffect = this.getConfig().getString("effects.sound.soundEffect");
        final float soundVolume = (float) this.getConfig().getDouble("effects.sound.soundVolume");
        final float soundPitch = (float) this.getConfig().getDouble("effects.sound.soundPitch");

        // world.name must name a world the server has loaded, because the block lookups below use
        // this value directly.
        final World world = this.getServer().getWorld(worldName);
        final int zLeastBound = 1;
        final int xLeastBound = 1;
        // Gives x in [1, xMax]. For example, xMax 1000 gives nextInt(1000), which is 0..999, plus
        // 1, so 1..1000. nextInt needs a positive bound, so world.size.X must be at least 1. The
        // same holds for Z.
        int x = new Random().nextInt((xMax - xLeastBound) + 1) + xLeastBound;
        // This fixed height is used only for the liquid test below. The real standing height is
        // taken from the surface afterwards.
        int y = 62;
        int z = new Random().nextInt((zMax - zLeastBound) + 1) + zLeastBound;
        Location teleportLocation = new Location(world, x, y, z);
        boolean isWaterOrLava = world.getBlockAt(teleportLocation).isLiquid();
        // Keeps drawing new columns until the block at the fixed test height is not liquid. There
        // is no cap on the number of attempts.
        while (isWaterOrLava) {
            // Find another random spawn
            x = new Random().nextInt((xMax - xLeastBound) + 1) + xLeastBound;
            z = new Random().nextInt((zMax - zLeastBound) + 1) + zLeastBound;
            teleportLocation = new Location(world, x, y, z);

            // Run the boolean check again
            isWaterOrLava = world.getBlockAt(teleportLocation).isLiquid();
        }

        // After the previous while() loop, we have found a non-water/lava block in the top layer of the world to the Highest spawn Y, the surface
        // This also means we have the variable values for x and z as well as the Y coordinate we want the player to spawn at
        y = world.getHighestBlockYAt(x, z) + 1;
        // One above the highest block, so the player lands on top of the surface block rather than
        // inside it.
        teleportLocation = new Location(world, x, y, z);

        // Check if we should delay before teleporting
        if (shouldDelayBeforeTeleporting && !p.hasPermission("randomteleport.bypassdelay")) {
            // Add the Awaiting-Teleport Player to the teleportDelayList
            if (!this.teleportDelayList.contains(p.getUniqueId())) {
                // The guard keeps each UUID in the list at most once. ArrayList.remove drops only
                // the first match, so a duplicate would leave the player still pending after a
                // cancel.
                this.teleportDelayList.add(p.getUniqueId());
                this.teleportDelayLocations.put(p.getUniqueId(), teleportLocation);
            }

            // Format the delayMessage to be sent to the player
            delayMessage = delayMessage.replaceAll("%prefix%", this.getConfig().getString("messages.prefix"));
            // replaceAll reads its arguments as a regex and a replacement pattern. A prefix or
            // value containing $ or \ is therefore interpreted, not copied as is.
            delayMessage = delayMessage.replaceAll("%delay%", Integer.toString(delayInSeconds));

            // Tell the player that they will be teleporting in N seconds
            p.sendMessage(this.color(delayMessage));

            // Make some "final" objects because Lambda's require it
            final Location finalTeleportLocation = teleportLocation;
            // Lambdas can capture only effectively final locals, so the coordinates are copied as
            // they stand when the task is scheduled.
            final int finalX = x;
            final int finalY = y;
            final int finalZ = z;

            // Create a scheduler to randomly teleport the player after N seconds
            this.getServer().getScheduler().scheduleSyncDelayedTask(this, () -> {
                // The task always fires after the delay, but it acts only if the player is still
                // listed for this teleport. Moving sideways in the meantime removes them, so the
                // task does nothing.
                if (this.teleportDelayList.contains(p.getUniqueId()) && this.teleportDelayLocations.get(p.getUniqueId()) == finalTeleportLocation) {
                    // Teleport the player
                    p.teleport(finalTeleportLocation);

                    // Play the configured sound effect for the player
                    if (shouldPlaySoundOnTeleport) {
                        // soundEffect must exactly match the name of a Sound constant, since
                        // Enum.valueOf throws for any other string.
                        p.getWorld().playSound(p.getLocation(), Sound.valueOf(soundEffect), soundVolume, soundPitch);
                    }

                    // Remove the player from teleportDelayList upon teleporting
                    this.teleportDelayList.remove(p.getUniqueId());

                    // If the teleporting is facilitated by an item, remove the item
                    if (isItemTeleport) {
                        // The item is taken only when the teleport actually happens, so a
                        // cancelled delay leaves the player holding it.
                        p.getInventory().removeItem(is);
                    }

                    // Check if we should message the player
                    if (shouldMessagePlayerOnRandomTeleport) {
                        // Set up the message
                        randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%prefix%", this.getConfig().getString("messages.prefix"));
                        // Placeholders are substituted into the array element. This is why the
                        // message is held in a one-slot array the lambda can write to.
                        randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%world%", worldName);
                        randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%x%", Integer.toString(finalX));
                        randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%y%", Integer.toString(finalY));
                        randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%z%", Integer.toString(finalZ));

                        // Message the player
                        p.sendMessage(this.color(randomTeleportPerformedMessage[0]));
                    }
                }
            }, delayInSeconds * 20 /* Convert delayInSeconds into delayInTicks */);
        } else {
            // Teleport the player
            p.teleport(teleportLocation);

            // Play the configured sound effect for the player
            if (shouldPlaySoundOnTeleport) {
                p.getWorld().playSound(p.getLocation(), Sound.valueOf(soundEffect), soundVolume, soundPitch);
            }

            // If the teleporting is facilitated by an item, remove the item
            if (isItemTeleport) {
                p.getInventory().removeItem(is);
            }

            // Check if we should message the player
            if (shouldMessagePlayerOnRandomTeleport) {
                // Set up the message
                randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%prefix%", this.getConfig().getString("messages.prefix"));
                randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%world%", worldName);
                randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%x%", Integer.toString(x));
                randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%y%", Integer.toString(y));
                randomTeleportPerformedMessage[0] = randomTeleportPerformedMessage[0].replaceAll("%z%", Integer.toString(z));

                // Message the player
                p.sendMessage(this.color(randomTeleportPerformedMessage[0]));
            }
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) { // Allow players to use /randomteleport
        // Check if the command is /randomteleport
        if (cmd.getName().equalsIgnoreCase("randomteleport")) {
            // Check the number of arguments to decipher the RandomTeleport command sent
            if (args.length == 0) {
                // /randomteleport
                this.getMainMenu(sender);
            } else if (args.length == 1) { // /randomteleport <1 args>
                if (args[0].equalsIgnoreCase("reload")) { // /randomteleport reload
                    if (sender.hasPermission("randomteleport.reload")) { // Permission: randomteleport.reload
                        // Reload the configuration
                        this.reloadConfig();

                        // Message player
                        sender.sendMessage(this.color(this.getConfig().getString("messages.reloadConfig").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
                    } else { // Insufficient permissions
                        // Message player
                        sender.sendMessage(this.color(this.getConfig().getString("messages.noPermission").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
                    }
                } else if (args[0].equalsIgnoreCase("teleport")) { // /randomteleport teleport
                    if (sender.hasPermission("randomteleport.teleport")) { // Permission: randomteleport.teleport
                        // Check if the user is a player
                        if (sender instanceof Player) {
                            // A command teleport uses no item, so nothing is removed afterwards.
                            this.teleportPlayer((Player) sender, false, null);
                        } else { // User must be a player
                            // Message player
                            sender.sendMessage(this.color(this.getConfig().getString("messages.consoleCannotUse").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
                        }
                    } else { // Insufficient permissions
                        // Message player
                        sender.sendMessage(this.color(this.getConfig().getString("messages.noPermission").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
                    }
                }
            } else if (args.length == 2) { // /randomteleport <2 args>
                if (args[0].equalsIgnoreCase("give")) { // /randomteleport give
                    if (sender.hasPermission("randomteleport.give")) { // Permission: randomteleport.give
                        // Check if player to give the item to is online
                        final Player target = this.getServer().getPlayer(args[1]);
                        // getPlayer finds online players only, so an offline name takes the else
                        // branch.
                        if (target != null) {
                            // Give the player the configured item
                            target.getInventory().addItem(this.getRandomTeleportItem());

                            // Message target
                            target.sendMessage(this.color(this.getConfig().getString("messages.randomTeleportItemReceived").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));

                            // Message sender
                            sender.sendMessage(this.color(this.getConfig().getString("messages.randomTeleportItemGiven").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
                        } else { // Player is offline or doesn't exist
                            // Message player
                            sender.sendMessage(this.color(this.getConfig().getString("messages.playerOfflineOrDoesNotExist").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
                        }
                    } else { // Insufficient permissions
                        sender.sendMessage(this.color(this.getConfig().getString("messages.noPermission").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
                    }
                }
            }
        }

        // Always returns true, so Bukkit never prints the usage text. Unknown subcommands or
        // argument counts do nothing.
        return true;
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        // Get player object
        final Player p = e.getPlayer();

        // Determine if new player has logged on before or is new
        final boolean isFirstJoin = !p.hasPlayedBefore();

        // Fetch value for shouldGiveTeleportItemOnFirstJoin from config.yml
        final boolean shouldGiveTeleportItemOnFirstJoin = this.getConfig().getBoolean("config.shouldGiveTeleportItemOnFirstJoin");

        // Create new ItemStack to store user specified item configuration
        final ItemStack is = this.getRandomTeleportItem();

        // Give the new player an item to teleport randomly, if the user wants them to get one on first join
        if (shouldGiveTeleportItemOnFirstJoin && isFirstJoin) {
            // The item is built on every join but added only on a first join with the option
            // enabled.
            p.getInventory().addItem(is);
        }
    }

    /**
     * Only a right-click into the air with an item like the configured one triggers a
     * teleport. The interaction is cancelled so the item's own use does not also happen.
     */
    @EventHandler
    public void onPlayerClick(PlayerInteractEvent e) {
        // Get player object
        final Player p = e.getPlayer();

        // Get the item the player just performed an action with
        final ItemStack is = e.getItem();

        // Check if the RandomTeleport item was just air-right-clicked
        if (e.getAction().equals(Action.RIGHT_CLICK_AIR) && is.isSimilar(this.getRandomTeleportItem())) {
            // Cancel the interaction
            e.setCancelled(true);

            // One item like the clicked stack is passed on, so that one item is removed after
            // teleporting.
            this.teleportPlayer(p, true, this.getRandomTeleportItem());
        }
    }

    /**
     * Only a change in X or Z cancels a pending teleport. Jumping, falling or turning the head
     * leaves the player listed.
     */
    @EventHandler
    public void onPlayerMove(PlayerMoveEvent e) {
        // Get player object
        final Player p = e.getPlayer();

        // Check if the player is waiting on a teleport
        if (this.teleportDelayList.contains(p.getUniqueId()) && (e.getTo().getX() != e.getFrom().getX() || e.getTo().getZ() != e.getFrom().getZ())) {
            // Remove player from teleportDelayList
            this.teleportDelayList.remove(p.getUniqueId());

            // Send player movement message
            p.sendMessage(this.color(this.getConfig().getString("config.teleportDelay.playerMovedMessage").replaceAll("%prefix%", this.getConfig().getString("messages.prefix"))));
        }
    }
}
