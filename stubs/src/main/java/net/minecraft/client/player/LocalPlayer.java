// Stand-in for the game's LocalPlayer, written for moretransport_evdemex.
package net.minecraft.client.player;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Deviation: the game also takes the client, connection, stats and recipe book. */
    public LocalPlayer(ClientLevel level, UUID id) { super(level, id); }

    @Override
    public boolean isLocalPlayer() { return true; }
    @Override
    public void aiStep() {
        Options o = Minecraft.getInstance().options;
        zza = (o.keyUp.isDown() ? 1 : 0) - (o.keyDown.isDown() ? 1 : 0);
        setShiftKeyDown(o.keyShift.isDown());
        super.aiStep();
    }
}
