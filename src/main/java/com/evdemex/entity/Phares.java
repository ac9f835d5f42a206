package com.evdemex.entity;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Les phares, faits de blocs de lumière posés droit devant l'engin, et retirés quand il avance,
 * tourne ou s'arrête.
 */
public final class Phares {

    /** Distances, en blocs, des lumières devant l'engin. */
    private static final int[] PORTEES = { 3, 6, 9, 12 };

    private static final BlockState LUMIERE =
            Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, 15);

    private final Set<BlockPos> posees = new HashSet<>();
    private BlockPos dernierePosition;
    private float dernierCap;

    /** Tient les lumières à jour ; moteur coupé, les éteint. */
    public void tenir(EvdemexEntity engin, ServerLevel monde) {
        if (!engin.enMarche()) {
            eteindre(monde);
            return;
        }

        BlockPos ici = engin.blockPosition();
        float cap = engin.getYRot();

        // l'engin est immobile et le nez tenu : ce qu'on éclaire est déjà éclairé.
        if (ici.equals(dernierePosition) && Math.abs(Mth.wrapDegrees(cap - dernierCap)) < 8.0F) {
            return;
        }
        dernierePosition = ici;
        dernierCap = cap;

        double r = Math.toRadians(cap);

        // une lumière à chaque portée, droit devant.
        Set<BlockPos> voulues = new HashSet<>();
        for (int d : PORTEES) {
            int x = Mth.floor(engin.getX() - Math.sin(r) * d);
            int z = Mth.floor(engin.getZ() + Math.cos(r) * d);

            // on part à hauteur de l'engin et on monte jusqu'à trouver de l'air.
            BlockPos pos = surface(monde, new BlockPos(x, Mth.floor(engin.getY() + 0.4), z));
            if (pos != null) voulues.add(pos);
        }

        // ce qui n'est plus voulu est retiré, avant de poser le reste.
        for (BlockPos pos : Set.copyOf(posees)) {
            if (!voulues.contains(pos)) retirer(monde, pos);
        }

        for (BlockPos pos : voulues) {
            if (!posees.contains(pos) && monde.getBlockState(pos).isAir()) {
                monde.setBlock(pos, LUMIERE, Block.UPDATE_CLIENTS);
                posees.add(pos);
            }
        }
    }

    /** Le premier endroit libre (air ou lumière), en montant sur trois blocs au plus. */
    private BlockPos surface(ServerLevel monde, BlockPos depart) {
        if (!monde.isLoaded(depart)) return null; // jamais poser dans un chunk non chargé

        BlockPos pos = depart;
        for (int k = 0; k < 3; k++) {
            BlockState etat = monde.getBlockState(pos);
            if (etat.isAir() || etat.is(Blocks.LIGHT)) return pos;
            pos = pos.above();
        }
        return null; // rien de libre : on n'éclaire pas
    }

    /** Moteur coupé : plus une lumière derrière nous. */
    public void eteindre(ServerLevel monde) {
        for (BlockPos pos : Set.copyOf(posees)) {
            retirer(monde, pos);
        }
        dernierePosition = null; // au rallumage, on repart d'un cadre propre
    }

    private void retirer(ServerLevel monde, BlockPos pos) {
        posees.remove(pos);
        // on n'efface qu'un bloc de lumière, jamais autre chose.
        if (monde.isLoaded(pos) && monde.getBlockState(pos).is(Blocks.LIGHT)) {
            monde.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        }
    }

    // --- sauvegarde des lumières posées ---

    public void ecrire(CompoundTag balise) {
        balise.put("Lumieres", new LongArrayTag(posees.stream().mapToLong(BlockPos::asLong).toArray()));
    }

    public void lire(CompoundTag balise) {
        posees.clear();
        for (long l : balise.getLongArray("Lumieres")) {
            posees.add(BlockPos.of(l));
        }
        dernierePosition = null;
    }
}
