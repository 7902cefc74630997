/*
 * Runs the plug-in inside the console server and checks it only by the text that is printed. Each
 * test gets a new temporary folder and a new Server, whose construction enables the plug-in and
 * writes its config.yml there. run feeds console lines and returns what they printed, and edit
 * rewrites config.yml and then reloads it through the plug-in's reload command. Ticks pass only on
 * a wait line, so delays are timed exactly.
 */
package com.qualetix.randomteleport;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives RandomTeleport through the stand-in server's console, as a person would, and reads what it prints. */
class RandomTeleportTest {
    private static final String NO_PERMISSION = "You do not have permission to do that.";

    @TempDir
    Path folder;
    /**
     * Holds all server output; run clears it first, so each result holds only what its own lines
     * printed.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws ReflectiveOperationException {
        // UTF-8 here must match the decoding in run, or the section-sign colour codes would not
        // compare equal.
        this.server = new Server(this.folder.toFile(), new PrintStream(this.output, true, UTF_8));
    }

    private String run(String... lines) {
        this.output.reset();
        for (String line : lines) {
            this.server.line(line);
        }
        return this.output.toString(UTF_8);
    }

    private Path config() {
        return this.folder.resolve("plugins/RandomTeleport/config.yml");
    }

    /** Replaces each text in config.yml with the one after it, then reloads. */
    private String edit(String... replacements) throws IOException {
        String text = Files.readString(this.config());
        // Arguments come in old/new pairs; an odd count throws, and a text that is not found
        // leaves the file unchanged without any error.
        for (int i = 0; i < replacements.length; i += 2) {
            text = text.replace(replacements[i], replacements[i + 1]);
        }
        Files.writeString(this.config(), text);
        return this.run("randomteleport reload");
    }

    @Test
    void enableWritesTheDefaultConfigOnlyWhereNoneIsAndRegistersTheHandlers() throws Exception {
        assertTrue(this.run("join Alice").contains("Alice's inventory: [1 COMPASS"));
        this.edit("X: 1000", "X: 5");
        // A second server enabling on this folder must keep the edited file, which is why X: 5 is
        // still there.
        new Server(this.folder.toFile(), new PrintStream(this.output, true, UTF_8));
        assertTrue(Files.readString(this.config()).contains("X: 5"));
    }

    @Test
    void menuIsHeadedWithTheVersionAndShowsReloadOnlyToThoseWhoMayReload() {
        this.run("join Alice", "join Bob", "op Alice");
        final String menu = this.run("Alice: /randomteleport");
        assertTrue(menu.contains("RandomTeleport: v1.0.0"));
        assertTrue(menu.contains("/randomteleport reload"));
        assertFalse(this.run("Bob: /randomteleport").contains("reload"));
    }

    @Test
    void reloadReadsTheEditedConfig() throws IOException {
        assertTrue(this.edit("The configuration was reloaded.", "Read again.").contains("Read again."));
    }

    @Test
    void withoutPermissionReloadAndGiveAreRefusedAndTheConsoleCannotTeleport() {
        this.run("join Bob");
        assertTrue(this.run("Bob: /randomteleport reload").contains(NO_PERMISSION));
        final String give = this.run("Bob: /randomteleport give Bob");
        assertTrue(give.contains(NO_PERMISSION));
        assertFalse(give.contains("inventory"));
        assertTrue(this.run("randomteleport teleport").contains("Only a player"));
    }

    @Test
    void teleportLandsOnADryColumnOneAboveItsHighestBlock() throws IOException {
        // Water tops column (1,1) at y 62, the height of the flat grass, so that column is liquid;
        // stone at (2,70,1) is its column's highest block, hence y 71.
        this.edit("X: 1000", "X: 2", "Z: 1000", "Z: 1");
        this.run("setblock 1 62 1 water", "setblock 2 70 1 stone", "join Alice", "op Alice");
        final String teleport = this.run("Alice: /randomteleport teleport");
        // Alice is an op and is moved at once, unlike Bob below.
        assertTrue(teleport.contains("Alice teleported to world 2.0 71.0 1.0"));
        assertTrue(teleport.contains("Sound ENTITY_ENDERMAN_TELEPORT"));
        assertTrue(teleport.contains("\u00a7b2 71 1 \u00a77in \u00a7bworld"));

        this.edit("shouldMessagePlayerOnRandomTeleport: true", "shouldMessagePlayerOnRandomTeleport: false", "shouldPlaySoundOnTeleport: true", "shouldPlaySoundOnTeleport: false");
        final String quiet = this.run("Alice: /randomteleport teleport");
        assertTrue(quiet.contains("Alice teleported to"));
        assertFalse(quiet.contains("Sound"));
        assertFalse(quiet.contains("[Alice]"));
    }

