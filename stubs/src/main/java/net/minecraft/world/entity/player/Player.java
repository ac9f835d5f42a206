// Stand-in for the game's Player, written for moretransport_evdemex.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.*;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /**
     * The off-hand is kept as its own field here, not as an inventory slot as in the game.
     */
    private ItemStack offhand = ItemStack.EMPTY;
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu(null, 0) {
        public ItemStack quickMoveStack(Player p, int index) { return ItemStack.EMPTY; }
        public boolean stillValid(Player p) { return true; }
    };
    public AbstractContainerMenu containerMenu = inventoryMenu;

    /** Deviation: the game takes a GameProfile; here the UUID, shared by the client and server twins. */
    protected Player(Level level, UUID id) {
        super(EntityType.PLAYER, level);
        setUUID(id);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public void onUpdateAbilities() { abilities.flying &= abilities.mayfly; }
    public boolean isCreative() { return abilities.instabuild; }
    public boolean isLocalPlayer() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    @Override
    public boolean isControlledByLocalInstance() { return isLocalPlayer(); }
    @Override
    public float getEyeHeight() { return 1.62f; }
    @Override
    protected double getDefaultGravity() { return abilities.flying ? 0 : super.getDefaultGravity(); }

    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : offhand; }
    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.setItem(inventory.selected, stack);
        else offhand = stack;
    }
    public InteractionResult interactOn(Entity target, InteractionHand hand) { return target.interact(this, hand); }
}
