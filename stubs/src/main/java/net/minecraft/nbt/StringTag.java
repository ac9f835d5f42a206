// Stand-in for the game's StringTag, written for moretransport_evdemex.
package net.minecraft.nbt;

/**
 * valueOf accepts null here; the game's StringTag rejects it.
 */
public final class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }
    public static StringTag valueOf(String data) { return new StringTag(data); }
    public String getAsString() { return data; }
    public byte getId() { return TAG_STRING; }
    public Tag copy() { return this; }
    public boolean equals(Object o) { return o instanceof StringTag s && data.equals(s.data); }
    public int hashCode() { return data.hashCode(); }
}
