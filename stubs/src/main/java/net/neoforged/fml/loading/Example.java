// The stand-in's example run: the loader plays the game and a player, and prints what the mod did. Written for moretransport_evdemex.
package net.neoforged.fml.loading;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class Example {
    private Example() {
    }

    public static void main(String[] args) {
        Loader game = Loader.get();
        ServerLevel level = game.serverLevel;
        System.out.println("Loaded " + game.mods.size() + " mod(s): " + game.mods.get(0).getClass().getName());

        // A pool: stone floor at y 62, two blocks of water above it, stone walls around.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-20, 62, -20), new BlockPos(20, 64, 20))) {
            boolean wall = Math.abs(pos.getX()) == 20 || Math.abs(pos.getZ()) == 20;
            level.setBlockAndUpdate(pos.immutable(), pos.getY() == 62 || wall ? Blocks.STONE.defaultBlockState() : Blocks.WATER.defaultBlockState());
        }
        game.player.setPos(0.5, 65, -3);
        game.tick();

        // The spawn egg used on the pool's floor.
        ItemStack egg = new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("moretransport_evdemex", "evdemex1")));
        game.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, egg);
        BlockPos floor = new BlockPos(0, 62, 0);
        egg.getItem().useOn(new UseOnContext(game.serverPlayer, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(0.5, 63, 0.5), Direction.UP, floor, false)));
        game.run(20);
        Entity jetski = level.getEntities().stream().filter(e -> e != game.serverPlayer).findFirst().orElseThrow();
        System.out.println("Spawned " + BuiltInRegistries.ENTITY_TYPE.getKey(jetski.getType()) + " id " + jetski.getId() + " at " + where(jetski));

        // A right click boards it; the inventory key opens its dashboard.
        game.serverPlayer.interactOn(jetski, InteractionHand.MAIN_HAND);
        game.tick();
        System.out.println("Boarded: " + (game.player.getVehicle() != null));
        game.minecraft.options.keyInventory.setDown(true);
        game.tick();
        game.minecraft.options.keyInventory.setDown(false);
        AbstractContainerScreen<?> dashboard = (AbstractContainerScreen<?>) game.minecraft.screen;
        System.out.println("Dashboard open: " + dashboard.getClass().getSimpleName());

        // A lava bucket shift-clicked from the inventory goes to the fuel slot.
        game.serverPlayer.getInventory().setItem(9, new ItemStack(Items.LAVA_BUCKET));
        // Calls quickMoveStack once; a shift-click in the game goes through the menu's click
        // handling, which calls it again while it keeps returning the same item.
        game.serverPlayer.containerMenu.quickMoveStack(game.serverPlayer, 11);
        game.run(30);
        System.out.println("Key slot: " + dashboard.getMenu().getSlot(1).getItem() + ", fuel slot: " + dashboard.getMenu().getSlot(0).getItem());

        // The contact button, clicked on the screen.
        dashboard.mouseClicked(dashboard.getGuiLeft() + 30, dashboard.getGuiTop() + 25, 0);
        game.tick();
        System.out.println("Contact after the click: " + screenText(game, dashboard));
        game.closeContainer();

        // Full throttle for 80 ticks.
        game.minecraft.options.keyUp.setDown(true);
        for (int i = 1; i <= 80; i++) {
            game.tick();
            if (i % 20 == 0) {
                Entity seen = game.player.getVehicle();
                System.out.printf(Locale.ROOT, "tick %3d: at %s, speed %.3f blocks/tick%n", i, where(seen), seen.getDeltaMovement().horizontalDistance());
            }
        }
        game.minecraft.options.keyUp.setDown(false);
        game.run(5);

        int lights = 0;
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-40, 60, -40), new BlockPos(40, 70, 40))) {
            lights += level.getBlockState(pos).is(Blocks.LIGHT) ? 1 : 0;
        }
        System.out.println("Headlight blocks placed: " + lights);
        System.out.println("Sounds played: " + game.minecraft.getSoundManager().played.stream()
                .map(s -> s.getLocation().toString()).distinct().toList());
        System.out.println("Particles added: " + game.clientLevel.particles.size());
        game.minecraft.options.keyInventory.setDown(true);
        game.tick();
        game.minecraft.options.keyInventory.setDown(false);
        System.out.println("Dashboard: " + screenText(game, (AbstractContainerScreen<?>) game.minecraft.screen));
    }

    private static String where(Entity e) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f) heading %.1f", e.getX(), e.getY(), e.getZ(), e.getYRot());
    }

    /** The texts the screen draws, as a player reads them. */
    private static String screenText(Loader game, AbstractContainerScreen<?> screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 1.0F);
        return String.join(" | ", graphics.texts.stream().map(t -> t.text().getString()).toList())
                + " | contact button frame v=" + graphics.blits.stream().filter(b -> b.u() == 180).map(b -> b.v()).findFirst().orElse(-1);
    }
}
