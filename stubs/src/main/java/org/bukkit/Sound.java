package org.bukkit;

/** Stand-in for the Bukkit server API: a few of the sounds a world can play. */
public enum Sound {
    ENTITY_ENDERMAN_TELEPORT, ENTITY_PLAYER_LEVELUP, BLOCK_NOTE_BLOCK_PLING
}
