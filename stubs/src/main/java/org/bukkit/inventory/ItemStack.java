package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** Stand-in for the Bukkit server API: a stack of items; similar ones share material and meta. */
public class ItemStack {
    private final Material type;
    private ItemMeta meta = new ItemMeta();
    /** PlayerInventory changes it. */
    int amount = 1;

    public ItemStack(Material type) {
        this.type = type;
    }

    public ItemMeta getItemMeta() {
        return this.meta;
    }

    public boolean setItemMeta(ItemMeta meta) {
        this.meta = meta;
        return true;
    }

    public boolean isSimilar(ItemStack item) {
        return item != null && this.type == item.type && this.meta.equals(item.meta);
    }

    @Override
    public String toString() {
        return this.amount + " " + this.type + " " + this.meta;
    }
}
