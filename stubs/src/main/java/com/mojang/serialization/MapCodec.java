// Stand-in for the game's MapCodec, written for moretransport_evdemex.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) { this.name = name; this.codec = codec; }
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }
    public void encode(A value, CompoundTag map) { map.put(name, codec.encodeStart(NbtOps.INSTANCE, value).getOrThrow()); }
    /**
     * A missing or unreadable field throws IllegalStateException here, where the game's decode
     * returns an error result.
     */
    public A decode(CompoundTag map) { return codec.parse(NbtOps.INSTANCE, map.get(name)).getOrThrow(); }
}
