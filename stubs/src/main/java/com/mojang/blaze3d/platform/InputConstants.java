// Stand-in for the game's InputConstants, written for moretransport_evdemex.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    /**
     * The game's Key also keeps an input type.
     */
    public record Key(int getValue) {
    }
}
