// Stand-in for the game's Codec, written for moretransport_evdemex.
package com.mojang.serialization;

import java.util.function.Function;
import net.minecraft.nbt.*;

public interface Codec<A> {
    Codec<String> STRING = of(StringTag::valueOf, t -> ((StringTag) t).getAsString());
    Codec<Integer> INT = of(IntTag::valueOf, t -> ((NumericTag) t).getAsInt());
    Codec<Boolean> BOOL = of(ByteTag::valueOf, t -> ((NumericTag) t).getAsInt() != 0);

    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
    <T> DataResult<A> parse(DynamicOps<T> ops, T input);
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }

    // Not the game's Codec.of: NBT is the only format here (shared decision 4).
    @SuppressWarnings("unchecked")
    static <A> Codec<A> of(Function<A, Tag> write, Function<Tag, A> read) {
        return new Codec<>() {
            // The ops argument is ignored and the tag is cast to T, where the game's codecs build
            // their output through ops.
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) { return DataResult.success((T) write.apply(a)); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T t) {
                try {
                    return DataResult.success(read.apply((Tag) t));
                } catch (RuntimeException e) {
                    return DataResult.error(() -> "Cannot read " + t + ": " + e);
                }
            }
        };
    }
}
