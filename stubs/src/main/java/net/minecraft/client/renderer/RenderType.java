// Stand-in for the game's RenderType, written for moretransport_evdemex.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** Equal by name and texture. */
public record RenderType(String name, ResourceLocation texture) {
    public static RenderType cutout() { return new RenderType("cutout", null); }

    public static RenderType textBackground() { return new RenderType("text_background", null); }

    public static RenderType entitySolid(ResourceLocation texture) { return new RenderType("entity_solid", texture); }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }
}
