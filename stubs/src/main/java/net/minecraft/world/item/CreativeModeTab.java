// Stand-in for the game's CreativeModeTab, written for moretransport_evdemex.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTab {
    private final Builder built;

    CreativeModeTab(Builder built) { this.built = built; }

    public static Builder builder() { return new Builder(); }
    public Component getDisplayName() { return built.title; }
    /**
     * Calls the supplier on every request; the game builds the icon stack once and keeps it.
     */
    public ItemStack getIconItem() { return built.icon.get(); }

    /** Runs the tab's generator and answers the stacks it shows, in order. */
    public List<ItemStack> getDisplayItems() {
        List<ItemStack> shown = new ArrayList<>();
        // Runs the generator anew on each call with permissions off; the game builds the list once
        // per display context and caches it.
        built.generator.accept(new ItemDisplayParameters(false), shown::add);
        return shown;
    }

    public record ItemDisplayParameters(boolean hasPermissions) { }

    public interface Output {
        void accept(ItemStack stack);

        default void accept(Item item) { accept(new ItemStack(item)); }
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title;
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator = (parameters, output) -> { };

        public Builder title(Component title) { this.title = title; return this; }
        public Builder icon(Supplier<ItemStack> icon) { this.icon = icon; return this; }
        public Builder displayItems(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab build() { return new CreativeModeTab(this); }

        /** The order of tabs on the creative screen is not modelled. */
        @SafeVarargs
        public final Builder withTabsBefore(ResourceKey<CreativeModeTab>... tabs) { return this; }
    }
}
