// Stand-in for the game's RecordCodecBuilder, written for moretransport_evdemex.
package com.mojang.serialization.codecs;

import com.mojang.serialization.*;
import java.util.function.BiFunction;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> field;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> field) { this.getter = getter; this.field = field; }
    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> field) { return new RecordCodecBuilder<>(getter, field); }
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {
        /**
         * Only two-field groups exist in this stub; the real builder has group overloads for up to
         * sixteen fields.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Codec<O> apply(Instance<O> instance, BiFunction<A, B, O> ctor) {
            return Codec.of(o -> {
                CompoundTag map = new CompoundTag();
                a.field.encode(a.getter.apply(o), map);
                b.field.encode(b.getter.apply(o), map);
                return map;
            }, t -> ctor.apply(a.field.decode((CompoundTag) t), b.field.decode((CompoundTag) t)));
        }
    }
}
