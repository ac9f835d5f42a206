// Stand-in for the game's EntityCapability, written for moretransport_evdemex.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** A capability of entities; answers through the provider registered for the entity's type. */
public final class EntityCapability<T, C> {
    final Map<EntityType<?>, ICapabilityProvider<Entity, C, T>> providers = new HashMap<>();

    EntityCapability() { }

    public T getCapability(Entity entity, C context) {
        ICapabilityProvider<Entity, C, T> provider = providers.get(entity.getType());
        return provider == null ? null : provider.getCapability(entity, context);
    }
}
