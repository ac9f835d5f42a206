// Stand-in for the game's StateDefinition, written for moretransport_evdemex.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final Map<String, Property<?>> properties = new LinkedHashMap<>();

    public Property<?> getProperty(String name) { return properties.get(name); }
    public Collection<Property<?>> getProperties() { return properties.values(); }

    public static class Builder<O, S> {
        private final StateDefinition<O, S> definition = new StateDefinition<>();

        public Builder(O owner) {}

        public Builder<O, S> add(Property<?>... added) {
            // A repeated name silently replaces the earlier property here; the game's builder
            // throws.
            for (Property<?> p : added) definition.properties.put(p.getName(), p);
            return this;
        }

        public StateDefinition<O, S> create() { return definition; }
    }
}
