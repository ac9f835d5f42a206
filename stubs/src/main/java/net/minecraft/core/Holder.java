// Stand-in for the game's Holder, written for moretransport_evdemex.
package net.minecraft.core;

public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        // Equal by identity only; the game's Holder.Direct compares values.
        return () -> value;
    }
}
