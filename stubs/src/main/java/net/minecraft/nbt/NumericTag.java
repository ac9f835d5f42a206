// Stand-in for the game's NumericTag, written for moretransport_evdemex.
package net.minecraft.nbt;

/**
 * Only int, float and double getters, unlike the game.
 */
public abstract class NumericTag implements Tag {
    private final Number n;

    NumericTag(Number n) { this.n = n; }
    public int getAsInt() { return n.intValue(); }
    public float getAsFloat() { return n.floatValue(); }
    public double getAsDouble() { return n.doubleValue(); }
    public Tag copy() { return this; }
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && n.equals(((NumericTag) o).n); }
    public int hashCode() { return n.hashCode(); }
}
