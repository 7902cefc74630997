package org.bukkit.inventory.meta;

import java.util.List;
import java.util.Objects;

/** Stand-in for the Bukkit server API: an item's display name and lore. */
public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public void setDisplayName(String name) {
        this.displayName = name;
    }

    public void setLore(List<String> lore) {
        // A null lore throws here; Bukkit's setLore(null) removes the lore.
        this.lore = List.copyOf(lore);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ItemMeta meta && Objects.equals(this.displayName, meta.displayName) && Objects.equals(this.lore, meta.lore);
    }

    @Override
    public String toString() {
        return "\"" + this.displayName + "\" " + this.lore;
    }
}
