// Stand-in for the game's BlockTags, written for moretransport_evdemex.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Only two of the game's block tags.
 */
public final class BlockTags {
    public static final TagKey<Block> SAND = tag("sand"), DIRT = tag("dirt");

    private static TagKey<Block> tag(String name) { return TagKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)); }
}
