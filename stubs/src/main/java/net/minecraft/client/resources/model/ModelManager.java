// Stand-in for the game's ModelManager, written for moretransport_evdemex.
package net.minecraft.client.resources.model;

import com.google.gson.*;
import java.io.Reader;
import java.util.*;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.resources.ResourceLocation;

public class ModelManager {
    /**
     * The game's missing model is a full cube with the missing texture, not an empty model.
     */
    private static final BakedModel MISSING = model(List.of());
    /** Corners (bits: max x, y, z) wound outwards. */
    private static final Map<String, int[]> FACES = Map.of("down", new int[]{4, 0, 1, 5}, "up", new int[]{2, 6, 7, 3},
            "north", new int[]{3, 1, 0, 2}, "south", new int[]{6, 4, 5, 7}, "west", new int[]{2, 0, 4, 6}, "east", new int[]{7, 5, 1, 3});
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    /** Unregistered or absent: the missing model, no quads. */
    public BakedModel getModel(ModelResourceLocation id) { return models.getOrDefault(id, MISSING); }

    /** Called by the loader with ModelEvent.RegisterAdditional's set. */
    public void registerAdditional(Collection<ModelResourceLocation> ids) {
        for (ModelResourceLocation id : ids) models.put(id, bake(id.id()));
    }

    private static BakedModel model(List<BakedQuad> quads) { return (state, side, random, data, type) -> side == null ? quads : List.of(); }

    /** A quad per element face, or one flat quad. */
    private static BakedModel bake(ResourceLocation id) {
        var resource = Minecraft.getInstance().getResourceManager().getResource(
                ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "models/" + id.getPath() + ".json"));
        if (resource.isEmpty()) return MISSING;
        JsonObject json;
        try (Reader reader = resource.get().openAsReader()) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("Model " + id, e);
        }
        List<BakedQuad> quads = new ArrayList<>();
        // Parents, textures, UVs and rotations are ignored; a model with no elements gets one flat
        // upward quad instead of its parent's geometry.
        if (!json.has("elements")) quads.add(quad(new float[3], new float[]{16, 0, 16}, FACES.get("up")));
        for (JsonElement e : json.has("elements") ? json.getAsJsonArray("elements") : new JsonArray()) {
            JsonObject element = e.getAsJsonObject();
            for (String face : element.getAsJsonObject("faces").keySet()) {
                quads.add(quad(floats(element.getAsJsonArray("from")), floats(element.getAsJsonArray("to")), FACES.get(face)));
            }
        }
        return model(quads);
    }

    private static BakedQuad quad(float[] from, float[] to, int[] corners) {
        float[] p = new float[12];
        for (int i = 0; i < 12; i++) p[i] = ((corners[i / 3] >> i % 3 & 1) != 0 ? to : from)[i % 3] / 16;
        return new BakedQuad(p);
    }

    private static float[] floats(JsonArray a) { return new float[]{a.get(0).getAsFloat(), a.get(1).getAsFloat(), a.get(2).getAsFloat()}; }
}
