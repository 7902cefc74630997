package org.bukkit;

/** Stand-in for the Bukkit server API. RandomTeleport imports it and calls nothing on it. */
public final class Bukkit {
}
