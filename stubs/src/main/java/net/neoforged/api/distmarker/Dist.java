// Stand-in for NeoForge's Dist, written for moretransport_evdemex.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
