// Stand-in for the game's ListTag, written for moretransport_evdemex.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public byte getId() { return TAG_LIST; }
    public int getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }
    public Tag get(int i) { return list.get(i); }
    public int size() { return list.size(); }
    /**
     * Accepts any tag, where the game's list throws when the tag's type differs from its element
     * type.
     */
    public void add(int i, Tag t) { list.add(i, t); }
    public CompoundTag getCompound(int i) { return get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public double getDouble(int i) { return get(i) instanceof NumericTag n ? n.getAsDouble() : 0; }
    public float getFloat(int i) { return get(i) instanceof NumericTag n ? n.getAsFloat() : 0; }

    public ListTag copy() {
        ListTag l = new ListTag();
        for (Tag t : list) l.add(t.copy());
        return l;
    }
}
