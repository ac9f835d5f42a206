// Stand-in for the game's Resource, written for moretransport_evdemex.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Wraps a URL, not the game's pack source.
 */
public class Resource {
    private final URL url;

    public Resource(URL url) { this.url = url; }
    public InputStream open() throws IOException { return url.openStream(); }

    public BufferedReader openAsReader() throws IOException {
        return new BufferedReader(new InputStreamReader(open(), StandardCharsets.UTF_8));
    }
}
