// Stand-in for the game's TagKey, written for moretransport_evdemex.
package net.minecraft.tags;

import java.io.*;
import java.net.URL;
import java.util.*;

import com.google.gson.*;

import net.minecraft.core.Registry;
import net.minecraft.resources.*;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    private static final Map<TagKey<?>, Set<ResourceLocation>> MEMBERS = new java.util.concurrent.ConcurrentHashMap<>();

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Read once from data/<ns>/tags/<registry>/<path>.json. */
    public boolean contains(ResourceLocation id) {
        return id != null && MEMBERS.computeIfAbsent(this, TagKey::read).contains(id);
    }

    private static Set<ResourceLocation> read(TagKey<?> tag) {
        Set<ResourceLocation> ids = new HashSet<>();
        String file = "data/" + tag.location.getNamespace() + "/tags/" + tag.registry.location().getPath()
                + "/" + tag.location.getPath() + ".json";
        try {
            for (URL url : Collections.list(TagKey.class.getClassLoader().getResources(file))) {
                try (Reader in = new InputStreamReader(url.openStream(), "UTF-8")) {
                    for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("values")) {
                        String id = (e.isJsonObject() ? e.getAsJsonObject().get("id") : e).getAsString();
                        // Entries naming another tag are dropped rather than expanded, unlike the
                        // game's tag loader, which includes that tag's members.
                        if (!id.startsWith("#")) ids.add(ResourceLocation.parse(id));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return ids;
    }
}
