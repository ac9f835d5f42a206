// Stand-in for the game's Attributes, written for moretransport_evdemex.
package net.minecraft.world.entity.ai.attributes;

/**
 * No holders or value ranges, unlike the game.
 */
public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("attribute.name.generic.max_health", 20);
    public static final Attribute MOVEMENT_SPEED = new Attribute("attribute.name.generic.movement_speed", 0.7);
    public static final Attribute STEP_HEIGHT = new Attribute("attribute.name.generic.step_height", 0.6);

    private Attributes() {}
}
