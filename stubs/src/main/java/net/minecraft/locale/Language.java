// Stand-in for the game's Language, written for moretransport_evdemex.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.Reader;
import java.net.URL;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

// Reads assets/*/lang/en_us.json from the classpath folders, once.
public class Language {
    private static Language instance;
    private final Map<String, String> storage = new HashMap<>();

    private Language() {
        try {
            // Skips roots that are not folders, such as jars, and reads only en_us, unlike the
            // game, which loads the chosen language from every resource pack.
            for (URL root : Collections.list(getClass().getClassLoader().getResources("assets"))) {
                if (!root.getProtocol().equals("file")) continue;
                try (Stream<Path> s = Files.list(Path.of(root.toURI()))) {
                    for (Path f : s.map(d -> d.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader r = Files.newBufferedReader(f)) {
                            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> storage.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
    }

    public static synchronized Language getInstance() { return instance == null ? instance = new Language() : instance; }
    public String getOrDefault(String key) { return storage.getOrDefault(key, key); }
}
