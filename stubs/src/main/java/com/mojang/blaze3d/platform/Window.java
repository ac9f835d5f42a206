// Stand-in for the game's Window, written for moretransport_evdemex.
package com.mojang.blaze3d.platform;

public record Window(int getWidth, int getHeight) {
}
