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

    /** Each item joins a similar stack, or takes a new slot. */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            this.items.stream().filter(item::isSimilar).findFirst().ifPresentOrElse(stack -> stack.amount += item.amount, () -> this.items.add(item));
        }
        this.show();
    }

    /** Takes the given stack's amount from similar stacks. */
    public void removeItem(ItemStack item) {
        for (int left = item.amount; left > 0; left--) {
            this.items.stream().filter(item::isSimilar).findFirst().ifPresent(stack -> {
                if (--stack.amount == 0) {
                    this.items.remove(stack);
                }
            });
        }
        this.show();
    }

    /** The item in this slot, or null; slot 0 is the hand. */
    public ItemStack getItem(int index) {
        return index < this.items.size() ? this.items.get(index) : null;
    }

    private void show() {
        this.out.println(this.owner + "'s inventory: " + this.items);
    }
}
