// Stand-in for the game's KeyMapping, written for moretransport_evdemex.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final InputConstants.Key key;
    private boolean down;

    /**
     * Name and category are dropped in this stub; the game's KeyMapping keeps both.
     */
    public KeyMapping(String name, int keyCode, String category) {
        key = new InputConstants.Key(keyCode);
        ALL.add(this);
    }

    public static void set(InputConstants.Key key, boolean held) {
        ALL.stream().filter(m -> m.key.equals(key)).forEach(m -> m.setDown(held));
    }

    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
    public InputConstants.Key getKey() { return key; }
}
