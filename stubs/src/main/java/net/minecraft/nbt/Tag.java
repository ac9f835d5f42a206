// Stand-in for the game's Tag, written for moretransport_evdemex.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_END = 0, TAG_BYTE = 1, TAG_INT = 3, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10,
            TAG_LONG_ARRAY = 12;

    byte getId();
    Tag copy();
}
