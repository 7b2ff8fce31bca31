/*
 * Implements a hammer item whose use either launches a grounded player upward or dashes an
 * airborne player along their look direction, spending one of the charges stored on the stack
 * under "thor_charges". Only players listed in PowerData's Electric set can use it, and emptying
 * the last charge starts a COOLDOWN_TICKS cooldown. m_7203_ writes per-player state into three
 * static collections keyed by UUID: launchY, airLaunch and dashed. The onFall handler reads that
 * state to shrink fall distance and then clears it. The onPlayerTick handler draws the trails and
 * refills the held stack to MAX_CHARGES once the cooldown lapses with zero charges left.
 */
package net.cyvomex.craftedmod.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Requires Electric users to wield.
 * Works on ground and in air.
 */
@Mod.EventBusSubscriber(modid = "craftedmod")
public class ThorHammerItem extends Item {

    /**
     * Both weapon values are applied with ADDITION in getAttributeModifiers, so ATTACK_SPEED is a
     * negative offset added to the player's base value.
     */
    private static final float ATTACK_DAMAGE = 10.0F;
    private static final float ATTACK_SPEED = -3.0F;
    /**
     * Fixed UUIDs give the two modifiers the same identity on every call to getAttributeModifiers.
     */
    private static final UUID ATTACK_DAMAGE_UUID = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
    private static final UUID ATTACK_SPEED_UUID = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");

    /** Max charges before cooldown starts */
    public static final int MAX_CHARGES = 5;
    /** Cooldown after all charges used (10 seconds) */
    public static final int COOLDOWN_TICKS = 200;

    /** Launch up when on ground */
    public static final float LAUNCH_UP_STRENGTH = 1.5F;
    /** Launch forward when in air (dash) */
    public static final float LAUNCH_FWD_STRENGTH = 2.2F;

    /**
     * Tracks launch Y position per player UUID for fall damage negation.
     */
    private static final Map<UUID, Double> launchY = new HashMap<>();

    /**
     * Tracks whether a player is currently doing an air launch (for particle trail).
     */
    private static final Map<UUID, Boolean> airLaunch = new HashMap<>();

    /**
     * Tracks players who dashed since the recorded start, so the fall from the dash is forgiven.
     */
    private static final Set<UUID> dashed = new HashSet<>();

