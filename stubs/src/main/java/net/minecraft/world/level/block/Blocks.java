// Stand-in for the game's Blocks, written for moretransport_evdemex.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.*;

public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().noCollission()));
    /**
     * Only the blocks listed in this class exist here.
     */
    public static final Block STONE = solid("stone"), SMOOTH_STONE = solid("smooth_stone");
    public static final Block WATER = liquid("water", Fluids.WATER), LAVA = liquid("lava", Fluids.LAVA);
    public static final Block LIGHT = register("light", new LightBlock(Properties.of().noCollission()));
    public static final Block SAND = solid("sand"), DIRT = solid("dirt"), GRASS_BLOCK = solid("grass_block");
    public static final Block GRAVEL = solid("gravel"), CLAY = solid("clay"), SNOW_BLOCK = solid("snow_block");
    public static final Block RED_WOOL = solid("red_wool"), BLUE_WOOL = solid("blue_wool"), YELLOW_WOOL = solid("yellow_wool");

    private static Block solid(String name) { return register(name, new Block(Properties.of())); }

    private static Block liquid(String name, Fluid fluid) {
        // Water and lava are plain blocks with a fixed source fluid state and no level property,
        // unlike the game's liquid blocks.
        return register(name, new Block(Properties.of().noCollission()) {
            @Override
            protected FluidState getFluidState(BlockState state) { return fluid.defaultFluidState(); }
        });
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
