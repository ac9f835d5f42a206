package com.evdemex.entity;

import com.evdemex.Jetskis;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HasCustomInventoryScreen;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Evdemex embarquable.
 *
 * <p>Les réglages propres à chaque modèle viennent de son {@link Profil}.</p>
 */
public class EvdemexEntity extends Mob
        implements PlayerRideableJumping, MenuProvider, Carburant.Reservoir, HasCustomInventoryScreen {

    /** Capacité du réservoir, en points de combustible. */
    public static final int RESERVOIR = 1000;

    /** La soif du profil se compte en points tous les 4 ticks. */
    private static final int TICKS_PAR_GOUTTE = 4;

    /** Pendant la poussée, la jauge se vide 2 fois plus vite. */
    private static final float PRIX_DE_LA_REPRISE = 2.0f;

    /** Vitesse à laquelle le réservoir absorbe ce qu'on y verse, en points par tick. */
    private static final int TRANSVASEMENT = 10;

    /** Ce qu'apporte un seau de lave. */
    private static final int PLEIN_DE_LAVE = RESERVOIR;

    /** Reste du seau de lave fraîchement versé, pas encore absorbé par le réservoir. */
    private int aVerser;

    // ------------------------------------------------------------- physique

    private final Profil profil;

    /** Part de la vitesse avant conservée d'un tick à l'autre sur l'eau. */
    private static final double GLISSE = 0.94;

    /** Freinage hors de l'eau. */
    private static final double FROTTEMENT_SEC = 0.72;

    /** Part de la poussée qui reste hors de l'eau. */
    private static final double ECHOUE = 0.10;

    /**
     * Part de la vitesse latérale conservée sur l'eau. 1 = glissade ; 0 = l'engin
     * colle au cap.
     */
    private static final double DERIVE = 0.80;

    /** Limite de la marche arrière. */
    private static final float MARCHE_ARRIERE = 0.3f;

    /** Position de la manette, de -{@link #MARCHE_ARRIERE} à 1. */
    private float gaz;

    /** Ouverture progressive des gaz. */
    private static final float OUVERTURE  = 0.07f;

    /** Retombée des gaz quand on lâche la manette. */
    private static final float RETOMBEE   = 0.10f;

    /** Pas de l'inversion entre marche avant et marche arrière. */
    private static final float INVERSION = 0.08f;

    /** Braquage maximal par tick : au ralenti, à mi-gaz, à fond. */
    private static final float BRAQUAGE_RALENTI = 2.5f;
    private static final float BRAQUAGE_VIF     = 8.5f;
    private static final float BRAQUAGE_A_FOND  = 6.0f;

    /** Deux boîtes de collision, une à chaque bout de la coque, à {@value #BOUT} du centre. */
    private static final double BOUT = 1.15;
    private static final float COTE_DU_BOUT   = 0.9f;
    private static final float HAUTEUR_DU_BOUT = 0.9f;

    /** Les deux bouts de la coque. */
    private final EvdemexPartie nez;
    private final EvdemexPartie poupe;
    private final EvdemexPartie[] parties;
    /** Part de la vitesse perdue renvoyée après un choc. */
    private static final double REBOND = 0.25;

    /** Vitesse perdue au-delà de laquelle le choc s'entend. */
    private static final double CHOC_AUDIBLE = 0.12;

    // ---- mesure de l'allure -------
    private Vec3 vuAuTickPrecedent;
    private Vec3 deplacement = Vec3.ZERO;
    private double allureVue;
    private double allureVuePrecedente;

    /** Tangage visuel, côté client. */
    private float assiette;
    private float assiettePrecedente;

    /** Rappel vers la ligne de flottaison, et amortissement de la vitesse verticale sur l'eau. */
    private static final double RESSORT = 0.28;
    private static final double AMORTI  = 0.55;

    /** Correction verticale maximale par tick sur l'eau. */
    private static final double PLONGEE_MAX   = 0.14;
    /** Chute par tick hors de l'eau. */
    private static final double PESANTEUR     = 0.08;

    private static final double DEBRAYE = 0.02;

    /** Régime du moteur au ralenti. */
    private static final float RALENTI = 0.2f;

    /** Surcroît de poussée du cran, au maximum. */
    private static final float POUSSEE_MAX = 0.9f;

    /** Durée de la poussée : {@value #POUSSEE_COURTE} ticks, plus jusqu'à {@value #POUSSEE_LONGUE} selon la charge. */
    private static final int POUSSEE_COURTE = 15;
    private static final int POUSSEE_LONGUE = 25;

    /** Derniers ticks pendant lesquels la poussée décroît. */
    private static final int EXTINCTION = 8;

    private float pousseeForce;
    private int  pousseeRestante;

    // ------------------------------------------------------------ synchrone

    /** Inclinaison en virage, synchronisée. */
    private static final EntityDataAccessor<Float> GITE =
            SynchedEntityData.defineId(EvdemexEntity.class, EntityDataSerializers.FLOAT);

    private float gitePrecedente;
    private float capPrecedent;
    /** Le virage réellement réalisé, lissé. */
    private float virageLisse;

    /** Position de la manette, pour les autres joueurs. */
    private static final EntityDataAccessor<Float> GAZ =
            SynchedEntityData.defineId(EvdemexEntity.class, EntityDataSerializers.FLOAT);

    /** Poussée en cours. */
    private static final EntityDataAccessor<Float> POUSSEE =
            SynchedEntityData.defineId(EvdemexEntity.class, EntityDataSerializers.FLOAT);

    /** Combustible restant. Synchronisé : le HUD du pilote se lit côté client. */
    private static final EntityDataAccessor<Integer> CARBURANT =
            SynchedEntityData.defineId(EvdemexEntity.class, EntityDataSerializers.INT);

    /** Contact mis. */
    private static final EntityDataAccessor<Boolean> CONTACT =
            SynchedEntityData.defineId(EvdemexEntity.class, EntityDataSerializers.BOOLEAN);

    /** Gyrophare. */
    private static final EntityDataAccessor<Boolean> GYROPHARE =
            SynchedEntityData.defineId(EvdemexEntity.class, EntityDataSerializers.BOOLEAN);

    /** La bonne clé est en place ; lu côté client. */
    private static final EntityDataAccessor<Boolean> CLE_EN_PLACE =
            SynchedEntityData.defineId(EvdemexEntity.class, EntityDataSerializers.BOOLEAN);

    // --------------------------------------------------------------- stockage

    /** Emplacement de la clé. */
    private final SimpleContainer cle = new SimpleContainer(1);

    /** Nombre de cases du coffre. */
    public static final int CASES_DU_COFFRE = 9;

    /** Coffre, accessible par le menu. */
    private final SimpleContainer coffre = new SimpleContainer(CASES_DU_COFFRE);

    /** La clé d'origine a déjà été remise. */
    private boolean cleRemise;

    /** Les phares. */
    private final Phares phares = new Phares();

    // --------------------------------------------------------------- bidon rapide

    /** Emplacement de remplissage : seau ou récipient de fluide. */
    private final SimpleContainer bidon = new SimpleContainer(1);

    /** Fraction de point déjà consommée. */
    private float gouttesEntamees;

    public EvdemexEntity(EntityType<? extends EvdemexEntity> type, Level niveau, Profil profil) {
        super(type, niveau);
        this.profil = profil;
        this.nez = new EvdemexPartie(this, COTE_DU_BOUT, HAUTEUR_DU_BOUT);
        this.poupe = new EvdemexPartie(this, COTE_DU_BOUT, HAUTEUR_DU_BOUT);
        this.parties = new EvdemexPartie[] { nez, poupe };
        // Réserve des numéros consécutifs pour les deux bouts, sinon ils
        // prendraient ceux des entités suivantes.
        this.setId(ENTITY_COUNTER.getAndAdd(parties.length + 1) + 1);
    }

    @Override
    public boolean isMultipartEntity() { return true; }

    @Override
    public PartEntity<?>[] getParts() { return parties; }

    @Override
    public void setId(int id) {
        // The two ends always take the next two ids, so the client can find them from the hull's
        // id. For example, with the counter at 41, the constructor takes 42 for the hull and 43
        // and 44 for the nose and stern, and the counter moves on to 44. The array is null until
        // the constructor fills it, so a call before then sets only the hull's own id.
        super.setId(id);
        if (parties != null) {
            for (int i = 0; i < parties.length; i++) {
                parties[i].setId(id + i + 1);
            }
        }
    }

    @Override
    public boolean canBeCollidedWith() {
        return isAlive();
    }

    public Profil profil() {
        return profil;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder donnees) {
        super.defineSynchedData(donnees);
        donnees.define(GITE, 0f);
        donnees.define(CARBURANT, 0);
        donnees.define(CONTACT, false);
        donnees.define(GYROPHARE, false);
        donnees.define(POUSSEE, 0f);
        donnees.define(GAZ, 0f);
        donnees.define(CLE_EN_PLACE, false);
    }

    /** Tick de l'allumage vu par le client ; très loin dans le passé sinon. */
    private int allumeAuTick = Integer.MIN_VALUE / 2;

    /** Hauteur de pas quand une plage est devant. */
    private static final float PLAGE = 0.6f;

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> donnee) {
        super.onSyncedDataUpdated(donnee);
        if (CONTACT.equals(donnee) && level().isClientSide()) {
            // Un contact déjà mis à l'arrivée de l'entité ne compte pas comme un allumage.
            allumeAuTick = contact() && tickCount > 5 ? tickCount : Integer.MIN_VALUE / 2;
        }
    }

    /** Ticks écoulés depuis l'allumage. */
    public float depuisAllumage(float ptt) {
        // The "long ago" value is half of Integer.MIN_VALUE, so this subtraction stays within int
        // range. It gives a very large positive count instead of wrapping to a negative one.
        return tickCount - allumeAuTick + ptt;
    }

    // ---------------------------------------------------------------- cycle de vie

    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 30)
                .add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.STEP_HEIGHT, 0.6);
    }

    @Override
    public LivingEntity getControllingPassenger() {
        return getFirstPassenger() instanceof Player pilote ? pilote : null;
    }

    @Override
    public InteractionResult mobInteract(Player joueur, InteractionHand main) {
        // The client only reports success, and the server opens the menu or seats the player.
        if (level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        // Accroupi : le menu. Sinon : on monte.
        if (joueur.isSecondaryUseActive()) {
            if (joueur instanceof ServerPlayer serveur) {
                // The menu's extra data carries this entity's id.
                serveur.openMenu(this, buf -> buf.writeVarInt(getId()));
            }
            return InteractionResult.CONSUME;
        }
        joueur.startRiding(this);
        return InteractionResult.CONSUME;
    }

    @Override
    public void openCustomInventoryScreen(Player joueur) {
        // Ouvert depuis la monture, seulement par un passager.
        if (level().isClientSide() || !(joueur instanceof ServerPlayer serveur)
                || !hasPassenger(joueur)) {
            return;
        }
        serveur.openMenu(this, buf -> buf.writeVarInt(getId()));
    }

    // ------------------------------------------------------------------ menu

    @Override
    public net.minecraft.world.inventory.AbstractContainerMenu
            createMenu(int id, Inventory sac, Player joueur) {
        return new com.evdemex.menu.EvdemexMenu(id, sac, this);
    }

    @Override
    public Component getDisplayName() {
        return getType().getDescription();
    }

    /** Le cap suit la vue du pilote, plafonné au braquage. */
    @Override
    protected void tickRidden(Player pilote, Vec3 poussee) {
        super.tickRidden(pilote, poussee);

        float ecart = Mth.wrapDegrees(pilote.getYRot() - this.getYRot());
        // Moins de braquage hors de l'eau.
        float max = braquage() * (flotte() ? 1.0f : 0.4f);
        // The hull turns 30% of the gap to the rider's view each tick, within the steering limit.
        // A 20° gap at idle on water gives min(6, 2.5) = 2.5°. Off the water the limit drops to
        // 1.0°.
        float pas = Mth.clamp(ecart * 0.3f, -max, max);

        // Pas de virage qui mettrait la coque dans un obstacle, tant qu'elle est libre.
        if (pas != 0.0f && !coqueLibre(position(), this.getYRot() + pas)
                && coqueLibre(position(), this.getYRot())) {
            pas = 0.0f;
        }
        this.setRot(this.getYRot() + pas, 0f);
        this.yBodyRot = this.yHeadRot = this.getYRot();
    }

    /** Braquage selon les gaz : il monte jusqu'à mi-gaz, puis redescend à fond. */
    private float braquage() {
        float pousse = Math.abs(gaz);
        // The absolute throttle is used, so reverse steers like forward. At 0.25 throttle the
        // limit is 5.5°, at 0.5 it peaks at 8.5°, and at full throttle it is 6.0°.
        return pousse < 0.5f
                ? Mth.lerp(pousse / 0.5f, BRAQUAGE_RALENTI, BRAQUAGE_VIF)
                : Mth.lerp((pousse - 0.5f) / 0.5f, BRAQUAGE_VIF, BRAQUAGE_A_FOND);
    }

    @Override
    protected void positionRider(Entity passager, Entity.MoveFunction placer) {
        super.positionRider(passager, placer);
        if (passager instanceof LivingEntity vivant) {
            vivant.yBodyRot = yBodyRot;
        }
    }

    protected Vec3 getRiddenInput(Player pilote, Vec3 poussee) {
        tenirLesGaz(pilote.zza);
        return new Vec3(0, 0, gaz);
    }

    /**
     * The throttle always stays between -0.3 and 1, and a stopped engine drops it as if released.
     * Opening slows near full: +0.07 from zero, +0.056 at half.
     */
    private void tenirLesGaz(float demande) {
        if (!enMarche()) {
            demande = 0;
        }
        if (demande > 0) {
            // En marche arrière, on revient d'abord vers zéro.
            gaz = gaz < 0
                    ? Math.min(0, gaz + INVERSION)
                    // Ouverture de plus en plus lente vers le plein gaz.
                    : Math.min(1, gaz + OUVERTURE * (1f - 0.4f * gaz));
        } else if (demande < 0) {
            // Pulling back while going forward closes 0.2 per tick.
            gaz = gaz > 0
                    ? Math.max(0, gaz - 0.2f)
                    : Math.max(-MARCHE_ARRIERE, gaz - INVERSION);
        } else {
            // Manette lâchée : les gaz retombent vers zéro.
            gaz = gaz > 0 ? Math.max(0, gaz - RETOMBEE) : Math.min(0, gaz + RETOMBEE);
        }
    }

    /** La charge commandée, de -{@link #MARCHE_ARRIERE} à 1 ; l'animation s'en nourrit. */
    public float gaz() {
        return gaz;
    }

    /**
     * Mouvement piloté : flottaison et glisse sur l'eau, frottement et chute
     * ailleurs, puis repli si la coque s'encastre.
     */
    @Override
    public void travel(Vec3 commande) {
        // Only the side that controls the hull simulates it. The other side just animates.
        if (!isControlledByLocalInstance()) {
            calculateEntityAnimation(false);
            return;
        }
        double surface = surface();
        boolean flotte = !Double.isNaN(surface);
        Vec3 allure = getDeltaMovement();
        double gaz = commande.z;
        double cap = Math.toRadians(getYRot());
        double devantX = -Math.sin(cap);
        double devantZ = Math.cos(cap);
        if (gaz != 0) {
            // At a steady throttle g on water, speed settles where v = 0.94 × (v + g × force),
            // that is v = 0.94 × g × allure × (1 + 0.9 × boost). So at full throttle without
            // boost, top speed is about 0.94 × profil.allure() blocks per tick. Off the water only
            // a tenth of the push remains.
            double force = profil.allure() * (1 - GLISSE) * (1 + poussee() * POUSSEE_MAX) * (flotte ? 1 : ECHOUE);
            allure = allure.add(devantX * gaz * force, 0, devantZ * gaz * force);
        }
        if (flotte) {
            // A positive gap means the hull sits below its waterline. Half a block low gives 0.5 ×
            // 0.28 = 0.14, which is already the cap, so corrections never exceed 0.14 per tick.
            double ecart = surface - profil.tirantDEau() - getY();
            double vertical = allure.y * AMORTI + Mth.clamp(ecart * RESSORT, -PLONGEE_MAX, PLONGEE_MAX);
            // The speed is split along the heading and across it. The forward part keeps 94% per
            // tick and the sideways part keeps 80%, so a slide dies out faster than forward glide.
            double avant = (allure.x * devantX + allure.z * devantZ) * GLISSE;
            double travers = (allure.x * devantZ - allure.z * devantX) * DERIVE;
            allure = new Vec3(devantX * avant + devantZ * travers, vertical, devantZ * avant - devantX * travers);
        } else {
            allure = new Vec3(allure.x * FROTTEMENT_SEC, allure.y - PESANTEUR, allure.z * FROTTEMENT_SEC);
        }
        // Step height is 0.6 only when the first solid block ahead is soft ground, or when there
        // is none. Against any other block it is 0, so the hull cannot climb onto it.
        marche = plageDevant(allure) ? PLAGE : 0f;
        Vec3 depart = position();
        boolean libreAuDepart = coqueLibre(depart, getYRot());
        setDeltaMovement(allure);
        move(MoverType.SELF, allure);
        // This only acts if the hull was clear before moving. A hull that is already stuck may
        // still move, so it can work its way out.
        if (libreAuDepart && !coqueLibre(position(), getYRot())) {
            // La coque s'est encastrée : on ne garde qu'un axe, sinon seulement la verticale.
            Vec3 fait = position().subtract(depart);
            // The larger horizontal axis is tried first, then the other. If neither leaves the
            // hull clear, only the vertical part of the move is replayed from the start.
            boolean xDabord = Math.abs(fait.x) >= Math.abs(fait.z);
            if (!essayer(depart, xDabord ? new Vec3(fait.x, fait.y, 0) : new Vec3(0, fait.y, fait.z))
                    && !essayer(depart, xDabord ? new Vec3(0, fait.y, fait.z) : new Vec3(fait.x, fait.y, 0))) {
                setPos(depart);
                move(MoverType.SELF, new Vec3(0, fait.y, 0));
            }
        }
        heurter(allure, position().subtract(depart));
        // Vertical speed is cleared on floor or ceiling contact, so falling speed does not build
        // up.
        if (verticalCollision) {
            setDeltaMovement(getDeltaMovement().multiply(1, 0, 1));
        }
        calculateEntityAnimation(false);
    }

    /** Hauteur de pas, choisie à chaque tick selon ce qui est devant. */
    private float marche = PLAGE;

    /** Distance de la tuyère derrière le centre. */
    private static final double TUYERE = 1.5;

    public float maxUpStep() {
        return marche;
    }

    /** Vrai si le premier obstacle devant est de la terre meuble, ou s'il n'y en a pas. */
    private boolean plageDevant(Vec3 allure) {
        // The direction comes from motion above 0.01 blocks per tick, otherwise from the heading.
        Vec3 sens = allure.horizontalDistanceSqr() > 1.0E-4
                ? new Vec3(allure.x, 0, allure.z).normalize()
                : new Vec3(-Math.sin(Math.toRadians(getYRot())), 0,
                           Math.cos(Math.toRadians(getYRot())));
        double elan = Math.sqrt(allure.horizontalDistanceSqr());
        // Trois distances, la dernière selon l'élan.
        for (double loin : new double[] { 0.9, 1.6, 1.7 + elan }) {
            BlockPos ou = BlockPos.containing(
                    getX() + sens.x * loin,
                    getY() + 0.3,
                    getZ() + sens.z * loin);
            BlockState bloc = level().getBlockState(ou);
            if (!bloc.getCollisionShape(level(), ou).isEmpty()) {
                return bloc.is(BlockTags.SAND) || bloc.is(BlockTags.DIRT)
                        || bloc.is(Blocks.GRAVEL) || bloc.is(Blocks.CLAY)
                        || bloc.is(Blocks.SNOW_BLOCK);
            }
        }
        return true;
    }

    /** Rejoue le déplacement depuis le départ ; vrai si la coque reste libre. */
    private boolean essayer(Vec3 depart, Vec3 pas) {
        setPos(depart);
        move(MoverType.SELF, pas);
        return coqueLibre(position(), getYRot());
    }

    /** Rebond et bruit de choc quand le mouvement voulu a été arrêté sur un axe. */
    private void heurter(Vec3 voulu, Vec3 fait) {
        // An axis counts as stopped when the wanted move exceeded 0.001 and less than half of it
        // was made. For example, wanting 0.4 and making 0.1 gives a bounce of -0.4 × 0.25 = -0.1
        // on that axis.
        double perduX = Math.abs(voulu.x) > 0.001 && Math.abs(fait.x) < Math.abs(voulu.x) * 0.5 ? voulu.x : 0;
        double perduZ = Math.abs(voulu.z) > 0.001 && Math.abs(fait.z) < Math.abs(voulu.z) * 0.5 ? voulu.z : 0;
        if (perduX == 0 && perduZ == 0) {
            return;
        }
        Vec3 apres = getDeltaMovement();
        setDeltaMovement(perduX != 0 ? -perduX * REBOND : apres.x, apres.y,
                perduZ != 0 ? -perduZ * REBOND : apres.z);
        // Each blocked impact halves the throttle.
        gaz *= 0.5f;
        double choc = Math.sqrt(perduX * perduX + perduZ * perduZ);
        if (choc > CHOC_AUDIBLE) {
            // Volume runs from 0.4 to 1.0 with the lost speed, relative to the profile's speed.
            float force = (float) Math.min(1, choc / profil.allure());
            if (level().isClientSide()) {
                level().playLocalSound(getX(), getY(), getZ(), SoundEvents.SHIELD_BLOCK, getSoundSource(),
                        0.4f + 0.6f * force, 0.6f + random.nextFloat() * 0.15f, false);
            } else {
                playSound(SoundEvents.SHIELD_BLOCK, 0.4f + 0.6f * force, 0.6f);
            }
        }
    }

    /** La coque tient au cap donné : chaque bout est libre, à sa place ou un pas plus haut. */
    private boolean coqueLibre(Vec3 ou, float cap) {
        double c = Math.toRadians(cap);
        double dx = -Math.sin(c) * BOUT;
        double dz = Math.cos(c) * BOUT;
        // With the step height at 0, both tests check the same box. With 0.6, an end also passes
        // if the box raised by 0.6 is free.
        float marche = maxUpStep();
        for (int sens = -1; sens <= 1; sens += 2) {
            AABB bout = boiteDuBout(ou.x + dx * sens, ou.y, ou.z + dz * sens);
            if (!level().noCollision(this, bout) && !level().noCollision(this, bout.move(0, marche, 0))) {
                return false;
            }
        }
        return true;
    }

    private static AABB boiteDuBout(double x, double y, double z) {
        double demi = COTE_DU_BOUT / 2;
        // Each end box is 0.9 wide and 0.9 tall, resting on the given height.
        return new AABB(x - demi, y, z - demi, x + demi, y + HAUTEUR_DU_BOUT, z + demi);
    }

    private void placerLesBouts() {
        double c = Math.toRadians(getYRot());
        double dx = -Math.sin(c) * BOUT;
        double dz = Math.cos(c) * BOUT;
        placer(nez, getX() + dx, getY(), getZ() + dz);
        placer(poupe, getX() - dx, getY(), getZ() - dz);
    }

    private static void placer(EvdemexPartie bout, double x, double y, double z) {
        // Old positions are set first, so rendering interpolates the ends from their last place.
        bout.xo = bout.xOld = bout.getX();
        bout.yo = bout.yOld = bout.getY();
        bout.zo = bout.zOld = bout.getZ();
        bout.setPos(x, y, z);
    }

    /** Hauteur de la surface de l'eau au-dessus de l'engin, ou NaN hors de l'eau. */
    private double surface() {
        // The probe sits 0.05 above the hull's base. It climbs through at most four water blocks,
        // so deeper than that the surface reads too low and the spring keeps lifting the hull.
        BlockPos sonde = BlockPos.containing(getX(), getY() + 0.05, getZ());
        if (!level().getFluidState(sonde).is(FluidTags.WATER)) {
            return Double.NaN;
        }
        BlockPos.MutableBlockPos ou = sonde.mutable();
        for (int monte = 0; monte < 4; monte++) {
            BlockPos dessus = ou.above();
            if (!level().getFluidState(dessus).is(FluidTags.WATER)) {
                break;
            }
            ou.set(dessus);
        }
        FluidState fluide = level().getFluidState(ou);
        return ou.getY() + fluide.getHeight(level(), ou);
    }

    public boolean flotte() {
        return !Double.isNaN(surface());
    }

    // ------------------------------------------------------------ accesseurs

    /** Accès au bidon rapide (géré par le menu du pilote). */
    public SimpleContainer bidon() {
        return bidon;
    }

    @Override
    public int carburant() {
        return entityData.get(CARBURANT);
    }

    @Override
    public int capacite() {
        return RESERVOIR;
    }

    @Override
    public int ajouter(int combien, boolean pourDeVrai) {
        // The result stays between 0 and the free space, so a negative amount adds nothing. With
        // pourDeVrai false it only reports what would fit.
        int entre = Math.max(0, Math.min(combien, RESERVOIR - carburant()));
        if (pourDeVrai && entre > 0) {
            entityData.set(CARBURANT, carburant() + entre);
        }
        return entre;
    }

    public boolean contact() {
        return entityData.get(CONTACT);
    }

    /** Le gyrophare, pour la texture et les autres joueurs. */
    public boolean gyrophare() {
        return entityData.get(GYROPHARE);
    }

    /** Coupe le contact, ou le met s'il reste du carburant et que la bonne clé est en place. */
    public void basculerContact() {
        // The contact always turns off when it is on. It turns on only with fuel and the right
        // key.
        entityData.set(CONTACT, !contact() && carburant() > 0 && aSaCle());
    }

    public SimpleContainer cle() {
        return cle;
    }

    public SimpleContainer coffre() {
        return coffre;
    }

    /**
     * @return vrai si la bonne clé est en place : lue dans son emplacement sur le
     *         serveur, synchronisée sur le client.
     */
    public boolean aSaCle() {
        return level().isClientSide()
                ? entityData.get(CLE_EN_PLACE)
                : com.evdemex.item.Cle.ouvre(cle.getItem(0), this);
    }

    /**
     * Remet la clé d'origine une seule fois, synchronise sa présence et coupe le
     * contact sans elle.
     */
    private void tenirLaCle() {
        // cleRemise is saved, so the original key is handed out once per hull. It goes in only if
        // the slot is empty.
        if (!cleRemise) {
            cleRemise = true;
            if (cle.getItem(0).isEmpty()) {
                cle.setItem(0, com.evdemex.item.Cle.pour(this));
            }
        }
        boolean en = com.evdemex.item.Cle.ouvre(cle.getItem(0), this);
        if (entityData.get(CLE_EN_PLACE) != en) {
            entityData.set(CLE_EN_PLACE, en);
        }
        if (!en && contact()) {
            entityData.set(CONTACT, false);
        }
    }

    /** Le bidon, le coffre et la clé tombent avec l'engin. */
    @Override
    protected void dropCustomDeathLoot(ServerLevel niveau, DamageSource source, boolean recent) {
        super.dropCustomDeathLoot(niveau, source, recent);
        // removeAllItems empties the containers as it drops their contents.
        for (SimpleContainer contenu : List.of(bidon, coffre, cle)) {
            for (ItemStack pile : contenu.removeAllItems()) {
                this.spawnAtLocation(pile);
            }
        }
    }

    @Override
    public void remove(RemovalReason raison) {
        if (level() instanceof ServerLevel monde) {
            phares.eteindre(monde);
        }
        super.remove(raison);
    }

    public void basculerGyrophare() {
        entityData.set(GYROPHARE, !gyrophare());
    }

    /** Le moteur tourne seulement si le contact est mis et qu'il reste du carburant. */
    public boolean enMarche() {
        return contact() && carburant() > 0;
    }

    /** Remplit le réservoir depuis le bidon, puis consomme selon les gaz. */
    private void tenirLeReservoir() {
        ItemStack pile = bidon.getItem(0);
        int reste = carburant();
        // Un seau de lave passe d'un coup dans la réserve à verser, et le seau vide est rendu.
        if (pile.is(Items.LAVA_BUCKET) && aVerser <= 0 && reste < RESERVOIR) {
            aVerser = PLEIN_DE_LAVE;
            bidon.setItem(0, new ItemStack(Items.BUCKET));
            pile = bidon.getItem(0);   // le seau vide
        }
        // At 10 points per tick, a full lava bucket takes 100 ticks to fill an empty tank.
        // Anything left while the tank is full waits in aVerser and is saved.
        if (aVerser > 0 && reste < RESERVOIR) {
            int coule = Math.min(TRANSVASEMENT, Math.min(aVerser, RESERVOIR - reste));
            aVerser -= coule;
            entityData.set(CARBURANT, reste + coule);
            reste += coule;
        }

        // Autres récipients de fluide.
        IFluidHandlerItem recipient =
                pile.getCapability(Capabilities.FluidHandler.ITEM);
        if (recipient != null && reste < RESERVOIR) {
            int verse = Carburant.tirer(recipient, Math.min(TRANSVASEMENT, RESERVOIR - reste));
            // Rien à tirer peu à peu : on essaie un seau entier.
            if (verse <= 0 && aVerser <= 0) {
                aVerser = Carburant.tirerUnSeau(recipient);
            }
            // Le récipient entamé ou vidé reprend sa place.
            if (verse > 0 || aVerser > 0) {
                bidon.setItem(0, recipient.getContainer());
            }
            if (verse > 0) {
                entityData.set(CARBURANT, reste + verse);
                reste += verse;
            }
        }

        // Fuel is used only with the contact on, a player driving and more than 5% throttle.
        // Idling costs nothing and drops any partly used point.
        boolean enCharge = contact() && getControllingPassenger() instanceof Player
                && Math.abs(gaz) > 0.05f;
        if (!enCharge) {
            gouttesEntamees = 0f;
            return; // au ralenti, rien ne se consomme
        }
        // For example, a thirst of 2 costs 0.5 points per tick, or 1 point during boost. Fractions
        // carry over in gouttesEntamees until a whole point is due.
        float bue = (float) profil.soif() / TICKS_PAR_GOUTTE;
        if (poussee() > 0f) {
            bue *= PRIX_DE_LA_REPRISE;
        }
        gouttesEntamees += bue;
        if (gouttesEntamees < 1f) {
            return;
        }
        int gouttes = (int) gouttesEntamees;
        gouttesEntamees -= gouttes;
        // The tank never goes below zero, and reaching zero turns the contact off.
        int apres = Math.max(0, reste - gouttes);
        entityData.set(CARBURANT, apres);
        if (apres == 0) {
            entityData.set(CONTACT, false); // plus une goutte : le moteur s'étouffe
        }
    }

    // ---------------------------------------------------------------- boucle

    @Override
    public void tick() {
        // Previous values are captured before anything changes this tick, for render
        // interpolation.
        gitePrecedente = gite();
        assiettePrecedente = assiette;

        // This runs before super.tick(), so it measures the movement made during the previous
        // tick.
        mesurerLAllure();

        super.tick();

        // Après le mouvement : les bouts suivent la coque.
        placerLesBouts();

        // Without a driver, the throttle drops to zero at once rather than easing down.
        if (getControllingPassenger() == null) {
            // Pas de pilote : les gaz retombent à zéro.
            gaz = 0;
        }

        if (level().isClientSide()) {
            tenirLAssiette();
            gerber();
        } else {
            tenirLaGite();
            tenirLaPoussee();
            // Synchronisé seulement au-delà d'un petit écart, et toujours au retour à zéro.
            if (Math.abs(entityData.get(GAZ) - gaz) > 0.03f
                    || gaz == 0 && entityData.get(GAZ) != 0) {
                entityData.set(GAZ, gaz);
            }
            // The tank is handled after the boost, so the doubled consumption uses this tick's
            // boost value.
            tenirLeReservoir();
            // The key check runs after the fuel, so a contact restored from save without its key
            // is cut on the first server tick.
            tenirLaCle();
            phares.tenir(this, (ServerLevel) level());
        }
    }

    /** Mesure l'allure d'après le déplacement réel. */
    private void mesurerLAllure() {
        Vec3 ici = position();
        deplacement = vuAuTickPrecedent == null ? Vec3.ZERO : ici.subtract(vuAuTickPrecedent);
        vuAuTickPrecedent = ici;
        // Un saut de plus de 3 blocs n'est pas une vitesse.
        double brute = deplacement.horizontalDistance() > 3 ? 0 : deplacement.horizontalDistance();
        allureVuePrecedente = allureVue;
        allureVue += (brute - allureVue) * 0.5; // lissage entre deux ticks
    }

    /** L'allure, lissée. */
    public double allureVue() {
        return allureVue;
    }

    /** Tangage : suit la chute en vol, l'accélération sinon. */
    private void tenirLAssiette() {
        double accel = allureVue - allureVuePrecedente;
        final float vise;
        if (!flotte() && !onGround()) {
            // In the air, a fall of 0.25 per tick aims at -10°. On water or ground an acceleration
            // of 0.01 aims at 3.2°. Pitch then moves 18% of the way each tick.
            vise = (float) Mth.clamp(deplacement.y * 40, -14, 10);
        } else {
            vise = (float) Mth.clamp(accel * 320, -4, 10);
        }
        assiette += (vise - assiette) * 0.18f;
    }

    /** L'assiette interpolée pour le rendu. */
    public float assiette(float ptt) {
        return Mth.lerp(ptt, assiettePrecedente, assiette);
    }

    /** Gerbes du jet, bouillon à l'accélération et écume le long de la coque. */
    private void gerber() {
        if (!flotte()) {
            return;
        }
        double part = Math.min(1, allureVue / profil.allure());
        // Le pilote local lit ses propres gaz ; sinon ceux synchronisés par le serveur.
        float tenus = getControllingPassenger() instanceof Player pilote
                ? (pilote.isLocalPlayer() ? gaz : entityData.get(GAZ))
                : enMarche() && isVehicle() ? (float) part : 0f;
        double jet = Mth.clamp(tenus, 0f, 1f)
                * (1 + poussee() * 0.9);
        double accel = Math.max(0, allureVue - allureVuePrecedente);
        if (jet < 0.03 && allureVue < 0.05) {
            return;
        }

        double cap = Math.toRadians(getYRot());
        double arriereX = Math.sin(cap), arriereZ = -Math.cos(cap);
        double surface = getY() + profil.tirantDEau();
        double tx = getX() + arriereX * TUYERE, tz = getZ() + arriereZ * TUYERE;

        // Le jet arrière suit la charge.
        if (jet > 0.03) {
            // Full throttle gives 31 drops, and full boost can raise jet to 1.9 and 54 drops.
            int gouttes = 5 + (int) Math.round(jet * 26);
            double recul = 0.22 + 0.50 * jet, monte = 0.16 + 0.30 * jet;
            for (int i = 0; i < gouttes; i++) {
                double f = 0.8 + random.nextDouble() * 0.4;
                double travers = (random.nextDouble() - 0.5) * 0.07 * (0.5 + jet);
                level().addParticle(Jetskis.JET.get(),
                        tx + (random.nextDouble() - 0.5) * 0.2, surface + 0.05,
                        tz + (random.nextDouble() - 0.5) * 0.2,
                        deplacement.x + arriereX * recul * f - arriereZ * travers,
                        monte * (0.8 + random.nextDouble() * 0.4),
                        deplacement.z + arriereZ * recul * f + arriereX * travers);
            }
            if (random.nextDouble() < 0.05 + jet * 0.08) {
                level().addParticle(Jetskis.EMBRUN.get(),
                        tx + arriereX * (1 + 2 * jet), surface + 0.6 + jet * 1.6,
                        tz + arriereZ * (1 + 2 * jet),
                        deplacement.x * 0.4 + arriereX * 0.08 * jet, 0,
                        deplacement.z * 0.4 + arriereZ * 0.08 * jet);
            }
        }

        // Bouillon quand on accélère fort.
        if (jet > 0.5 && accel > 0.003) {
            int bouillon = 3 + (int) Math.round(Math.min(1, accel / 0.012) * 10 * jet);
            for (int i = 0; i < bouillon; i++) {
                double a = random.nextDouble() * Math.PI * 2;
                level().addParticle(Jetskis.JET.get(),
                        tx + Math.cos(a) * 0.35, surface + 0.05, tz + Math.sin(a) * 0.35,
                        deplacement.x + Math.cos(a) * 0.08 + arriereX * 0.12,
                        0.1 + random.nextDouble() * 0.12,
                        deplacement.z + Math.sin(a) * 0.08 + arriereZ * 0.12);
            }
        }

        // Écume le long de la coque.
        if (allureVue > 0.06) {
            int ecume = 1 + (int) Math.round(part * 3);
            for (int i = 0; i < ecume; i++) {
                double cote = random.nextBoolean() ? 1 : -1;
                // Foam is spread from 0.72 ahead of the centre to 1.68 behind it, 0.65 to either
                // side.
                double ou = (random.nextDouble() - 0.3) * 2.4;
                level().addParticle(ParticleTypes.SPLASH,
                        getX() + arriereX * ou - arriereZ * cote * 0.65, surface + 0.05,
                        getZ() + arriereZ * ou + arriereX * cote * 0.65, 0, 0, 0);
            }
        }
    }

    private void tenirLaGite() {
        // Le virage effectivement réalisé, lissé.
        virageLisse += (Mth.degreesDifference(capPrecedent, getYRot()) - virageLisse) * 0.35f;
        capPrecedent = getYRot();
        double part = Math.min(1, allureVue / profil.allure());
        // Inclinaison proportionnelle au virage et à l'allure.
        float vise = Mth.clamp(virageLisse * 2.4f, -profil.giteMax(), profil.giteMax())
                * (float) part;
        float ou = gite();
        float apres = ou + Mth.clamp(vise - ou, -3.5f, 3.5f);
        // Synchronisée seulement si elle change assez.
        if (Math.abs(apres - ou) > 0.05f) {
            entityData.set(GITE, apres);
        }
    }

    /** L'inclinaison courante. */
    public float gite() {
        return entityData.get(GITE);
    }

    /** Interpolation de rendu, pour qu'elle ne clignote pas entre deux ticks. */
    public float gite(float ptt) {
        return gitePrecedente + (gite() - gitePrecedente) * ptt;
    }

    // ------------------------------------------------------------------ saut

    /** Tout se passe dans {@link #handleStartJump}. */
    public void onPlayerJump(int force) {
    }

    public boolean canJump() {
        // Boost needs a running engine, water and a driver.
        return enMarche() && flotte() && getControllingPassenger() != null;
    }

    public void handleStartJump(int force) {
        if (force <= 0) {
            return;
        }
        // The jump charge is read as 0 to 100. Full charge boosts for 40 ticks, half charge for 15
        // + 13 = 28.
        float ratio = Math.min(1f, force / 100f);
        pousseeForce = ratio;
        pousseeRestante = POUSSEE_COURTE + Math.round(ratio * POUSSEE_LONGUE);
    }

    public void handleStopJump() {
        // La poussée s'éteint d'elle-même.
    }

    /** Poussée pleine, puis décroissante sur ses derniers ticks. */
    private void tenirLaPoussee() {
        if (pousseeRestante <= 0) {
            if (poussee() != 0f) {
                entityData.set(POUSSEE, 0f);
            }
            return;
        }
        pousseeRestante--;
        // With the engine stopped, the boost ends at once and zero is sent on this tick.
        if (!enMarche()) {
            pousseeRestante = 0; // moteur arrêté : la poussée s'arrête
        }
        // Over the last 8 ticks the boost fades linearly. With 4 ticks left it is at half.
        float part = pousseeRestante >= EXTINCTION ? 1f : pousseeRestante / (float) EXTINCTION;
        entityData.set(POUSSEE, pousseeForce * part);
    }

    public float poussee() {
        return entityData.get(POUSSEE);
    }

    /** Régime du moteur : ralenti à l'arrêt, puis selon l'allure et la poussée. */
    public float regime() {
        if (!enMarche()) {
            return 0f;
        }
        if (allureVue < DEBRAYE) {
            return RALENTI;
        }
        // For example, at half the profile speed without boost this gives 0.2 + 0.8 × 0.5 = 0.6.
        float part = (float) Math.min(1, allureVue / profil.allure());
        return Math.min(1f, RALENTI + (1f - RALENTI) * part + poussee() * 0.12f);
    }

    // -------------------------------------------------------- pas d'IA, pas de nage

    /** On ne descend pas de l'engin sous l'eau. */
    @Override
    public boolean dismountsUnderwater() {
        return false;
    }

    /** Le courant ne pousse pas l'engin. */
    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    protected void registerGoals() {
        // Pas d'IA : l'engin n'avance que piloté.
    }

    @Override
    public boolean isPushable() {
        return false; // on ne pousse pas un engin à moteur d'un coup d'épaule
    }

    // ----------------------------------------------------------------- sauvegarde

    @Override
    public void addAdditionalSaveData(CompoundTag balise) {
        super.addAdditionalSaveData(balise);
        balise.putInt("Carburant", carburant());
        balise.putInt("AVerser", aVerser);
        balise.putBoolean("Contact", contact());
        balise.putBoolean("Gyrophare", gyrophare());
        // Empty slots are not written, and a missing tag reads back as an empty stack.
        if (!bidon.getItem(0).isEmpty()) {
            balise.put("Bidon", bidon.getItem(0).save(registryAccess()));
        }
        if (!cle.getItem(0).isEmpty()) {
            balise.put("Cle", cle.getItem(0).save(registryAccess()));
        }
        balise.putBoolean("CleRemise", cleRemise);
        balise.put("Coffre", coffre.createTag(registryAccess()));
        phares.ecrire(balise);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag balise) {
        super.readAdditionalSaveData(balise);
        // Loaded fuel is capped at the tank size, and the pending pour is held to 0–1000.
        entityData.set(CARBURANT, Math.min(RESERVOIR, balise.getInt("Carburant")));
        aVerser = Math.max(0, Math.min(RESERVOIR, balise.getInt("AVerser")));
        entityData.set(CONTACT, balise.getBoolean("Contact"));
        entityData.set(GYROPHARE, balise.getBoolean("Gyrophare"));
        bidon.setItem(0, balise.contains("Bidon")
                ? ItemStack.parse(registryAccess(), balise.getCompound("Bidon")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY);
        cle.setItem(0, balise.contains("Cle")
                ? ItemStack.parse(registryAccess(), balise.getCompound("Cle")).orElse(ItemStack.EMPTY)
                : ItemStack.EMPTY);
        cleRemise = balise.getBoolean("CleRemise");
        coffre.fromTag(balise.getList("Coffre", Tag.TAG_COMPOUND), registryAccess());
        phares.lire(balise);
    }

    /** Fabrique le {@link EntityType} de ce profil. */
    public static EntityType.Builder<EvdemexEntity> type(Profil profil) {
        // Each profile builds its own type with its own size and seats.
        return EntityType.Builder.of((type, niveau) -> new EvdemexEntity(type, niveau, profil), MobCategory.MISC)
                .sized( profil.largeur(), profil.hauteur())
                .passengerAttachments(profil.assise())
                .clientTrackingRange(10);
    }
}
