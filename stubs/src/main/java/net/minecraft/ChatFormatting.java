// Stand-in for the game's ChatFormatting, written for moretransport_evdemex.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Fewer values than the game's ChatFormatting.
     */
    BLACK, GRAY, WHITE, RED, GOLD, YELLOW, GREEN, BOLD, ITALIC, RESET
}
