// Stand-in for the game's LongArrayTag, written for moretransport_evdemex.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Unlike the game's, not a list of LongTag elements.
 */
public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) { this.data = data; }
    public long[] getAsLongArray() { return data; }
    public byte getId() { return TAG_LONG_ARRAY; }
    public LongArrayTag copy() { return new LongArrayTag(data.clone()); }
    public boolean equals(Object o) { return o instanceof LongArrayTag a && Arrays.equals(data, a.data); }
    public int hashCode() { return Arrays.hashCode(data); }
}
