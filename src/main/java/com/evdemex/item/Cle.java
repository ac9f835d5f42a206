package com.evdemex.item;

import com.evdemex.Jetskis;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.UUIDUtil;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/**
 * La clé d'un engin, liée à lui par son UUID.
 */
public class Cle extends Item {

    public Cle(Item.Properties proprietes) {
        // une clé par pile.
        super(proprietes.stacksTo(1));
    }

    /**
     * La clé de cet engin-là, enregistrée au nom de cet engin-là.
     */
    public static ItemStack pour(Entity engin) {
        ItemStack pile = new ItemStack(Jetskis.CLE.get());
        pile.set(Jetskis.ENGIN_DE_LA_CLE.get(), new Engin(engin.getUUID(), engin.getType().getDescriptionId()));
        return pile;
    }

    /** Cette clé-là ouvre-t-elle cet engin-là ? */
    public static boolean ouvre(ItemStack pile, Entity engin) {
        if (!pile.is(Jetskis.CLE.get())) return false;

        Engin lien = pile.get(Jetskis.ENGIN_DE_LA_CLE.get());
        return lien != null && lien.id().equals(engin.getUUID());
    }

    @Override
    public void appendHoverText(ItemStack pile, Item.TooltipContext contexte, List<Component> lignes, TooltipFlag drapeau) {
        Engin lien = pile.get(Jetskis.ENGIN_DE_LA_CLE.get());
        if (lien == null) {
            lignes.add(Component.translatable("tooltip.moretransport_evdemex.cle.vierge").withStyle(ChatFormatting.GRAY));
            return;
        }

        // un début d'UUID suffit à distinguer les clés dans l'infobulle.
        String marque = lien.id().toString().substring(0, 4).toUpperCase(Locale.ROOT);
        lignes.add(Component.translatable(
                "tooltip.moretransport_evdemex.cle.engin",
                Component.translatable(lien.modele()),
                marque).withStyle(ChatFormatting.GRAY));
    }

    /**
     * Ce que la clé retient de son engin : son UUID et la clé de traduction de son type.
     */
    public record Engin(UUID id, String modele) {
        public static final Codec<Engin> CODEC = RecordCodecBuilder.create(c -> c.group(
                UUIDUtil.CODEC.fieldOf("id").forGetter(Engin::id),
                Codec.STRING.fieldOf("modele").forGetter(Engin::modele)
        ).apply(c, Engin::new));

        public static final StreamCodec<RegistryFriendlyByteBuf, Engin> FLUX = StreamCodec.composite(
                UUIDUtil.STREAM_CODEC, Engin::id,
                ByteBufCodecs.STRING_UTF8, Engin::modele,
                Engin::new
        );
    }
}
