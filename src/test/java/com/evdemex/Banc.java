package com.evdemex;

import com.evdemex.entity.EvdemexEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.Loader;
import net.neoforged.neoforge.registries.DeferredItem;

/** Ce que les tests partagent : le jeu chargé par le chargeur, un monde neuf, un bassin, un evdemex posé à l'œuf. */
public final class Banc {

    private Banc() {
    }

    /** Le mod chargé une fois par le chargeur, dans un monde neuf. */
    public static Loader jeu() {
        Loader jeu = Loader.get();
        jeu.newWorld();
        return jeu;
    }

    /** Un bassin de 39 x 39 : fond de pierre en y 62, deux blocs d'eau, murs de pierre à ±20. */
    public static void bassin(ServerLevel monde) {
        // The box runs from -20 to 20 inclusive, so 41 blocks a side. The ring at ±20 is wall,
        // which leaves 39 x 39 of water. Layer 62 is floor; layers 63 and 64 are water.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-20, 62, -20), new BlockPos(20, 64, 20))) {
            boolean mur = pos.getY() == 62 || Math.abs(pos.getX()) == 20 || Math.abs(pos.getZ()) == 20;
            // betweenClosed hands back one mutable position that it reuses, so each position is
            // frozen with immutable() before it is stored.
            monde.setBlockAndUpdate(pos.immutable(), mur ? Blocks.STONE.defaultBlockState() : Blocks.WATER.defaultBlockState());
        }
    }

    /** L'œuf utilisé par le joueur sur le fond du bassin en (x, z) ; rend l'engin posé côté serveur, après un tick. */
    public static EvdemexEntity poser(Loader jeu, DeferredItem<Item> oeuf, int x, int z) {
        ItemStack pile = new ItemStack(oeuf.get());
        jeu.serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, pile);
        BlockPos fond = new BlockPos(x, 62, z);
        // The hit is on the top face of the floor block at (x, 62, z), centred at x + 0.5, z +
        // 0.5. The egg therefore places from the water side.
        pile.getItem().useOn(new UseOnContext(jeu.serverPlayer, InteractionHand.MAIN_HAND,
                new BlockHitResult(new Vec3(x + 0.5, 63, z + 0.5), Direction.UP, fond, false)));
        // One tick runs between the use and the lookup, so the placed entity is found in the
        // level.
        jeu.tick();
        // This keeps the last EvdemexEntity the level lists, so a second call in the same world
        // returns the new one. It throws when none was placed.
        return (EvdemexEntity) jeu.serverLevel.getEntities().stream()
                .filter(e -> e instanceof EvdemexEntity).reduce((a, b) -> b).orElseThrow();
    }

    /** Le joueur monte, verse un seau de lave au tableau de bord et met le contact. */
    public static void demarrer(Loader jeu, EvdemexEntity engin) {
        jeu.serverPlayer.interactOn(engin, InteractionHand.MAIN_HAND);
        contact(jeu, new ItemStack(Items.LAVA_BUCKET));
    }

    /** Le pilote ouvre le tableau de bord (touche d'inventaire), y pose {@code bidon} et bascule le contact. */
    public static void contact(Loader jeu, ItemStack bidon) {
        tableau(jeu);
        // Slot 0 is the fuel slot. The tick before the button lets it pour, and a lava bucket
        // gives 10 on that tick, so the tank is not empty when the contact is tried.
        jeu.serverPlayer.containerMenu.getSlot(0).set(bidon);
        jeu.tick();
        // Button 0 toggles the contact. With ItemStack.EMPTY this only flips it, using the fuel
        // already in the tank.
        jeu.serverPlayer.containerMenu.clickMenuButton(jeu.serverPlayer, 0);
        jeu.closeContainer();
        jeu.tick();
    }

    /** Le jumeau côté client d'une entité du serveur. */
    public static EvdemexEntity jumeau(Loader jeu, Entity engin) {
        return (EvdemexEntity) jeu.clientLevel.getEntity(engin.getId());
    }

    /** Le pilote appuie un tick sur la touche d'inventaire : le tableau de bord de sa monture s'ouvre. */
    public static void tableau(Loader jeu) {
        // The key is held for exactly one tick and then released, so the dashboard opens once and
        // is not reopened on later ticks.
        jeu.minecraft.options.keyInventory.setDown(true);
        jeu.tick();
        jeu.minecraft.options.keyInventory.setDown(false);
    }
}
