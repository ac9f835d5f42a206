// Stand-in for the game's EntityType, written for moretransport_evdemex.
package net.minecraft.world.entity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Marker> MARKER = register("marker", Builder.of(Marker::new, MobCategory.MISC).sized(0, 0));
    public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25f, 0.25f));
    public static final EntityType<Player> PLAYER = register("player", Builder.<Player>of((t, l) -> null, MobCategory.MISC).sized(0.6f, 1.8f));

    private final Builder<T> b;
    final float[] passengerAttachments;

    private EntityType(Builder<T> b) {
        this.b = b;
        passengerAttachments = b.seats;
    }
    private static <T extends Entity> EntityType<T> register(String name, Builder<T> b) {
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), b.build(name));
    }

    public T create(Level level) { return b.factory.create(this, level); }
    public EntityDimensions getDimensions() { return b.dimensions; }
    public int clientTrackingRange() { return b.range; }
    public String getDescriptionId() {
        ResourceLocation k = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return k == null ? "entity.unregistered_sadface" : "entity." + k.getNamespace() + "." + k.getPath().replace('/', '.');
    }
    public Component getDescription() { return Component.translatable(getDescriptionId()); }

    /** Deviation: the game's takes EntityType<T>; raw here so that an implicit lambda infers T from what it makes. */
    @FunctionalInterface
    @SuppressWarnings("rawtypes")
    public interface EntityFactory<T extends Entity> { T create(EntityType type, Level level); }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private EntityDimensions dimensions = EntityDimensions.scalable(0.6f, 1.8f);
        private float[] seats = {};
        private int range = 5;

        private Builder(EntityFactory<T> factory) { this.factory = factory; }
        /**
         * The category argument is dropped here, while the game's builder keeps it for the type's
         * getCategory.
         */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory); }
        public Builder<T> sized(float w, float h) { dimensions = EntityDimensions.scalable(w, h); return this; }
        public Builder<T> passengerAttachments(float... heights) { seats = heights.clone(); return this; }
        public Builder<T> clientTrackingRange(int chunks) { range = chunks; return this; }
        public EntityType<T> build(String id) { return new EntityType<>(this); }
    }
}
