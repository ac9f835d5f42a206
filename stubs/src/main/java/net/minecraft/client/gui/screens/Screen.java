// Stand-in for the game's Screen, written for moretransport_evdemex.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) { this.title = title; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    /** Nothing to lay out or draw on a bare screen. */
    protected void init() {
    }

    /**
     * Draws nothing, where the game's draws the background and widgets.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    /**
     * Always false; the game's passes clicks to its widgets.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

}