    public ThorHammerItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Only the main hand gets the hammer's modifiers; every other slot falls back to the
        // superclass result.
        if (slot == EquipmentSlot.MAINHAND) {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            // The modifier built from ATTACK_DAMAGE goes under Attributes.f_22281_, and the one
            // from ATTACK_SPEED goes under Attributes.f_22283_.
            builder.put(Attributes.f_22281_,
                    new AttributeModifier(ATTACK_DAMAGE_UUID, "Weapon modifier", ATTACK_DAMAGE, AttributeModifier.Operation.ADDITION));
            builder.put(Attributes.f_22283_,
                    new AttributeModifier(ATTACK_SPEED_UUID, "Weapon modifier", ATTACK_SPEED, AttributeModifier.Operation.ADDITION));
            return builder.build();
        }
        return super.getAttributeModifiers(slot, stack);
    }

    /**
     * Puts the target's offhand shield on cooldown on hit.
     */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Targets that are not players are left alone, and so are players whose offhand item is
        // not a ShieldItem.
        if (target instanceof Player targetPlayer) {
            ItemStack offhandItem = targetPlayer.m_21206_();
            if (offhandItem.m_41720_() instanceof ShieldItem) {
                targetPlayer.m_36335_().m_41524_(offhandItem.m_41720_(), 100);
            }
        }
        // Returns true whether or not a shield was affected.
        return true;
    }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // When level.f_46443_ is set, the method returns before any gate, charge or movement is
        // touched.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19098_(stack);
        }

        if (player instanceof ServerPlayer sp) {
            // Electric membership is looked up in the PowerData obtained from the player's server
            // level, keyed by the player's UUID.
            PowerData powerData = PowerData.get(sp.m_284548_());
            UUID id = sp.m_20148_();

            // === Electric gate ===
            if (!powerData.getElectricPlayers().contains(id)) {
                sp.m_5661_(Component.m_237113_("\u26a1 Only Electric users can wield Thor's Hammer! \u26a1")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            // === Cooldown check ===
            if (sp.m_36335_().m_41519_(this)) {
                // During the cooldown the use is refused silently, unlike the charge check below,
                // which sends a message.
                return InteractionResultHolder.m_19100_(stack);
            }

            // === Charge check ===
            int charges = getCharges(stack);
            // This branch is only reached when charges are zero but no cooldown is active, since
            // an emptying use always starts one.
            if (charges <= 0) {
                sp.m_5661_(Component.m_237113_("\u26a1 No charges left! \u26a1")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);
                return InteractionResultHolder.m_19100_(stack);
            }

            ServerLevel serverLevel = sp.m_284548_();

            // The grounded test here picks the branch. A grounded player always gets a fresh
            // launchY start, and any earlier dash flag is dropped so the next fall is judged as a
            // launch fall.
            if (sp.m_20096_()) {
                // === LAUNCH UP (from ground) ===
                launchY.put(id, sp.m_20186_());
                dashed.remove(id);

                // Vertical + slight forward
                Vec3 look = sp.m_20154_();
                // Vertical speed is LAUNCH_UP_STRENGTH, and the horizontal part is the look
                // vector's x and z scaled by 0.3. For example, facing straight along +x gives
                // roughly (0.3, 1.5, 0).
                sp.m_20334_(
                        look.f_82479_ * 0.3,
                        LAUNCH_UP_STRENGTH,
                        look.f_82481_ * 0.3
                );
                sp.f_19864_ = true;

                // charges is at least 1 here, so the stored value stays at 0 or above.
                setCharges(stack, charges - 1);

                // Launch-up visual: lightning column
                createLaunchUpEffect(sp, serverLevel);

                // Sounds
                serverLevel.m_5594_(null, sp.m_20183_(), SoundEvents.f_12521_,
                        SoundSource.PLAYERS, 1.5F, 1.2F);
                serverLevel.m_5594_(null, sp.m_20183_(), SoundEvents.f_12089_,
                        SoundSource.PLAYERS, 1.0F, 0.8F);

                // The message shows the count after this use. Starting from 5 charges, it reads 4
                // out of MAX_CHARGES.
                sp.m_5661_(Component.m_237113_("\u26a1 THOR'S LAUNCH! \u26a1 [" + (charges - 1) + "/" + MAX_CHARGES + "]")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
            } else {
                // === DASH FORWARD (in air, zero fall damage) ===
                airLaunch.put(id, true);
                dashed.add(id);
                // merge keeps the higher of any recorded start and the current height. For
                // example, launch at 64 and dash at 72 gives 72, and a second dash at 70 leaves
                // 72. With no entry, the current height is stored.
                launchY.merge(id, sp.m_20186_(), Math::max);

                Vec3 look = sp.m_20154_();
                // The new velocity comes from the look vector and LAUNCH_FWD_STRENGTH, replacing
                // the player's current motion rather than adding to it.
                sp.m_20256_(look.m_82490_(LAUNCH_FWD_STRENGTH));
                sp.f_19864_ = true;
                sp.f_19789_ = 0F; // Zero fall distance during dash

                setCharges(stack, charges - 1);

                // Dash-forward visual: lightning trail
                createLaunchFwdEffect(sp, serverLevel);

                // Sounds
                serverLevel.m_5594_(null, sp.m_20183_(), SoundEvents.f_12520_,
                        SoundSource.PLAYERS, 1.5F, 0.9F);
                serverLevel.m_5594_(null, sp.m_20183_(), SoundEvents.f_11886_,
                        SoundSource.PLAYERS, 1.0F, 1.3F);

                sp.m_5661_(Component.m_237113_("\u26a1 THOR'S DASH! \u26a1 [" + (charges - 1) + "/" + MAX_CHARGES + "]")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
            }

            // If that was the last charge, start cooldown
            if (getCharges(stack) <= 0) {
                // The cooldown starts only on the use that emptied the stack. For example, 1
                // charge drops to 0 and starts 200 ticks. onPlayerTick later refills the stack
                // once the cooldown is no longer reported.
                sp.m_36335_().m_41524_(this, COOLDOWN_TICKS);
                sp.m_5661_(Component.m_237113_("\u23f3 Thor's Hammer recharging... (10s)")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), false);
            }

            // Every path that spends a charge ends here, after the gate, cooldown and charge
            // checks have passed.
            return InteractionResultHolder.m_19090_(stack);
        }

        // Reached on the server side only when the player is not a ServerPlayer.
        return InteractionResultHolder.m_19098_(stack);
    }

    // ========================================================================
    // FALL DAMAGE NEGATION
    // ========================================================================

    @SubscribeEvent
    public static void onFall(LivingFallEvent event) {
        // Only server players are considered, matching the side where m_7203_ records state.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();

        // Check if player has the hammer equipped (main or off hand)
        boolean holdingHammer = player.m_21205_().m_41720_() instanceof ThorHammerItem
                || player.m_21206_().m_41720_() instanceof ThorHammerItem;

        // Falling without the hammer in either hand discards all recorded state, so a later fall
        // with the hammer is not forgiven.
        if (!holdingHammer) {
            launchY.remove(id);
            airLaunch.remove(id);
            dashed.remove(id);
            return;
        }

        // Without a recorded start the event is left as is, and any dashed flag remains for a
        // later fall.
        if (!launchY.containsKey(id)) return;

        double startY = launchY.get(id);
        double fallHeight = startY - player.m_20186_();
        // remove both reads and clears the dash flag, so each dash affects at most one fall.
        boolean afterDash = dashed.remove(id);
        // After a launch, a fall shorter than the drop since the start is left untouched; after a
        // dash, landing at or above the start is. The entry is still cleared below.
        if (afterDash ? fallHeight > 0 : fallHeight < event.getDistance()) {
            // After a launch the fall is measured from the recorded start: the part above it is
            // forgiven, and landing at or above it leaves none. E.g. start 80, now 64 gives
            // fallHeight 16; an event distance of 20 becomes 16, and one of 12 stays 12.
            // After a dash the drop since the start is forgiven: an event distance of 20 becomes 4.
            float reduced = (float) Math.max(0, afterDash ? event.getDistance() - fallHeight : fallHeight);
            event.setDistance(reduced);
        }
        // The start and trail flag are cleared whether or not the distance was changed, so one
        // launch forgives only its first landing.
        launchY.remove(id);
        airLaunch.remove(id);
    }

    // ========================================================================
    // PLAYER TICK (air dash particles + cooldown restore)
    // ========================================================================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Handling only the END phase keeps trails and refills to one pass per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();
        // The main hand is preferred. That hand's stack is the one refilled, and the cooldown is
        // checked on its item.
        ItemStack hammer = (mainHand.m_41720_() instanceof ThorHammerItem) ? mainHand
                : (offHand.m_41720_() instanceof ThorHammerItem) ? offHand : null;

        // With no hammer held, nothing runs here, and the maps keep their entries until onFall
        // clears them.
        if (hammer == null) return;

        ServerLevel level = player.m_284548_();

        // ── Air dash trail particles ──
        if (airLaunch.getOrDefault(id, false)) {
            // The trail runs only while the m_165924_ value of the motion exceeds 0.8. A dash
            // using LAUNCH_FWD_STRENGTH of 2.2 starts well above that.
            double speed = player.m_20184_().m_165924_();
            if (speed > 0.8) {
                // Trail particles are spawned every second tick.
                if (player.f_19797_ % 2 == 0) {
                    Vec3 look = player.m_20154_();
                    for (int i = 0; i < 8; i++) {
                        // Eight points are stepped by i times 0.3 along the look vector from the
                        // player's position, spanning 2.1 blocks. The extra particle below fires
                        // at i equal to 0, 3 and 6.
                        Vec3 pos = player.m_20182_().m_82546_(look.m_82490_(i * 0.3));
                        level.m_8767_(ParticleTypes.f_175830_,
                                pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                                2, 0.15, 0.15, 0.15, 0.05);
                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123796_,
                                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                                    1, 0.1, 0.1, 0.1, 0.05);
                        }
                    }
                }
            } else {
                // Once the value falls to 0.8 or below, the flag is dropped and the trail stays
                // off until the next dash.
                airLaunch.remove(id);
            }
        }

        // ── Launch-up upward trail ──
        if (launchY.containsKey(id) && !player.m_20096_()) {
            // This trail needs a recorded launch start, no grounded state, and upward motion above
            // 0.1, and it runs only every third tick.
            Vec3 motion = player.m_20184_();
            if (motion.f_82480_ > 0.1 && player.f_19797_ % 3 == 0) {
                for (int i = 0; i < 6; i++) {
                    // Six points sit pi over 3 apart on a 0.6-block ring, and the ring turns 0.4
                    // radians per tick so it spirals as the player rises.
                    double angle = player.f_19797_ * 0.4 + (i * Math.PI / 3.0);
                    double px = player.m_20185_() + Math.cos(angle) * 0.6;
                    double py = player.m_20186_() + 0.5;
                    double pz = player.m_20189_() + Math.sin(angle) * 0.6;
                    level.m_8767_(ParticleTypes.f_175830_,
                            px, py, pz, 1, 0, 0, 0, 0);
                }
            }
        }

        // ── Cooldown ended → restore charges ──
        if (!player.m_36335_().m_41519_(hammer.m_41720_()) && getCharges(hammer) == 0) {
            // The refill fires on the first tick with no cooldown and exactly zero charges. A
            // stack with no stored value reads as MAX_CHARGES and never triggers it.
            setCharges(hammer, MAX_CHARGES);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_,
                    SoundSource.PLAYERS, 1.0F, 1.5F);
            player.m_5661_(Component.m_237113_("\u26a1 Thor's Hammer fully charged! [" + MAX_CHARGES + "/" + MAX_CHARGES + "]")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }
    }

    // ========================================================================
    // VISUAL EFFECTS
    // ========================================================================

    private static void createLaunchUpEffect(ServerPlayer player, ServerLevel level) {
        // Circular lightning ring at feet
        for (int angle = 0; angle < 360; angle += 15) {
            // The ring has 24 points, 15 degrees apart, at radius 1.5. Every 30 degrees, 12 of
            // them also spawn a second particle at half that radius.
            double rad = Math.toRadians(angle);
            double rx = Math.cos(rad) * 1.5;
            double rz = Math.sin(rad) * 1.5;
            level.m_8767_(ParticleTypes.f_175830_,
                    player.m_20185_() + rx, player.m_20186_() + 0.1, player.m_20189_() + rz,
                    3, 0.1, 0.0, 0.1, 0.1);
            if (angle % 30 == 0) {
                level.m_8767_(ParticleTypes.f_123813_,
                        player.m_20185_() + rx * 0.5, player.m_20186_() + 0.1, player.m_20189_() + rz * 0.5,
                        1, 0, 0, 0, 0);
            }
        }
        // Spiral column upward
        for (int h = 0; h < 20; h++) {
            // Twenty layers 0.2 apart reach 3.8 blocks above the feet. Each layer has four
            // particles 90 degrees apart at radius 0.4, twisted 0.5 radians per layer.
            double py = player.m_20186_() + h * 0.2;
            for (int i = 0; i < 4; i++) {
                double angle = h * 0.5 + (i * Math.PI / 2.0);
                level.m_8767_(ParticleTypes.f_175830_,
                        player.m_20185_() + Math.cos(angle) * 0.4, py,
                        player.m_20189_() + Math.sin(angle) * 0.4,
                        1, 0, 0, 0, 0);
            }
        }
        // Flash at origin
        level.m_8767_(ParticleTypes.f_123747_,
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                3, 0.3, 0.3, 0.3, 0);
    }

    /**
     * Thirty points are stepped by i times 0.3 along the look vector from the player's position,
     * spanning 8.7 blocks. Every fourth point (0, 4 through 28, eight in all) gets an extra
     * particle.
     */
    private static void createLaunchFwdEffect(ServerPlayer player, ServerLevel level) {
        Vec3 look = player.m_20154_();
        for (int i = 0; i < 30; i++) {
            Vec3 pos = player.m_20182_().m_82546_(look.m_82490_(i * 0.3));
            level.m_8767_(ParticleTypes.f_175830_,
                    pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                    2, 0.1, 0.1, 0.1, 0.08);
            if (i % 4 == 0) {
                level.m_8767_(ParticleTypes.f_123796_,
                        pos.f_82479_, pos.f_82480_ + 0.5, pos.f_82481_,
                        1, 0.2, 0.2, 0.2, 0.05);
            }
        }
        level.m_8767_(ParticleTypes.f_123747_,
                player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(),
                2, 0.2, 0.2, 0.2, 0);
    }

    // ════════════════════════════════════════════════════════════════════════
    // NBT CHARGE MANAGEMENT
    // ════════════════════════════════════════════════════════════════════════

    public static int getCharges(ItemStack stack) {
        // Unless the stack holds a "thor_charges" entry, the count reads as MAX_CHARGES. A new
        // hammer is therefore full without any stored value.
        if (stack.m_41782_() && stack.m_41783_().m_128441_("thor_charges")) {
            return stack.m_41784_().m_128451_("thor_charges");
        }
        return MAX_CHARGES;
    }

    public static void setCharges(ItemStack stack, int value) {
        // Negative values are stored as 0, so a decrement past empty stays at 0. There is no upper
        // clamp.
        stack.m_41784_().m_128405_("thor_charges", Math.max(0, value));
    }

    // ════════════════════════════════════════════════════════════════════════
    // TOOLTIP
    // ════════════════════════════════════════════════════════════════════════

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        int charges = getCharges(stack);
        StringBuilder bar = new StringBuilder();
        // The bar has MAX_CHARGES symbols, and the first `charges` use the filled one. For
        // example, 3 charges shows three filled symbols, then two empty ones.
        for (int i = 0; i < MAX_CHARGES; i++) {
            bar.append(i < charges ? "\u26a1" : "\u25b1");
        }

        // The bar turns dark gray only when no charges remain.
        tooltip.add(Component.m_237113_(bar.toString()).m_130940_(
                charges > 0 ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237113_("Charges: " + charges + "/" + MAX_CHARGES).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("\u25b6 On ground: launch UP").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("\u25b6 In air: dash FORWARD").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("\u25b6 Fall damage negated from launch height").m_130940_(ChatFormatting.GREEN));
        tooltip.add(Component.m_237113_("\u25b6 Disables shields on hit").m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237119_());
        tooltip.add(Component.m_237113_("\u26a1 Electric users only")
                .m_130944_(ChatFormatting.DARK_AQUA, ChatFormatting.BOLD));
    }

    /**
     * The count comes from getCharges, so a stack with no stored value counts as full here.
     */
    public boolean m_5812_(ItemStack stack) {
        // Bar is shown only while all charges are available
        return getCharges(stack) == MAX_CHARGES;
    }
}
