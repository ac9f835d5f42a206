// Stand-in for the game's Items, written for moretransport_evdemex.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these four items exist here, unlike the game's Items, which defines every vanilla item.
 */
public class Items {
    public static final Item AIR = register("air", 64);
    public static final Item BUCKET = register("bucket", 16);
    public static final Item WATER_BUCKET = register("water_bucket", 1);
    public static final Item LAVA_BUCKET = register("lava_bucket", 1);

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name),
                new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
