// Stand-in for the game's RegisterCapabilitiesEvent, written for moretransport_evdemex.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted once on the mod bus; what is registered here is kept in the capability objects. */
public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    public RegisterCapabilitiesEvent() { }

    /** The provider is only ever asked about entities of this type. */
    @SuppressWarnings("unchecked")
    public <T, C, E extends Entity> void registerEntity(EntityCapability<T, C> capability, EntityType<E> type,
            ICapabilityProvider<? super E, C, T> provider) {
        capability.providers.put(type, (ICapabilityProvider<Entity, C, T>) (ICapabilityProvider<?, C, T>) provider);
    }

    public <T, C> void registerItem(ItemCapability<T, C> capability, ICapabilityProvider<ItemStack, C, T> provider, Item... items) {
        for (Item item : items) capability.providers.put(item, provider);
    }
}