    @Test
    void delayedTeleportWaitsItsTicksAndOnlyAMoveInXOrZCancelsIt() {
        this.run("join Bob");
        assertTrue(this.run("Bob: /randomteleport teleport").contains("in \u00a7b5 \u00a77seconds"));
        // Bob joined at 0.5 63 0.5, so only y changes and the delay goes on; 4.95 seconds is 99
        // ticks, one short.
        assertEquals("", this.run("move Bob 0.5 70 0.5", "wait 4.95"));
        assertTrue(this.run("wait 0.05").contains("Bob teleported to"));

        this.run("Bob: /randomteleport teleport");
        assertTrue(this.run("move Bob 5000 70 0.5").contains("You moved"));
        // The cancelled request would have been due at the end of wait 3, 5 seconds after it was
        // made, so empty output there shows it never runs.
        this.run("wait 2", "Bob: /randomteleport teleport");
        assertEquals("", this.run("wait 3"));
        assertTrue(this.run("wait 2").contains("Bob teleported to"));
    }

    @Test
    void giveHandsTheItemOnlyToAnOnlinePlayer() throws IOException {
        this.edit("shouldGiveTeleportItemOnFirstJoin: true", "shouldGiveTeleportItemOnFirstJoin: false", "material: COMPASS", "material: NO_SUCH_ITEM");
        assertFalse(this.run("join Alice").contains("inventory"));
        final String give = this.run("randomteleport give Alice");
        assertTrue(give.contains("Alice's inventory: [1 COMPASS \"\u00a7bRandom Teleport\" [\u00a77Right-click"));
        assertTrue(give.contains("[Alice] \u00a78[\u00a7bRandomTeleport\u00a78] \u00a77You received"));
        assertTrue(give.contains("item was given"));
        assertTrue(this.run("randomteleport give Carol").contains("That player is offline"));
    }

    @Test
    void onlyAFirstJoinGivesTheItem() {
        assertTrue(this.run("join Alice").contains("Alice's inventory: [1 COMPASS"));
        assertFalse(this.run("quit Alice", "join Alice").contains("inventory"));
    }

    @Test
    void rightClickWithTheItemIsCancelledTeleportsAndUsesTheItem() {
        // Alice holds 2 stacked compasses, one from her first join and one from give; each click
        // uses one, going 2 to 1 to 0.
        this.run("join Alice", "op Alice", "randomteleport give Alice");
        final String click = this.run("click Alice");
        assertTrue(click.contains("Alice teleported to"));
        assertTrue(click.contains("Alice's inventory: [1 COMPASS"));
        assertTrue(click.contains("Alice's click was cancelled"));
        assertTrue(this.run("click Alice").contains("Alice's inventory: []"));
    }

    @Test
    void leftClicksChangedItemsAndCancelledDelaysLeaveTheItem() throws Exception {
        this.run("join Bob");
        final Player bob = this.server.getPlayer("Bob");
        // The event is built by hand because the console click line only makes right-clicks, and
        // since run is bypassed, the output is reset by hand.
        final PlayerInteractEvent leftClick = new PlayerInteractEvent(bob, Action.LEFT_CLICK_AIR, bob.getInventory().getItem(0));
        this.output.reset();
        this.server.getPluginManager().callEvent(leftClick);
        assertFalse(leftClick.isCancelled());
        assertEquals("", this.output.toString(UTF_8));

        this.run("click Bob");
        // Bob's click starts a delay; moving from 0.5 63 0.5 to 5 63 5 cancels it, and no
        // inventory line after 5 seconds means the item stayed.
        assertFalse(this.run("move Bob 5 63 5", "wait 5").contains("inventory"));
        this.edit("material: COMPASS", "material: DIAMOND");
        // The compass no longer matches the configured DIAMOND, so the click is not even
        // cancelled.
        assertEquals("", this.run("click Bob"));
    }
}
