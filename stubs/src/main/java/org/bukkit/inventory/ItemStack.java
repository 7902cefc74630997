package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for the Bukkit server API: an item; two are equal when their material and meta are. */
public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this.type = type;
    }

    /** A copy, as a server hands out: changing it changes the item only through setItemMeta. */
    public ItemMeta getItemMeta() {
        return new ItemMeta(this.meta);
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = new ItemMeta(meta);
        return true;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack item && this.type == item.type && this.meta.equals(item.meta);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.type, this.meta);
    }

    @Override
    public String toString() {
        return this.type + " " + this.meta;
    }
}
