/*
 * Registers the mod's content with NeoForge deferred registers: six vehicle entity types built
 * from profiles, their spawn eggs, a key item, part items, a creative tab, a menu type, two data
 * components, engine sounds and two particle types. The static initialisers fill the registers in
 * the order they are declared. The constructor then attaches each register to the mod event bus,
 * which must happen before the registry events fire. TOUS links the entity types to the two bus
 * listeners: one gives every type its attributes, and the other exposes its fuel tank as a fluid
 * handler.
 */
package com.evdemex;

import com.evdemex.entity.Carburant;
import com.evdemex.entity.EvdemexEntity;
import com.evdemex.entity.EvdemexPartie;
import com.evdemex.entity.Profil;
import com.evdemex.item.Cle;
import com.evdemex.menu.EvdemexMenu;
import com.mojang.serialization.Codec;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Jetskis.MODID)
// mod : enregistrement des entités, objets, onglets, menus, composants, sons et particules ; et les deux événements du bus du mod.
public class Jetskis {
	/**
	 * Namespace for every register below and for the sound locations, so it must stay equal to the
	 * value read by the Mod annotation.
	 */
	public static final String MODID = "moretransport_evdemex";

	public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(Registries.ENTITY_TYPE, MODID);
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(MODID);
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);
	public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, MODID);
	public static final DeferredRegister<DataComponentType<?>> COMPOSANTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, MODID);
	public static final DeferredRegister<SoundEvent> SONS = DeferredRegister.create(Registries.SOUND_EVENT, MODID);
	public static final DeferredRegister<ParticleType<?>> PARTICULES = DeferredRegister.create(Registries.PARTICLE_TYPE, MODID);

	/**
	 * The false argument leaves the client's particle limiter in force, so these particles can be
	 * culled like ordinary ones.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> JET = PARTICULES.register("jet", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBRUN = PARTICULES.register("embrun", () -> new SimpleParticleType(false));

	static {
		// Un son enregistré par nom (moteur et démarrage).
		for (String nom : new String[] { "ralenti_evdemex1", "ralenti_evdemex2", "ralenti_evdemex3", "charge_evdemex1", "charge_evdemex2", "demarrage_tt" })
			moteur(nom);
	}

	/**
	 * Registration is lazy and the location is MODID:nom, for example
	 * moretransport_evdemex:demarrage_tt. A variable-range event makes the audible distance scale
	 * with the volume it is played at.
	 */
	private static void moteur(String nom) {
		SONS.register(nom, () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(MODID, nom)));
	}

	/**
	 * On the client the factory reads one var int from the opening buffer, so whatever opens this
	 * menu on the server must write exactly that var int first.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<EvdemexMenu>> MENU = MENUS.register("evdemex",
		() -> IMenuTypeExtension.create((id, sac, tampon) -> new EvdemexMenu(id, sac, tampon.readVarInt())));

	// chaque type est construit depuis son profil.
	public static final DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>> EVDEMEX1 =
		ENTITIES.register("evdemex1", () -> EvdemexEntity.type(Profil.EVDEMEX1).build("evdemex1"));
	/**
	 * The registry name and the string given to build are kept identical for each type, and only
	 * the profile passed in differs.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>> EVDEMEX2 =
		ENTITIES.register("evdemex2", () -> EvdemexEntity.type(Profil.EVDEMEX2).build("evdemex2"));
	public static final DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>> EVDEMEX3 =
		ENTITIES.register("evdemex3", () -> EvdemexEntity.type(Profil.EVDEMEX3).build("evdemex3"));
	public static final DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>> EVDEMEX1_SCANNED =
		ENTITIES.register("evdemex1_scanned", () -> EvdemexEntity.type(Profil.EVDEMEX1_SCANNED).build("evdemex1_scanned"));
	public static final DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>> EVDEMEX2_SCANNED =
		ENTITIES.register("evdemex2_scanned", () -> EvdemexEntity.type(Profil.EVDEMEX2_SCANNED).build("evdemex2_scanned"));
	public static final DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>> EVDEMEX3_SCANNED =
		ENTITIES.register("evdemex3_scanned", () -> EvdemexEntity.type(Profil.EVDEMEX3_SCANNED).build("evdemex3_scanned"));

	// Tous les types de evdemex
	public static final List<DeferredHolder<EntityType<?>, EntityType<EvdemexEntity>>> TOUS =
		List.of(EVDEMEX1, EVDEMEX2, EVDEMEX3, EVDEMEX1_SCANNED, EVDEMEX2_SCANNED, EVDEMEX3_SCANNED);

	// le composant de données porté par la clé. Persistant (enregistré
	// sur la pile) + synchronisé au réseau.
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Cle.Engin>> ENGIN_DE_LA_CLE =
		COMPOSANTS.register("engin_de_la_cle", () -> DataComponentType.<Cle.Engin>builder()
			.persistent(Cle.Engin.CODEC).networkSynchronized(Cle.Engin.FLUX).build());

	// le carburant d'un bidon, en points. Persistant + synchronisé au réseau.
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> CARBURANT =
		COMPOSANTS.register("carburant", () -> DataComponentType.<Integer>builder()
			.persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());

	// items
	public static final DeferredItem<Cle> CLE = ITEMS.registerItem("cle_evdemex", Cle::new);
	/**
	 * Each egg spawns the type held by the matching holder, and the two hex values are its base
	 * and spot colours. The scanned eggs reuse the colours of their base model, so only the
	 * registry name tells them apart.
	 */
	public static final DeferredItem<Item> OEUF_EVDEMEX1 = ITEMS.registerItem("evdemex1", p -> new DeferredSpawnEggItem(EVDEMEX1, 0x5FD01E, 0x1C1C1E, p));
	public static final DeferredItem<Item> OEUF_EVDEMEX2 = ITEMS.registerItem("evdemex2", p -> new DeferredSpawnEggItem(EVDEMEX2, 0x1C1C1E, 0xD3162B, p));
	public static final DeferredItem<Item> OEUF_EVDEMEX3 = ITEMS.registerItem("evdemex3", p -> new DeferredSpawnEggItem(EVDEMEX3, 0xE8ECEF, 0x1B3A6B, p));
	public static final DeferredItem<Item> OEUF_EVDEMEX1_SCANNED = ITEMS.registerItem("evdemex1_scanned", p -> new DeferredSpawnEggItem(EVDEMEX1_SCANNED, 0x5FD01E, 0x1C1C1E, p));
	public static final DeferredItem<Item> OEUF_EVDEMEX2_SCANNED = ITEMS.registerItem("evdemex2_scanned", p -> new DeferredSpawnEggItem(EVDEMEX2_SCANNED, 0x1C1C1E, 0xD3162B, p));
	public static final DeferredItem<Item> OEUF_EVDEMEX3_SCANNED = ITEMS.registerItem("evdemex3_scanned", p -> new DeferredSpawnEggItem(EVDEMEX3_SCANNED, 0xE8ECEF, 0x1B3A6B, p));

	// Noms des pièces de chaque modèle de evdemex ; chacune est enregistrée comme objet simple
	// et présentée triée dans l'onglet créatif.
	public static final Map<String, List<String>> PIECES = Map.of(
		"evdemex1", List.of(
			"evdemex1_coque",
			"evdemex1_moteur",
			"evdemex1_turbine",
			"evdemex1_tuyere",
			"evdemex1_pont",
			"evdemex1_guidon",
			"evdemex1_selle"
		),
		"evdemex2", List.of(
			"evdemex2_coque",
			"evdemex2_moteur",
			"evdemex2_turbine",
			"evdemex2_tuyere",
			"evdemex2_pont",
			"evdemex2_guidon",
			"evdemex2_selle"
		),
		"evdemex3", List.of(
			"evdemex3_coque",
			"evdemex3_moteur",
			"evdemex3_turbine",
			"evdemex3_tuyere",
			"evdemex3_pont",
			"evdemex3_guidon",
			"evdemex3_selle"
		));

	/**
	 * Map.of gives no iteration order, so the 21 names are sorted to get a stable order, for
	 * example evdemex1_coque, evdemex1_guidon, evdemex1_moteur. The order is alphabetical, not the
	 * order of the lists.
	 */
	public static final List<String> TOUTES_LES_PIECES =
		PIECES.values().stream().flatMap(Collection::stream).sorted().toList();

	/**
	 * This must come after TOUTES_LES_PIECES in the source, because static fields initialise top
	 * to bottom. Each name becomes a plain item with default properties, registered in sorted
	 * order.
	 */
	public static final List<DeferredItem<Item>> OBJETS_PIECES =
		TOUTES_LES_PIECES.stream().map(ITEMS::registerSimpleItem).toList();

	/**
	 * The tab sits after the vanilla spawn-egg tab, and its icon supplier is only called once the
	 * items exist.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
		TABS.register("jetskis", () -> CreativeModeTab.builder().title(Component.translatable("itemGroup.moretransport_evdemex"))
			.withTabsBefore(CreativeModeTabs.SPAWN_EGGS).icon(() -> new ItemStack(OEUF_EVDEMEX1.get())).displayItems((parametres, sortie) -> {
				// Display order is the six eggs, then the key, then every part in the same sorted
				// order used for registration.
				sortie.accept(OEUF_EVDEMEX1.get());
				sortie.accept(OEUF_EVDEMEX2.get());
				sortie.accept(OEUF_EVDEMEX3.get());
				sortie.accept(OEUF_EVDEMEX1_SCANNED.get());
				sortie.accept(OEUF_EVDEMEX2_SCANNED.get());
				sortie.accept(OEUF_EVDEMEX3_SCANNED.get());
				sortie.accept(CLE.get());
				for (DeferredItem<Item> piece : OBJETS_PIECES) sortie.accept(piece.get());
			}).build());

	public Jetskis(IEventBus modEventBus) {
		// Each register must join the bus here, or its entries are never created and every get()
		// on its holders fails.
		COMPOSANTS.register(modEventBus);
		ENTITIES.register(modEventBus);
		ITEMS.register(modEventBus);
		TABS.register(modEventBus);
		MENUS.register(modEventBus);
		SONS.register(modEventBus);
		PARTICULES.register(modEventBus);
		// Static method references are used because no instance state exists. Both listeners loop
		// over TOUS, so a new type added there receives both attributes and the tank capability.
		modEventBus.addListener(Jetskis::attributs);
		// le réservoir de chaque evdemex est exposé comme IFluidHandler
		modEventBus.addListener(Jetskis::reservoirs);
	}

	// Rattachée à chaque type de evdemex.
	private static void reservoirs(RegisterCapabilitiesEvent event) {
		// type.get() is safe here because the capability event fires after the entity types are
		// registered.
		for (var type : TOUS)
			event.registerEntity(Capabilities.FluidHandler.ENTITY, type.get(),
				(Entity entite, Direction cote) -> reservoirDe(entite));
	}

	// Une partie (EvdemexPartie) rend le réservoir de son parent.
	private static IFluidHandler reservoirDe(Entity cible) {
		// Hits on a part entity are redirected to the vehicle it belongs to, so a pump on any part
		// fills the same tank.
		if (cible instanceof EvdemexPartie partie) cible = partie.getParent();
		// Any other entity gets null, which the capability system treats as having no fluid
		// handler.
		return cible instanceof EvdemexEntity engin ? Carburant.pourUnePompe(engin) : null;
	}

	/**
	 * Every type gets the same attribute set, built fresh for each one. Without an entry, spawning
	 * an entity of that type would fail for lack of attributes.
	 */
	private static void attributs(EntityAttributeCreationEvent event) {
		for (var type : TOUS) event.put(type.get(), EvdemexEntity.attributs().build());
	}
}
