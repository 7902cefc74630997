package org.bukkit.inventory;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Bukkit server API: a player's items, printed whenever they change. */
public class PlayerInventory {
    private final List<ItemStack> items = new ArrayList<>();
    private final String owner;
    private final PrintStream out;

    public PlayerInventory(String owner, PrintStream out) {
        this.owner = owner;
        this.out = out;
    }

    public void addItem(ItemStack... items) {
        this.items.addAll(List.of(items));
        this.show();
    }

    /** Removes every item equal to the given one. */
    public void remove(ItemStack item) {
        if (this.items.removeIf(item::equals)) {
            this.show();
        }
    }

    /** The item in this slot, or null; slot 0 is the hand. */
    public ItemStack getItem(int index) {
        return index < this.items.size() ? this.items.get(index) : null;
    }

    private void show() {
        this.out.println(this.owner + "'s inventory: " + this.items);
    }
}
