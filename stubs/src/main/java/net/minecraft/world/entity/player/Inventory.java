// Stand-in for the game's Inventory, written for moretransport_evdemex.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** The 36 main slots: 0-8 the hotbar, 9-35 the rest. */
public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelected() { return getItem(selected); }

    @Override
    public boolean stillValid(Player player) { return player == this.player && player.isAlive(); }

    /** Merges into equal stacks, then fills empty slots; the stack keeps what did not fit. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack there = getItem(i);
                int max = Math.min(getMaxStackSize(), stack.getMaxStackSize());
                if (pass == 1 && there.isEmpty()) setItem(i, stack.split(max));
                else if (pass == 0 && !there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                    int moved = Math.max(0, Math.min(stack.getCount(), max - there.getCount()));
                    there.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        return stack.isEmpty();
    }
}
