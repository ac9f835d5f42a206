// Stand-in for the game's DamageSource, written for moretransport_evdemex.
package net.minecraft.world.damagesource;

/** Deviation: named by its message id rather than a DamageType holder. */
public class DamageSource {
    private final String msgId;

    public DamageSource(String msgId) { this.msgId = msgId; }
    public String getMsgId() { return msgId; }
}
