// Stand-in for the game's SimpleContainer, written for moretransport_evdemex.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        items = new ItemStack[size];
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override public int getContainerSize() { return items.length; }
    @Override public boolean isEmpty() { return Arrays.stream(items).allMatch(ItemStack::isEmpty); }
    @Override public ItemStack getItem(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.EMPTY; }
    @Override public boolean stillValid(Player player) { return true; }
    /** The game tells its listeners here; nothing in this mod listens. */
    @Override public void setChanged() { }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack taken = getItem(slot).split(amount);
        if (!taken.isEmpty()) setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = items[slot];
        items[slot] = ItemStack.EMPTY;
        return stack;
    }

    @Override public void setItem(int slot, ItemStack stack) { items[slot] = stack; setChanged(); }

    /** Empties the container and answers what it held. */
    public List<ItemStack> removeAllItems() {
        List<ItemStack> held = new ArrayList<>();
        for (int i = 0; i < items.length; i++) if (!items[i].isEmpty()) held.add(removeItemNoUpdate(i));
        setChanged();
        return held;
    }

    /** One compound per non-empty slot: the saved stack plus its "Slot". */
    public ListTag createTag(HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].isEmpty()) continue;
            // Records each stack's slot, unlike the game's SimpleContainer, which saves stacks
            // without slots and reloads them by adding each in turn, so gaps close up there.
            CompoundTag tag = (CompoundTag) items[i].save(registries);
            tag.putByte("Slot", (byte) i);
            list.add(tag);
        }
        return list;
    }

    public void fromTag(ListTag list, HolderLookup.Provider registries) {
        Arrays.fill(items, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int slot = tag.getByte("Slot") & 255;
            if (slot < items.length) items[slot] = ItemStack.parse(registries, tag).orElse(ItemStack.EMPTY);
        }
        setChanged();
    }
}
