package org.bukkit;

/** Stand-in for the Bukkit server API: the sound config.yml names. */
public enum Sound {
    ENTITY_ENDERMAN_TELEPORT
}
