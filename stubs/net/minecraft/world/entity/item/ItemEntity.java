// Stand-in for Minecraft 1.20.1: ItemEntity (a dropped stack: pickup delay, age, falls and lands, picked up by players)
package net.minecraft.world.entity.item;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private static final int INFINITE_PICKUP_DELAY = 32767;
    private static final int INFINITE_LIFETIME = -32768;
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;
    private int health = 5;
    private UUID thrower;
    private UUID target;
    /** Forge: ticks before the item despawns */
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.f_46441_.m_188500_() * 0.2 - 0.1, 0.2, level.f_46441_.m_188500_() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(dx, dy, dz);
        this.m_32045_(stack);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setItem */
    public void m_32045_(ItemStack stack) {
        this.item = stack;
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** setDefaultPickUpDelay */
    public void m_32060_() {
        this.pickupDelay = 10;
    }

    /** setNoPickUpDelay */
    public void m_32061_() {
        this.pickupDelay = 0;
    }

    /** setNeverPickUp */
    public void m_32064_() {
        this.pickupDelay = INFINITE_PICKUP_DELAY;
    }

    /** hasPickUpDelay */
    public boolean m_32063_() {
        return pickupDelay > 0;
    }

    /** setUnlimitedLifetime */
    public void m_149678_() {
        this.age = INFINITE_LIFETIME;
    }

    /** getAge */
    public int m_32059_() {
        return age;
    }

    /** setThrower */
    public void m_32052_(UUID thrower) {
        this.thrower = thrower;
    }

    /** setTarget: only this player may pick the item up */
    public void m_266426_(UUID target) {
        this.target = target;
    }

    /** getOwner (the thrower) */
    // nullable
    public Entity m_19749_() {
        return thrower != null && this.m_9236_() instanceof ServerLevel server ? server.m_8791_(thrower) : null;
    }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            this.m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != INFINITE_PICKUP_DELAY) --pickupDelay;
        if (!this.m_20068_()) this.m_20256_(this.m_20184_().m_82520_(0.0, -0.04, 0.0));
        this.m_6478_(MoverType.SELF, this.m_20184_());
        // A fixed 0.6 ground slipperiness is used here, while Minecraft takes the friction of the
        // block underneath, so the item slides farther on ice.
        float friction = this.m_20096_() ? 0.6F * 0.98F : 0.98F;
        this.m_20256_(this.m_20184_().m_82542_(friction, 0.98, friction));
        if (this.m_20096_() && this.m_20184_().f_82480_ < 0.0) this.m_20256_(this.m_20184_().m_82542_(1.0, -0.5, 1.0));
        if (age != INFINITE_LIFETIME) ++age;
        if (!this.m_9236_().f_46443_ && age >= lifespan) this.m_146870_();
    }

    /** playerTouch: the player picks the stack up when the delay is over */
    @Override
    public void m_6123_(Player player) {
        if (this.m_9236_().f_46443_ || pickupDelay != 0) return;
        if (target != null && !target.equals(player.m_20148_())) return;
        int before = item.m_41613_();
        // Any true result discards the entity here, even when the inventory took only part of the
        // stack, while Minecraft discards only once the stack is empty and otherwise leaves the
        // rest lying.
        if (player.m_150109_().m_36054_(item)) {
            this.m_146870_();
        } else if (item.m_41613_() < before && item.m_41619_()) {
            this.m_146870_();
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only invulnerability is checked here, while Minecraft also ignores fire damage on
        // fire-resistant items and explosion damage on nether stars.
        if (this.m_6673_(source)) return false;
        health -= (int) amount;
        if (health <= 0) this.m_146870_();
        return true;
    }

    protected void m_8097_() {
    }

    public void m_7380_(CompoundTag tag) {
        tag.m_128376_("Health", (short) health);
        tag.m_128376_("Age", (short) age);
        tag.m_128376_("PickupDelay", (short) pickupDelay);
        tag.m_128405_("Lifespan", lifespan);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (target != null) tag.m_128362_("Owner", target);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    public void m_7378_(CompoundTag tag) {
        health = tag.m_128448_("Health");
        age = tag.m_128448_("Age");
        if (tag.m_128441_("PickupDelay")) pickupDelay = tag.m_128448_("PickupDelay");
        if (tag.m_128441_("Lifespan")) lifespan = tag.m_128451_("Lifespan");
        if (tag.m_128403_("Thrower")) thrower = tag.m_128342_("Thrower");
        if (tag.m_128403_("Owner")) target = tag.m_128342_("Owner");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) this.m_146870_();
    }
}
