// Stand-in for the game's UUIDUtil, written for moretransport_evdemex.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import java.util.UUID;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

/**
 * Too short an array throws here, where the game's codec returns an error.
 */
public final class UUIDUtil {
    // Two longs here (four ints in the game).
    public static final Codec<UUID> CODEC = Codec.of(UUIDUtil::toTag, t -> fromTag((LongArrayTag) t));
    public static final StreamCodec<FriendlyByteBuf, UUID> STREAM_CODEC = StreamCodec.of(FriendlyByteBuf::writeUUID, FriendlyByteBuf::readUUID);

    public static LongArrayTag toTag(UUID id) { return new LongArrayTag(new long[] {id.getMostSignificantBits(), id.getLeastSignificantBits()}); }

    public static UUID fromTag(LongArrayTag tag) {
        long[] a = tag.getAsLongArray();
        return new UUID(a[0], a[1]);
    }
}
