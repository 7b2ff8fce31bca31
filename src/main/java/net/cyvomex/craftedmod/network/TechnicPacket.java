package net.cyvomex.craftedmod.network;

import com.ibm.icu.impl.Pair;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.entity.MagicBody;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import java.util.Optional;
import net.cyvomex.craftedmod.entity.BreezeBallEntity;
import net.cyvomex.craftedmod.entity.IceballEntity;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.cyvomex.craftedmod.feathure.orbs.CollectorOrbChest;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.item.OrbItem;
import net.cyvomex.craftedmod.item.WindMaceItem;
import net.cyvomex.craftedmod.item.WindSpearItem;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

@Mod.EventBusSubscriber
public class TechnicPacket {
    private final TechnicType type;
    private final boolean jumpPressed;

    public static enum TechnicType {
        FIRST, SECOND, ULTIMATE, GET_STAT, TUNNEL, THIRD_TECHNIC, JUMP_STATE
    }

    /**
     * Packets built with this constructor carry a jump flag of false.
     */
    public TechnicPacket(TechnicType type) {
        this.type = type;
        this.jumpPressed = false;
    }

    public TechnicPacket(TechnicType type, boolean jumpPressed) {
        this.type = type;
        this.jumpPressed = jumpPressed;
    }

    /**
     * The write order here must match the read order in decode: the type first, then the jump
     * flag.
     */
    public static void encode(TechnicPacket packet, FriendlyByteBuf buffer) {
        // The jump flag is written for every type, even though only JUMP_STATE passes it on to a
        // handler.
        buffer.m_130068_(packet.type);
        buffer.writeBoolean(packet.jumpPressed);
    }

    public static TechnicPacket decode(FriendlyByteBuf buffer) {
        TechnicType type = buffer.<TechnicType>m_130066_(TechnicType.class);
        boolean jumpPressed = buffer.readBoolean();
        return new TechnicPacket(type, jumpPressed);
    }

    /**
     * All of this state is static and keyed by player UUID, so it is shared by every player and
     * every level on the server.
     */
    private static final Map<UUID, Integer> electricImmunityTimer = new HashMap<>();
    private static final Map<UUID, Integer> blizzardExposureTime = new HashMap<>();
    private static final Set<UUID> frozenPlayers = new HashSet<>();
    private static final Set<UUID> powerPaused = new HashSet<>();
    private static final Map<UUID, Integer> powerTime = new HashMap<>();
    private static final Map<UUID, Integer> charges = new HashMap<>();
    private static final Map<UUID, Integer> thirdCooldowns = new HashMap<>();
    private static final Set<UUID> electricImmunity = new HashSet<>();
    private static final Map<UUID, ServerBossEvent> playerBossBars = new HashMap<>();
    private static final Map<UUID, LivingEntity> summonedMobs = new HashMap<>();
    private static final Map<UUID, Integer> mobDuration = new HashMap<>();
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final Set<UUID> flyingPlayers = new HashSet<>();
    private static final Set<UUID> playersInCooldown = new HashSet<>();
    /**
     * Per player, damage stored against each other entity's UUID. An entry is dropped together
     * with its fireDamageTimers entry when that timer runs out.
     */
    private static final Map<UUID, Map<UUID, Float>> fireStoredDamage = new HashMap<>();
    private static final Map<UUID, Map<UUID, LivingEntity>> fireAttackers = new HashMap<>();
    /**
     * Per player, one countdown per other entity. Reaching zero drops the matching
     * fireStoredDamage and fireAttackers entries.
     */
    private static final Map<UUID, Map<UUID, Integer>> fireDamageTimers = new HashMap<>();
    private static final int FIRE_DAMAGE_WINDOW = 300;
    private static final Map<UUID, Integer> shortCooldowns = new HashMap<>();
    private static final Map<UUID, Integer> ultimateCooldowns = new HashMap<>();
    private static final Map<UUID, Integer> jumpCooldowns = new HashMap<>();
    private static final Map<UUID, MagicBody> activeMagicBodies = new HashMap<>();
    private static final Map<UUID, List<List<Pair<BlockPos, BlockState>>>> playerTunnels = new HashMap<>();
    private static final Map<UUID, TeleportPosition> returnPositions = new HashMap<>();
    private static final Map<UUID, Integer> ultimatePowerTime = new HashMap<>();
    private static final Map<UUID, Boolean> vampireInSunlight = new HashMap<>();
    private static final Map<UUID, Integer> vampireBurnTimer = new HashMap<>();
    private static final Map<UUID, Map<UUID, Float>> vampireStoredDamage = new HashMap<>();

    private static final Map<UUID, Map<UUID, LivingEntity>> vampireTargetEntities = new HashMap<>();
    private static final int VAMPIRE_DAMAGE_WINDOW = 200;

    private static final Map<UUID, Map<UUID, Integer>> vampireDamageTimers = new HashMap<>();

    private static final Set<UUID> shadowFormPlayers = new HashSet<>();
    private static final Map<UUID, IceGuardEntity> iceGuards = new HashMap<>();
    private static final Map<UUID, Integer> iceGuardTimer = new HashMap<>();
    private static final Map<UUID, LivingEntity> targetedEntities = new HashMap<>();

    private static final Map<UUID, Integer> thirdPowerTime = new HashMap<>();
    private static final Set<UUID> thirdPowerPaused = new HashSet<>();
    private static final Set<UUID> playersInThirdCooldown = new HashSet<>();
    private static final Set<UUID> batFormPlayers = new HashSet<>();
    private static final Map<UUID, Integer> iceZoneTimer = new HashMap<>();
    private static final Set<UUID> iceZoneActive = new HashSet<>();
    private static final Map<UUID, ItemStack> windTridents = new HashMap<>();
    private static final Map<UUID, Integer> windTridentDurability = new HashMap<>();
    private static final String WIND_TRIDENT_TAG = "craftedmod:wind_ultimate_trident";
    /**
     * 1200 ticks is one minute at 20 ticks per second.
     */
    private static final int WIND_TRIDENT_MAX_TICKS = 1200;
    private static final Map<UUID, Bat> playerBats = new HashMap<>();

    /**
     * A fixed snapshot of a place to come back to: dimension, position and both rotations.
     */
    private static class TeleportPosition {
        /**
         * All fields are final, so a saved point cannot change between entry and return.
         */
        final ResourceKey<Level> dimension;
        final double x;
        final double y;
        final double z;
        final float yRot;
        final float xRot;

        TeleportPosition(ResourceKey<Level> dimension, double x, double y, double z, float yRot, float xRot) {
            this.dimension = dimension;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yRot = yRot;
            this.xRot = xRot;
        }
    }

    /**
     * The parts are joined with single spaces, so an empty prefix or suffix still leaves a space
     * at that end.
     */
    private static Component createStylizedMessage(String message, ChatFormatting color, String prefix, String suffix) {
        return Component.m_237113_(prefix + " " + message + " " + suffix).m_130940_(color);
    }

    /**
     * These getters return 0 for a player with no entry, so an unknown player reads as having no
     * time, cooldown or charges.
     */
    public static int getPowerTime(UUID playerId) {
        return powerTime.getOrDefault(playerId, 0);
    }

    public static int getShortCooldown(UUID playerId) {
        return shortCooldowns.getOrDefault(playerId, 0);
    }

    public static int getThirdCooldown(UUID playerId) {
        return thirdCooldowns.getOrDefault(playerId, 0);
    }

    public static int getUltimateCooldown(UUID playerId) {
        return ultimateCooldowns.getOrDefault(playerId, 0);
    }

    public static int getUltimatePowerTime(UUID playerId) {
        return ultimatePowerTime.getOrDefault(playerId, 0);
    }

    public static void setUltimatePowerTime(UUID playerId, int ticks) {
        ultimatePowerTime.put(playerId, ticks);
    }

    public static int getMainCooldown(UUID playerId) {
        return playerCooldowns.getOrDefault(playerId, 0);
    }

    public static boolean isPlayerInCooldown(UUID playerId) {
        return playersInCooldown.contains(playerId);
    }

    public static void setShortCooldown(UUID playerId, int ticks) {
        shortCooldowns.put(playerId, ticks);
    }

    public static int getCharges(UUID playerId) {
        return charges.getOrDefault(playerId, 0);
    }

    public static void setCharges(UUID playerId, int value) {
        charges.put(playerId, value);
    }

    public static boolean isPowerPaused(UUID playerId) {
        return powerPaused.contains(playerId);
    }

    /**
     * Adding or removing twice has the same effect as doing it once.
     */
    public static void setPowerPaused(UUID playerId, boolean paused) {
        if (paused) {
            powerPaused.add(playerId);
        } else {
            powerPaused.remove(playerId);
        }
    }

    public static void setThirdCooldown(UUID playerId, int ticks) {
        thirdCooldowns.put(playerId, ticks);
    }

    public static void setUltimateCooldown(UUID playerId, int ticks) {
        ultimateCooldowns.put(playerId, ticks);
    }

    /**
     * Keeps playersInCooldown in step with the tick count: a positive count adds the player and zero or a
     * negative count removes them. isPlayerInCooldown reads the set, not the count.
     */
    public static void setMainCooldown(UUID playerId, int ticks) {
        playerCooldowns.put(playerId, ticks);
        if (ticks > 0) {
            playersInCooldown.add(playerId);
        } else {
            playersInCooldown.remove(playerId);
        }
    }

    /**
     * Only one bar is shown per player, so the order of these checks decides which state wins. The
     * order is ultimate power, then third power, then main cooldown, then main power time; with
     * none of these the bar is removed. The ultimate and third bars also need the player to be in
     * the level's tunnel player set.
     */
    private static void updateBossBar(ServerPlayer player) {
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());

        int currentPowerTime = powerTime.getOrDefault(id, 0);
        int currentCooldown = playerCooldowns.getOrDefault(id, 0);
        int currentUltimatePower = ultimatePowerTime.getOrDefault(id, 0);
        int currentThirdPower = thirdPowerTime.getOrDefault(id, 0);

        if (currentUltimatePower > 0 && powerData.getTunnelPlayers().contains(id)) {
            // Fixed at 1200 ticks. For example, 600 ticks left gives a full bar of 0.5 and "30s".
            int maxUltimatePower = 1200;
            displayUltimatePowerBossBar(player, currentUltimatePower, maxUltimatePower);
        } else if (currentThirdPower > 0 && powerData.getTunnelPlayers().contains(id)) {
            int maxThirdPower = powertime(player);
            displayThirdPowerBossBar(player, currentThirdPower, maxThirdPower);
        } else if (playersInCooldown.contains(id) && currentCooldown > 0) {
            int maxCooldown = getCooldownTime(player);
            displayCooldownBossBar(player, currentCooldown, maxCooldown);
        } else if (!powerPaused.contains(id) && currentPowerTime > 0) {
            int maxPowerTime = powertime(player);
            displayPowerTimeBossBar(player, currentPowerTime, maxPowerTime);
        } else {
            removeBossBar(player);
        }
    }

    /**
     * The three builders below share a pattern. The player's bar is created and stored in
     * playerBossBars on first use, and later calls reuse it. The text and progress are set again
     * on every call.
     */
    private static void displayThirdPowerBossBar(ServerPlayer player, int current, int max) {
        UUID id = player.m_20148_();
        float percentage = (float) current / max;
        // Integer division rounds down: 39 ticks show as "1s".
        int seconds = current / 20;

        ServerBossEvent bossBar = playerBossBars.get(id);
        if (bossBar == null) {
            bossBar = new ServerBossEvent(Component.m_237113_("⛏️ TRANSFORMATION: " + seconds + "s ⛏️")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA),
                    BossEvent.BossBarColor.BLUE,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        } else {

            bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
        }

        bossBar.m_6456_(Component.m_237113_("⛏️ TRANSFORMATION: " + seconds + "s ⛏️")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA));
        bossBar.m_142711_(percentage);
    }

    private static void displayUltimatePowerBossBar(ServerPlayer player, int current, int max) {
        UUID id = player.m_20148_();
        float percentage = (float) current / max;
        int seconds = current / 20;

        ServerBossEvent bossBar = playerBossBars.get(id);
        if (bossBar == null) {
            bossBar = new ServerBossEvent(Component.m_237113_("⛏️ PHASE MODE ACTIVE ⛏️")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.BLUE),
                    BossEvent.BossBarColor.BLUE,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        } else {

            bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
        }

        bossBar.m_6456_(Component.m_237113_("⛏️ PHASE MODE: " + seconds + "s ⛏️")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.BLUE));
        bossBar.m_142711_(percentage);
    }

    private static void displayPowerTimeBossBar(ServerPlayer player, int current, int max) {
        UUID id = player.m_20148_();
        float percentage = (float) current / max;
        int seconds = current / 20;

        ServerBossEvent bossBar = playerBossBars.get(id);
        if (bossBar == null) {
            bossBar = new ServerBossEvent(Component.m_237113_("⚡ POWER ACTIVE ⚡")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                    BossEvent.BossBarColor.GREEN,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        } else {

            bossBar.m_6451_(BossEvent.BossBarColor.GREEN);
        }

        bossBar.m_6456_(Component.m_237113_("POWER: " + seconds + "s")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN));
        bossBar.m_142711_(percentage);
    }

    /**
     * The bar fills up as the cooldown runs down. For example, 200 of 600 ticks left gives 1 -
     * 200/600, about 0.67, and "10s".
     */
    private static void displayCooldownBossBar(ServerPlayer player, int current, int max) {
        UUID id = player.m_20148_();
        float percentage = 1.0F - (float) current / max;
        int seconds = current / 20;

        ServerBossEvent bossBar = playerBossBars.get(id);
        if (bossBar == null) {
            bossBar = new ServerBossEvent(Component.m_237113_("❄️ COOLDOWN ❄️")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    BossEvent.BossBarColor.RED,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        } else {

            bossBar.m_6451_(BossEvent.BossBarColor.RED);
        }

        bossBar.m_6456_(Component.m_237113_("COOLDOWN: " + seconds + "s")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED));
        bossBar.m_142711_(percentage);
    }

    /**
     * The bar is taken out of the map first, so the next display call builds a new one. If the
     * player has no bar, nothing happens.
     */
    private static void removeBossBar(ServerPlayer player) {
        UUID id = player.m_20148_();
        ServerBossEvent bossBar = playerBossBars.remove(id);
        if (bossBar != null) {
            bossBar.m_6539_(player);
            bossBar.m_7706_();
        }
    }

    private static Component createPowerMessage(String action, boolean activated) {
        if (activated) {
            return Component.m_237113_("⚡ ▰▰▰ " + action + " ▰▰▰ ⚡")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA);
        } else {
            return Component.m_237113_("💤 ▱▱▱ " + action + " ▱▱▱ 💤")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY);
        }
    }

    /**
     * The bar is scaled to 30 for "COOLDOWN" and to 60 for every other type. Other types turn
     * yellow at 10 seconds or less and red at 5 or less; the cooldown text is always red.
     */
    private static Component createTimeMessage(int seconds, String powerType) {
        String bar = createTimeBar(seconds, powerType.equals("COOLDOWN") ? 30 : 60);
        ChatFormatting color = (seconds > 10) ? ChatFormatting.GREEN : ((seconds > 5) ? ChatFormatting.YELLOW
                : ChatFormatting.RED);

        if (powerType.equals("COOLDOWN")) {
            return Component.m_237113_("⏳ " + bar + " " + seconds + "s ⏳")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED);
        } else {
            return Component.m_237113_("🔋 " + bar + " " + seconds + "s 🔋")
                    .m_130944_(ChatFormatting.BOLD, color);
        }
    }

    /**
     * The filled count is truncated. For example, 45 of 60 gives 7.5, which shows 7 filled and 3
     * empty. A current at or above max fills all 10 cells, and zero or negative fills none.
     */
    private static String createTimeBar(int current, int max) {
        int barLength = 10;
        int filled = (int) ((double) current / max * barLength);
        StringBuilder bar = new StringBuilder();

        for (int i = 0; i < barLength; i++) {
            if (i < filled) {
                bar.append("▰");
            } else {
                bar.append("▱");
            }
        }
        return bar.toString();
    }

    private static Component createCooldownMessage(String technicName) {
        return Component.m_237113_("❄️ ┫ " + technicName + " ON COOLDOWN ┣ ❄️")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA);
    }

    private static Component createSuccessMessage(String action) {
        return Component.m_237113_("✨ ★ " + action + " ★ ✨")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE);
    }

    private static Component createWarningMessage(String message) {
        return Component.m_237113_("⚠️ 『 " + message + " 』 ⚠️")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD);
    }

    /**
     * Same priority as the boss bar, without the ultimate and third states: cooldown first, then
     * power time while not in powerPaused, otherwise the real experience values.
     */
    private static void updateXpBar(ServerPlayer player) {
        UUID id = player.m_20148_();

        int currentPowerTime = powerTime.getOrDefault(id, 0);
        int currentCooldown = playerCooldowns.getOrDefault(id, 0);

        if (playersInCooldown.contains(id) && currentCooldown > 0) {
            int maxCooldown = getCooldownTime(player);
            displayCooldownOnXpBar(player, currentCooldown, maxCooldown);
        } else if (!powerPaused.contains(id) && currentPowerTime > 0) {
            int maxPowerTime = powertime(player);
            displayPowerTimeOnXpBar(player, currentPowerTime, maxPowerTime);
        } else {
            displayNormalXp(player);
        }
    }

    private static void displayPowerTimeOnXpBar(ServerPlayer player, int current, int max) {
        float percentage = (float) current / max;

        int seconds = current / 20;

        setExperienceVisual(player, seconds, percentage);
    }

    /**
     * Like the cooldown boss bar, the progress grows as the cooldown runs down.
     */
    private static void displayCooldownOnXpBar(ServerPlayer player, int current, int max) {
        float percentage = 1.0F - (float) current / max;

        int seconds = current / 20;

        setExperienceVisual(player, seconds, percentage);
    }

    /**
     * Puts the display back to the player's own stored level and progress.
     */
    private static void displayNormalXp(ServerPlayer player) {
        setExperienceVisual(player, player.f_36078_, player.f_36080_);
    }

    /**
     * The packet goes only to this player and only changes what is displayed. The level slot
     * carries the seconds left, and the player's stored experience fields are not changed here.
     */
    private static void setExperienceVisual(ServerPlayer player, int level, float progress) {
        ClientboundSetExperiencePacket packet = new ClientboundSetExperiencePacket(progress, player.f_36079_, level);

        player.f_8906_.m_9829_(packet);
    }

    /**
     * Entry point for every technic packet. The handler is queued rather than run inline, so it
     * runs on the server thread instead of the network thread. That matters because the handlers
     * change the shared static maps and the world.
     */
    public static void handle(TechnicPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet without a sending player is dropped without doing anything.
            if (player != null)
                switch (packet.type) {
                    case FIRST:
                        handleFirstTechnic(player);
                        break;
                    case SECOND:
                        handleSecondTechnic(player);
                        break;
                    case ULTIMATE:
                        handleUltimateTechnic(player);
                        break;
                    case GET_STAT:
                        handelOpenGUI(player);
                        break;
                    case TUNNEL:
                        handleTunnelTechnic(player);
                        break;
                    case THIRD_TECHNIC:
                        handleThirdTechnic(player);
                        break;
                    case JUMP_STATE:
                        handleJumpState(player, packet.jumpPressed);
                        break;
                }
        });
        // The packet is marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }

    /**
     * Static helpers that spawn particle and sound effects around a player on a ServerLevel; every
     * method only acts on the level it is given.
     */

    private static void applyFrostWalkerEffect(ServerPlayer player, ServerLevel level) {
        BlockPos playerPos = player.m_20183_();
        int radius = 2;

        // x and z each run from -radius to radius, so radius 2 covers a 5 by 5 square of 25
        // columns, all one block below playerPos.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                BlockPos checkPos = playerPos.m_7918_(x, -1, z);
                BlockState blockState = level.m_8055_(checkPos);

                // Particles and sound happen only for positions that pass this check and get
                // replaced, so unmatched columns stay silent.
                if (blockState.m_60713_(Blocks.f_49990_)) {
                    level.m_7731_(checkPos, Blocks.f_50449_.m_49966_(), 3);

                    if (level.f_46441_.m_188503_(3) == 0) {
                        for (int i = 0; i < 3; i++) {
                            // For draws in [0, 1) this spreads particles up to 0.4 either side of
                            // the block centre.
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                            level.m_8767_(ParticleTypes.f_175821_,
                                checkPos.m_123341_() + 0.5 + offsetX,
                                checkPos.m_123342_() + 1.0,
                                checkPos.m_123343_() + 0.5 + offsetZ,
                                1, 0, 0, 0, 0);
                        }
                    }

                    if (level.f_46441_.m_188503_(10) == 0) {
                        level.m_5594_(null, checkPos, SoundEvents.f_11986_, SoundSource.BLOCKS, 0.3f, 1.8f);
                    }
                }
            }
        }
    }

    private static void createIcePowerEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 15; i++) {
            // Angle covers a full circle and radius falls in [1.5, 2.5), so particles form a ring
            // 1 to 2.5 blocks wide, between 0 and 2 above the player.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double radius = 1.5 + level.f_46441_.m_188500_() * 1.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = level.f_46441_.m_188500_() * 2.0;

            level.m_8767_(ParticleTypes.f_175821_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                1, 0, 0.1, 0, 0.02);

            // Extra particles reuse the same angle at half and at 0.7 of the offset, which pulls
            // them inside the main ring.
            if (level.f_46441_.m_188503_(3) == 0) {
                level.m_8767_(ParticleTypes.f_123754_,
                    player.m_20185_() + offsetX * 0.5,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.5,
                    1, 0, 0, 0, 0);
            }

            if (level.f_46441_.m_188503_(4) == 0) {
                level.m_8767_(ParticleTypes.f_123815_,
                    player.m_20185_() + offsetX * 0.7,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.7,
                    1, 0, 0, 0, 0);
            }
        }
    }

    private static void createTeleportationEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 50; i++) {
            // Angle and height both grow with i: 50 steps of 0.3 reach 14.7, a little over two
            // turns, while height climbs to 4.9, tracing a spiral of radius 2.
            double angle = i * 0.3;
            double radius = 2.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = i * 0.1;

            level.m_8767_(ParticleTypes.f_123760_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                3, 0.2, 0.2, 0.2, 0.1);

            // Halving the offset puts this second trail on a radius of 1 inside the outer spiral.
            level.m_8767_(ParticleTypes.f_123771_,
                player.m_20185_() + offsetX * 0.5,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ * 0.5,
                1, 0, 0, 0, 0);
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 1.0f);
    }

    private static void createSoulCaptureEffect(ServerPlayer player, LivingEntity target, ServerLevel level) {
        Vec3 playerPos = player.m_20182_();
        Vec3 targetPos = target.m_20182_();

        // The bound is inclusive, so t takes 21 values from 0.0 to 1.0 and both endpoints get
        // particles.
        for (int i = 0; i <= 20; i++) {
            double t = i / 20.0;
            Vec3 point = playerPos.m_165921_(targetPos, t);

            level.m_8767_(ParticleTypes.f_123746_,
                point.f_82479_, point.f_82480_ + 1.0, point.f_82481_,
                2, 0.1, 0.1, 0.1, 0.05);

            level.m_8767_(ParticleTypes.f_123809_,
                point.f_82479_, point.f_82480_ + 1.0, point.f_82481_,
                1, 0.2, 0.2, 0.2, 0.1);
        }

        for (int i = 0; i < 30; i++) {
            // Spread is 1.5 either side of the target horizontally and 0 to 2 upward.
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
            double offsetY = level.f_46441_.m_188500_() * 2.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;

            level.m_8767_(ParticleTypes.f_123745_,
                target.m_20185_() + offsetX,
                target.m_20186_() + offsetY,
                target.m_20189_() + offsetZ,
                1, 0, 0, 0, 0);
        }

        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.0f, 0.8f);
    }

    private static void createFirePowerEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 15; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double radius = 1.5 + level.f_46441_.m_188500_() * 1.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = level.f_46441_.m_188500_() * 2.0;

            level.m_8767_(ParticleTypes.f_123744_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                1, 0, 0.1, 0, 0.02);

            if (level.f_46441_.m_188503_(3) == 0) {
                level.m_8767_(ParticleTypes.f_123756_,
                    player.m_20185_() + offsetX * 0.5,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.5,
                    1, 0, 0, 0, 0);
            }
        }
    }

    private static void createWindDashEffect(ServerPlayer player, ServerLevel level) {
        Vec3 direction = player.m_20154_();

        for (int i = 0; i < 20; i++) {
            // backDistance runs 0 to 5.7 in steps of 0.3, so the trail length scales with the
            // length of direction.
            double backDistance = i * 0.3;
            Vec3 particlePos = player.m_20182_().m_82546_(direction.m_82490_(backDistance));

            level.m_8767_(ParticleTypes.f_123796_,
                particlePos.f_82479_, particlePos.f_82480_ + 1.0, particlePos.f_82481_,
                3, 0.3, 0.3, 0.3, 0.1);

            level.m_8767_(ParticleTypes.f_123797_,
                particlePos.f_82479_, particlePos.f_82480_ + 1.0, particlePos.f_82481_,
                2, 0.2, 0.2, 0.2, 0.05);
        }
    }

    private static void createSpectralFormEffect(ServerPlayer player, ServerLevel level) {
        for (int i = 0; i < 25; i++) {
            // The cloud is a box 1 block either side of the player and up to 3 blocks high; the
            // occasional second particle shares the same spot.
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double offsetY = level.f_46441_.m_188500_() * 3.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

            level.m_8767_(ParticleTypes.f_123810_,
                player.m_20185_() + offsetX,
                player.m_20186_() + offsetY,
                player.m_20189_() + offsetZ,
                1, 0, 0, 0, 0);

            if (level.f_46441_.m_188503_(4) == 0) {
                level.m_8767_(ParticleTypes.f_123771_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0);
            }
        }

        level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.3f, 2.0f);
    }

    /**
     * Power state is kept in static maps and sets keyed by player UUID. It is shared across every
     * level and held only in memory, so it starts empty each time the class is loaded.
     */
    
    
    
    
    
    
    /**
     * Runs every power the player holds, in a fixed order: teleport, soul capture, lightning, the
     * ice toggle, the gliding/fire toggle, then wind. The cooldown is read once into a local
     * before any of them, so one call can fire several technics even though the first one stores a
     * new cooldown.
     */
    private static void handleFirstTechnic(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        PowerData data = PowerData.get(player.m_284548_());
        
        // Check short cooldowns
        int shortCooldown = shortCooldowns.getOrDefault(playerId, 0);
        // Same level that PowerData.get was given above; all spawning and effects below use it.
        ServerLevel level = player.m_284548_();
        
        // Only the first three technics sit behind this check. The toggles below run either way.
        if (shortCooldown == 0) {
            
            // Check for teleportation power
            if (data.getTeleportPlayers().contains(playerId) && powerPaused.contains(playerId)) {
                // Teleportation power
                Vec3 lookVec = player.m_20154_();
                
                // bestPos keeps the last spot where the player fits. foundSolid records whether
                // the scan stopped on a non-air block.
                BlockPos bestPos = null;
                boolean foundSolid = false;
                
                // Scan along the look direction to find the last air block before a solid block
                for (int i = 1; i <= getpuissance(player); i++) {
                    // Sample i lies i look-vector lengths ahead, up to getpuissance(player)
                    // samples. If that is 0 or less, the loop never runs and the 30-block branch
                    // is taken.
                    double x = player.m_20185_() + lookVec.f_82479_ * i;
                    // The +1.0 samples one block above feet height. For example, feet at y=64.0
                    // looking level checks blocks 65 and 66.
                    double y = player.m_20186_() + lookVec.f_82480_ * i + 1.0;
                    double z = player.m_20189_() + lookVec.f_82481_ * i;
                    
                    // Each coordinate is floored, so x=12.7 samples block column 12 and x=-0.5
                    // column -1.
                    BlockPos pos = BlockPos.m_274561_(x, y, z);
                    BlockPos posAbove = pos.m_7494_();
                    
                    // Check if current position and block above are air (for 2-block player height)
                    if (level.m_46859_(pos) && level.m_46859_(posAbove)) {
                        // A spot qualifies only if the block and the one above it are air, so a
                        // two-block-tall player fits. A one-high gap is passed over without ending
                        // the scan.
                        bestPos = pos;
                    } else if (level.m_46859_(pos)) {
                        // Continue if only feet position is air
                        continue;
                    } else {
                        // Hit a solid block, found the barrier
                        foundSolid = true;
                        // The first non-air sample ends the scan, and the player lands at the last
                        // qualifying spot before it.
                        break;
                    }
                }
                
                // If a solid block is hit before any qualifying spot, neither branch runs: no
                // teleport and no cooldown.
                if (foundSolid && bestPos != null) {
                    // Teleport to last safe position before the barrier
                    player.m_6021_(bestPos.m_123341_() + 0.5, bestPos.m_123342_(), bestPos.m_123343_() + 0.5);
                    createTeleportationEffect(player, level);
                    shortCooldowns.put(playerId, getShortCooldownTime(player));
                } else if (!foundSolid) {
                    // If no solid block found, try reasonable distance
                    if (bestPos != null) {
                        // Found some air blocks, go to the last one within reach
                        player.m_6021_(bestPos.m_123341_() + 0.5, bestPos.m_123342_(), bestPos.m_123343_() + 0.5);
                        createTeleportationEffect(player, level);
                        shortCooldowns.put(playerId, getShortCooldownTime(player));
                    } else {
                        // No air blocks found at all, teleport 30 blocks ahead anyway (void/sky)
                        double x = player.m_20185_() + lookVec.f_82479_ * 30.0;
                        double y = player.m_20186_() + lookVec.f_82480_ * 30.0;
                        double z = player.m_20189_() + lookVec.f_82481_ * 30.0;
                        
                        // Reached when no sample had air at both the block and the one above it,
                        // as under a ceiling two blocks over the feet. The jump is a fixed 30
                        // look-lengths regardless of puissance, taken only when the player fits
                        // there, and this branch stores no short cooldown.
                        BlockPos landing = BlockPos.m_274561_(x, y, z);
                        if (level.m_46859_(landing) && level.m_46859_(landing.m_7494_())) {
                            player.m_6021_(x, y, z);
                            createTeleportationEffect(player, level);
                        }
                    }
                }
            }
            
            // Soul Capture Power: Pick up mobs with health <= puissance
            if (data.getPvrCollectorPlayers().contains(playerId)) {
                // Reach in blocks, used both to stretch the search box and to cut by distance
                // below.
                double range = 6.0;
                Vec3 eyePosition = player.m_20299_(1.0F);
                Vec3 lookDirection = player.m_20154_();
                eyePosition.m_82549_(lookDirection.m_82490_(range));
                
                // Find living entities within range in look direction
                List<LivingEntity> entities = player.m_9236_().m_6443_(
                    LivingEntity.class,
                    player.m_20191_().m_82369_(lookDirection.m_82490_(range)).m_82400_(1.0),
                    entity -> entity != player && entity.m_6084_() && !(entity instanceof Player) &&
                             !EntityType.m_20613_(entity.m_6095_()).toString().equals("craftedmod:magic_body")
                );
                
                // Candidates come from the player's bounding box stretched 6 blocks along the look
                // direction and grown by 1 on every side. Players and magic_body entities are
                // filtered out before this loop.
                for (LivingEntity entity : entities) {
                    Vec3 entityCenter = entity.m_20191_().m_82399_();
                    // Distance is from eyePosition to the centre of the entity's box. Anything in
                    // the stretched box but more than 6 away is skipped.
                    double distanceToEntity = eyePosition.m_82554_(entityCenter);
                    
                    // Check if entity is within reach
                    if (distanceToEntity <= range) {
                        int puissance = getpuissance(player);
                        
                        // Capture needs current health at or below puissance. With puissance 10, a
                        // mob at 10.0 health is taken and one at 10.5 is not.
                        if (entity.m_21223_() <= puissance) {
                            createSoulCaptureEffect(player, entity, level);
                            
                            // Save ALL entity NBT data
                            CompoundTag entityData = new CompoundTag();
                            // The entity is written to the tag before it is removed further down,
                            // so the orb carries its full saved state.
                            entity.m_20240_(entityData);
                            
                            String entityId = EntityType.m_20613_(entity.m_6095_()).toString();
                            
                            // Give orb with ALL entity data
                            player.m_5661_(createSuccessMessage("ENTITY CAPTURED"), true);
                            
                            ItemStack orb = OrbItem.createOrbWithMobData(ModItems.COLLECTOR_ORB.get(), entityId, entityData);
                            
                            // The cooldown is stored before the orb is handed over, so it applies
                            // even if the orb has to be dropped.
                            shortCooldowns.put(playerId, getShortCooldownTime(player));
                            // When the inventory cannot take the orb, it is dropped at the player
                            // instead, so it is never lost.
                            if (!player.m_150109_().m_36054_(orb)) {
                                player.m_36176_(orb, false);
                            }
                            
                            // Remove entity from world
                            entity.m_146870_();
                            // Only the first eligible entity in the returned list is captured.
                            break; // Only capture one entity at a time
                        }
                    }
                }
            }
            
            // Electric Cloud Power: lightning strike
            if (data.getElectricPlayers().contains(playerId)) {
                Vec3 lookVec = player.m_20154_();
                Vec3 startPos = player.m_20299_(1.0F);
                BlockPos targetBlock = null;
                // Lightning reach equals puissance, in blocks.
                double maxDistance = getpuissance(player);
                
                // The ray runs from the eyes along the look direction for maxDistance. Fluids are
                // ignored, so water does not stop it.
                BlockHitResult rayTrace = level.m_45547_(new ClipContext(startPos, startPos.m_82549_(lookVec.m_82490_(maxDistance)), 
                    ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
                
                if (rayTrace.m_6662_() == HitResult.Type.BLOCK) {
                    // Hit a block, move down to find the ground level
                    targetBlock = rayTrace.m_82425_();
                    // Walks down through air below the hit block, stopping at the level's minimum
                    // height. A hit on the underside of an overhang therefore settles on the floor
                    // beneath it.
                    while (targetBlock.m_123342_() > level.m_141937_() && level.m_46859_(targetBlock.m_7495_())) {
                        targetBlock = targetBlock.m_7495_();
                    }
                    // When the hit block itself is solid, as on a plain floor hit, the bolt goes
                    // one block up to stand on it.
                    if (!level.m_46859_(targetBlock)) {
                        targetBlock = targetBlock.m_7494_(); // Place above the solid block
                    }
                } else {
                    // No block hit, place at max distance and move down to find ground
                    BlockPos startPosBlock = BlockPos.m_274561_(startPos.f_82479_ + lookVec.f_82479_ * maxDistance, 
                        startPos.f_82480_ + lookVec.f_82480_ * maxDistance, startPos.f_82481_ + lookVec.f_82481_ * maxDistance);
                    // With no hit, the search starts at the far end of the reach and falls until a
                    // non-air block or minimum height. For example, an end point at y=80 over
                    // ground at y=63 stops at 63, and the bolt goes to 64.
                    targetBlock = startPosBlock;
                    while (targetBlock.m_123342_() > level.m_141937_() && level.m_46859_(targetBlock)) {
                        targetBlock = targetBlock.m_7495_();
                    }
                    targetBlock = targetBlock.m_7494_(); // Place above the ground
                }
                
                // Actually summon a LightningBolt entity at the target
                LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
                // If the bolt cannot be created, none of this branch runs and no cooldown is
                // stored.
                if (lightning != null) {
                    lightning.m_20219_(Vec3.m_82539_(targetBlock));
                    lightning.m_20874_(true); // Only visual, no damage
                    level.m_7967_(lightning);
                    
                    // Create lightning impact effect at target
                    for (int i = 0; i < 50; i++) {
                    
                        // Lightning particles
                        double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                        // Ring particles land 3 to 5 blocks from the target centre and 0 to 4
                        // blocks up. Every third pass (17 of 50) adds a second particle at half
                        // that offset.
                        double radius = 3 + level.f_46441_.m_188500_() * 2;
                        double dx = Math.cos(angle) * radius;
                        double dz = Math.sin(angle) * radius;
                        double dy = level.f_46441_.m_188500_() * 4;
                        
                        level.m_8767_(ParticleTypes.f_175830_,
                            targetBlock.m_123341_() + 0.5 + dx, targetBlock.m_123342_() + dy, targetBlock.m_123343_() + 0.5 + dz,
                            2, 0.1, 0.1, 0.1, 0.1);
                        
                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123810_,
                                targetBlock.m_123341_() + 0.5 + dx * 0.5, targetBlock.m_123342_() + dy, targetBlock.m_123343_() + 0.5 + dz * 0.5,
                                1, 0, 0, 0, 0);
                        }
                    }
                    
                    // Create lightning bolt from player to target
                    Vec3 start = player.m_20299_(1.0F);
                    Vec3 end = Vec3.m_82512_(targetBlock);
                    // Thirty segments give 31 points, including both ends. Every fifth point (7 in
                    // all) gets an extra particle.
                    int segments = 30;
                    
                    for (int i = 0; i <= segments; i++) {
                        double progress = (double)i / segments;
                        Vec3 point = start.m_165921_(end, progress);
                        
                        level.m_8767_(ParticleTypes.f_175830_,
                            point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.05, 0.05, 0.05, 0);
                        
                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123745_,
                                point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.1, 0.1, 0.1, 0);
                        }
                    }
                    
                    // Damage entities in the area - Get all nearby entities
                    double damageRadius = 5.0;
                    // The box is the target block grown by 5 on every side. The check below trims
                    // it to a sphere of radius 5.
                    List<LivingEntity> nearbyEntities = level.m_6443_(
                        LivingEntity.class,
                        new AABB(targetBlock).m_82400_(damageRadius),
                        entity -> entity != player && entity.m_6084_()
                    );
                    
                    for (LivingEntity entity : nearbyEntities) {
                        // Distance runs from the entity's position to the target block's centre.
                        double distance = entity.m_20182_().m_82554_(Vec3.m_82512_(targetBlock));
                        if (distance <= damageRadius) {
                            // Damage scales with powertime level
                            int powertimeLevel = data.getPowertimeLevel(playerId);
                            
                            // Bonus damage per powertime level, anything else deals the maximum
                            float totalDamage;
                            // Levels 0 to 6 step by 0.5 from 5.0. Any other value, including
                            // negatives, gets 8.5.
                            switch (powertimeLevel) {
                                case 0:
                                    totalDamage = 5.0F;
                                    break;
                                case 1:
                                    totalDamage = 5.5F;
                                    break;
                                case 2:
                                    totalDamage = 6.0F;
                                    break;
                                case 3:
                                    totalDamage = 6.5F;
                                    break;
                                case 4:
                                    totalDamage = 7.0F;
                                    break;
                                case 5:
                                    totalDamage = 7.5F;
                                    break;
                                case 6:
                                    totalDamage = 8.0F;
                                    break;
                                default:
                                    totalDamage = 8.5F;
                                    break;
                            }
                            // Damage falls off linearly to zero at the edge. Level 2 (6.0) at 2.5
                            // blocks deals 3.0; at exactly 5 blocks it deals 0.
                            float damage = (float)(totalDamage * (1.0 - distance / damageRadius));
                            entity.m_6469_(player.m_269291_().m_269548_(), damage);
                            
                            // Sets the entity on fire for 5 seconds
                            entity.m_20254_(5);
                            
                            // Special effects based on mob type
                            if (entity instanceof Creeper creeper) {
                                // If Creeper, charge them if not already charged
                                if (!creeper.m_7090_()) {
                                    // A second bolt, not visual only, is spawned on the creeper;
                                    // its strike charges it.
                                    LightningBolt charge = EntityType.f_20465_.m_20615_(level);
                                    if (charge != null) {
                                        charge.m_6027_(creeper.m_20185_(), creeper.m_20186_(), creeper.m_20189_());
                                        charge.m_20879_(player);
                                        level.m_7967_(charge);
                                    }
                                }
                            } else if (entity instanceof Villager villager) {
                                // If Villager, turn into Witch
                                Witch witch = EntityType.f_20495_.m_20615_(level);
                                // If the witch cannot be created, the villager is left as it is.
                                if (witch != null) {
                                    witch.m_7678_(villager.m_20185_(), villager.m_20186_(), villager.m_20189_(),
                                        villager.m_146908_(), villager.m_146909_());
                                    level.m_7967_(witch);
                                    // Only position and rotation pass to the new mob. The
                                    // replacement is added before the original is removed.
                                    villager.m_146870_();
                                    
                                    // Transformation effect
                                    level.m_8767_(ParticleTypes.f_123771_, 
                                        witch.m_20185_(), witch.m_20186_() + 1, witch.m_20189_(),
                                        20, 0.5, 0.5, 0.5, 0.1);
                                }
                            } else if (entity instanceof Pig pig) {
                                // If Pig, turn into Zombie Pigman
                                ZombifiedPiglin zombiePig = EntityType.f_20531_.m_20615_(level);
                                // If the new mob cannot be created, the pig stays.
                                if (zombiePig != null) {
                                    zombiePig.m_7678_(pig.m_20185_(), pig.m_20186_(), pig.m_20189_(),
                                        pig.m_146908_(), pig.m_146909_());
                                    level.m_7967_(zombiePig);
                                    pig.m_146870_();
                                    
                                    // Transformation effect
                                    level.m_8767_(ParticleTypes.f_123745_, 
                                        zombiePig.m_20185_(), zombiePig.m_20186_() + 1, zombiePig.m_20189_(),
                                        20, 0.5, 0.5, 0.5, 0.1);
                                }
                            } else if (entity instanceof MushroomCow mooshroom) {
                                // If Mooshroom, swap between Red and Brown
                                MushroomCow.MushroomType variant = mooshroom.m_28554_();
                                MushroomCow.MushroomType newVariant;
                                // Any variant other than RED becomes RED, so repeated strikes
                                // alternate.
                                if (variant == MushroomCow.MushroomType.RED) {
                                    newVariant = MushroomCow.MushroomType.BROWN;
                                } else {
                                    newVariant = MushroomCow.MushroomType.RED;
                                }
                                mooshroom.m_28464_(newVariant);
                            }
                            
                            // Electric shock effect
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 2));
                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
                            
                            // Lightning impact particles on entity
                            for (int i = 0; i < 10; i++) {
                                double ox = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                double oy = level.f_46441_.m_188500_() * 2.0;
                                double oz = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                
                                level.m_8767_(ParticleTypes.f_175830_,
                                    entity.m_20185_() + ox, entity.m_20186_() + oy, entity.m_20189_() + oz,
                                    1, 0, 0, 0, 0);
                            }
                        }
                    }
                    
                    // Play lightning sound at target
                    level.m_5594_(null, targetBlock, 
                        SoundEvents.f_12089_, SoundSource.PLAYERS, 2.0F, 1.0F);
                    
                    // Play thunder roll
                    level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    
                    // Stored once per cast, after every entity has been handled, however many were
                    // hit.
                    shortCooldowns.put(playerId, getShortCooldownTime(player));
                }
            }
        } else {
            // Shown only when the cooldown is above 0; the toggles below still run.
            player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
        }
        
        // Ice power toggle
        if (data.getIcePlayers().contains(playerId) && !playersInCooldown.contains(playerId)) {
            // Initialize powertime if not set
            if (!powerTime.containsKey(playerId)) {
                // Filled the first time only; later toggles never overwrite the stored value.
                powerTime.put(playerId, powertime(player));
            }
            
            // A player in both the ice set and the gliding/fire set flips powerPaused twice in one call,
            // so membership ends where it started. Teleport above reads powerPaused before either toggle.
            if (!powerPaused.contains(playerId)) {
                powerPaused.add(playerId);
                player.m_5661_(createPowerMessage("ICE POWER DEACTIVATED", false), true);
                
                // Create ice effect around player
                createIcePowerEffect(player, level);
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.5F);
            } else {
                powerPaused.remove(playerId);
                player.m_5661_(createPowerMessage("ICE POWER ACTIVATED", false), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 0.5F, 0.8F);
            }
        }
        
        // Gliding and Fire powers toggle
        if ((data.getGlidingPlayers().contains(playerId) || data.getFirePlayers().contains(playerId)) && !playersInCooldown.contains(playerId)) {
            // Initialize powertime if not set
            if (!powerTime.containsKey(playerId)) {
                powerTime.put(playerId, powertime(player));
            }
            
            if (!powerPaused.contains(playerId)) {
                powerPaused.add(playerId);
                player.m_5661_(createPowerMessage("¨POWER DESACTIVATED", true), true);
                
                if (data.getFirePlayers().contains(playerId)) {
                    // Create fire effect
                    createFirePowerEffect(player, level);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                
                if (data.getGlidingPlayers().contains(playerId)) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11886_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            } else {
                powerPaused.remove(playerId);
                player.m_5661_(createPowerMessage("POWER ACTIVATED", false), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.0F);
            }
        }
        
        // Wind power - throw breeze ball
        if (data.getWindPlayers().contains(playerId)) {
            // Uses the value read at the start. A technic earlier in this call that stored a
            // cooldown does not stop the throw.
            if (shortCooldown == 0) {
                shortCooldowns.put(playerId, getShortCooldownTime(player));
                
                // Create and launch breeze ball
                BreezeBallEntity breezeBall = new BreezeBallEntity(ModEntities.BREEZE_BALL.get(), player, level);
                
                // Set start position at player's eye
                Vec3 start = player.m_20299_(1.0F);
                Vec3 look = player.m_20154_();
                // The ball starts one look-length ahead horizontally at eye height. The vertical
                // part of the look vector is not applied to the start point.
                breezeBall.m_6034_(start.f_82479_ + look.f_82479_ * 1.0, start.f_82480_, start.f_82481_ + look.f_82481_ * 1.0);
                
                // Launch the projectile
                breezeBall.m_37251_(player, player.m_146909_(), player.m_146908_(),
                    0.0F, 1.5F, 1.0F);
                
                level.m_7967_(breezeBall);
                
                // Particle effect when launching
                for (int i = 0; i < 15; i++) {
                    // Offsets stay within ±0.25 of the eye point. Every third pass (5 of 15) adds
                    // a second particle.
                    double px = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    double py = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    double pz = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                    
                    level.m_8767_(ParticleTypes.f_123796_,
                        start.f_82479_ + px, start.f_82480_ + py, start.f_82481_ + pz,
                        1, 0, 0, 0, 0.1);
                    
                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123759_,
                            start.f_82479_ + px, start.f_82480_ + py, start.f_82481_ + pz,
                            1, 0, 0, 0, 0);
                    }
                }
            } else {
                // Sent on top of the message from the outer else, since both read the same
                // cooldown value.
                player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
            }
        }
    }
    

    /**
     * All state lives in static collections keyed by player UUID. It is shared by every player and
     * every level, and it lasts as long as the class stays loaded.
     */

    // Runs the second technic of every power the player holds
    private static void handleSecondTechnic(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        // Read once before any branch runs. A later branch in the same call still sees this value,
        // even after an earlier branch stored a new cooldown, so a player holding two of these
        // powers can trigger both in one call.
        int shortCooldown = shortCooldowns.getOrDefault(playerId, 0); // Pega o cooldown para este jogador em ticks
        PowerData data = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();
        // Below technic level 1 the call does nothing. Each power below is checked on its own, so
        // a player holding several runs them all in order. The electric cooldown return is the
        // exception: it skips everything after it.
        if (data.getTechnicLevel(playerId) >= 1) {
            if (data.getVampirePlayers().contains(playerId)) {
                if (shortCooldown == 0) {
                    // VAMPIRE MODE - Drink Blood
                    double maxDistance = 4.0;
                    Vec3 playerPos = player.m_20299_(1.0F);

                    // Excluir MagicBody da busca de entidades
                    List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class,
                            player.m_20191_().m_82400_(maxDistance),
                            target -> target != player
                                    && target.m_6084_()
                                    && !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                                    && target.m_20270_(player) <= maxDistance
                    );

                    if (!nearbyEntities.isEmpty()) {
                        LivingEntity closestTarget = null;
                        // Starts at the range limit, and the comparison below is strict. An entity
                        // exactly 4.0 away passes the filter but is never picked, and the call
                        // ends in the "No target in range" message.
                        double closestDistance = maxDistance;

                        for (LivingEntity entity : nearbyEntities) {
                            double distance = entity.m_20270_(player);
                            if (distance < closestDistance) {
                                closestDistance = distance;
                                closestTarget = entity;
                            }
                        }

                        // Only this path stores a cooldown; both warning paths leave the player
                        // free to retry at once.
                        if (closestTarget != null) {
                            // Vamp power: damage scales with level
                            int powerLevel = data.getPowertimeLevel(playerId);
                            // Lv1: 5.0, Lv2: 5.5, Lv3: 6.0, Lv4: 6.5, Lv5: 7.0, Lv6: 7.5, Lv7: 8.0, Lv8: 8.5, Lv9: 9.0, Lv10: 9.0
                            float damage;
                            float healing;

                            // Indexed by the value from getPowertimeLevel, 0 through 9; healing is
                            // always half of damage. Levels 8 and 9 give the same pair, and any
                            // other value falls back to the level 0 pair of 5.0 and 2.5.
                            switch (powerLevel) {
                                case 0: damage = 5.0f; healing = 2.5f; break;
                                case 1: damage = 5.5f; healing = 2.75f; break;
                                case 2: damage = 6.0f; healing = 3.0f; break;
                                case 3: damage = 6.5f; healing = 3.25f; break;
                                case 4: damage = 7.0f; healing = 3.5f; break;
                                case 5: damage = 7.5f; healing = 3.75f; break;
                                case 6: damage = 8.0f; healing = 4.0f; break;
                                case 7: damage = 8.5f; healing = 4.25f; break;
                                case 8: damage = 9.0f; healing = 4.5f; break;
                                case 9: damage = 9.0f; healing = 4.5f; break;
                                default: damage = 5.0f; healing = 2.5f; break;
                            }

                            closestTarget.m_6469_(player.m_269291_().m_269075_(player), damage);

                            // Heal the player (blood drinking) - 50% do dano
                            player.m_5634_(healing);

                            // The aim point is lifted by half of m_20192_() above the target's
                            // base position.
                            Vec3 targetPos = closestTarget.m_20182_().m_82520_(0, closestTarget.m_20192_() / 2, 0);

                            // PARTÍCULAS DE SUGAR SANGUE
                            for (int i = 0; i <= 30; i++) {
                                double t = i / 30.0;
                                Vec3 particlePos = targetPos.m_165921_(playerPos, t);

                                level.m_8767_(
                                        ParticleTypes.f_123784_,
                                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                        2, 0.05, 0.05, 0.05, 0
                                );

                                if (i % 5 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123745_,
                                            particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                            1, 0.1, 0.1, 0.1, 0
                                    );
                                }
                            }

                            // PARTÍCULAS DE MORDIDA NO ALVO
                            for (int i = 0; i < 30; i++) {
                                // Random angle on a 1.5-block ring, with height 0 to 2. The second
                                // particle type fires on 6 of the 30 iterations, pulled halfway
                                // toward the centre.
                                double angle = Math.random() * Math.PI * 2;
                                double radius = 1.5;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.random() * 2;

                                level.m_8767_(
                                        ParticleTypes.f_123784_,
                                        closestTarget.m_20185_() + offsetX,
                                        closestTarget.m_20186_() + offsetY,
                                        closestTarget.m_20189_() + offsetZ,
                                        2, 0.2, 0.2, 0.2, 0.1
                                );

                                if (i % 5 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123746_,
                                            closestTarget.m_20185_() + offsetX * 0.5,
                                            closestTarget.m_20186_() + offsetY,
                                            closestTarget.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0
                                    );
                                }
                            }

                            // PARTÍCULAS DE SUGAR JUNTO AO JOGADOR
                            for (int i = 0; i < 20; i++) {
                                // Same ring pattern around the player at radius 1.2. Every third
                                // of the 20 iterations (7 times) adds a particle at half the
                                // radius.
                                double angle = Math.random() * Math.PI * 2;
                                double radius = 1.2;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.random() * 2;

                                level.m_8767_(
                                        ParticleTypes.f_123745_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.1, 0.1, 0.1, 0.05
                                );

                                if (i % 3 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123809_,
                                            player.m_20185_() + offsetX * 0.5,
                                            player.m_20186_() + offsetY,
                                            player.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0
                                    );
                                }
                            }

                            // SOM DE SUGAR SANGUE
                            level.m_5594_(null, closestTarget.m_20183_(),
                                    SoundEvents.f_12404_, SoundSource.PLAYERS, 1.5F, 0.8F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12274_, SoundSource.PLAYERS, 1.0F, 0.7F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5F, 2.0F);

                            // Set cooldown
                            shortCooldowns.put(playerId, getShortCooldownTime(player));

                            player.m_5661_(
                                    Component.m_237113_("🩸 BLOOD DRAINED: +" + String.format("%.1f", healing) + "❤️")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                    true
                            );
                        } else {
                            player.m_5661_( Component.m_237113_("⚠️ No target in range! ⚠️")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true
                            );
                        }
                    } else {
                        player.m_5661_( Component.m_237113_("⚠️ No entities nearby (4 blocks max)! ⚠️")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true
                        );
                    }

                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true
                    );
                }
            }

            if (data.getTeleportPlayers().contains(playerId) && !playersInCooldown.contains(playerId)) {
                // TELEPORT MODE = Spectral Mode
                if (!powerTime.containsKey(playerId)) {
                    // Stored only on first use; later toggles keep it.
                    powerTime.put(playerId, powertime(player));
                }

                // Presence in powerPaused means this press activates. Removing the entry makes the
                // following press take the deactivate branch.
                if (powerPaused.contains(playerId)) {
                    powerPaused.remove(playerId);

                    // ATIVAR Spectral Mode
                    player.m_5661_(
                            createPowerMessage("SPECTRAL MODE ACTIVATED", true),
                            true
                    );

                    // Ativar spectator mode no servidor
                    player.m_143403_(GameType.SPECTATOR);

                    createSpectralFormEffect(player, level);

                    // Spawnar MagicBody e vincular ao UUID
                    MagicBody magicBody = new MagicBody(
                            ModEntities.MAGIC_BODY.get(),
                            level
                    );
                    // The body is placed at the player's current position before it is spawned, so
                    // it stands where spectral mode began.
                    magicBody.m_6034_(
                            player.m_20185_(),
                            player.m_20186_(),
                            player.m_20189_()
                    );
                    // The owner UUID links the body back to this player; the map entry below is
                    // what deactivation uses to find it.
                    magicBody.setOwnerUUID(player.m_20148_());
                    level.m_7967_(magicBody);
                    activeMagicBodies.put(playerId, magicBody);
                } else {
                    // A player never added to powerPaused also lands here, so the first press takes this
                    // path. Adding the entry makes the next press activate.
                    powerPaused.add(playerId);

                    // DESATIVAR Spectral Mode
                    player.m_5661_(
                            createPowerMessage("SPECTRAL MODE DEACTIVATED", false),
                            true
                    );

                    // Restaurar modo de jogo
                    if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                        player.m_143403_(GameType.SURVIVAL);
                    }
                    // Runs after a spectator is set back to SURVIVAL; any other game mode, as on
                    // a first press, is kept.
                    createSpectralFormEffect(player, level);

                    // Reaplicar dano acumulado da MagicBody e remover
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11738_, SoundSource.PLAYERS,
                            0.5F, 1.0F);
                    // remove returns null when no body is stored for this player, for example when
                    // this path runs without a matching activation.
                    MagicBody magicBody = activeMagicBodies.remove(playerId);
                    if (magicBody != null && magicBody.m_6084_()) {
                        // Stored damage is applied first, and only then is m_146870_() called on
                        // the body; the alive check guards both calls.
                        magicBody.applyStoredDamage();
                        magicBody.m_146870_();
                    }
                }
            }

            if (data.getWindPlayers().contains(playerId)) {
                // Separate cooldown map, so the air wave ignores the shared short cooldown.
                int thirdCooldown = thirdCooldowns.getOrDefault(playerId, 0);
                if (thirdCooldown == 0) {
                    // The cooldown starts before any effect, and it starts even when no entity
                    // ends up pushed.
                    thirdCooldowns.put(playerId, getWindAirWaveCooldown(player));

                    Vec3 lookDirection = player.m_20154_();
                    Vec3 playerPos = player.m_20182_();

                    double pushDistance = 15.0;
                    double pushRadius = 5.0;
                    double pushStrength = 2.5;

                    // The search box is the player's box swept 15 blocks along the look direction
                    // and grown by 5 on each side. The cone and distance checks below narrow it
                    // down.
                    List<LivingEntity> affectedEntities = level.m_6443_(
                            LivingEntity.class,
                            player.m_20191_().m_82369_(lookDirection.m_82490_(pushDistance)).m_82400_(pushRadius),
                            candidate -> candidate != player && candidate.m_6084_()
                    );

                    int entitiesPushed = 0;
                    for (LivingEntity entity : affectedEntities) {
                        Vec3 entityPos = entity.m_20182_();
                        Vec3 toEntity = entityPos.m_82546_(playerPos).m_82541_();

                        double dotProduct = lookDirection.m_82526_(toEntity);

                        // With both vectors of unit length, this keeps entities within about 45.6
                        // degrees of the look direction, since cos 45.6° ≈ 0.7.
                        if (dotProduct > 0.7) {
                            double distance = playerPos.m_82554_(entityPos);

                            if (distance <= pushDistance) {
                                // Linear falloff. At 6 blocks the factor is 1 - 6/15 = 0.6 and the
                                // push is 2.5 × 0.6 = 1.5. At exactly 15 blocks only the fixed 0.5
                                // upward lift remains.
                                double distanceFactor = 1.0 - (distance / pushDistance);
                                double actualStrength = pushStrength * distanceFactor;

                                Vec3 pushVector = lookDirection.m_82490_(actualStrength);
                                entity.m_20256_(
                                        entity.m_20184_().m_82520_(
                                                pushVector.f_82479_,
                                                pushVector.f_82480_ + 0.5,
                                                pushVector.f_82481_
                                        )
                                );

                                entity.f_19864_ = true;
                                // Every pushed entity also takes a flat 2.0, whatever its
                                // distance.
                                entity.m_6469_(player.m_269291_().m_269075_(player), 2.0F);

                                // 15 particles scattered within ±0.75 horizontally and 0 to 2 up.
                                // Every third one (i = 0, 3, ..., 12, five times) adds a particle
                                // at head height.
                                for (int i = 0; i < 15; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                                    double offsetY = level.f_46441_.m_188500_() * 2;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                                    level.m_8767_(
                                            ParticleTypes.f_123796_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0, 0, 0, 0.1
                                    );

                                    if (i % 3 == 0) {
                                        level.m_8767_(
                                                ParticleTypes.f_123766_,
                                                entity.m_20185_(),
                                                entity.m_20186_() + 1.0,
                                                entity.m_20189_(),
                                                1, 0.5, 0.5, 0.5, 0
                                        );
                                    }
                                }

                                entitiesPushed++;
                            }
                        }
                    }

                    // Integer steps 1, 3, ..., 15 give 8 rings. distance / pushDistance is double
                    // division because pushDistance is a double.
                    for (int distance = 1; distance <= pushDistance; distance += 2) {
                        Vec3 waveCenter = playerPos.m_82549_(lookDirection.m_82490_(distance));
                        // Ring radius grows with distance: 3 blocks gives 1.0 and 15 blocks gives
                        // 5.0.
                        double currentRadius = (distance / pushDistance) * pushRadius;

                        // 24 points per ring at 15° spacing; the second particle type marks every
                        // 30°, 12 per ring.
                        for (int angle = 0; angle < 360; angle += 15) {
                            double radians = Math.toRadians(angle);

                            // Built from the horizontal part of the look direction only.
                            // perpendicular2 is derived from it and the look direction, and
                            // together the two span the ring's plane.
                            Vec3 perpendicular1 = new Vec3(-lookDirection.f_82481_, 0, lookDirection.f_82479_).m_82541_();
                            Vec3 perpendicular2 = lookDirection.m_82537_(perpendicular1).m_82541_();

                            double offsetX = Math.cos(radians) * currentRadius;
                            double offsetY = Math.sin(radians) * currentRadius;

                            Vec3 particlePos = waveCenter
                                    .m_82549_(perpendicular1.m_82490_(offsetX))
                                    .m_82549_(perpendicular2.m_82490_(offsetY));

                            level.m_8767_(
                                    ParticleTypes.f_123796_,
                                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                    2, 0.2, 0.2, 0.2, 0.1
                            );

                            if (angle % 30 == 0) {
                                level.m_8767_(
                                        ParticleTypes.f_123759_,
                                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                        1, 0, 0, 0, 0
                                );
                            }
                        }
                    }

                    // 31 points along the full 15-block line at height +1.0, with a five-particle
                    // burst at every fifth point (seven bursts).
                    for (int i = 0; i <= 30; i++) {
                        double t = i / 30.0;
                        Vec3 linePos = playerPos.m_82549_(lookDirection.m_82490_(pushDistance * t));

                        level.m_8767_(
                                ParticleTypes.f_123766_,
                                linePos.f_82479_, linePos.f_82480_ + 1.0, linePos.f_82481_,
                                1, 0.3, 0.3, 0.3, 0
                        );

                        if (i % 5 == 0) {
                            level.m_8767_(
                                    ParticleTypes.f_123796_,
                                    linePos.f_82479_, linePos.f_82480_ + 1.0, linePos.f_82481_,
                                    5, 0.5, 0.5, 0.5, 0.15
                            );
                        }
                    }

                    // 40 particles on a 2.0-block ring around the caster; every fifth one adds a
                    // particle at half radius.
                    for (int i = 0; i < 40; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 2.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 2;

                        level.m_8767_(
                                ParticleTypes.f_123796_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.3, 0.3, 0.3, 0.2
                        );

                        if (i % 5 == 0) {
                            level.m_8767_(
                                    ParticleTypes.f_123813_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0, 0, 0, 0
                            );
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11893_, SoundSource.PLAYERS,
                            2.0F, 0.8F);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12230_, SoundSource.PLAYERS,
                            1.5F, 1.2F);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11913_, SoundSource.PLAYERS,
                            1.0F, 1.5F);
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true
                    );
                }
            }

            if (data.getGlidingPlayers().contains(playerId)) {

                if (shortCooldown == 0) {

                    // The dash runs only when the player is absent from powerPaused, the same set the
                    // teleport and electric toggles flip.
                    if (!powerPaused.contains(playerId)) {
                        double strength = 1.5;
                        Vec3 look = player.m_20154_();
                        player.m_20334_(
                                look.f_82479_ * strength,
                                look.f_82480_ * strength + 0.2,
                                look.f_82481_ * strength
                        );

                        // The cooldown is stored only when the dash runs. When the powerPaused check
                        // blocks it, no message is shown and no cooldown starts.
                        shortCooldowns.put(playerId, getShortCooldownTime(player));
                        player.f_19864_ = true;
                        createWindDashEffect(player, level);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true);
                }
            }

            if (data.getElectricPlayers().contains(playerId)) {  // teleport chicken
                // While the flag is set, this returns from the whole method, so the collector,
                // fire, ice and tunnel branches are skipped on that call.
                if (playersInCooldown.contains(playerId)) {
                    int cooldownLeft = playerCooldowns.getOrDefault(playerId, 0);
                    // Integer division truncates: 59 ticks left shows as 2s, and anything under 20
                    // shows 0s.
                    int secondsLeft = cooldownLeft / 20;
                    player.m_5661_(
                            Component.m_237113_("❄️ COOLDOWN: " + secondsLeft + "s ❄️")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                            true
                    );
                    return;
                }

                if (!powerTime.containsKey(playerId)) {
                    powerTime.put(playerId, powertime(player));
                }

                // Presence in powerPaused means this press captures. A successful capture leaves the
                // player out of powerPaused, so the next press releases.
                if (powerPaused.contains(playerId)) {
                    powerPaused.remove(playerId);

                    double maxDistance = 20.0;
                    Vec3 eyePos = player.m_20299_(1.0F);
                    Vec3 lookDirection = player.m_20154_();

                    // Excluir MagicBody da busca
                    List<LivingEntity> entitiesInLine = level.m_6443_(LivingEntity.class,
                            player.m_20191_().m_82369_(lookDirection.m_82490_(maxDistance)).m_82400_(3.0),
                            target -> target != player
                                    && target.m_6084_()
                                    && !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                    );

                    LivingEntity targetEntity = null;
                    double closestDistance = maxDistance;

                    for (LivingEntity entity : entitiesInLine) {
                        // Distance and direction are measured from the eyes to a point half of
                        // m_20192_() above the entity's base.
                        Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2, 0);
                        double distance = eyePos.m_82554_(entityPos);

                        if (distance <= maxDistance) {
                            Vec3 directionToEntity = entityPos.m_82546_(eyePos).m_82541_();
                            double dotProduct = lookDirection.m_82526_(directionToEntity);

                            // A dot product above 0.8 keeps targets within about 36.9 degrees of
                            // the look direction. The strict comparison against the 20.0 start
                            // excludes targets at exactly that range.
                            if (dotProduct > 0.8 && distance < closestDistance) {
                                closestDistance = distance;
                                targetEntity = entity;
                            }
                        }
                    }

                    if (targetEntity != null) {
                        // If the chicken is null, nothing more happens on this press.
                        Chicken chicken = EntityType.f_20555_.m_20615_(level);
                        if (chicken != null) {
                            // Placed one block below the target's position.
                            chicken.m_6027_(
                                    targetEntity.m_20185_(),
                                    targetEntity.m_20186_() - 1,
                                    targetEntity.m_20189_()
                            );

                            chicken.m_6842_(true);
                            chicken.m_20331_(false);
                            chicken.m_20225_(true);
                            chicken.m_20242_(true);

                            // Integer.MAX_VALUE duration with amplifier 0; the two false flags are
                            // the ambient and visible arguments of MobEffectInstance.
                            chicken.m_7292_(new MobEffectInstance(
                                    MobEffects.f_19609_,
                                    Integer.MAX_VALUE,
                                    0,
                                    false,
                                    false
                            ));

                            // The predicate accepts every goal, so the call covers every entry in
                            // both f_21345_ and f_21346_.
                            chicken.f_21345_.m_262460_(goal -> true);
                            chicken.f_21346_.m_262460_(goal -> true);

                            // The chicken is added to the level before the target is linked to it
                            // through m_7998_.
                            level.m_7967_(chicken);

                            targetEntity.m_7998_(chicken, true);
                            chicken.m_20049_("craftedmod:electric_captive");
                            // The second tag is added only for player captives, so the two tags
                            // together tell player and non-player captives apart.
                            if (targetEntity instanceof ServerPlayer targetPlayer) {
                                chicken.m_20049_("craftedmod:captive_is_player");
                            }

                            // Stored under the caster's UUID, which the release branch uses to
                            // find and remove this chicken.
                            summonedMobs.put(playerId, chicken);

                            int duration = getElectricChickenDuration(player);
                            mobDuration.put(playerId, duration);

                            for (int i = 0; i < 50; i++) {
                                // Angles reach 49 × 0.3 = 14.7 rad, about 2.3 turns, rising 0.05
                                // per step to 2.45 above the chicken.
                                double angle = (i * 0.3);
                                double radius = 2.0;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(
                                        ParticleTypes.f_175830_,
                                        chicken.m_20185_() + offsetX,
                                        chicken.m_20186_() + offsetY,
                                        chicken.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1
                                );

                                if (i % 5 == 0) {
                                    level.m_8767_(
                                            ParticleTypes.f_123745_,
                                            chicken.m_20185_() + offsetX * 0.5,
                                            chicken.m_20186_() + offsetY,
                                            chicken.m_20189_() + offsetZ * 0.5,
                                            1, 0, 0, 0, 0
                                    );
                                }
                            }

                            level.m_5594_(null, chicken.m_20183_(),
                                    SoundEvents.f_12089_, SoundSource.PLAYERS,
                                    1.0F, 1.5F);

                            player.m_5661_(
                                    createSuccessMessage("ELECTRIC TELEKINESIS ACTIVATED"),
                                    true
                            );
                        }
                    } else {
                        // Restores powerPaused, so the next press tries to capture again instead of
                        // releasing.
                        powerPaused.add(playerId);
                        player.m_5661_(
                                Component.m_237113_("⚠️ No entity in line of sight! ⚠️")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true
                        );
                    }
                } else {
                    // Release path. The long cooldown below starts only here, never on capture.
                    powerPaused.add(playerId);
                    player.m_5661_(
                            createPowerMessage("ELECTRIC TELEKINESIS DEACTIVATED", false),
                            true
                    );
                    if (summonedMobs.containsKey(playerId)) {
                        LivingEntity chicken = summonedMobs.get(playerId);
                        // The entity is discarded only if it is still alive, but both map entries
                        // are cleared either way.
                        if (chicken != null && chicken.m_6084_()) {
                            chicken.m_146870_();
                        }
                        summonedMobs.remove(playerId);
                        mobDuration.remove(playerId);
                    }

                    // Both the tick count and the flag are set; the flag is what blocks the
                    // technic at the top of this branch.
                    playerCooldowns.put(playerId, getCooldownTime(player));
                    playersInCooldown.add(playerId);
                }
            }

            if (data.getPvrCollectorPlayers().contains(playerId)) {
                // No cooldown or powerPaused check: the storage opens on every call for holders of this
                // power.
                CollectorOrbChest.openCollectorOrbChest(player);

                for (int i = 0; i < 20; i++) {
                    // 20 evenly spaced points, 18 degrees apart, at radius 1.5 and one block up.
                    // Every fourth point (five in all) adds a particle at half radius.
                    double angle = (i * Math.PI * 2) / 20;
                    double radius = 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;

                    level.m_8767_(
                            ParticleTypes.f_123809_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1,
                            player.m_20189_() + offsetZ,
                            2, 0.1, 0.1, 0.1, 0.05
                    );

                    if (i % 4 == 0) {
                        level.m_8767_(
                                ParticleTypes.f_123746_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + 1,
                                player.m_20189_() + offsetZ * 0.5,
                                1, 0, 0, 0, 0
                        );
                    }
                }

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11889_, SoundSource.PLAYERS,
                        0.8F, 1.2F);

                player.m_5661_(
                        createSuccessMessage("COLLECTOR STORAGE OPENED"),
                        true
                );
            }

            if (data.getFirePlayers().contains(playerId)) {
                if (shortCooldown == 0) {
                    // Fires only while the player is absent from powerPaused, and the cooldown is stored
                    // before the fireball is created. The offset ahead of the eyes uses only the x
                    // and z parts of the look direction, so the projectile always starts at eye
                    // height.
                    if (!powerPaused.contains(playerId)) {
                        shortCooldowns.put(playerId, getShortCooldownTime(player));

                        // Calcular posição dos olhos do jogador
                        Vec3 eyePos = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());

                        // Calcular direção baseada na rotação da cabeça do jogador
                        Vec3 direction = player.m_20154_();

                        // Multiplicar direção para velocidade
                        double speedMultiplier = 1.5;

                        // Criar uma SmallFireball
                        SmallFireball fireball = new SmallFireball(
                                level,
                                player,
                                direction.m_7096_() * speedMultiplier,
                                direction.m_7098_() * speedMultiplier,
                                direction.m_7094_() * speedMultiplier
                        );

                        // Posicionar a fireball na frente do jogador (para não spawnar dentro dele)
                        fireball.m_6034_(
                                eyePos.m_7096_() + direction.m_7096_() * 1.5,
                                eyePos.m_7098_(),
                                eyePos.m_7094_() + direction.m_7094_() * 1.5
                        );

                        // Spawnar a fireball no mundo
                        level.m_7967_(fireball);

                        // Efeito de partículas
                        for (int i = 0; i < 10; i++) {
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

                            level.m_8767_(
                                    ParticleTypes.f_123744_,
                                    eyePos.m_7096_() + offsetX,
                                    eyePos.m_7098_() + offsetY,
                                    eyePos.m_7094_() + offsetZ,
                                    1, 0, 0, 0, 0.1
                            );
                        }
                        // Efeito de som
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11923_, SoundSource.PLAYERS,
                                0.8F, 1.2F);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true
                    );
                }
            }

            if (data.getIcePlayers().contains(playerId)) {
                if (shortCooldown == 0) {
                    // Same rules as the fireball: it fires only while the player is absent from
                    // powerPaused, and the cooldown is stored first.
                    if (!powerPaused.contains(playerId)) {
                        shortCooldowns.put(playerId, getShortCooldownTime(player));
                        Vec3 eyePos = new Vec3(player.m_20185_(), player.m_20188_(), player.m_20189_());
                        Vec3 direction = player.m_20154_();
                        double speedMultiplier = 1.5;
                        IceballEntity iceball = new IceballEntity(
                                ModEntities.ICEBALL.get(),
                                player,
                                direction.m_7096_() * speedMultiplier,
                                direction.m_7098_() * speedMultiplier,
                                direction.m_7094_() * speedMultiplier,
                                level
                        );

                        // The 1.5-block offset uses only x and z, so the iceball starts at eye
                        // height even when the player looks steeply up or down.
                        iceball.m_6034_(
                                eyePos.m_7096_() + direction.m_7096_() * 1.5,
                                eyePos.m_7098_(),
                                eyePos.m_7094_() + direction.m_7094_() * 1.5
                        );
                        level.m_7967_(iceball);

                        // Efeito de partículas de neve
                        for (int i = 0; i < 10; i++) {
                            // 10 particles within ±0.25 of the eye position.
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 0.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.5;

                            level.m_8767_(
                                    ParticleTypes.f_175821_,
                                    eyePos.m_7096_() + offsetX,
                                    eyePos.m_7098_() + offsetY,
                                    eyePos.m_7094_() + offsetZ,
                                    1, 0, 0, 0, 0.1
                            );
                        }

                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12479_, SoundSource.PLAYERS,
                                0.8F, 1.3F);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                            true);
                }
            }

            if (data.getTunnelPlayers().contains(playerId)) {
                if (shortCooldown == 0) {
                    ItemStack mainHand = player.m_21205_();
                    // The main-hand stack must match the item of Blocks.f_50652_. An empty or
                    // different hand shows the warning and starts no cooldown.
                    if (mainHand.m_150930_(Blocks.f_50652_.m_5456_())) {
                        // Exactly one item is taken per use.
                        mainHand.m_41774_(1);
                        player.m_36324_().m_38707_(4, 2.4f);

                        // Atualiza cooldown
                        shortCooldowns.put(playerId, getShortCooldownTime(player));

                        // Efeito de partículas de comida engolida
                        for (int i = 0; i < 20; i++) {
                            // Spread within ±0.4 horizontally, centred 1.5 blocks up. Every third
                            // and every fifth iteration add a second and a third particle type.
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                            double offsetY = (level.f_46441_.m_188500_() - 0.5) * 0.8 + 1.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;

                            level.m_8767_(
                                    ParticleTypes.f_123762_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0, 0, 0, 0.02
                            );

                            if (i % 3 == 0) {
                                level.m_8767_(
                                        ParticleTypes.f_123777_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0, 0.1, 0, 0.01
                                );
                            }

                            if (i % 5 == 0) {
                                level.m_8767_(
                                        ParticleTypes.f_123813_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0, 0, 0, 0
                                );
                            }
                        }

                        // Sons de consumo
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11912_, SoundSource.PLAYERS,
                                1.0F, 0.8F);

                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12442_, SoundSource.PLAYERS,
                                0.5F, 1.2F);

                        player.m_5661_(
                                createSuccessMessage("COBBLESTONE CONSUMED"),
                                true
                        );

                    } else {
                        player.m_5661_(
                                Component.m_237113_("⚠️ Hold cobblestone to use this technique! ⚠️")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true
                        );
                    }
                } else {
                    player.m_5661_(Component.m_237113_("═══ technic on cooldown ═══ ")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                            true);
                }
            }

        }
    }


    /**
     * Per-player power state for the technics, kept in static maps keyed by player UUID. The state is
     * shared by every level and held only in memory. All timer values are in ticks, 20 per second.
     */


    /**
     * Runs every level-3 technic the player holds, in a fixed order: ice, vampire, tunnel,
     * teleport, electric, fire, wind, gliding, then collector. The branches are not exclusive, so
     * a player in several power sets runs each matching one. Any branch that hits a cooldown or
     * failure `return` skips all branches after it. Nothing happens below technic level 3.
     */
    private static void handleThirdTechnic(ServerPlayer player) {
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();

        if (powerData.getTechnicLevel(id) >= 3) {

            if (powerData.getIcePlayers().contains(id)) {
                int thirdCooldown = thirdCooldowns.getOrDefault(id, 0);
                if (thirdCooldown > 0) {
                    int secondsLeft = thirdCooldown / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f BLIZZARD COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                // The zone is a toggle. The first press starts it with a random length, and a
                // press while active cancels it.
                if (!iceZoneActive.contains(id)) {
                    iceZoneActive.add(id);

                    // With the generator's exclusive bound of 101, this yields 100 to 200 ticks,
                    // which is 5 to 10 s.
                    int duration = 100 + level.f_46441_.m_188503_(101);
                    iceZoneTimer.put(id, duration);

                    // 80 steps at 0.2 rad make a spiral of about 2.5 turns at radius 5. It rises
                    // to 79 * 0.04 = 3.16 blocks.
                    for (int i = 0; i < 80; i++) {
                        double angle = i * 0.2;
                        double radius = 5.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.04;

                        level.m_8767_(ParticleTypes.f_175821_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.2, 0.2, 0.2, 0.05);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123754_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123815_,
                                    player.m_20185_() + offsetX * 0.7,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.7,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11983_, SoundSource.PLAYERS, 1.5F, 0.6F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_144201_, SoundSource.PLAYERS, 1.0F, 0.8F);

                    // Integer division truncates, so 159 ticks is shown as 7s.
                    int seconds = duration / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f \u2550\u2550\u2550 BLIZZARD ZONE ACTIVATED (" + seconds + "s) \u2550\u2550\u2550 \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);

                } else {
                    iceZoneActive.remove(id);
                    iceZoneTimer.remove(id);

                    // Cancelling an active zone sets only half of the ice cooldown. For example, a
                    // 600-tick cooldown becomes 300 ticks (15 s). Activation itself sets no
                    // cooldown.
                    thirdCooldowns.put(id, getIceBlizzardCooldown(player) / 2);

                    for (int i = 0; i < 30; i++) {
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 8;
                        double offsetY = level.f_46441_.m_188500_() * 2;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 8;

                        level.m_8767_(ParticleTypes.f_175821_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0F, 1.5F);

                    player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 BLIZZARD ZONE CANCELLED \u2550\u2550\u2550 \ud83d\udca4")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                }
            }

            if (powerData.getVampirePlayers().contains(id)) {
                // Bat form is gated by the `playersInThirdCooldown` flag, not by the timer. The timer only
                // supplies the seconds shown. Clearing the flag is what re-enables the form.
                if (playersInThirdCooldown.contains(id)) {
                    int cooldownLeft = thirdCooldowns.getOrDefault(id, 0);
                    int secondsLeft = cooldownLeft / 20;

                    player.m_5661_(Component.m_237113_("\u2744\ufe0f BAT FORM COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                player.m_20183_();

                if (!batFormPlayers.contains(id)) {
                    if (powerTime.getOrDefault(id, 0) <= 0) {
                        // The bat-form length is seeded into the shared `powerTime` map when no
                        // time is left.
                        powerTime.put(id, getVampireBatDuration(player));
                    }

                    // The player is recorded as in bat form even if the bat entity could not be
                    // created.
                    batFormPlayers.add(id);
                    powerPaused.remove(id);

                    Bat bat = EntityType.f_20549_.m_20615_(level);
                    if (bat != null) {
                        bat.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
                        bat.m_6593_(Component.m_237113_("\u00a7c" + player.m_7755_().getString() + "'s Bat Form"));
                        bat.m_20340_(false);
                        bat.m_20225_(true);
                        level.m_7967_(bat);

                        playerBats.put(id, bat);

                        // The player is mounted on the new bat. The bat is kept in `playerBats` so
                        // the deactivation path can remove it.
                        player.m_7998_(bat, true);

                        // This effect has an `Integer.MAX_VALUE` duration, so only the explicit
                        // removal on deactivation ends it.
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, Integer.MAX_VALUE, 0, false, false));
                    }

                    // The spiral radius shrinks from 2.5 to 0.92 over 80 steps (about 3.8 turns)
                    // while rising 4.74 blocks.
                    for (int i = 0; i < 80; i++) {
                        double angle = i * 0.3;
                        double radius = 2.5 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.06;

                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123746_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11893_, SoundSource.PLAYERS, 1.0F, 2.0F);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11731_, SoundSource.PLAYERS, 1.5F, 1.0F);

                    player.m_5661_(Component.m_237113_("\ud83e\udd87 \u2550\u2550\u2550 BAT FORM ACTIVATED \u2550\u2550\u2550 \ud83e\udd87")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);

                } else {
                    batFormPlayers.remove(id);
                    powerPaused.add(id);

                    // The cooldown and its gate flag are set together on leaving the form. The
                    // flag is what blocks the next activation.
                    thirdCooldowns.put(id, getVampireBatCooldown(player));
                    playersInThirdCooldown.add(id);

                    // The bat is taken out of the map even if it already died. The dismount and
                    // removal below run only while it is alive.
                    Bat bat = playerBats.remove(id);
                    if (bat != null && bat.m_6084_()) {
                        // Dismount only if the player is still riding, then remove the bat.
                        if (player.m_20159_()) {
                            player.m_8127_();
                        }
                        bat.m_146870_();
                    }

                    player.m_21195_(MobEffects.f_19609_);

                    player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 BAT FORM DEACTIVATED \u2550\u2550\u2550 \ud83d\udca4")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                }
            }

            if (powerData.getTunnelPlayers().contains(id)) {
                // Tunnel shares the `playersInThirdCooldown` flag with bat form, so a bat-form cooldown
                // also blocks the tunnel toggle.
                if (playersInThirdCooldown.contains(id)) {
                    int cooldownLeft = thirdCooldowns.getOrDefault(id, 0);
                    int secondsLeft = cooldownLeft / 20;

                    player.m_5661_(Component.m_237113_("\u2744\ufe0f TRANSFORMATION COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                // Tunnel time is seeded once per player. Pausing and resuming keep the stored
                // remaining value.
                if (!thirdPowerTime.containsKey(id)) {
                    thirdPowerTime.put(id, getTunnelTransformationDuration(player));
                }

                // Membership in `thirdPowerPaused` means paused. The first press pauses, and the next
                // press resumes.
                if (!thirdPowerPaused.contains(id)) {
                    thirdPowerPaused.add(id);
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 TRANSFORMATION PAUSED \u2550\u2550\u2550 \u26cf\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                } else {
                    thirdPowerPaused.remove(id);
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 TRANSFORMATION ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA), true);
                }
            }

            if (powerData.getTeleportPlayers().contains(id)) {
                int thirdCooldown = thirdCooldowns.getOrDefault(id, 0);

                // Teleport, electric and fire only run when the timer is exactly 0. Ice, wind and
                // gliding refuse only when it is above 0.
                if (thirdCooldown == 0) {
                    double maxDistance = 20.0;
                    Vec3 eyePos = player.m_20299_(1.0F);
                    Vec3 lookDirection = player.m_20154_();

                    // This is a broad box query. The exact distance and cone tests in the loop
                    // below do the real filtering.
                    List<LivingEntity> entitiesInLine = level.m_6443_(
                            LivingEntity.class,
                            player.m_20191_().m_82369_(lookDirection.m_82490_(maxDistance)).m_82400_(2.0),
                            target -> target != player &&
                                    target.m_6084_() &&
                                    !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                    );

                    // Closest entity within a narrow cone around the look direction
                    LivingEntity closestEntity = null;
                    // Starting at `maxDistance` means an entity at exactly 20 blocks can never
                    // win. Only strictly closer entities replace the current pick.
                    double closestDistance = maxDistance;

                    for (LivingEntity entity : entitiesInLine) {
                        // Aim point is the entity's position raised by half of m_20192_, so the
                        // distance and angle use its middle rather than its feet.
                        Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2.0f, 0);
                        double distance = eyePos.m_82554_(entityPos);

                        if (distance <= maxDistance) {
                            Vec3 directionToEntity = entityPos.m_82546_(eyePos).m_82541_();
                            double dotProduct = lookDirection.m_82526_(directionToEntity);

                            // A dot product above 0.95 keeps entities within about 18 degrees
                            // (acos 0.95) of the look direction. Among those, the nearest one
                            // wins.
                            if (dotProduct > 0.95 && distance < closestDistance) {
                                closestEntity = entity;
                                closestDistance = distance;
                            }
                        }
                    }

                    if (closestEntity != null) {
                        // The target lands 2 blocks ahead of the player's position along the look
                        // vector. The vertical part of the look vector also applies.
                        Vec3 teleportPos = player.m_20182_().m_82549_(lookDirection.m_82490_(2.0));

                        closestEntity.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);

                        // The teleport cooldown is a fixed 100 ticks (5 s), independent of any
                        // level. No cooldown is set when no entity is found.
                        thirdCooldowns.put(id, 100);

                        createTeleportationEffect(player, level);

                        for (int i = 0; i < 30; i++) {
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2;
                            double offsetY = level.f_46441_.m_188500_() * 2;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2;

                            level.m_8767_(ParticleTypes.f_123760_,
                                    closestEntity.m_20185_() + offsetX,
                                    closestEntity.m_20186_() + offsetY,
                                    closestEntity.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        level.m_5594_(null, closestEntity.m_20183_(),
                                SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.8F);

                        player.m_5661_(createSuccessMessage("ENTITY TELEPORTED"), true);
                    } else {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f No entity in line of sight! \u26a0\ufe0f")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("\u2550\u2550\u2550 technic on cooldown \u2550\u2550\u2550 ")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }
            }

            if (powerData.getElectricPlayers().contains(id)) {
                int thirdCooldown = thirdCooldowns.getOrDefault(id, 0);

                if (thirdCooldown == 0) {
                    double shockwaveRadius = 5.0;

                    // Five rings of radius 1 to 5, with a point every 10 degrees: 36 points per
                    // ring, 180 in total.
                    for (int ring = 1; ring <= 5; ring++) {
                        double radius = ring * 1.0;
                        for (int angle = 0; angle < 360; angle += 10) {
                            double radians = Math.toRadians(angle);
                            double offsetX = Math.cos(radians) * radius;
                            double offsetZ = Math.sin(radians) * radius;

                            level.m_8767_(ParticleTypes.f_175830_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + 0.1,
                                    player.m_20189_() + offsetZ,
                                    3, 0.1, 0.1, 0.1, 0.1);

                            if (angle % 20 == 0) {
                                level.m_8767_(ParticleTypes.f_123745_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 0.5,
                                        player.m_20189_() + offsetZ,
                                        2, 0.2, 0.2, 0.2, 0.05);
                            }
                        }
                    }

                    for (int i = 0; i < 80; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double distance = Math.random() * shockwaveRadius;
                        double offsetX = Math.cos(angle) * distance;
                        double offsetZ = Math.sin(angle) * distance;
                        double offsetY = Math.random() * 2;

                        level.m_8767_(ParticleTypes.f_175830_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123810_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        if (i % 10 == 0) {
                            level.m_8767_(ParticleTypes.f_123747_,
                                    player.m_20185_(),
                                    player.m_20186_() + 1.0,
                                    player.m_20189_(),
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    // A column of 15 rings, 0.3 blocks apart, reaching 4.2 blocks above the feet.
                    for (int height = 0; height < 15; height++) {
                        double y = player.m_20186_() + height * 0.3;
                        for (int angle = 0; angle < 360; angle += 30) {
                            double radians = Math.toRadians(angle);
                            double radius = 0.5;
                            double offsetX = Math.cos(radians) * radius;
                            double offsetZ = Math.sin(radians) * radius;
                            level.m_8767_(ParticleTypes.f_175830_,
                                    player.m_20185_() + offsetX,
                                    y,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    List<LivingEntity> nearbyEntities = level.m_6443_(
                            LivingEntity.class,
                            player.m_20191_().m_82400_(shockwaveRadius),
                            entity -> entity != player &&
                                    entity.m_6084_() &&
                                    entity.m_20270_(player) <= shockwaveRadius
                    );

                    int entitiesHit = 0;
                    for (LivingEntity entity : nearbyEntities) {
                        // Every listed entity takes 4.0 damage and three 20-tick (1 s) effects.
                        entity.m_6469_(player.m_269291_().m_269425_(), 4.0F);
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 255, false, false));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 20, 2, false, false));
                        entity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 20, 0, false, false));

                        for (int i = 0; i < 20; i++) {
                            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                            double offsetY = level.f_46441_.m_188500_() * 2.5;
                            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                            level.m_8767_(ParticleTypes.f_175830_,
                                    entity.m_20185_() + offsetX,
                                    entity.m_20186_() + offsetY,
                                    entity.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);

                            if (i % 4 == 0) {
                                level.m_8767_(ParticleTypes.f_123745_,
                                        entity.m_20185_() + offsetX,
                                        entity.m_20186_() + offsetY,
                                        entity.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }

                        Vec3 playerPos = player.m_20299_(1.0F);
                        Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2.0f, 0);

                        int steps = 10;
                        // The step loop includes both ends, so t runs 0.0 to 1.0 in 11 points from
                        // the player's eye to the entity's middle.
                        for (int step = 0; step <= steps; step++) {
                            double t = (double) step / steps;
                            Vec3 particlePos = playerPos.m_165921_(entityPos, t);

                            level.m_8767_(ParticleTypes.f_175830_,
                                    particlePos.f_82479_,
                                    particlePos.f_82480_,
                                    particlePos.f_82481_,
                                    1, 0.05, 0.05, 0.05, 0.0);
                        }

                        // This counts every listed entity, whatever the damage call did. The
                        // message below reports this count.
                        entitiesHit++;
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12089_, SoundSource.PLAYERS, 2.0F, 0.8F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5F, 1.2F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12090_, SoundSource.PLAYERS, 1.0F, 1.5F);

                    // Electric is the only branch here whose cooldown comes from a level-based
                    // getter after a successful use.
                    int cooldownTime = getElectricShockwaveCooldown(player);
                    thirdCooldowns.put(id, cooldownTime);

                    if (entitiesHit > 0) {
                        player.m_5661_(
                                Component.m_237113_("\u26a1 \u2605 ELECTRIC SHOCKWAVE: " + entitiesHit + " ENTITIES STUNNED \u2605 \u26a1")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true
                        );
                    } else {
                        player.m_5661_(
                                Component.m_237113_("\u26a1 ELECTRIC SHOCKWAVE RELEASED \u26a1")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true
                        );
                    }
                } else {
                    int secondsLeft = thirdCooldown / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f SHOCKWAVE COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                }
            }

            if (powerData.getFirePlayers().contains(id)) {
                int thirdCooldown = thirdCooldowns.getOrDefault(id, 0);

                if (thirdCooldown == 0) {
                    ItemStack mainHand = player.m_21205_();

                    if (!mainHand.m_41619_()) {
                        RecipeManager recipeManager = level.m_7465_();
                        RecipeType<SmeltingRecipe> recipeType = RecipeType.f_44108_;

                        // The held stack is wrapped in a container so the recipe lookup can match
                        // it as smelting input.
                        Container container = new SimpleContainer(mainHand);
                        Optional<SmeltingRecipe> optionalRecipe = recipeManager.m_44015_(
                                recipeType,
                                container,
                                level
                        );

                        if (optionalRecipe.isPresent()) {
                            SmeltingRecipe recipe = optionalRecipe.get();
                            // The recipe result is read through the level's registry access.
                            ItemStack result = recipe.m_8043_(level.m_9598_()).m_41777_();

                            int stackSize = mainHand.m_41613_();
                            // The output count is forced to the held count, whatever count the
                            // recipe itself yields. For example, 64 held items give 64 results.
                            result.m_41764_(stackSize);

                            // The hand is emptied before the result is inserted, so the freed slot
                            // can take the result. `stackSize` was read first, because the count
                            // is gone after this line.
                            mainHand.m_41764_(0);

                            // If the inventory will not take the whole result, it goes to m_36176_
                            // instead, so the smelted items are not lost.
                            if (!player.m_150109_().m_36054_(result)) {
                                player.m_36176_(result, false);
                            }

                            // A spiral of constant radius 1.5 over 50 steps, rising from 1.0 to
                            // 4.92 blocks above the feet.
                            for (int i = 0; i < 50; i++) {
                                double angle = i * 0.3;
                                double radius = 1.5;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.08;

                                level.m_8767_(ParticleTypes.f_123744_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 1.0 + offsetY,
                                        player.m_20189_() + offsetZ,
                                        5, 0.3, 0.3, 0.3, 0.15);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123756_,
                                            player.m_20185_() + offsetX * 0.5,
                                            player.m_20186_() + 1.0 + offsetY,
                                            player.m_20189_() + offsetZ * 0.5,
                                            2, 0.0, 0.0, 0.0, 0.0);
                                }

                                if (i % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123762_,
                                            player.m_20185_() + offsetX * 0.7,
                                            player.m_20186_() + 1.5 + offsetY,
                                            player.m_20189_() + offsetZ * 0.7,
                                            3, 0.2, 0.2, 0.2, 0.05);
                                }

                                if (i % 10 == 0) {
                                    level.m_8767_(ParticleTypes.f_123745_,
                                            player.m_20185_(),
                                            player.m_20186_() + offsetY,
                                            player.m_20189_(),
                                            2, 0.3, 0.3, 0.3, 0.1);
                                }
                            }

                            for (int angle = 0; angle < 360; angle += 10) {
                                double radians = Math.toRadians(angle);
                                double x = player.m_20185_() + Math.cos(radians) * 2.0;
                                double z = player.m_20189_() + Math.sin(radians) * 2.0;

                                level.m_8767_(ParticleTypes.f_123745_,
                                        x, player.m_20186_() + 0.1, z,
                                        2, 0.0, 0.0, 0.0, 0.0);

                                if (angle % 30 == 0) {
                                    level.m_8767_(ParticleTypes.f_123756_,
                                            x, player.m_20186_() + 0.1, z,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            for (int i = 0; i < 20; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                                double offsetY = level.f_46441_.m_188500_() * 3.0;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;

                                level.m_8767_(ParticleTypes.f_123744_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 1.0 + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11907_, SoundSource.PLAYERS, 2.0F, 0.8F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.5F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11936_, SoundSource.PLAYERS, 1.5F, 1.0F);

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12019_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            // The fire cooldown is a fixed 80 ticks (4 s). It is set only after a
                            // successful smelt. A failed or empty-hand attempt costs nothing.
                            thirdCooldowns.put(id, 80);

                            player.m_5661_(
                                    Component.m_237113_("\ud83d\udd25 \u2605 " + stackSize + " ITEMS SMELTED \u2605 \ud83d\udd25")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true
                            );

                        } else {
                            player.m_5661_(
                                    Component.m_237113_("\u26a0\ufe0f This item cannot be smelted! \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true
                            );

                            for (int i = 0; i < 10; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                double offsetY = level.f_46441_.m_188500_() * 1.5;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;

                                level.m_8767_(ParticleTypes.f_123762_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + 1.0 + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.02);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 1.0F);
                        }
                    } else {
                        player.m_5661_(
                                Component.m_237113_("\u26a0\ufe0f Hold an item to smelt it! \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true
                        );
                    }
                } else {
                    player.m_5661_(Component.m_237113_("\u2550\u2550\u2550 technic on cooldown \u2550\u2550\u2550 ")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }
            }

            // Wind never writes `thirdCooldowns`. Only the single-mace inventory check limits
            // repeated use.
            if (powerData.getWindPlayers().contains(id)) {
                int thirdCooldown = thirdCooldowns.getOrDefault(id, 0);

                if (thirdCooldown > 0) {
                    int secondsLeft = thirdCooldown / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f WIND MACE COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                boolean hasWindMace = false;
                // Scans every slot of the inventory container. One Wind Mace anywhere is enough to
                // refuse a second one.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_41720_() instanceof WindMaceItem) {
                        hasWindMace = true;
                        break;
                    }
                }

                if (hasWindMace) {
                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f You already have a Wind Mace! \u26a0\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    return;
                }

                int powerLevel = powerData.getPowertimeLevel(id);

                ItemStack windMace = WindMaceItem.createWindMace(powerLevel);

                // `createWindMace` returns null below the required power-time level. Nothing is
                // given and no effects play.
                if (windMace == null) {
                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f Level too low! Requires level 3+ \u26a0\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    return;
                }

                // The item's m_41776_ value is read as ticks, before adding the stack empties it.
                // For example, 3700 ticks gives 185 s, shown as 3m 5s.
                int durationMinutes = windMace.m_41776_() / 20 / 60;
                int durationSeconds = (windMace.m_41776_() / 20) % 60;

                // If the inventory is full, the mace drops as an item entity 1 block above the
                // player, pushed up at 0.3.
                if (!player.m_150109_().m_36054_(windMace)) {
                    ItemEntity itemEntity = new ItemEntity(level, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), windMace);
                    itemEntity.m_20334_(0, 0.3, 0);
                    level.m_7967_(itemEntity);
                }

                // The spiral radius shrinks from 3.0 to 1.02 over 100 steps while rising 4.95
                // blocks.
                for (int i = 0; i < 100; i++) {
                    double angle = i * 0.2;
                    double radius = 3.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.05;

                    level.m_8767_(ParticleTypes.f_123796_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY + 1.0,
                            player.m_20189_() + offsetZ,
                            5, 0.3, 0.3, 0.3, 0.2);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123759_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.5,
                                2, 0.0, 0.0, 0.0, 0.0);
                    }

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123810_,
                                player.m_20185_() + offsetX * 0.7,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.7,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                // The inner spiral narrows from 2.0 to 0.42 over 80 steps and climbs 6.32 blocks.
                for (int i = 0; i < 80; i++) {
                    double angle = i * 0.4;
                    double radius = 2.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.08;

                    level.m_8767_(ParticleTypes.f_123796_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            3, 0.2, 0.2, 0.2, 0.15);

                    if (i % 10 == 0) {
                        level.m_8767_(ParticleTypes.f_123766_,
                                player.m_20185_(),
                                player.m_20186_() + offsetY,
                                player.m_20189_(),
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int radius = 1; radius <= 5; radius++) {
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double x = player.m_20185_() + Math.cos(radians) * radius;
                        double z = player.m_20189_() + Math.sin(radians) * radius;

                        level.m_8767_(ParticleTypes.f_123759_,
                                x, player.m_20186_() + 0.1, z,
                                2, 0.0, 0.0, 0.0, 0.0);

                        if (angle % 30 == 0) {
                            level.m_8767_(ParticleTypes.f_123796_,
                                    x, player.m_20186_() + 0.1, z,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }
                }

                for (int i = 0; i < 40; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    double offsetY = level.f_46441_.m_188500_() * 4.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 4.0;

                    level.m_8767_(ParticleTypes.f_123796_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1.0 + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123766_,
                                player.m_20185_() + offsetX * 0.3,
                                player.m_20186_() + 1.0 + offsetY,
                                player.m_20189_() + offsetZ * 0.3,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int height = 0; height < 20; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 30) {
                        double radians = Math.toRadians(angle);
                        double radius = 0.8;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        level.m_8767_(ParticleTypes.f_123759_,
                                player.m_20185_() + offsetX,
                                y,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11886_, SoundSource.PLAYERS, 2.0F, 0.8F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_12230_, SoundSource.PLAYERS, 1.5F, 1.5F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11893_, SoundSource.PLAYERS, 1.0F, 1.2F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.0F);

                player.m_5661_(
                        Component.m_237113_("\ud83d\udca8 \u2550\u2550\u2550 WIND MACE SUMMONED \u2550\u2550\u2550 \ud83d\udca8")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true
                );
                player.m_5661_(
                        Component.m_237113_("Duration: " + durationMinutes + "m " + durationSeconds + "s")
                                .m_130940_(ChatFormatting.GRAY), false
                );
            }

            if (powerData.getGlidingPlayers().contains(id)) {
                int thirdCooldown = thirdCooldowns.getOrDefault(id, 0);

                if (thirdCooldown > 0) {
                    int secondsLeft = thirdCooldown / 20;
                    player.m_5661_(Component.m_237113_("\u2744\ufe0f SUN SPEAR COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                boolean hasSunSpear = false;
                // The Sun Spear check looks for `WindSpearItem` in any slot, so only one such
                // spear is handed out.
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    ItemStack stack = player.m_150109_().m_8020_(i);
                    if (stack.m_41720_() instanceof WindSpearItem) {
                        hasSunSpear = true;
                        break;
                    }
                }

                if (hasSunSpear) {
                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f You already have a Sun Spear! \u26a0\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                    return;
                }

                int powerLevel = powerData.getPowertimeLevel(id);

                ItemStack sunSpear = WindSpearItem.createSunSpear(powerLevel);
                // Same tick-to-duration split as the mace: 6000 ticks becomes 5m 0s.
                int durationMinutes = sunSpear.m_41776_() / 20 / 60;
                int durationSeconds = (sunSpear.m_41776_() / 20) % 60;

                if (!player.m_150109_().m_36054_(sunSpear)) {
                    ItemEntity itemEntity = new ItemEntity(level, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), sunSpear);
                    itemEntity.m_20334_(0, 0.3, 0);
                    level.m_7967_(itemEntity);
                }

                for (int i = 0; i < 100; i++) {
                    double angle = i * 0.2;
                    double radius = 3.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.05;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY + 1.0,
                            player.m_20189_() + offsetZ,
                            5, 0.3, 0.3, 0.3, 0.2);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123745_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.5,
                                2, 0.0, 0.0, 0.0, 0.0);
                    }

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123756_,
                                player.m_20185_() + offsetX * 0.7,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.7,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int i = 0; i < 80; i++) {
                    double angle = i * 0.4;
                    double radius = 2.0 - (i * 0.02);
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.08;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            3, 0.2, 0.2, 0.2, 0.15);

                    if (i % 10 == 0) {
                        level.m_8767_(ParticleTypes.f_123747_,
                                player.m_20185_(),
                                player.m_20186_() + offsetY,
                                player.m_20189_(),
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int radius = 1; radius <= 5; radius++) {
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double x = player.m_20185_() + Math.cos(radians) * radius;
                        double z = player.m_20189_() + Math.sin(radians) * radius;

                        level.m_8767_(ParticleTypes.f_123745_,
                                x, player.m_20186_() + 0.1, z,
                                2, 0.0, 0.0, 0.0, 0.0);

                        if (angle % 30 == 0) {
                            level.m_8767_(ParticleTypes.f_123756_,
                                    x, player.m_20186_() + 0.1, z,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }
                }

                for (int i = 0; i < 40; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    double offsetY = level.f_46441_.m_188500_() * 4.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 4.0;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1.0 + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123747_,
                                player.m_20185_() + offsetX * 0.3,
                                player.m_20186_() + 1.0 + offsetY,
                                player.m_20189_() + offsetZ * 0.3,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                for (int height = 0; height < 20; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 30) {
                        double radians = Math.toRadians(angle);
                        double radius = 0.8;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        level.m_8767_(ParticleTypes.f_123745_,
                                player.m_20185_() + offsetX,
                                y,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }
                }

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11874_, SoundSource.PLAYERS, 2.0F, 0.8F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5F, 1.5F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0F, 1.2F);

                level.m_5594_(null, player.m_20183_(),
                        SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);

                player.m_5661_(
                        Component.m_237113_("\u2600\ufe0f \u2550\u2550\u2550 SUN SPEAR SUMMONED \u2550\u2550\u2550 \u2600\ufe0f")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true
                );
                player.m_5661_(
                        Component.m_237113_("Duration: " + durationMinutes + "m " + durationSeconds + "s")
                                .m_130940_(ChatFormatting.YELLOW), false
                );
            }

            if (powerData.getPvrCollectorPlayers().contains(id)) {
                // The collector branch gates on `playersInCooldown` and reads `playerCooldowns`. It never
                // touches `thirdCooldowns`, so the other technics do not block it.
                if (playersInCooldown.contains(id)) {
                    int cooldownLeft = playerCooldowns.getOrDefault(id, 0);
                    int secondsLeft = cooldownLeft / 20;

                    player.m_5661_(Component.m_237113_("\u2744\ufe0f COOLDOWN: " + secondsLeft + "s \u2744\ufe0f")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                    return;
                }

                if (!shadowFormPlayers.contains(id)) {
                    if (!powerTime.containsKey(id)) {
                        powerTime.put(id, powertime(player));
                    }

                    int currentPowerTime = powerTime.get(id);
                    int maxPowerTime = powertime(player);
                    boolean isPowerTimeFull = currentPowerTime >= maxPowerTime;

                    LivingEntity targetedEntity = null;

                    // A target is only marked when the power time is full
                    if (isPowerTimeFull) {
                        double maxDistance = 30.0;
                        Vec3 eyePos = player.m_20299_(1.0F);
                        Vec3 lookDirection = player.m_20154_();

                        List<LivingEntity> entitiesInLine = level.m_6443_(
                                LivingEntity.class,
                                player.m_20191_().m_82369_(lookDirection.m_82490_(maxDistance)).m_82400_(2.0),
                                target -> target != player &&
                                        target.m_6084_() &&
                                        !EntityType.m_20613_(target.m_6095_()).toString().equals("craftedmod:magic_body")
                        );

                        double closestDistance = maxDistance;

                        for (LivingEntity entity : entitiesInLine) {
                            Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20192_() / 2.0f, 0);
                            double distance = eyePos.m_82554_(entityPos);

                            if (distance <= maxDistance) {
                                Vec3 directionToEntity = entityPos.m_82546_(eyePos).m_82541_();
                                double dotProduct = lookDirection.m_82526_(directionToEntity);

                                if (dotProduct > 0.95 && distance < closestDistance) {
                                    targetedEntity = entity;
                                    closestDistance = distance;
                                }
                            }
                        }

                        if (targetedEntity != null) {
                            // The mark lasts 600 ticks (30 s).
                            targetedEntity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 600, 0, false, true));
                            // Keeps a direct reference to the marked entity until shadow form is
                            // turned off.
                            targetedEntities.put(id, targetedEntity);

                            double aggroRadius = 20.0;
                            // Only `Monster` instances within 20 blocks of the player are
                            // redirected, at the marked entity.
                            List<LivingEntity> nearbyMobs = level.m_6443_(
                                    LivingEntity.class,
                                    player.m_20191_().m_82400_(aggroRadius),
                                    entity -> entity instanceof Monster &&
                                            entity.m_6084_() &&
                                            entity.m_20270_(player) <= aggroRadius
                            );

                            int mobsAggro = 0;
                            for (LivingEntity mob : nearbyMobs) {
                                if (mob instanceof Monster monster) {
                                    monster.m_6710_(targetedEntity);
                                    mobsAggro++;

                                    Vec3 mobPos = monster.m_20182_().m_82520_(0, monster.m_20192_() / 2.0f, 0);
                                    Vec3 targetPos = targetedEntity.m_20182_().m_82520_(0, targetedEntity.m_20192_() / 2.0f, 0);

                                    int steps = 15;
                                    // 16 points (t = 0 to 1 inclusive) trace a line from each
                                    // redirected mob to the marked entity.
                                    for (int step = 0; step <= steps; step++) {
                                        double t = (double) step / steps;
                                        Vec3 particlePos = mobPos.m_165921_(targetPos, t);

                                        level.m_8767_(ParticleTypes.f_123745_,
                                                particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                                1, 0.05, 0.05, 0.05, 0.0);
                                    }
                                }
                            }

                            // The spiral around the target narrows from 3.0 to 1.23 over 60 steps,
                            // up to 2.95 blocks high.
                            for (int i = 0; i < 60; i++) {
                                double angle = i * 0.2;
                                double radius = 3.0 - (i * 0.03);
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_123746_,
                                        targetedEntity.m_20185_() + offsetX,
                                        targetedEntity.m_20186_() + offsetY,
                                        targetedEntity.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123809_,
                                            targetedEntity.m_20185_() + offsetX * 0.5,
                                            targetedEntity.m_20186_() + offsetY,
                                            targetedEntity.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }

                                if (i % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123759_,
                                            targetedEntity.m_20185_(),
                                            targetedEntity.m_20186_() + offsetY,
                                            targetedEntity.m_20189_(),
                                            2, 0.3, 0.3, 0.3, 0.05);
                                }
                            }

                            level.m_5594_(null, targetedEntity.m_20183_(),
                                    SoundEvents.f_12404_, SoundSource.PLAYERS, 2.0F, 0.8F);

                            level.m_5594_(null, targetedEntity.m_20183_(),
                                    SoundEvents.f_11862_, SoundSource.PLAYERS, 1.5F, 1.5F);

                            player.m_5661_(
                                    Component.m_237113_("\ud83d\udc41\ufe0f \u2550\u2550\u2550 SHADOW FORM + TARGET MARKED \u2550\u2550\u2550 \ud83d\udc41\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), true
                            );
                            player.m_5661_(
                                    Component.m_237113_("\u2694\ufe0f " + mobsAggro + " mobs are now hunting the target! \u2694\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true
                            );
                        } else {
                            player.m_5661_(Component.m_237113_("\ud83d\udc41\ufe0f \u2550\u2550\u2550 SHADOW FORM ACTIVATED \u2550\u2550\u2550 \ud83d\udc41\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), true);
                        }
                    } else {
                        player.m_5661_(Component.m_237113_("\ud83d\udc41\ufe0f \u2550\u2550\u2550 SHADOW FORM ACTIVATED \u2550\u2550\u2550 \ud83d\udc41\ufe0f")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_PURPLE), true);
                    }

                    // The form is entered after the marking step, whether or not a target was
                    // found.
                    shadowFormPlayers.add(id);
                    powerPaused.remove(id);

                    for (int i = 0; i < 80; i++) {
                        double angle = i * 0.3;
                        double radius = 2.5 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.06;

                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                3, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123746_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }

                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123759_,
                                    player.m_20185_() + offsetX * 0.7,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.7,
                                    2, 0.1, 0.1, 0.1, 0.05);
                        }
                    }

                    for (int height = 0; height < 20; height++) {
                        double y = player.m_20186_() + height * 0.3;
                        for (int angle = 0; angle < 360; angle += 30) {
                            double radians = Math.toRadians(angle);
                            double radius = 0.8;
                            double offsetX = Math.cos(radians) * radius;
                            double offsetZ = Math.sin(radians) * radius;
                            level.m_8767_(ParticleTypes.f_123777_,
                                    player.m_20185_() + offsetX,
                                    y,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12554_, SoundSource.PLAYERS, 1.0F, 1.5F);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12404_, SoundSource.PLAYERS, 1.5F, 0.8F);

                } else {
                    shadowFormPlayers.remove(id);
                    powerPaused.add(id);
                    player.m_20225_(false);

                    // Leaving shadow form forgets the marked entity. Mob targets set earlier stay
                    // as they are.
                    targetedEntities.remove(id);

                    // The exit spiral narrows from 2.0 to 0.82 over 60 steps.
                    for (int i = 0; i < 60; i++) {
                        double angle = i * 0.4;
                        double radius = 2.0 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123759_,
                                    player.m_20185_(),
                                    player.m_20186_() + offsetY,
                                    player.m_20189_(),
                                    3, 0.3, 0.3, 0.3, 0.05);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 0.5F, 1.5F);

                    player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 SHADOW FORM DEACTIVATED \u2550\u2550\u2550 \ud83d\udca4")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                }
            }
        }
    }

    private static void handleJumpState(ServerPlayer player, boolean jumpPressed) {
        UUID id = player.m_20148_();

        if (jumpPressed) {
            // While jump is held, the player's entry is reset to 10 ticks. Releasing jump deletes
            // it outright instead of letting it count down.
            jumpCooldowns.put(id, 10);
        } else {
            jumpCooldowns.remove(id);
        }
    }

    private static int getElectricChickenDuration(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        if (powerData.getElectricPlayers().contains(id)) {
            int level = powerData.getPowertimeLevel(id);
            // Each level adds about 33 ticks: 200 at level 0 up to 400 (20 s) at level 6.
            // Out-of-range levels and non-electric players get 200.
            switch (level) {
                case 0: return 200;
                case 1: return 233;
                case 2: return 267;
                case 3: return 300;
                case 4: return 333;
                case 5: return 367;
                case 6: return 400;
                default: return 200;
            }
        }
        return 200;
    }

    private static int getRideableMobDuration(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        if (powerData.getPvrCollectorPlayers().contains(id)) {
            int level = powerData.getPowertimeLevel(id);
            // Levels 0–6 map to 200 to 500 ticks (10 to 25 s).
            switch (level) {
                case 0: return 200;
                case 1: return 260;
                case 2: return 300;
                case 3: return 360;
                case 4: return 400;
                case 5: return 460;
                case 6: return 500;
                // Levels outside 0–6 fall back to 1200 ticks (60 s), which is longer than the
                // level-6 value of 500.
                default: return 1200;
            }
        }
        // Players outside the collector set also get the 1200-tick default.
        return 1200;
    }

    private static int getRideableMobCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        if (powerData.getPvrCollectorPlayers().contains(id)) {
            int level = powerData.getCooldownLevel(id);
            // A higher cooldown level means a shorter wait: 500 ticks at level 0 down to 200 (10
            // s) at level 6.
            switch (level) {
                case 0: return 500;
                case 1: return 460;
                case 2: return 400;
                case 3: return 360;
                case 4: return 300;
                case 5: return 260;
                case 6: return 200;
                // Levels outside 0–6 and non-collectors get 1200 ticks, the longest value in this
                // table.
                default: return 1200;
            }
        }
        return 1200;
    }


    /**
     * Runs the ultimate for each power set that contains the player's UUID, tested in the order
     * vampire, ice, wind, electric, gliding, fire, tunnel, teleport. Vampire, ice and wind form
     * one if/else-if chain, and fire and tunnel form another. Cooldowns are in ticks. Most
     * branches check cooldown before technique level 6, so a player on cooldown sees the cooldown
     * message first.
     */
    private static void handleUltimateTechnic(ServerPlayer player) {
        UUID id = player.m_20148_();
        // PowerData is read from the same ServerLevel that all particles and sounds in this method
        // use.
        PowerData powerData = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();

        if (powerData.getVampirePlayers().contains(id)) {
            // VAMPIRE ULTIMATE: Blood Memory — renvoie 70% des dégâts accumulés aux ennemis touchés
            int vUltiCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (vUltiCooldown > 0) {
                // Integer division: 1500 ticks shows 75s, 39 ticks shows 1s, and anything under 20
                // shows 0s.
                int secondsLeft = vUltiCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 BLOOD MEMORY ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }
            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }
            // getOrDefault does not insert the new empty maps. A cast with nothing stored returns
            // below without touching the static maps or setting the cooldown.
            Map<UUID, Float> storedDmg = vampireStoredDamage.getOrDefault(id, new HashMap<>());
            Map<UUID, LivingEntity> storedTargets = vampireTargetEntities.getOrDefault(id, new HashMap<>());
            if (storedDmg.isEmpty()) {
                player.m_5661_(Component.m_237113_("\ud83e\ude78 NO DAMAGE STORED! Hit enemies first! \ud83e\ude78").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);
                return;
            }

            int totalTargets = 0;
            float totalReturned = 0;

            for (Map.Entry<UUID, Float> entry : storedDmg.entrySet()) {
                UUID targetId = entry.getKey();
                float accumulated = entry.getValue();
                // 70% of the accumulated amount per target: 20.0 stored becomes 14.0 dealt.
                float toReturn = accumulated * 0.70f;

                // The cached reference is tried first. If it is null or fails m_6084_, every
                // entity from level.m_8583_() is compared by UUID. Only the caster's current level
                // is searched, so a target in another level is not found.
                LivingEntity target = storedTargets.get(targetId);
                if (target == null || !target.m_6084_()) {
                    for (Entity e : level.m_8583_()) {
                        if (e.m_20148_().equals(targetId) && e instanceof LivingEntity le && le.m_6084_()) {
                            target = le; break;
                        }
                    }
                }
                // A target that cannot be reached is skipped and gets no damage. Its stored amount
                // is still discarded when the maps are cleared after the loop.
                if (target == null || !target.m_6084_()) continue;

                final LivingEntity finalTarget = target;
                target.m_6469_(player.m_269291_().m_269425_(), toReturn);

                totalTargets++;
                totalReturned += toReturn;

                // Blood ray particles
                Vec3 playerPos = player.m_20299_(1.0f);
                // Aim point is raised by half of m_20192_ above the target's position.
                Vec3 targetPos = finalTarget.m_20182_().m_82520_(0, finalTarget.m_20192_()/2.0f, 0);
                // 41 points from t = 0 to t = 1 inclusive. The sideways offset sin(t·π)·0.8 is 0
                // at both ends and 0.8 at t = 0.5, bending the ray into an arc.
                for (int i = 0; i <= 40; i++) {
                    double t = i / 40.0;
                    double offset = Math.sin(t * Math.PI) * 0.8;
                    // Swapping the two horizontal components of the direction and negating one,
                    // with the vertical set to 0, turns it 90 degrees about the vertical axis.
                    Vec3 perpendicular = new Vec3(-(targetPos.m_82546_(playerPos).m_82541_().f_82481_),
                        0, (targetPos.m_82546_(playerPos).m_82541_().f_82479_)).m_82490_(offset);
                    Vec3 particlePos = playerPos.m_165921_(targetPos, t).m_82549_(perpendicular);
                    level.m_8767_(ParticleTypes.f_123784_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 2, 0.05, 0.05, 0.05, 0.05);
                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123745_,
                            particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                // Blood impact on target
                for (int i = 0; i < 40; i++) {
                    // Impact points fall on a ring of radius 1.5 to 3.0 around the target and 0 to
                    // 2.5 above it. Math.random() changes the pattern on each cast.
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 1.5 + Math.random() * 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;
                    level.m_8767_(ParticleTypes.f_123784_,
                        finalTarget.m_20185_() + offsetX, finalTarget.m_20186_() + offsetY, finalTarget.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.15);
                    if (i % 4 == 0) {
                        level.m_8767_(ParticleTypes.f_123746_,
                            finalTarget.m_20185_() + offsetX * 0.5, finalTarget.m_20186_() + offsetY,
                            finalTarget.m_20189_() + offsetZ * 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                level.m_8767_(ParticleTypes.f_123813_,
                    finalTarget.m_20185_(), finalTarget.m_20186_() + 1.0, finalTarget.m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 1.5f, 0.6f);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_12274_, SoundSource.PLAYERS, 1.0f, 0.5f);
            }

            // Caster blood spiral
            for (int i = 0; i < 80; i++) {
                // Spiral: the angle grows 0.25 rad per step and the radius shrinks 0.02, from 2.5
                // at i = 0 to 0.92 at i = 79, while the height rises to 4.74.
                double angle = i * 0.25; double radius = 2.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius; double offsetZ = Math.sin(angle) * radius; double offsetY = i * 0.06;
                level.m_8767_(ParticleTypes.f_123784_, player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ, 3, 0.15, 0.15, 0.15, 0.1);
                if (i % 5 == 0) level.m_8767_(ParticleTypes.f_123745_, player.m_20185_() + offsetX*0.5, player.m_20186_() + offsetY, player.m_20189_() + offsetZ*0.5, 1, 0.0, 0.0, 0.0, 0.0);
                if (i % 10 == 0) level.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + offsetY, player.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 2.0f, 0.7f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12404_, SoundSource.PLAYERS, 2.0f, 0.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 0.8f);

            // All three vampire maps for this caster are cleared together, so the next Blood
            // Memory starts from zero.
            vampireStoredDamage.remove(id); vampireTargetEntities.remove(id); vampireDamageTimers.remove(id);
            // The cooldown is set only after a release; every early return above leaves it
            // unchanged.
            int cooldown = 1500; // 75s
            ultimateCooldowns.put(id, cooldown);

            player.m_5661_(Component.m_237113_("\ud83e\ude78 \u2550\u2550\u2550 BLOOD MEMORY: " + totalTargets + " TARGET(S) HIT \u2550\u2550\u2550 \ud83e\ude78").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);
            // %.1f rounds to one decimal, so 14.36 shows as 14.4.
            player.m_5661_(Component.m_237113_("\ud83d\udc80 Total returned: " + String.format("%.1f", totalReturned) + " damage (70%)").m_130940_(ChatFormatting.RED), false);
            return;
        }

        else if (powerData.getIcePlayers().contains(id)) {
            // ICE USER ULTIMATE: Summon Ice Guard mob behind player
            int ultimateCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }
            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // Check if guard already exists
            if (iceGuards.containsKey(id)) {
                // Dismiss existing guard
                IceGuardEntity existing = iceGuards.get(id);
                // Only a non-null guard that passes m_6084_ is removed from the level. Both map
                // entries are cleared either way.
                if (existing != null && existing.m_6084_()) {
                    existing.m_146870_();
                }
                iceGuards.remove(id);
                iceGuardTimer.remove(id);

                // Reduced cooldown
                ultimateCooldowns.put(id, getIceGuardCooldown(player) / 2);

                // Dismissal particles
                for (int i = 0; i < 30; i++) {
                    // Random offsets in [-2, 2) horizontally and [0, 2) vertically around the
                    // player.
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 4.0;
                    level.m_8767_(ParticleTypes.f_175821_,
                        player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0);
                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 1.5f);
                player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 ICE GUARD DISMISSED \u2550\u2550\u2550 \ud83d\udca4").m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                return;
            }

            // Summon new Ice Guard
            IceGuardEntity guard = new IceGuardEntity(ModEntities.ICE_GUARD.get(), level);

            // Position behind player
            Vec3 behind = player.m_20182_().m_82546_(player.m_20154_().m_82542_(2.0, 0.0, 2.0));
            // The offset's vertical part was scaled by 0, so x and z come from the offset point
            // while y stays at the player's own y. A look vector of (0, 0, 1) places the guard 2
            // blocks toward negative z.
            guard.m_6034_(behind.f_82479_, player.m_20186_(), behind.f_82481_);

            // Set owner
            guard.setOwnerUUID(id);
            // The player's m_146908_, the value saved as yRot elsewhere, plus 180 degrees, so the
            // guard faces the opposite way.
            guard.m_146922_(player.m_146908_() + 180);

            level.m_7967_(guard);
            // Recorded under the caster's UUID, so the next cast takes the dismiss path above.
            iceGuards.put(id, guard);

            // Duration
            int duration = getIceGuardDuration(player);
            // Stored in ticks; the message below divides by 20.
            iceGuardTimer.put(id, duration);

            // Summoning particles
            for (int i = 0; i < 80; i++) {
                // Spiral from radius 3.0 at i = 0 to 1.42 at i = 79, rising 0.05 per step to 3.95.
                double angle = i * 0.2;
                double radius = 3.0 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.05;
                level.m_8767_(ParticleTypes.f_175821_,
                    behind.f_82479_ + offsetX, player.m_20186_() + offsetY, behind.f_82481_ + offsetZ,
                    3, 0.2, 0.2, 0.2, 0.05);
                if (i % 5 == 0) {
                    level.m_8767_(ParticleTypes.f_123754_,
                        behind.f_82479_ + offsetX * 0.5, player.m_20186_() + offsetY, behind.f_82481_ + offsetZ * 0.5,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
                if (i % 3 == 0) {
                    level.m_8767_(ParticleTypes.f_123813_,
                        behind.f_82479_, player.m_20186_() + offsetY, behind.f_82481_,
                        1, 0.3, 0.3, 0.3, 0.0);
                }
            }

            // Ice pillars around summon point
            for (int height = 0; height < 20; height++) {
                double y = player.m_20186_() + height * 0.3;
                // 12 points per ring, every 30 degrees at radius 0.8, on 20 rings 0.3 apart, about
                // 5.7 blocks tall.
                for (int a = 0; a < 360; a += 30) {
                    double rad = Math.toRadians(a);
                    level.m_8767_(ParticleTypes.f_175821_,
                        behind.f_82479_ + Math.cos(rad) * 0.8, y, behind.f_82481_ + Math.sin(rad) * 0.8,
                        1, 0.0, 0.0, 0.0, 0.0);
                }
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11986_, SoundSource.PLAYERS, 2.0f, 0.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144201_, SoundSource.PLAYERS, 1.5f, 0.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);

            // Integer division; a 610-tick duration would show 30s.
            int seconds = duration / 20;
            player.m_5661_(Component.m_237113_("\u2744\ufe0f \u2550\u2550\u2550 ICE GUARD SUMMONED (" + seconds + "s) \u2550\u2550\u2550 \u2744\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
            player.m_5661_(Component.m_237113_("\ud83d\udee1 All damage you take will be redirected to the Ice Guard!").m_130940_(ChatFormatting.DARK_AQUA), false);
            return;
        }

        else if (powerData.getWindPlayers().contains(id)) {
            int ultimateCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // An entry in windTridents blocks a second trident regardless of the cooldown value.
            if (windTridents.containsKey(id)) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f Wind Trident already active! \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // --- Orage ---
            level.m_8606_(0, 1400, true, true);

            // --- Création du trident ultime ---
            ItemStack trident = new ItemStack(Items.f_42713_);
            
            // Tags du trident
            CompoundTag craftedTag = trident.m_41784_();
            // A custom boolean marker and the owner's UUID string go into the stack's tag.
            // "Unbreakable" is the standard item flag.
            craftedTag.m_128379_(WIND_TRIDENT_TAG, true);
            craftedTag.m_128359_("craftedmod:owner", id.toString());
            craftedTag.m_128379_("Unbreakable", true);

            // Enchantement niveau III
            EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44957_, 3), trident);
            
            // Lore du trident (Display NBT)
            CompoundTag displayTag = new CompoundTag();
            ListTag loreList = new ListTag();
            // Lore and Name entries are stored as JSON text strings, hence Component.Serializer
            // before wrapping in StringTag.
            loreList.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                    Component.m_237113_("\u26a1 Trident des Vents \u00c9ternels \u26a1").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD)
                )
            ));
            loreList.add(StringTag.m_129297_(
                Component.Serializer.m_130703_(
                    Component.m_237113_("Il se dissout sous 1 minute...").m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC)
                )
            ));
            displayTag.m_128365_("Lore", loreList);
            displayTag.m_128359_("Name", Component.Serializer.m_130703_(
                Component.m_237113_("\u26a1 Trident des Vents \u26a1").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD)
            ));
            craftedTag.m_128365_("display", displayTag);
            
            // Donner le trident au joueur
            if (!player.m_150109_().m_36054_(trident)) {
                // Reached when the inventory call returns false; the held stack drops at the
                // player and the trident is placed in the main hand.
                ItemEntity itemEntity = new ItemEntity(level, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), player.m_21205_());
                itemEntity.m_20334_(0, 0.3, 0);
                level.m_7967_(itemEntity);
                player.m_21008_(InteractionHand.MAIN_HAND, trident.m_41777_());
            }
            
            // While its entry is present, recasting is refused. The 1200-tick value set next
            // matches the one-minute lore line.
            windTridents.put(id, trident);
            windTridentDurability.put(id, WIND_TRIDENT_MAX_TICKS); // 60s * 20 ticks

            // --- Vent ascendant + vortex puissant ---
            for (int i = 0; i < 120; i++) {
                // 120 steps: the radius goes from 3.5 to 1.12 and the height from +1 to +5.76
                // above the feet.
                double angle = i * 0.18;
                double radius = 3.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.04;

                level.m_8767_(
                    ParticleTypes.f_123796_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY + 1,
                    player.m_20189_() + offsetZ,
                    4, 0.3, 0.3, 0.3, 0.25
                );

                if (i % 4 == 0) {
                    level.m_8767_(
                        ParticleTypes.f_175830_,
                        player.m_20185_() + offsetX * 0.6,
                        player.m_20186_() + offsetY + 1,
                        player.m_20189_() + offsetZ * 0.6,
                        2, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            // Décor (éclair visuel uniquement)
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // m_20615_ can return null, so the bolt is positioned and added only when one was
            // created.
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }

            // Sons
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);

            player.m_5661_(Component.m_237113_("\u26a1 \u2550\u2550\u2550 WIND ULTIMATE: STORM TRIDENT \u2550\u2550\u2550 \u26a1")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }

        // This is a new if, not part of the vampire/ice/wind chain. It is also evaluated after the
        // wind branch completes, because that branch has no return.
        if (powerData.getElectricPlayers().contains(id)) {
            int ultimateCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // A second cast during an active zone cancels it and sets a 1000-tick (50s) cooldown.
            // The cooldown check above runs first, so a cancel only happens while the cooldown is
            // zero.
            if (ultimatePowerTime.containsKey(id)) {
                // Déjà actif -> On annule (Toggle OFF)
                ultimatePowerTime.remove(id);
                ultimateCooldowns.put(id, 1000); // Réduire le cooldown
                
                for (int i = 0; i < 40; i++) {
                    // Fixed radius 2.0. 40 steps of 0.3 rad cover about 1.9 turns while rising to
                    // 1.56.
                    double angle = i * 0.3;
                    double radius = 2.0;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.04;
                    
                    level.m_8767_(
                        ParticleTypes.f_123755_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        2, 0.1, 0.1, 0.1, 0.0
                    );
                    
                    if (i % 5 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_175830_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.5,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 1.5f);
                player.m_5661_(Component.m_237113_("\ud83d\udca4 \u2550\u2550\u2550 STORM ZONE CANCELLED \u2550\u2550\u2550 \ud83d\udca4").m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY), true);
                return;
            }

            // Déclenchement effet visuel + activation pouvoir
            ultimatePowerTime.put(id, 20 * 60); // 60 secondes

            // Effet tornade électrique
            for (int i = 0; i < 120; i++) {
                double angle = i * 0.18;
                double radius = 3.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.04;

                level.m_8767_(
                    ParticleTypes.f_175830_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY + 1,
                    player.m_20189_() + offsetZ,
                    4, 0.3, 0.3, 0.3, 0.1
                );

                if (i % 4 == 0) {
                    level.m_8767_(
                        ParticleTypes.f_123810_,
                        player.m_20185_() + offsetX * 0.6,
                        player.m_20186_() + offsetY + 1,
                        player.m_20189_() + offsetZ * 0.6,
                        2, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            // Foudre légère visuelle
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // Same null guard as the wind bolt.
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }

            // Sons électriques
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 2.0f, 1.0f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);

            player.m_5661_(Component.m_237113_("\u26a1 \u2550\u2550\u2550 ELECTRIC ULTIMATE: STORM ZONE (60s) \u2550\u2550\u2550 \u26a1").m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }

        if (powerData.getGlidingPlayers().contains(id)) {
            int ultimateCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // Sneaking picks the area heal with 10 points per entity. Standing picks the personal
            // heal with 20 points plus effects.
            boolean isSneaking = player.m_6144_();

            if (isSneaking) {
                // Accroupi : Soigner TOUT LE MONDE autour (rayon 5 blocs)
                double healRadius = 5.0;
                float healAmount = 10.0f; // 5 cœurs
                
                // The search box is grown by 5 on each side, then the distance test trims it to a
                // sphere of radius 5 around the caster. Entities whose type id is exactly
                // "craftedmod:magic_body" are left out.
                List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class, 
                    player.m_20191_().m_82400_(healRadius),
                    entity -> entity.m_6084_() && 
                              entity.m_20270_(player) <= healRadius &&
                              !EntityType.m_20613_(entity.m_6095_()).toString().equals("craftedmod:magic_body")
                );
                
                int entitiesHealed = 0;
                for (LivingEntity entity : nearbyEntities) {
                    float maxHealth = entity.m_21233_();
                    float currentHealth = entity.m_21223_();
                    // Capped at max health: 15 of 20 plus 10 gives 20, not 25.
                    float newHealth = Math.min(currentHealth + healAmount, maxHealth);
                    entity.m_21153_(newHealth);
                    
                    // Retirer les malus
                    entity.m_21195_(MobEffects.f_19614_);
                    entity.m_21195_(MobEffects.f_19615_);
                    entity.m_21195_(MobEffects.f_19613_);
                    entity.m_21195_(MobEffects.f_19597_);
                    
                    // Particules de soin
                    for (int i = 0; i < 20; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 0.8;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 2.0;
                        
                        level.m_8767_(
                            ParticleTypes.f_123750_,
                            entity.m_20185_() + offsetX,
                            entity.m_20186_() + offsetY,
                            entity.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (i % 3 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123809_,
                                entity.m_20185_() + offsetX * 0.5,
                                entity.m_20186_() + offsetY,
                                entity.m_20189_() + offsetZ * 0.5,
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                        
                        if (i % 5 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123767_,
                                entity.m_20185_(),
                                entity.m_20186_() + offsetY,
                                entity.m_20189_(),
                                1, 0.2, 0.2, 0.2, 0.05
                            );
                        }
                    }
                    
                    entitiesHealed++;
                }
                
                // Particules autour du joueur (zone de soin)
                for (int ring = 1; ring <= 5; ring++) {
                    double radius = ring * 1.0;
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_123750_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 0.1,
                            player.m_20189_() + offsetZ,
                            2, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (angle % 30 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123809_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + offsetZ,
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                    }
                }
                
                // Nuage de particules dans la zone
                for (int i = 0; i < 80; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = Math.random() * healRadius;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 3.0;
                    
                    level.m_8767_(
                        ParticleTypes.f_123750_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.0
                    );
                    
                    if (i % 5 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123767_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.5,
                            2, 0.1, 0.1, 0.1, 0.05
                        );
                    }
                    
                    if (i % 3 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_175827_,
                            player.m_20185_() + offsetX * 0.7,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.7,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                // Anneaux verticaux
                for (int height = 0; height < 20; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 30) {
                        double radians = Math.toRadians(angle);
                        double radius = 0.8;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_123810_,
                            player.m_20185_() + offsetX,
                            y,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 2.0f, 1.0f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.2f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.5f);
                
                player.m_5661_(Component.m_237113_("\ud83d\udc9a \u2550\u2550\u2550 AREA HEAL: " + entitiesHealed + " ENTITIES HEALED \u2550\u2550\u2550 \ud83d\udc9a").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                // healAmount is in health points, two per heart: (int)(10.0 / 2) gives 5 hearts.
                player.m_5661_(Component.m_237113_("\u2665 +" + (int)(healAmount/2) + " hearts per entity").m_130940_(ChatFormatting.GRAY), false);
                
            } else {
                // Debout : Soigner LE LANCEUR UNIQUEMENT
                float personalHealAmount = 20.0f; // 10 cœurs
                float maxHealth = player.m_21233_();
                float currentHealth = player.m_21223_();
                // Same cap with 20 points: 5 of 20 plus 20 gives 20.
                float newHealth = Math.min(currentHealth + personalHealAmount, maxHealth);
                player.m_21153_(newHealth);
                
                // Retirer les malus
                player.m_21195_(MobEffects.f_19614_);
                player.m_21195_(MobEffects.f_19615_);
                player.m_21195_(MobEffects.f_19613_);
                player.m_21195_(MobEffects.f_19597_);
                player.m_21195_(MobEffects.f_19612_);
                player.m_21195_(MobEffects.f_19610_);
                player.m_21195_(MobEffects.f_19604_);
                
                // Appliquer des effets positifs temporaires
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 2, false, false));
                // 600 ticks at amplifier 1 is the 30s level II from the message. The line above,
                // 200 ticks at amplifier 2, is the 10s level III.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 600, 1, false, false));
                
                // Sphère de vie verte
                for (int i = 0; i < 100; i++) {
                    double angle = i * 0.2;
                    double radius = 3.0 - i * 0.02;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.05;
                    
                    level.m_8767_(
                        ParticleTypes.f_123750_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY + 1,
                        player.m_20189_() + offsetZ,
                        5, 0.3, 0.3, 0.3, 0.2
                    );
                    
                    if (i % 5 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123767_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY + 1,
                            player.m_20189_() + offsetZ * 0.5,
                            3, 0.2, 0.2, 0.2, 0.1
                        );
                    }
                    
                    if (i % 3 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123809_,
                            player.m_20185_() + offsetX * 0.7,
                            player.m_20186_() + offsetY + 1,
                            player.m_20189_() + offsetZ * 0.7,
                            2, 0.1, 0.1, 0.1, 0.05
                        );
                    }
                }
                
                // Spirale de soin
                for (int i = 0; i < 80; i++) {
                    double angle = i * 0.4;
                    double radius = 2.5 - i * 0.02;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.08;
                    
                    level.m_8767_(
                        ParticleTypes.f_123750_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.15
                    );
                    
                    if (i % 10 == 0) {
                        level.m_8767_(
                            ParticleTypes.f_123747_,
                            player.m_20185_(),
                            player.m_20186_() + offsetY,
                            player.m_20189_(),
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                    }
                }
                
                // Zone de régénération autour du joueur
                for (int radius = 1; radius <= 5; radius++) {
                    // Five rings of radius 1 to 5 with a point every 10 degrees, 36 per ring and
                    // 180 in all. Every third point also gets a second particle.
                    for (int angle = 0; angle < 360; angle += 10) {
                        double radians = Math.toRadians(angle);
                        double x = player.m_20185_() + Math.cos(radians) * radius;
                        double z = player.m_20189_() + Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_175827_,
                            x,
                            player.m_20186_() + 0.1,
                            z,
                            2, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (angle % 30 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123810_,
                                x,
                                player.m_20186_() + 0.1,
                                z,
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                    }
                }
                
                // Tours de lumière
                for (int height = 0; height < 25; height++) {
                    double y = player.m_20186_() + height * 0.3;
                    for (int angle = 0; angle < 360; angle += 20) {
                        double radians = Math.toRadians(angle);
                        double radius = 1.0;
                        double offsetX = Math.cos(radians) * radius;
                        double offsetZ = Math.sin(radians) * radius;
                        
                        level.m_8767_(
                            ParticleTypes.f_123810_,
                            player.m_20185_() + offsetX,
                            y,
                            player.m_20189_() + offsetZ,
                            1, 0.0, 0.0, 0.0, 0.0
                        );
                        
                        if (height % 5 == 0) {
                            level.m_8767_(
                                ParticleTypes.f_123747_,
                                player.m_20185_(),
                                y,
                                player.m_20189_(),
                                1, 0.0, 0.0, 0.0, 0.0
                            );
                        }
                    }
                }
                
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12513_, SoundSource.PLAYERS, 2.0f, 1.0f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.5f, 1.2f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 1.5f);
                
                player.m_5661_(Component.m_237113_("\ud83d\udc9a \u2550\u2550\u2550 PERSONAL HEAL ACTIVATED \u2550\u2550\u2550 \ud83d\udc9a").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                player.m_5661_(Component.m_237113_("\u2665 +10 hearts | Regeneration III (10s) | Absorption II (30s)").m_130940_(ChatFormatting.GRAY), false);
            }
            
            // Set after both heal paths, whatever the number of entities healed.
            ultimateCooldowns.put(id, 2000); // 100s cooldown
        }

        if (powerData.getFirePlayers().contains(id)) {
            // FIRE USER ULTIMATE: Flame Memory — renvoie 70% des dégâts accumulés aux attaquants
            int fUltiCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (fUltiCooldown > 0) {
                int secondsLeft = fUltiCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 FLAME MEMORY ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }
            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }
            Map<UUID, Float> storedDmg = fireStoredDamage.getOrDefault(id, new HashMap<>());
            Map<UUID, LivingEntity> storedAttackers = fireAttackers.getOrDefault(id, new HashMap<>());
            if (storedDmg.isEmpty()) {
                player.m_5661_(Component.m_237113_("\ud83d\udd25 NO DAMAGE STORED! Get hit first! \ud83d\udd25").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED), true);
                return;
            }

            int totalTargets = 0;
            float totalReturned = 0;

            for (Map.Entry<UUID, Float> entry : storedDmg.entrySet()) {
                UUID attackerId = entry.getKey();
                float accumulated = entry.getValue();
                // For example, 30.0 taken from one attacker sends 21.0 back.
                float toReturn = accumulated * 0.70f; // 70%

                LivingEntity target = storedAttackers.get(attackerId);
                // Same fallback as Blood Memory: cached attacker first, then a UUID scan of this
                // level only. Attackers elsewhere are skipped but lose their stored damage.
                if (target == null || !target.m_6084_()) {
                    for (Entity e : level.m_8583_()) {
                        if (e.m_20148_().equals(attackerId) && e instanceof LivingEntity le && le.m_6084_()) {
                            target = le; break;
                        }
                    }
                }
                if (target == null || !target.m_6084_()) continue;

                final LivingEntity finalTarget = target;
                target.m_6469_(player.m_269291_().m_269425_(), toReturn);
                // The target is ignited with 5 and given a 200-tick (10s) effect at amplifier 0.
                // The summary message calls these fire and glowing.
                target.m_20254_(5);
                target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 200, 0, false, true));

                totalTargets++;
                totalReturned += toReturn;

                // Fire ray particles
                Vec3 playerPos = player.m_20299_(1.0f);
                Vec3 targetPos = finalTarget.m_20182_().m_82520_(0, finalTarget.m_20192_()/2.0f, 0);
                for (int i = 0; i <= 40; i++) {
                    double t = i / 40.0;
                    double offset = Math.sin(t * Math.PI) * 0.8;
                    Vec3 perpendicular = new Vec3(-(targetPos.m_82546_(playerPos).m_82541_().f_82481_),
                        0, (targetPos.m_82546_(playerPos).m_82541_().f_82479_)).m_82490_(offset);
                    Vec3 particlePos = playerPos.m_165921_(targetPos, t).m_82549_(perpendicular);
                    level.m_8767_(ParticleTypes.f_123744_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 2, 0.05, 0.05, 0.05, 0.05);
                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123745_,
                            particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                // Fire explosion on target
                for (int i = 0; i < 50; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 1.5 + Math.random() * 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;
                    level.m_8767_(ParticleTypes.f_123744_,
                        finalTarget.m_20185_() + offsetX, finalTarget.m_20186_() + offsetY, finalTarget.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.15);
                    if (i % 4 == 0) {
                        level.m_8767_(ParticleTypes.f_123756_,
                            finalTarget.m_20185_() + offsetX * 0.5, finalTarget.m_20186_() + offsetY,
                            finalTarget.m_20189_() + offsetZ * 0.5, 1, 0.0, 0.0, 0.0, 0.0);
                    }
                }
                level.m_8767_(ParticleTypes.f_123813_,
                    finalTarget.m_20185_(), finalTarget.m_20186_() + 1.0, finalTarget.m_20189_(), 3, 0.3, 0.3, 0.3, 0.1);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 1.5f, 0.6f);
                level.m_5594_(null, finalTarget.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0f, 0.5f);
            }

            // Caster fire spiral
            for (int i = 0; i < 80; i++) {
                double angle = i * 0.25; double radius = 2.5 - i * 0.02;
                double offsetX = Math.cos(angle) * radius; double offsetZ = Math.sin(angle) * radius; double offsetY = i * 0.06;
                level.m_8767_(ParticleTypes.f_123744_, player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ, 3, 0.15, 0.15, 0.15, 0.1);
                if (i % 5 == 0) level.m_8767_(ParticleTypes.f_123756_, player.m_20185_() + offsetX*0.5, player.m_20186_() + offsetY, player.m_20189_() + offsetZ*0.5, 1, 0.0, 0.0, 0.0, 0.0);
                if (i % 10 == 0) level.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20186_() + offsetY, player.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
            }
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 2.0f, 0.7f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11874_, SoundSource.PLAYERS, 2.0f, 0.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0f, 0.8f);

            // All three fire maps are cleared together, so stored damage for every attacker, found
            // or not, is reset.
            fireStoredDamage.remove(id); fireAttackers.remove(id); fireDamageTimers.remove(id);
            // As with Blood Memory, the cooldown is set only after a release that had stored
            // damage.
            ultimateCooldowns.put(id, 1400); // 70s

            player.m_5661_(Component.m_237113_("\ud83d\udd25 \u2550\u2550\u2550 FLAME MEMORY: " + totalTargets + " TARGET(S) BURNING \u2550\u2550\u2550 \ud83d\udd25").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);
            player.m_5661_(Component.m_237113_("\ud83d\udc80 Total returned: " + String.format("%.1f", totalReturned) + " damage (70%) | Fire + Glowing applied").m_130940_(ChatFormatting.RED), false);
            return;
        }

        // TUNNEL USER ULTIMATE: Phase Mode
        else if (powerData.getTunnelPlayers().contains(id)) {
            int ultimateCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // Both the feet block and headPos are checked; either one not being air counts as
            // being inside a block.
            BlockPos playerPos = player.m_20183_();
            BlockPos headPos = playerPos.m_7494_();
            BlockState blockAtFeet = level.m_8055_(playerPos);
            BlockState blockAtHead = level.m_8055_(headPos);

            // Vérifier si le joueur est DANS un bloc (pieds ou tête hors de l'air)
            if (!blockAtFeet.m_60795_() || !blockAtHead.m_60795_()) {
                // Déjà dans un bloc - Activer le mode phase
                player.m_143403_(GameType.SPECTATOR);

                // Si on n'est pas déjà en mode phase, l'activer
                if (!ultimatePowerTime.containsKey(id)) {
                    // The timer is started only when absent. Recasting while already inside a
                    // block resumes phase mode without resetting the time left.
                    ultimatePowerTime.put(id, 20 * 60); // 1 minute
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);
                } else {
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 PHASE MODE RESUMED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }

                                // Particules de transition ombre -> phase
                                for (int i = 0; i < 80; i++) {
                                    double angle = i * 0.3;
                                    double radius = 2.5 - i * 0.02;
                                    double offsetX = Math.cos(angle) * radius;
                                    double offsetZ = Math.sin(angle) * radius;
                                    double offsetY = i * 0.06;

                                    level.m_8767_(
                                        ParticleTypes.f_123762_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1
                                    );

                                    if (i % 5 == 0) {
                                        level.m_8767_(
                                            ParticleTypes.f_123813_,
                                            player.m_20185_() + offsetX * 0.5,
                                            player.m_20186_() + offsetY,
                                            player.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0
                                        );
                                    }

                                    if (i % 3 == 0) {
                                        level.m_8767_(
                                            ParticleTypes.f_123777_,
                                            player.m_20185_() + offsetX * 0.7,
                                            player.m_20186_() + offsetY,
                                            player.m_20189_() + offsetZ * 0.7,
                                            2, 0.1, 0.1, 0.1, 0.05
                                        );
                                    }
                                }

                                // Particules d'absorption autour du joueur
                                for (int i = 0; i < 40; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                                    double offsetY = level.f_46441_.m_188500_() * 3.0;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 3.0;
                                    level.m_8767_(
                                        ParticleTypes.f_123755_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0
                                    );

                                    if (i % 5 == 0) {
                                        level.m_8767_(
                                            ParticleTypes.f_123747_,
                                            player.m_20185_(),
                                            player.m_20186_() + offsetY,
                                            player.m_20189_(),
                                            1, 0.0, 0.0, 0.0, 0.0
                                        );
                                    }
                                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12442_, SoundSource.PLAYERS, 2.0f, 0.5f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.5f, 0.8f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12563_, SoundSource.PLAYERS, 0.8f, 1.5f);

                player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);

                return;
            }

            // Joueur dehors : rechercher le sol le plus proche en dessous (max 10 blocs)
            BlockPos groundPos = playerPos.m_7495_();
            // The search limit is 10 steps below the first checked block.
            int searchDepth = 0;
            int maxSearchDepth = 10;

            // Starts one block below the feet and steps down while the block is air, at most 10
            // steps. With feet at y=70 and the first solid block at 63, the loop stops after 6
            // steps with groundPos at 63. If everything from 69 down to 59 is air, it ends at 59
            // after 10 steps.
            while (level.m_46859_(groundPos) && searchDepth < maxSearchDepth) {
                groundPos = groundPos.m_7495_();
                searchDepth++;
            }

            // After the loop, groundPos is either the first non-air block or the block 11 below
            // the feet. This test tells the two cases apart, since the loop can stop at the step
            // limit on air.
            if (!level.m_46859_(groundPos)) {
                // Sol trouvé, se téléporter
                BlockPos teleportPos = groundPos;

                // Particules de téléportation dans les airs
                for (int i = 0; i < 50; i++) {
                    double angle = i * 0.2;
                    double radius = 2.0;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = i * 0.1;

                    level.m_8767_(
                        ParticleTypes.f_123762_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        2, 0.2, 0.2, 0.2, 0.1
                    );

                    level.m_8767_(
                        ParticleTypes.f_123813_,
                        teleportPos.m_123341_() + 0.5 + offsetX,
                        teleportPos.m_123342_() + offsetY,
                        teleportPos.m_123343_() + 0.5 + offsetZ,
                        1, 0.1, 0.1, 0.1, 0.0
                    );
                }

                // Téléporter le joueur
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0f, 0.8f);

                // The player is placed at the ground block's own y, centred on x and z with +0.5.
                // That is inside the solid block, and the spectator mode set next is what lets
                // them stay there.
                player.m_6021_(teleportPos.m_123341_() + 0.5, teleportPos.m_123342_(), teleportPos.m_123343_() + 0.5);
                player.m_143403_(GameType.SPECTATOR); // Passer en spectateur pour traverser les blocs
                player.m_143403_(GameType.SPECTATOR);

                // Activer le mode phase
                if (!ultimatePowerTime.containsKey(id)) {
                    ultimatePowerTime.put(id, 20 * 60); // 60 secondes
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);
                } else {
                    player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 PHASE MODE RESUMED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                }

                // Particules d'absorption finale
                for (int i = 0; i < 30; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                    level.m_8767_(
                        ParticleTypes.f_123777_,
                        teleportPos.m_123341_() + 0.5 + offsetX,
                        teleportPos.m_123342_() + offsetY,
                        teleportPos.m_123343_() + 0.5 + offsetZ,
                        1, 0.0, 0.0, 0.0, 0.05
                    );
                }

                level.m_5594_(null, teleportPos, SoundEvents.f_12442_, SoundSource.PLAYERS, 1.5f, 0.5f);

                player.m_5661_(Component.m_237113_("\u26cf\ufe0f \u2550\u2550\u2550 ULTIMATE: PHASE MODE ACTIVATED \u2550\u2550\u2550 \u26cf\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_GRAY), true);
                return;

            } else {
                // Aucun sol trouvé dans un rayon de 10 blocs vers le bas
                player.m_5661_(Component.m_237113_("\u274c NO SOLID GROUND NEARBY \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
            }
        }

        // TELEPORT USER ULTIMATE: Arène
        if (powerData.getTeleportPlayers().contains(id)) {
            int ultimateCooldown = ultimateCooldowns.getOrDefault(id, 0);
            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }
            // The teleport branch checks the level before the cooldown, the reverse of most
            // branches above.
            if (ultimateCooldown > 0) {
                int secondsLeft = ultimateCooldown / 20;
                player.m_5661_(Component.m_237113_("\u23f3 ULTIMATE ON COOLDOWN: " + secondsLeft + "s \u23f3").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (!powerData.getTeleportPlayers().contains(id)) {
                player.m_5661_(Component.m_237113_("\u274c TELEPORT POWER REQUIRED \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            if (powerData.getTechnicLevel(id) < 6) {
                player.m_5661_(Component.m_237113_("\u26a0\ufe0f TECHNIQUE LEVEL TOO LOW FOR ULTIMATE \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW), true);
                return;
            }

            // m_20194_ can return null. No state has changed at this point, so returning leaves
            // everything as it was.
            MinecraftServer server = player.m_20194_();
            if (server == null) return;

            // Built on every cast and compared by value with the current level's key below; the id
            // is "craftedmod:arena".
            ResourceKey<Level> arenaDimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("craftedmod", "arena"));

            // Vérifier si le joueur est dans l'arène
            if (level.m_46472_().equals(arenaDimension)) {
                // Joueur est dans l'arène -> Retour au point de chute
                TeleportPosition returnPos = returnPositions.remove(id);

                if (returnPos != null) {
                    // Retourner au point de chute
                    ServerLevel returnLevel = server.m_129880_(returnPos.dimension);

                    if (returnLevel != null) {
                        // Particules de téléportation depuis l'arène
                        for (int i = 0; i < 100; i++) {
                            double angle = i * 0.2;
                            double radius = 3.0 - i * 0.02;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = i * 0.05;

                            level.m_8767_(
                                ParticleTypes.f_123789_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                5, 0.3, 0.3, 0.3, 0.2
                            );

                            if (i % 10 == 0) {
                                level.m_8767_(
                                    ParticleTypes.f_123810_,
                                    player.m_20185_(),
                                    player.m_20186_() + offsetY,
                                    player.m_20189_(),
                                    1, 0.0, 0.0, 0.0, 0.0
                                );
                            }
                        }

                        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12288_, SoundSource.PLAYERS, 2.0f, 1.2f);

                        // The saved yRot and xRot are passed back in the order they were captured.
                        player.m_8999_(
                            returnLevel,
                            returnPos.x,
                            returnPos.y,
                            returnPos.z,
                            returnPos.yRot,
                            returnPos.xRot
                        );

                                    // Particules d'arrivée
                                    for (int i = 0; i < 80; i++) {
                                        double angle = Math.random() * Math.PI * 2;
                                        double radius = 4.0 + Math.random() * 2.0;
                                        double offsetX = Math.cos(angle) * radius;
                                        double offsetZ = Math.sin(angle) * radius;
                                        double offsetY = Math.random() * 3.0;

                                        returnLevel.m_8767_(
                                            ParticleTypes.f_123789_,
                                            returnPos.x + offsetX,
                                            returnPos.y + offsetY,
                                            returnPos.z + offsetZ,
                                            3, 0.2, 0.2, 0.2, 0.15
                                        );

                                        if (i % 5 == 0) {
                                            returnLevel.m_8767_(
                                                ParticleTypes.f_123747_,
                                                returnPos.x,
                                                returnPos.y + offsetY,
                                                returnPos.z,
                                                1, 0.0, 0.0, 0.0, 0.0
                                            );
                                        }
                                    }

                        // (int) truncates toward zero, so x = -3.7 becomes -3, not -4. This only
                        // shifts where the sound plays.
                        returnLevel.m_5594_(null, new BlockPos((int) returnPos.x, (int) returnPos.y, (int) returnPos.z), SoundEvents.f_11852_, SoundSource.PLAYERS, 2.0f, 1.0f);
                        returnLevel.m_5594_(null, new BlockPos((int) returnPos.x, (int) returnPos.y, (int) returnPos.z), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.0f);

                        player.m_5661_(Component.m_237113_("\u2728 \u2550\u2550\u2550 RETURNED FROM ARENA \u2550\u2550\u2550 \u2728").m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN), true);
                        ultimateCooldowns.put(id, 2000); // 100s cooldown
                        return;
                    }
                }

                // Si aucun point sauvegardé, retourner au spawn
                ServerLevel overworld = server.m_129880_(Level.f_46428_);
                if (overworld != null) {
                    // m_8961_ may return null. In that case the position from
                    // overworld.m_220360_() is used with angle 0.
                    BlockPos spawnPos = player.m_8961_();
                    float spawnAngle = player.m_8962_();

                    if (spawnPos == null) {
                        spawnPos = overworld.m_220360_();
                        spawnAngle = 0.0f;
                    }

                    // Particules
                    for (int i = 0; i < 100; i++) {
                        double angle = i * 0.2;
                        double radius = 3.0 - i * 0.02;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(
                            ParticleTypes.f_123789_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            5, 0.3, 0.3, 0.3, 0.2
                        );
                    }

                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12288_, SoundSource.PLAYERS, 2.0f, 1.2f);

                    // +0.5 centres the player on the block in x and z; the pitch is reset to 0.
                    player.m_8999_(overworld, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, spawnAngle, 0.0f);

                    // Particules arrivée
                    for (int i = 0; i < 80; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = 4.0 + Math.random() * 2.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 3.0;

                        overworld.m_8767_(
                            ParticleTypes.f_123789_,
                            spawnPos.m_123341_() + 0.5 + offsetX,
                            spawnPos.m_123342_() + offsetY,
                            spawnPos.m_123343_() + 0.5 + offsetZ,
                            3, 0.2, 0.2, 0.2, 0.15
                        );
                    }

                    overworld.m_5594_(null, spawnPos, SoundEvents.f_11852_, SoundSource.PLAYERS, 2.0f, 1.0f);
                    overworld.m_5594_(null, spawnPos, SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.0f);

                    player.m_5661_(Component.m_237113_("\u26a0\ufe0f \u2550\u2550\u2550 RETURNED TO SPAWN (NO RETURN POINT) \u2550\u2550\u2550 \u26a0\ufe0f").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);
                    ultimateCooldowns.put(id, 2000); // 100s cooldown
                    return;
                }

                // Reached only when the overworld level cannot be found. No cooldown is applied
                // and the saved point has already been removed.
                player.m_5661_(Component.m_237113_("\u274c CANNOT FIND RETURN LOCATION \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                return;
            }

            // Joueur est en dehors de l'arène -> Entrer dans l'arène
            ServerLevel arenaLevel = server.m_129880_(arenaDimension);
            // This check runs before the return point is saved, so a missing arena dimension
            // leaves returnPositions unchanged and applies no cooldown.
            if (arenaLevel == null) {
                player.m_5661_(Component.m_237113_("\u274c ARENA DIMENSION NOT FOUND \u274c").m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1.0f, 0.5f);
                return;
            }

            // Sauvegarder la position de chute actuelle
            returnPositions.put(id, new TeleportPosition(
                level.m_46472_(),
                player.m_20185_(),
                player.m_20186_(),
                player.m_20189_(),
                player.m_146908_(),
                player.m_146909_()
            ));

            // Particules de départ
            for (int i = 0; i < 100; i++) {
                double angle = i * 0.2;
                double radius = 3.0 - i * 0.02;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.05;

                level.m_8767_(
                    ParticleTypes.f_123760_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ,
                    5, 0.3, 0.3, 0.3, 0.2
                );

                level.m_8767_(
                    ParticleTypes.f_123789_,
                    player.m_20185_() + offsetX * 0.5,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ * 0.5,
                    2, 0.1, 0.1, 0.1, 0.1
                );

                if (i % 10 == 0) {
                    level.m_8767_(
                        ParticleTypes.f_123810_,
                        player.m_20185_(),
                        player.m_20186_() + offsetY,
                        player.m_20189_(),
                        1, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12288_, SoundSource.PLAYERS, 2.0f, 0.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0f, 1.5f);

            // Téléporter à l'arène
            player.m_8999_(arenaLevel, 0.5, 1.0, 0.5, player.m_146908_(), player.m_146909_());

            // Particules d'entrée arène
            for (int i = 0; i < 80; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = 4.0 + Math.random() * 2.0;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = Math.random() * 3.0;

                arenaLevel.m_8767_(
                    ParticleTypes.f_123760_,
                    0.5 + offsetX,
                    1.0 + offsetY,
                    0.5 + offsetZ,
                    3, 0.2, 0.2, 0.2, 0.15
                );

                arenaLevel.m_8767_(
                    ParticleTypes.f_123799_,
                    0.5 + offsetX * 0.5,
                    1.0 + offsetY,
                    0.5 + offsetZ * 0.5,
                    2, 0.1, 0.1, 0.1, 0.05
                );

                if (i % 5 == 0) {
                    arenaLevel.m_8767_(
                        ParticleTypes.f_123747_,
                        0.5,
                        1.0 + offsetY,
                        0.5,
                        1, 0.0, 0.0, 0.0, 0.0
                    );
                }
            }

            // Sounds play at block (0, 1, 0), the block holding the fixed arrival point 0.5, 1.0,
            // 0.5 used by the teleport above.
            arenaLevel.m_5594_(null, new BlockPos(0, 1, 0), SoundEvents.f_11852_, SoundSource.PLAYERS, 2.0f, 0.5f);
            arenaLevel.m_5594_(null, new BlockPos(0, 1, 0), SoundEvents.f_11736_, SoundSource.PLAYERS, 1.5f, 1.0f);
            arenaLevel.m_5594_(null, new BlockPos(0, 1, 0), SoundEvents.f_11860_, SoundSource.PLAYERS, 1.0f, 1.2f);

            // Particules au sol
            for (int radius = 1; radius <= 5; radius++) {
                for (int angle = 0; angle < 360; angle += 10) {
                    double radians = Math.toRadians(angle);
                    double x = 0.5 + Math.cos(radians) * radius;
                    double z = 0.5 + Math.sin(radians) * radius;

                    arenaLevel.m_8767_(
                        ParticleTypes.f_123745_,
                        x,
                        0.1,
                        z,
                        1, 0.0, 0.0, 0.0, 0.0
                    );

                    if (angle % 30 == 0) {
                        arenaLevel.m_8767_(
                            ParticleTypes.f_123809_,
                            x,
                            0.1,
                            z,
                            3, 0.2, 0.5, 0.2, 0.1
                        );
                    }
                }
            }

            player.m_5661_(Component.m_237113_("\u26a1 \u2550\u2550\u2550 ENTERED ARENA \u2550\u2550\u2550 \u26a1").m_130944_(ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE), true);
            // The cooldown starts on arrival, and leaving also requires a zero cooldown. A player
            // therefore stays in the arena for at least 100s, and leaving sets another 100s.
            ultimateCooldowns.put(id, 2000); // 100s cooldown
        }
    }



    /**
     * Sends the player's three PowerData levels, all looked up by the same UUID.
     */
    private static void handelOpenGUI(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID id = player.m_20148_();

        player.m_213846_(Component.m_237113_(
                "Power level: " + powerData.getPowertimeLevel(id) +
                        " | Technic level: " + powerData.getTechnicLevel(id) +
                        " | Coodlown level: " + powerData.getCooldownLevel(id)
        ));
    }

    /**
     * Does nothing at all for players who are not in PowerData's tunnel set, so they get no
     * message either.
     */
    private static void handleTunnelTechnic(ServerPlayer player) {
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();

        if (powerData.getTunnelPlayers().contains(id)) {
            // The default is stored only once a charge is spent. If getpuissance returns 0,
            // nothing is stored and it is asked again on each use.
            int currentCharges = charges.getOrDefault(id, getpuissance(player));

            // Cooldown wins over an empty charge count, so a player with both sees the cooldown
            // message.
            if (!playersInCooldown.contains(id) && currentCharges > 0) {
                // The charge is spent before the ray cast, whatever the ray ends up hitting.
                charges.put(id, currentCharges - 1);

                player.m_5661_(
                        Component.m_237113_(
                                        "═══ " + (currentCharges - 1) + " charges left ═══ "
                                )
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.GREEN),
                        true
                );

                // Find the block the player is looking at, up to reachDistance away
                double reachDistance = 50;
                Vec3 eyePos = player.m_20299_(1.0F);
                Vec3 lookDirection = player.m_20154_();
                Vec3 reachVec = eyePos.m_82549_(lookDirection.m_82490_(reachDistance));

                BlockHitResult hitResult = level.m_45547_(
                        new ClipContext(eyePos, reachVec, ClipContext.Block.OUTLINE,
                                ClipContext.Fluid.NONE, player)
                );

                BlockPos centerPos = hitResult.m_82425_();
                // With radius 2 the loops visit 5 × 5 × 5 = 125 positions around centerPos.
                int radius = 2;
                int blocksDestroyed = 0;

                // Break and drop every block in a cube around the target, except two protected block types
                for (int x = -radius; x <= radius; x++) {
                    for (int y = -radius; y <= radius; y++) {
                        for (int z = -radius; z <= radius; z++) {
                            BlockPos targetPos = centerPos.m_7918_(x, y, z);
                            BlockState blockState = level.m_8055_(targetPos);

                            if (!blockState.m_60795_() &&
                                    !blockState.m_60713_(Blocks.f_50752_) &&
                                    !blockState.m_60713_(Blocks.f_50080_)) {
                                level.m_7471_(targetPos, false);
                                Block.m_49881_(blockState, level, targetPos, null, player, player.m_21205_());
                                blocksDestroyed++;

                                // Particles appear on every third broken block, so 125 broken
                                // blocks give 41 bursts.
                                if (blocksDestroyed % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123813_,
                                            targetPos.m_123341_() + 0.5, targetPos.m_123342_() + 0.5, targetPos.m_123343_() + 0.5,
                                            2, 0.2, 0.2, 0.2, 0.0);
                                }
                            }
                        }
                    }
                }

                level.m_46745_(centerPos).m_8092_(true);

                level.m_8767_(ParticleTypes.f_123796_,
                        centerPos.m_123341_() + 0.5, centerPos.m_123342_() + 0.5, centerPos.m_123343_() + 0.5,
                        30, 2.0, 2.0, 2.0, 0.1);
                level.m_8767_(ParticleTypes.f_123762_,
                        centerPos.m_123341_() + 0.5, centerPos.m_123342_() + 0.5, centerPos.m_123343_() + 0.5,
                        20, 1.5, 1.5, 1.5, 0.05);

                level.m_5594_(null, centerPos, SoundEvents.f_11913_,
                        SoundSource.PLAYERS, 1.0F, 1.2F);

            } else if (playersInCooldown.contains(id)) {
                player.m_5661_(createCooldownMessage("TUNNEL POWER"), true);
            } else {
                player.m_5661_(
                        Component.m_237113_("❌ No more charges! ❌")
                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                        true
                );
            }
        }
    }

    /**
     * Server-side tick driver for every timed power. All state lives in the static maps below, keyed
     * by player UUID and held only in memory. Every counter is in ticks, and the on-screen text
     * matches 20 ticks per second; for example 200 ticks shows "10 SECONDS LEFT". Only online players
     * are visited, so an offline player's entries stay where they were until the player returns.
     */


    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // ServerTickEvent fires in both the START and END phases. Handling only END keeps every
        // countdown at one step per tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // There is no current server before startup finishes or after shutdown.
        if (server == null) return;

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            UUID playerId = player.m_20148_();

            ServerLevel level = player.m_20193_() instanceof ServerLevel ? (ServerLevel) player.m_20193_() : null;
            PowerData playerData = PowerData.get(player.m_284548_());


            int cooldown = shortCooldowns.getOrDefault(playerId, 0);
            // getOrDefault evaluates its default argument first, so getpuissance runs every tick
            // even when a stored charge count exists. An absent entry counts as a full charge
            // count.
            int currentCharges = charges.getOrDefault(playerId, getpuissance(player));
            int thirdCooldown = thirdCooldowns.getOrDefault(playerId, 0);
            // powerDuration is read once here, and every later write uses this snapshot. So when
            // the shadow-form, summoned-mob and general power sections each write powerDuration -
            // 1 in the same tick, powerTime still drops by exactly one. Sections further down keep
            // seeing this old value even after an earlier section removed or changed the entry.
            int powerDuration = powerTime.getOrDefault(playerId, 0);

            // Decrements happen before any section below can reset a cooldown. A value set later
            // in this tick therefore starts counting on the next tick.
            if (cooldown > 0) {
                shortCooldowns.put(playerId, cooldown - 1);
            }

            // The third-power refill check further down reads thirdCooldowns after this decrement,
            // within the same tick.
            if (thirdCooldown > 0) {
                thirdCooldowns.put(playerId, thirdCooldown - 1);
            }

            // The outer key is this player; the inner key identifies the entity whose damage is
            // being held.
            if (fireDamageTimers.containsKey(playerId)) {
                Map<UUID, Integer> timers = fireDamageTimers.get(playerId);
                Set<UUID> toRemove = new HashSet<>();

                // Replacing the value of an existing key while iterating a HashMap's entrySet is
                // not a structural change, so it is allowed. Removing would throw
                // ConcurrentModificationException, which is why expired keys are collected here
                // and removed after the loop.
                for (Map.Entry<UUID, Integer> entry : timers.entrySet()) {
                    int newTimer = entry.getValue() - 1;
                    // A timer at 1 expires on this tick, so an entry stored with N lasts N ticks.
                    if (newTimer <= 0) {
                        toRemove.add(entry.getKey());
                    } else {
                        timers.put(entry.getKey(), newTimer);
                    }
                }

                // All three maps for the pair are cleared together, so stored damage never
                // outlives its timer.
                for (UUID attackerId : toRemove) {
                    timers.remove(attackerId);
                    if (fireStoredDamage.containsKey(playerId)) {
                        fireStoredDamage.get(playerId).remove(attackerId);
                    }
                    if (fireAttackers.containsKey(playerId)) {
                        fireAttackers.get(playerId).remove(attackerId);
                    }
                }
            }

            // Same two-pass expiry as the fire timers: values are rewritten in place and removals
            // happen after iteration ends.
            if (vampireDamageTimers.containsKey(playerId)) {
                Map<UUID, Integer> timers = vampireDamageTimers.get(playerId);
                Set<UUID> expiredAttackers = new HashSet<>();

                for (Map.Entry<UUID, Integer> entry : timers.entrySet()) {
                    int timer = entry.getValue() - 1;
                    if (timer <= 0) {
                        expiredAttackers.add(entry.getKey());
                    } else {
                        timers.put(entry.getKey(), timer);
                    }
                }

                for (UUID attackerId : expiredAttackers) {
                    timers.remove(attackerId);
                    if (vampireStoredDamage.containsKey(playerId)) {
                        vampireStoredDamage.get(playerId).remove(attackerId);
                    }
                    if (vampireTargetEntities.containsKey(playerId)) {
                        vampireTargetEntities.get(playerId).remove(attackerId);
                    }
                }
            }

            // A guard mapped to null, or failing its m_6084_ check, goes to the else branch. That
            // branch starts the cooldown at once without the burst.
            if (iceGuards.containsKey(playerId)) {
                IceGuardEntity guard = iceGuards.get(playerId);
                int timer = iceGuardTimer.getOrDefault(playerId, 0);

                if (guard != null && guard.m_6084_()) {
                    // Warnings at 200, 100 and 40 ticks match the 10, 5 and 2 seconds in their
                    // text. They compare the value before the decrement, so each fires on exactly
                    // one tick, with the pitch rising 1.0, 1.5, 2.0.
                    if (timer > 0) {
                        iceGuardTimer.put(playerId, timer - 1);

                        if (timer == 200) {
                            player.m_5661_(Component.m_237113_("\u2744\ufe0f ICE GUARD: 10 SECONDS LEFT \u2744\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.0F);
                        }
                        if (timer == 100) {
                            player.m_5661_(Component.m_237113_("\u2744\ufe0f ICE GUARD: 5 SECONDS LEFT \u2744\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.5F);
                        }
                        if (timer == 40) {
                            player.m_5661_(Component.m_237113_("\u2744\ufe0f ICE GUARD: 2 SECONDS LEFT \u2744\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 2.0F);
                        }
                    } else {
                        if (guard.m_6084_()) {
                            guard.m_146870_();
                        }

                        iceGuards.remove(playerId);
                        iceGuardTimer.remove(playerId);
                        // Set before the ultimateCooldowns countdown further down, so the first
                        // step is taken on this same tick.
                        ultimateCooldowns.put(playerId, getIceGuardCooldown(player));

                        // A spiral of 50 points. The angle steps 0.3 rad, about 2.4 turns in
                        // total, and the height rises 0.04 per point to 1.96 blocks at the last
                        // one.
                        for (int i = 0; i < 50; i++) {
                            double angle = i * 0.3;
                            double radius = 2.5;
                            level.m_8767_(ParticleTypes.f_123754_,
                                    guard.m_20185_() + Math.cos(angle) * radius,
                                    guard.m_20186_() + i * 0.04,
                                    guard.m_20189_() + Math.sin(angle) * radius,
                                    2, 0.2, 0.2, 0.2, 0.05);
                        }

                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.8F);

                        player.m_5661_(Component.m_237113_("\u23f1\ufe0f ICE GUARD EXPIRED \u2014 COOLDOWN STARTED \u23f1\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                true);
                    }
                } else {
                    // The guard is gone without timing out, so the cooldown starts as on expiry
                    // but without particles or sound.
                    iceGuards.remove(playerId);
                    iceGuardTimer.remove(playerId);

                    ultimateCooldowns.put(playerId, getIceGuardCooldown(player));

                    player.m_5661_(Component.m_237113_("\ud83d\udc80 \u2550\u2550\u2550 ICE GUARD DESTROYED \u2014 COOLDOWN STARTED \u2550\u2550\u2550 \ud83d\udc80")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_AQUA),
                            true);
                }
            }

            // Only electric players use this branch. A tunnel player's ultimatePowerTime entry is
            // handled by the phase-mode section at the end of the loop.
            if (playerData.getElectricPlayers().contains(playerId) && ultimatePowerTime.containsKey(playerId)) {
                int ultTimer = ultimatePowerTime.get(playerId);

                if (ultTimer > 0) {
                    ultimatePowerTime.put(playerId, ultTimer - 1);

                    // Every third tick, four sparks land at random points within 15 blocks. The
                    // radius is drawn uniformly rather than by area, so sparks cluster closer to
                    // the player.
                    if (ultTimer % 3 == 0) {
                        for (int i = 0; i < 4; i++) {
                            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0;
                            double radius = 15.0 * level.f_46441_.m_188500_();
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = level.f_46441_.m_188500_() * 3.0;

                            level.m_8767_(ParticleTypes.f_175830_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    // A ring of 18 sparks, one every 20 degrees, marks the 15-block edge every 15
                    // ticks.
                    if (ultTimer % 15 == 0) {
                        for (int angle = 0; angle < 360; angle += 20) {
                            double rad = Math.toRadians(angle);
                            double x = player.m_20185_() + Math.cos(rad) * 15.0;
                            double z = player.m_20189_() + Math.sin(rad) * 15.0;

                            level.m_8767_(ParticleTypes.f_175830_, x, player.m_20186_() + 0.1, z,
                                    2, 0.1, 0.0, 0.1, 0.0);
                        }
                    }

                    // 600, 200 and 40 ticks are the 30 s, 10 s and 2 s in the messages.
                    if (ultTimer == 600) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Zone: 30s ")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                    }
                    if (ultTimer == 200) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Zone: 10s !")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                    }
                    if (ultTimer == 40) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Zone: 2s !")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                true);
                    }

                    // Strikes come every 100 ticks, five seconds apart. The box query is square,
                    // so the filter narrows it to a 15-block distance and drops the caster and
                    // entities failing m_6084_.
                    if (ultTimer % 100 == 0) {
                        double radius = 15.0;

                        List<LivingEntity> nearbyMobs = level.m_6443_(LivingEntity.class,
                                player.m_20191_().m_82400_(radius),
                                (LivingEntity entity) -> {
                                    if (entity == player || !entity.m_6084_()) return false;
                                    double distance = entity.m_20270_(player);
                                    return distance <= radius;
                                });

                        for (LivingEntity targetMob : nearbyMobs) {
                            // One bolt entity is made per target. If creation yields null, the
                            // target still takes the damage below.
                            LightningBolt lightningBolt = EntityType.f_20465_.m_20615_(level);

                            if (lightningBolt != null) {
                                lightningBolt.m_6027_(targetMob.m_20185_(), targetMob.m_20186_(), targetMob.m_20189_());
                                lightningBolt.m_20874_(true);
                                level.m_7967_(lightningBolt);
                            }

                            // Each strike deals 5.0 damage and then applies a 10-tick effect at
                            // amplifier 1, with both trailing flags false.
                            targetMob.m_6469_(player.m_269291_().m_269548_(), 5.0F);

                            targetMob.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 1, false, false));

                            for (int i = 0; i < 12; i++) {
                                double smokeX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                                double smokeY = level.f_46441_.m_188500_() * 2.0;
                                double smokeZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

                                level.m_8767_(ParticleTypes.f_175830_,
                                        targetMob.m_20185_() + smokeX,
                                        targetMob.m_20186_() + smokeY,
                                        targetMob.m_20189_() + smokeZ,
                                        1, 0.0, 0.0, 0.0, 0.0);

                                if (i % 4 == 0) {
                                    level.m_8767_(ParticleTypes.f_123810_,
                                            targetMob.m_20185_() + smokeX * 0.5,
                                            targetMob.m_20186_() + smokeY,
                                            targetMob.m_20189_() + smokeZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }
                        }

                        // One sound covers the whole volley, and none plays when nothing was in
                        // range.
                        if (!nearbyMobs.isEmpty()) {
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12089_, SoundSource.PLAYERS, 1.5F, 1.0F);
                        }
                    }

                } else {
                    ultimatePowerTime.remove(playerId);
                    ultimateCooldowns.put(playerId, 2000);

                    for (int i = 0; i < 60; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.04;

                        level.m_8767_(ParticleTypes.f_175830_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.1, 0.1, 0.1, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123755_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12521_, SoundSource.PLAYERS, 1.5F, 0.5F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f cooldown: 100s").m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);

                }
            }



            // Only wind players with an entry count down. destroyWindTrident handles the tick on
            // which the counter has already reached zero.
            if (playerData.getWindPlayers().contains(playerId) && windTridentDurability.containsKey(playerId)) {
                int duration = windTridentDurability.get(playerId);

                if (duration > 0) {
                    windTridentDurability.put(playerId, duration - 1);


                    // 600, 200 and 40 ticks are the 30 s, 10 s and 2 s in the messages.
                    if (duration == 600) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Trident: 30s")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                    }

                    if (duration == 200) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Trident: 10s!")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);

                    }

                    if (duration == 40) {
                        player.m_5661_(Component.m_237113_("\u26a1 Storm Trident: 2s!")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                true);

                    }
                } else {
                    destroyWindTrident(player, level, playerId);
                }
            }
            // Needs both an active zone and ice membership. Without ice membership the timer stops
            // and the zone entry stays in place.
            if (iceZoneActive.contains(playerId) && playerData.getIcePlayers().contains(playerId)) {
                int zoneTimer = iceZoneTimer.getOrDefault(playerId, 0);

                if (zoneTimer > 0) {
                    iceZoneTimer.put(playerId, zoneTimer - 1);

                    // This radius bounds the damage area, the random flakes and the edge ring.
                    double iceAuraRadius = 8.0;

                    // Hits land once per second; each hit adds one pulse to the target's exposure.
                    if (zoneTimer % 20 == 0) {
                        List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class,
                                player.m_20191_().m_82400_(iceAuraRadius),
                                (LivingEntity entity) -> {
                                    return entity != player &&
                                            entity.m_6084_() &&
                                            entity.m_20270_(player) <= iceAuraRadius;
                                });

                        for (LivingEntity entity : nearbyEntities) {
                            entity.m_6469_(player.m_269291_().m_269109_(), 2.0F);

                            entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3, false, false));

                            UUID targetId = entity.m_20148_();
                            // Exposure counts pulses, not ticks: 1, 2, then a freeze on 3, which
                            // is about two seconds after the first hit while the target stays in
                            // range.
                            int exposureTime = blizzardExposureTime.getOrDefault(targetId, 0) + 1;
                            blizzardExposureTime.put(targetId, exposureTime);

                            // The strong freeze is applied once, on the pulse the target enters
                            // frozenPlayers. Later pulses take the else branch and refresh shorter
                            // 40-tick versions.
                            if (exposureTime >= 3 && !frozenPlayers.contains(targetId)) {
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 255, false, false));
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 60, 128, false, false));
                                // Horizontal velocity is zeroed while vertical velocity is kept,
                                // so a frozen target still falls.
                                entity.m_20334_(0, entity.m_20184_().f_82480_, 0);
                                entity.f_19864_ = true;
                                frozenPlayers.add(targetId);

                                for (int i = 0; i < 30; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                                    double offsetY = level.f_46441_.m_188500_() * 2.5;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                                    level.m_8767_(ParticleTypes.f_123754_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            2, 0.0, 0.0, 0.0, 0.0);

                                    level.m_8767_(ParticleTypes.f_175821_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }

                                level.m_5594_(null, entity.m_20183_(),
                                        SoundEvents.f_11986_, SoundSource.PLAYERS, 1.5F, 0.5F);

                                if (entity instanceof ServerPlayer) {
                                    ((ServerPlayer) entity).m_5661_(Component.m_237113_("\u2744\ufe0f \u2550\u2550\u2550 YOU ARE FROZEN! \u2550\u2550\u2550 \u2744\ufe0f")
                                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                                            true);
                                }
                            } else if (frozenPlayers.contains(targetId)) {
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 255, false, false));
                                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 128, false, false));
                                entity.m_20334_(0, entity.m_20184_().f_82480_, 0);

                                for (int i = 0; i < 8; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

                                    level.m_8767_(ParticleTypes.f_175821_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            // These flakes are added on every pulse for every target, on top of
                            // the freeze particles above.
                            for (int i = 0; i < 8; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                                double offsetY = level.f_46441_.m_188500_() * 2.0;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.2;

                                level.m_8767_(ParticleTypes.f_175821_,
                                        entity.m_20185_() + offsetX,
                                        entity.m_20186_() + offsetY,
                                        entity.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);

                                if (i % 3 == 0) {
                                    level.m_8767_(ParticleTypes.f_123754_,
                                            entity.m_20185_() + offsetX,
                                            entity.m_20186_() + offsetY,
                                            entity.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            if (level.f_46441_.m_188503_(3) == 0) {
                                level.m_5594_(null, entity.m_20183_(),
                                        SoundEvents.f_144204_, SoundSource.HOSTILE, 0.5F, 1.5F);
                            }
                        }

                        // Any tracked entity not hit on this pulse loses its exposure and frozen
                        // mark, so stepping out of range for a single pulse restarts its count at
                        // 1. Both collections are keyed only by the target, so this also prunes
                        // entities that another caster's blizzard is tracking.
                        Set<UUID> toRemove = new HashSet<>();
                        for (UUID trackedId : blizzardExposureTime.keySet()) {
                            boolean stillInRange = false;
                            for (LivingEntity entity : nearbyEntities) {
                                if (entity.m_20148_().equals(trackedId)) {
                                    stillInRange = true;
                                    break;
                                }
                            }
                            if (!stillInRange) {
                                toRemove.add(trackedId);
                            }
                        }
                        // Removal is deferred so the keySet is not modified while it is being
                        // iterated.
                        for (UUID removeId : toRemove) {
                            blizzardExposureTime.remove(removeId);
                            frozenPlayers.remove(removeId);
                        }
                    }

                    // Random flakes appear every 3 ticks, and the edge ring is nested inside that
                    // check. Because 15 is a multiple of 3 the ring still draws every 15 ticks;
                    // changing either number makes the ring rate their least common multiple.
                    if (zoneTimer % 3 == 0) {
                        for (int i = 0; i < 6; i++) {
                            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                            double dist = iceAuraRadius * level.f_46441_.m_188500_();
                            double offsetX = Math.cos(angle) * dist;
                            double offsetZ = Math.sin(angle) * dist;
                            double offsetY = level.f_46441_.m_188500_() * 2.5;

                            level.m_8767_(ParticleTypes.f_175821_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.05, 0.0, 0.02);
                        }

                        if (zoneTimer % 15 == 0) {
                            for (int angle = 0; angle < 360; angle += 20) {
                                double rad = Math.toRadians(angle);
                                double x = player.m_20185_() + Math.cos(rad) * iceAuraRadius;
                                double z = player.m_20189_() + Math.sin(rad) * iceAuraRadius;

                                level.m_8767_(ParticleTypes.f_175821_,
                                        x, player.m_20186_() + 0.1, z,
                                        2, 0.1, 0.0, 0.1, 0.0);
                            }
                        }
                    }

                    // The ambient sound plays every 40 ticks, two seconds.
                    if (zoneTimer % 40 == 0) {
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_144201_, SoundSource.PLAYERS, 0.5F, 1.2F);
                    }

                    // 60 and 20 ticks are the 3 s and 1 s in the messages.
                    if (zoneTimer == 60) {
                        player.m_5661_(Component.m_237113_("\u2744\ufe0f BLIZZARD: 3 SECONDS LEFT \u2744\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                    }

                    if (zoneTimer == 20) {
                        player.m_5661_(Component.m_237113_("\u2744\ufe0f BLIZZARD: 1 SECOND LEFT \u2744\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                    }

                } else {
                    iceZoneActive.remove(playerId);
                    iceZoneTimer.remove(playerId);

                    // Clears every entity's exposure and frozen mark, including entities inside
                    // another player's still-running blizzard.
                    blizzardExposureTime.clear();
                    frozenPlayers.clear();

                    // Unlike the bat form and the tunnel transformation, the player is not added
                    // to playersInThirdCooldown here.
                    thirdCooldowns.put(playerId, getIceBlizzardCooldown(player));

                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 5.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.04;

                        level.m_8767_(ParticleTypes.f_123754_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.05);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.8F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f BLIZZARD EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }

            // Read after every section above that can set it, so a value set above is decremented
            // on this same tick. The phase-mode expiry sets it further down, so its first
            // decrement waits for the next tick.
            int ultimateCooldown = ultimateCooldowns.getOrDefault(playerId, 0);
            if (ultimateCooldown > 0) {
                ultimateCooldowns.put(playerId, ultimateCooldown - 1);

                // A reminder every 100 ticks. Seconds are taken before the decrement: 2000 shows
                // "100s", 1900 shows "95s", 100 shows "5s". Zero is never shown, since the block
                // only runs while the value is positive.
                if (ultimateCooldown % 100 == 0) {
                    int seconds = ultimateCooldown / 20;
                    player.m_5661_(Component.m_237113_("\u23f3 Ultimate: " + seconds + "s")
                                    .m_130940_(ChatFormatting.GRAY),
                            true);
                }
            }




            // Bat form runs only for a vampire who is in batFormPlayers and not in powerPaused.
            if (playerData.getVampirePlayers().contains(playerId) && !powerPaused.contains(playerId) && batFormPlayers.contains(playerId)) {
                // This section never lowers powerTime itself. The general power section further
                // down does, because bat-form players are outside powerPaused.
                if (powerDuration > 0) {
                    // With no bat stored, both branches below are skipped and the form keeps
                    // running on the timer alone.
                    Bat riddenBat = playerBats.get(playerId);

                    if (riddenBat != null && riddenBat.m_6084_()) {
                        // Leaving the bat ends the form early
                        if (!player.m_20159_() || player.m_20202_() != riddenBat) {
                            // Leaving the bat keeps the powerTime entry and starts the third-power
                            // cooldown. The sunlight path instead removes powerTime and starts the
                            // base cooldown.
                            batFormPlayers.remove(playerId);
                            powerPaused.add(playerId);
                            playersInThirdCooldown.add(playerId);
                            thirdCooldowns.put(playerId, getVampireBatCooldown(player));
                            riddenBat.m_146870_();
                            playerBats.remove(playerId);
                            player.m_21195_(MobEffects.f_19609_);

                            for (int i = 0; i < 50; i++) {
                                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
                                double offsetY = level.f_46441_.m_188500_() * 2.0;
                                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;

                                level.m_8767_(ParticleTypes.f_123759_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11732_, SoundSource.PLAYERS, 1.0F, 1.0F);

                            player.m_5661_(Component.m_237113_("\ud83e\udd87 BAT FORM ENDED - COOLDOWN STARTED \ud83e\udd87")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true);
                            // continue skips everything after this point for this player on this
                            // tick. That includes the ultimate, third-power and base cooldown
                            // countdowns, the immunity timer and updateBossBar.
                            continue;
                        }

                        player.m_20154_();
                        double flySpeed = 0.5;

                        // Steering comes from the player's forward and strafe input and replaces
                        // the bat's own motion every tick.
                        float forward = player.f_20902_;
                        float strafe = player.f_20900_;
                        boolean isMoving = (forward != 0 || strafe != 0);
                        // Jump intent is read from jumpCooldowns being positive, not from a key
                        // state.
                        boolean wantsToJump = jumpCooldowns.getOrDefault(playerId, 0) > 0;
                        boolean wantsToSneak = player.m_6144_();

                        if (isMoving) {
                            Vec3 lookDir = player.m_20154_();
                            float yaw = player.m_146908_();

                            // Built from yaw alone, so strafing stays horizontal while forward
                            // input follows the look direction.
                            Vec3 strafeVector = new Vec3(
                                    Math.cos(Math.toRadians(yaw)),
                                    0,
                                    Math.sin(Math.toRadians(yaw))
                            );

                            Vec3 movement = lookDir.m_82490_(forward).m_82549_(
                                    strafeVector.m_82490_(strafe)
                            );

                            // Only inputs above the 0.001 threshold are rescaled, which leaves a
                            // near-zero vector untouched before it is scaled by flySpeed.
                            if (movement.m_82556_() > 0.001) {
                                movement = movement.m_82541_();
                            }

                            riddenBat.m_20334_(
                                    movement.f_82479_ * flySpeed,
                                    movement.f_82480_ * flySpeed,
                                    movement.f_82481_ * flySpeed
                            );

                            riddenBat.f_19864_ = true;
                        } else {
                            Vec3 currentMotion = riddenBat.m_20184_();

                            // Without directional input, jump climbs at 0.4 and sneak sinks at
                            // 0.4. Both also damp horizontal speed to 0.8 of its value.
                            if (wantsToJump) {
                                riddenBat.m_20334_(
                                        currentMotion.f_82479_ * 0.8,
                                        0.4,
                                        currentMotion.f_82481_ * 0.8
                                );
                            } else if (wantsToSneak) {
                                riddenBat.m_20334_(
                                        currentMotion.f_82479_ * 0.8,
                                        -0.4,
                                        currentMotion.f_82481_ * 0.8
                                );
                            } else {
                                // Idle hover damps horizontal speed by 0.9 per tick, and vertical
                                // speed by 0.85 clamped to ±0.1. For example, 0.3 becomes 0.255
                                // and is clipped to 0.1, while 0.05 becomes 0.0425.
                                riddenBat.m_20334_(
                                        currentMotion.f_82479_ * 0.9,
                                        Math.max(-0.1, Math.min(0.1, currentMotion.f_82480_ * 0.85)),
                                        currentMotion.f_82481_ * 0.9
                                );
                            }
                        }

                        // The bat copies the player's yaw and half the player's pitch each tick.
                        riddenBat.m_146922_(player.m_146908_());
                        riddenBat.f_20883_ = player.m_146908_();
                        riddenBat.f_20885_ = player.m_146908_();
                        riddenBat.m_146926_(player.m_146909_() * 0.5f);

                        // A bat more than 5 blocks from the player is moved back to the player's
                        // position.
                        if (riddenBat.m_20270_(player) > 5.0) {
                            riddenBat.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                        }

                        // Direct sunlight forces the player out of bat form
                        BlockPos playerPos = player.m_20183_();
                        // Sunlight is only tested in daytime, so at night the form never ends this
                        // way.
                        boolean isDaytime = level.m_46461_();
                        boolean inSunlight = false;

                        if (isDaytime) {
                            // Both conditions must hold: the sky check on the block above the
                            // head, and no cover found by the column scan.
                            boolean canSeeSky = level.m_45527_(playerPos.m_7494_());
                            BlockPos checkPos = playerPos.m_7494_();
                            boolean hasBlocksAbove = false;

                            // Scans at most 256 positions upward from the block above the player;
                            // anything higher is ignored.
                            for (int y = 0; y < 256; y++) {
                                BlockState blockAbove = level.m_8055_(checkPos);
                                // Only a non-air block whose m_60739_ value is above zero counts
                                // as cover.
                                if (!blockAbove.m_60795_() && blockAbove.m_60739_(level, checkPos) > 0) {
                                    hasBlocksAbove = true;
                                    break;
                                }
                                checkPos = checkPos.m_7494_();
                            }
                            inSunlight = canSeeSky && !hasBlocksAbove;
                        }

                        if (inSunlight) {
                            // Sunlight ends the form through the base cooldown: powerTime is
                            // removed, and the player is added to powerPaused and playersInCooldown.
                            batFormPlayers.remove(playerId);
                            powerTime.remove(playerId);
                            powerPaused.add(playerId);
                            playersInCooldown.add(playerId);
                            playerCooldowns.put(playerId, getCooldownTime(player));

                            if (player.m_20159_()) {
                                player.m_8127_();
                            }

                            riddenBat.m_146870_();
                            playerBats.remove(playerId);
                            player.m_21195_(MobEffects.f_19609_);

                            for (int i = 0; i < 50; i++) {
                                double angle = Math.random() * Math.PI * 2;
                                double radius = 2.0;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.random() * 2.5;

                                level.m_8767_(ParticleTypes.f_123744_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY,
                                        player.m_20189_() + offsetZ,
                                        2, 0.2, 0.2, 0.2, 0.1);
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11937_, SoundSource.PLAYERS, 1.5F, 0.8F);

                            player.m_5661_(Component.m_237113_("\u2600\ufe0f SUNLIGHT FORCES TRANSFORMATION END! \u2600\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                    true);
                            // Skips the rest of this player's tick, as in the dismount case.
                            continue;
                        }

                    } else if (riddenBat != null && !riddenBat.m_6084_()) {
                        // A bat failing its m_6084_ check ends the form like a dismount, but
                        // without particles or a dismount call.
                        batFormPlayers.remove(playerId);
                        powerPaused.add(playerId);
                        playersInThirdCooldown.add(playerId);
                        thirdCooldowns.put(playerId, getVampireBatCooldown(player));
                        playerBats.remove(playerId);
                        player.m_21195_(MobEffects.f_19609_);

                        player.m_5661_(Component.m_237113_("\ud83d\udc80 BAT FORM DESTROYED - COOLDOWN STARTED \ud83d\udc80")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                true);
                        // Skips the rest of this player's tick, as in the dismount case.
                        continue;
                    }

                    // Eight points 45 degrees apart. The ring turns 0.1 rad per tick of
                    // powerDuration, so it has moved 1 rad between draws every 10 ticks, and it
                    // bobs by up to 0.3.
                    if (powerDuration % 10 == 0) {
                        for (int i = 0; i < 8; i++) {
                            double angle = powerDuration * 0.1 + (i * Math.PI / 4);
                            double radius = 1.0;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = Math.sin(powerDuration * 0.05) * 0.3;

                            level.m_8767_(ParticleTypes.f_123757_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 0.5,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    // 200 and 100 ticks are the 10 s and 5 s in the messages. Both compare against
                    // the snapshot, so each fires on one tick.
                    if (powerDuration == 200) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f BAT FORM: 10 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    if (powerDuration == 100) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f BAT FORM: 5 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.5F);
                    }

                } else {
                    batFormPlayers.remove(playerId);
                    powerTime.remove(playerId);
                    powerPaused.add(playerId);
                    playersInThirdCooldown.add(playerId);
                    thirdCooldowns.put(playerId, getVampireBatCooldown(player));

                    // The bat leaves the map whether or not it passes the check, so no stale
                    // reference remains.
                    Bat riddenBat = playerBats.remove(playerId);

                    if (riddenBat != null && riddenBat.m_6084_()) {
                        if (player.m_20159_()) {
                            player.m_8127_();
                        }

                        riddenBat.m_146870_();
                    }

                    player.m_21195_(MobEffects.f_19609_);

                    // A shrinking spiral: the radius goes from 2.0 down to 0.53 at the 50th point,
                    // and the height rises 0.05 per point to 2.45.
                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0 - (i * 0.03);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11732_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f BAT FORM EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }



            // Shadow form writes powerTime from the same snapshot as the general section below, so
            // together the two writes still cost one tick.
            if (shadowFormPlayers.contains(playerId) && !powerPaused.contains(playerId)) {
                if (powerDuration > 0) {
                    powerTime.put(playerId, powerDuration - 1);

                    mutePlayerSounds(player, level);
                    double effectRadius = 50.0;

                    // A 50-block box narrowed to a sphere of that distance, living wardens only.
                    List<Warden> nearbyWardens = level.m_6443_(Warden.class,
                            player.m_20191_().m_82400_(effectRadius),
                            (Warden warden) -> {
                                return warden.m_6084_() && warden.m_20270_(player) <= effectRadius;
                            });

                    for (Warden nearbyWarden : nearbyWardens) {
                        // Only wardens currently targeting the player are redirected; other
                        // wardens keep their targets.
                        if (nearbyWarden.m_5448_() == player) {
                            nearbyWarden.m_6710_(null);
                            nearbyWarden.m_219428_(player);

                            // Without a live entry in targetedEntities, the warden is left with no
                            // target.
                            if (targetedEntities.containsKey(playerId)) {
                                LivingEntity targeted = targetedEntities.get(playerId);
                                if (targeted != null && targeted.m_6084_()) {
                                    nearbyWarden.m_6710_(targeted);
                                    nearbyWarden.m_219387_(targeted, 200, true);

                                    // Every 40 ticks a 16-point trail (i from 0 to 15 inclusive,
                                    // fraction i/15) joins the warden's position raised by 1.0 to
                                    // the target's.
                                    if (powerDuration % 40 == 0) {
                                        Vec3 wardenEyePos = nearbyWarden.m_20182_().m_82520_(0, 1.0, 0);
                                        Vec3 targetPos = targeted.m_20182_().m_82520_(0, 1.0, 0);
                                        int particles = 15;

                                        for (int i = 0; i <= particles; i++) {
                                            double factor = (double)i / particles;
                                            Vec3 intermediatePos = wardenEyePos.m_165921_(targetPos, factor);

                                            level.m_8767_(ParticleTypes.f_235898_,
                                                    intermediatePos.f_82479_,
                                                    intermediatePos.f_82480_,
                                                    intermediatePos.f_82481_,
                                                    1, 0.05, 0.05, 0.05, 0.0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A narrower 30-block sphere for ordinary mobs. Only Monster, NeutralMob or
                    // IronGolem instances pass the filter.
                    double mobEffectRadius = 30.0;

                    List<LivingEntity> nearbyMobs = level.m_6443_(LivingEntity.class,
                            player.m_20191_().m_82400_(mobEffectRadius),
                            (LivingEntity entity) -> {
                                if (!entity.m_6084_()) return false;
                                if (entity.m_20270_(player) > mobEffectRadius) return false;

                                return (entity instanceof Monster) ||
                                        (entity instanceof NeutralMob) ||
                                        (entity instanceof IronGolem);
                            });

                    for (LivingEntity mob : nearbyMobs) {
                        LivingEntity currentTarget = null;

                        // The first matching type wins, here and below: an entity that is a Mob
                        // always takes the Mob branch, whatever else it implements.
                        if (mob instanceof Mob) {
                            currentTarget = ((Mob) mob).m_5448_();
                        } else if (mob instanceof NeutralMob) {
                            currentTarget = ((NeutralMob) mob).m_5448_();
                        } else if (mob instanceof IronGolem) {
                            currentTarget = ((IronGolem) mob).m_5448_();
                        }

                        // Only mobs aimed at the player are changed.
                        if (currentTarget == player) {
                            if (mob instanceof Mob) {
                                ((Mob) mob).m_6710_(null);
                            } else if (mob instanceof NeutralMob) {
                                ((NeutralMob) mob).m_6710_(null);
                                ((NeutralMob) mob).m_21662_();
                            } else if (mob instanceof IronGolem) {
                                ((IronGolem) mob).m_6710_(null);
                            }

                            if (targetedEntities.containsKey(playerId)) {
                                LivingEntity targeted = targetedEntities.get(playerId);
                                if (targeted != null && targeted.m_6084_()) {
                                    if (mob instanceof Mob) {
                                        ((Mob) mob).m_6710_(targeted);
                                    } else if (mob instanceof NeutralMob) {
                                        ((NeutralMob) mob).m_6710_(targeted);
                                        ((NeutralMob) mob).m_7870_(600);
                                    } else if (mob instanceof IronGolem) {
                                        ((IronGolem) mob).m_6710_(targeted);
                                    }

                                    if (powerDuration % 40 == 0) {
                                        // The trail runs between points raised by half of each
                                        // entity's m_20192_ value.
                                        Vec3 mobEyePos = mob.m_20182_().m_82520_(0, mob.m_20192_() / 2, 0);
                                        Vec3 targetPos = targeted.m_20182_().m_82520_(0, targeted.m_20192_() / 2, 0);
                                        int particles = 15;

                                        for (int i = 0; i <= particles; i++) {
                                            double factor = (double) i / particles;
                                            Vec3 intermediatePos = mobEyePos.m_165921_(targetPos, factor);

                                            level.m_8767_(ParticleTypes.f_123745_,
                                                    intermediatePos.f_82479_,
                                                    intermediatePos.f_82480_,
                                                    intermediatePos.f_82481_,
                                                    1, 0.05, 0.05, 0.05, 0.0);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The same rotating ring as the bat form, with radius 1.5 and an inner
                    // particle on every other point.
                    if (powerDuration % 10 == 0) {
                        for (int i = 0; i < 8; i++) {
                            double angle = powerDuration * 0.1 + (i * Math.PI / 4);
                            double radius = 1.5;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = Math.sin(powerDuration * 0.05) * 0.3;

                            level.m_8767_(ParticleTypes.f_123762_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 0.5,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);

                            if (i % 2 == 0) {
                                level.m_8767_(ParticleTypes.f_123746_,
                                        player.m_20185_() + offsetX * 0.5,
                                        player.m_20186_() + offsetY + 1.0,
                                        player.m_20189_() + offsetZ * 0.5,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }
                    }

                    if (powerDuration % 5 == 0 && level.f_46441_.m_188503_(2) == 0) {
                        double soundOffsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                        double soundOffsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                        double soundOffsetY = level.f_46441_.m_188500_() * 2.0;

                        level.m_8767_(ParticleTypes.f_123777_,
                                player.m_20185_() + soundOffsetX,
                                player.m_20186_() + soundOffsetY,
                                player.m_20189_() + soundOffsetZ,
                                1, 0.0, 0.0, 0.0, 0.0);
                    }

                    if (powerDuration == 200) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f 10 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    if (powerDuration == 100) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f 5 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.5F);
                    }

                } else {
                    // Expiry clears the redirect target and starts the base cooldown.
                    shadowFormPlayers.remove(playerId);
                    targetedEntities.remove(playerId);
                    powerPaused.add(playerId);
                    playersInCooldown.add(playerId);
                    playerCooldowns.put(playerId, getCooldownTime(player));

                    player.m_20225_(false);

                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0 - (i * 0.03);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123813_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f SHADOW FORM EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }
            // The summoned mob spends both mobDuration and powerTime; whichever reaches zero first
            // ends it.
            if (summonedMobs.containsKey(playerId)) {
                LivingEntity mob = summonedMobs.get(playerId);
                int timer = mobDuration.getOrDefault(playerId, 0);

                if (mob != null && mob.m_6084_()) {

                    // Both counters must be positive. If either is zero, the mob is removed and
                    // the cooldown starts.
                    if (timer > 0 && powerDuration > 0) {
                        mobDuration.put(playerId, timer - 1);
                        powerTime.put(playerId, powerDuration - 1);

                        // Electric players steer the mob, collector players ride it, and anyone
                        // else only counts down.
                        if (playerData.getElectricPlayers().contains(playerId)) {

                            if (mob instanceof Chicken) {
                                Chicken chicken = (Chicken) mob;
                                List<Entity> passengers = chicken.m_20197_();

                                // An empty chicken picks up a rider from within 6 blocks. The
                                // rider is never the caster, the chicken itself or a
                                // "craftedmod:magic_body".
                                if (passengers.isEmpty()) {
                                    double mountRadius = 6.0;
                                    List<LivingEntity> nearbyEntities = level.m_6443_(LivingEntity.class,
                                            chicken.m_20191_().m_82400_(mountRadius),
                                            (LivingEntity entity) -> {
                                                return entity != player &&
                                                        entity.m_6084_() &&
                                                        !EntityType.m_20613_(entity.m_6095_()).toString().equals("craftedmod:magic_body") &&
                                                        entity != chicken;
                                            });

                                    if (!nearbyEntities.isEmpty()) {
                                        // The first entity in the query result is used; no
                                        // distance ordering is applied.
                                        LivingEntity targetEntity = nearbyEntities.get(0);
                                        targetEntity.m_7998_(chicken, true);
                                    }
                                } else {
                                    for (Entity passenger : passengers) {
                                        if (passenger instanceof LivingEntity livingPassenger) {

                                            // A player passenger who has become detached is put
                                            // back on the chicken each tick.
                                            if (livingPassenger instanceof Player) {
                                                if (!livingPassenger.m_20159_() || livingPassenger.m_20202_() != chicken) {
                                                    livingPassenger.m_7998_(chicken, true);
                                                }
                                            }

                                            // Both branches set m_20242_(true) on the chicken. The
                                            // water branch also re-seats the passenger and turns a
                                            // downward motion into 0.1 upward.
                                            if (!livingPassenger.m_20069_() && !chicken.m_20069_()) {
                                                chicken.m_20242_(true);
                                            } else {
                                                if (!livingPassenger.m_20159_() || livingPassenger.m_20202_() != chicken) {
                                                    livingPassenger.m_7998_(chicken, true);
                                                }

                                                Vec3 chickenMotion = chicken.m_20184_();

                                                if (chickenMotion.f_82480_ < 0) {
                                                    chicken.m_20334_(
                                                            chickenMotion.f_82479_,
                                                            0.1,
                                                            chickenMotion.f_82481_
                                                    );
                                                }

                                                chicken.m_20242_(true);
                                            }
                                        }
                                    }
                                }
                            }

                            Vec3 lookDirection = player.m_20154_();
                            double followSpeed = 0.4;

                            // The target point lies 10 blocks along the player's look, starting
                            // from the eye position.
                            Vec3 targetPosition = player.m_20299_(1.0F).m_82549_(lookDirection.m_82490_(10.0));
                            Vec3 directionToTarget = targetPosition.m_82546_(mob.m_20182_()).m_82541_();

                            // Vertical speed is 0.4 of the unit direction, but descents steeper
                            // than -0.3 get 2.5 times that, which is the full component. For
                            // example, -0.5 stays -0.5, while -0.2 becomes -0.08.
                            double yVelocity = directionToTarget.f_82480_;
                            if (yVelocity < -0.3) {
                                yVelocity = yVelocity * followSpeed * 2.5;
                            } else {
                                yVelocity = yVelocity * followSpeed;
                            }

                            mob.m_20334_(
                                    directionToTarget.f_82479_ * followSpeed,
                                    yVelocity,
                                    directionToTarget.f_82481_ * followSpeed
                            );

                            mob.m_20242_(false);
                            mob.f_19864_ = true;

                            Vec3 directionToPlayer = player.m_20182_().m_82546_(mob.m_20182_()).m_82541_();
                            // Yaw comes from the horizontal direction to the player, minus 90.
                            // Direction (0, 0, 1) gives atan2(1, 0) = 90, so yaw 0; direction (1,
                            // 0, 0) gives -90.
                            float yaw = (float) Math.toDegrees(Math.atan2(directionToPlayer.f_82481_, directionToPlayer.f_82479_)) - 90.0f;
                            mob.m_146922_(yaw);
                            mob.f_20883_ = yaw;
                            mob.f_20885_ = yaw;

                            // Particles every other tick, in a ring turning 0.2 rad per timer
                            // step.
                            if (timer % 2 == 0) {
                                for (int i = 0; i < 8; i++) {
                                    double angle = timer * 0.2 + (i * Math.PI / 4);
                                    double radius = 1.0;
                                    double offsetX = Math.cos(angle) * radius;
                                    double offsetZ = Math.sin(angle) * radius;
                                    double offsetY = Math.sin(timer * 0.1) * 0.3;

                                    level.m_8767_(ParticleTypes.f_175830_,
                                            mob.m_20185_() + offsetX,
                                            mob.m_20186_() + 0.5 + offsetY,
                                            mob.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);

                                    if (i % 2 == 0) {
                                        level.m_8767_(ParticleTypes.f_123810_,
                                                mob.m_20185_() + offsetX * 0.5,
                                                mob.m_20186_() + 0.5 + offsetY,
                                                mob.m_20189_() + offsetZ * 0.5,
                                                1, 0.0, 0.0, 0.0, 0.0);
                                    }
                                }
                            }

                            if (timer % 40 == 0) {
                                level.m_5594_(null, mob.m_20183_(),
                                        SoundEvents.f_12089_, SoundSource.PLAYERS, 0.3F, 2.0F);
                            }


                        } else if (playerData.getPvrCollectorPlayers().contains(playerId)) {
                            // Collector steering only applies while the player is riding this mob.
                            if (player.m_20159_() && player.m_20202_() == mob) {
                                BlockPos entityPos = mob.m_20183_();
                                // Reads the block at the mob's own position. If that block is not
                                // air and m_280555_ holds, the mob is lifted to one above that
                                // block's y.
                                BlockState blockBelow = level.m_8055_(entityPos);

                                if (!blockBelow.m_60795_() && blockBelow.m_280555_()) {
                                    mob.m_6034_(mob.m_20185_(), entityPos.m_123342_() + 1.0, mob.m_20189_());
                                }

                                player.m_20154_();
                                // Base speed is 0.3; Blaze or Ghast get 0.5, horses 0.4, spiders
                                // 0.35.
                                double speed = 0.3;

                                if (mob instanceof Blaze || mob instanceof Ghast) {
                                    speed = 0.5;
                                } else if (mob instanceof AbstractHorse) {
                                    speed = 0.4;
                                } else if (mob instanceof Spider) {
                                    speed = 0.35;
                                }

                                // These types, or a Mob for which m_20068_ holds, are steered
                                // freely in three dimensions; all other mobs move on the ground.
                                boolean canFly = (mob instanceof FlyingMob) ||
                                        (mob instanceof Bat) ||
                                        (mob instanceof Allay) ||
                                        (mob instanceof WitherBoss) ||
                                        (mob instanceof EnderDragon) ||
                                        (mob instanceof Phantom) ||
                                        (mob instanceof Parrot) ||
                                        (mob instanceof Bee) ||
                                        (mob instanceof Mob && ((Mob) mob).m_20068_());

                                float forward = player.f_20902_;
                                float strafe = player.f_20900_;
                                boolean isMoving = (forward != 0 || strafe != 0);
                                boolean wantsToSneak = player.m_6144_();
                                boolean wantsToJump = jumpCooldowns.getOrDefault(playerId, 0) > 0;

                                // The same flight scheme as the bat form, at this mob's speed.
                                if (canFly) {
                                    if (isMoving) {
                                        Vec3 lookDirection = player.m_20154_();
                                        float yaw = player.m_146908_();
                                        Vec3 strafeVector = new Vec3(Math.cos(Math.toRadians(yaw)), 0, Math.sin(Math.toRadians(yaw)));
                                        Vec3 movement = lookDirection.m_82490_(forward).m_82549_(strafeVector.m_82490_(strafe));
                                        if (movement.m_82556_() > 0.001) {
                                            movement = movement.m_82541_();
                                        }
                                        mob.m_20334_(movement.f_82479_ * speed, movement.f_82480_ * speed, movement.f_82481_ * speed);
                                        mob.f_19864_ = true;
                                    } else {
                                        Vec3 currentMotion = mob.m_20184_();
                                        if (wantsToJump) {
                                            mob.m_20334_(currentMotion.f_82479_ * 0.8, 0.4, currentMotion.f_82481_ * 0.8);
                                        } else if (wantsToSneak) {
                                            mob.m_20334_(currentMotion.f_82479_ * 0.8, -0.4, currentMotion.f_82481_ * 0.8);
                                        } else {
                                            mob.m_20334_(currentMotion.f_82479_ * 0.9, Math.max(-0.1, Math.min(0.1, currentMotion.f_82480_ * 0.85)), currentMotion.f_82481_ * 0.9);
                                        }
                                    }
                                }
                                else {
                                    if (isMoving) {
                                        float currentYaw = player.m_146908_();
                                        // The horizontal basis comes from yaw: yaw 0 gives
                                        // forwardDir (0, 0, 1) and rightDir (1, 0, 0); yaw 90
                                        // gives forwardDir (-1, 0, 0) and rightDir (0, 0, 1).
                                        Vec3 forwardDir = new Vec3(-Math.sin(Math.toRadians(currentYaw)), 0, Math.cos(Math.toRadians(currentYaw)));
                                        Vec3 rightDir = new Vec3(Math.cos(Math.toRadians(currentYaw)), 0, Math.sin(Math.toRadians(currentYaw)));
                                        Vec3 moveDirection = forwardDir.m_82490_(forward).m_82549_(rightDir.m_82490_(strafe)).m_82541_();

                                        // The 0.5 upward jump is only applied when m_20096_ holds.
                                        if (wantsToJump && mob.m_20096_()) {
                                            mob.m_20334_(moveDirection.f_82479_ * speed, 0.5, moveDirection.f_82481_ * speed);
                                            level.m_5594_(null, mob.m_20183_(), SoundEvents.f_11979_, SoundSource.PLAYERS, 0.4F, 1.0F);
                                        } else {
                                            // Otherwise the mob's current vertical speed is kept,
                                            // so falling continues.
                                            Vec3 finalMotion = new Vec3(moveDirection.f_82479_ * speed, mob.m_20184_().f_82480_, moveDirection.f_82481_ * speed);
                                            mob.m_20256_(finalMotion);
                                        }
                                    } else {
                                        // Idle ground mobs lose 20% of horizontal speed per tick:
                                        // 0.3, 0.24, 0.192.
                                        Vec3 currentMotion = mob.m_20184_();
                                        mob.m_20334_(currentMotion.f_82479_ * 0.8, currentMotion.f_82480_, currentMotion.f_82481_ * 0.8);
                                    }
                                }

                                mob.m_146922_(player.m_146908_());
                                mob.f_20883_ = player.m_146908_();
                                mob.f_20885_ = player.m_146908_();
                                // Pitch is copied, at half strength, only for flyers.
                                if (canFly) {
                                    mob.m_146926_(player.m_146909_() * 0.5f);
                                }

                                // The mob is moved back to the player beyond 10 blocks, twice the
                                // bat's limit.
                                if (mob.m_20270_(player) > 10.0) {
                                    mob.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                                }

                            }
                            // Collector particles every 20 ticks, whether or not the player is
                            // riding.
                            if (timer % 20 == 0) {
                                for (int i = 0; i < 5; i++) {
                                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;

                                    level.m_8767_(ParticleTypes.f_123809_,
                                            mob.m_20185_() + offsetX,
                                            mob.m_20186_() + offsetY,
                                            mob.m_20189_() + offsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                        }

                        // 200, 100 and 40 ticks are the 10, 5 and 2 seconds in the messages, for
                        // all summoned-mob modes.
                        if (timer == 200) {
                            player.m_5661_(Component.m_237113_("\u26a0\ufe0f 10 SECONDS LEFT \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.0F);
                        }

                        if (timer == 100) {
                            player.m_5661_(Component.m_237113_("\u26a0\ufe0f 5 SECONDS LEFT \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 1.5F);
                        }

                        if (timer == 40) {
                            player.m_5661_(Component.m_237113_("\u26a0\ufe0f 2 SECONDS LEFT \u26a0\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                    true);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12210_.m_203334_(),
                                    SoundSource.PLAYERS, 1.0F, 2.0F);
                        }

                    } else {
                        // The rider is dismounted before the mob is discarded.
                        if (player.m_20159_()) {
                            player.m_8127_();
                        }
                        // Collector players get an orb drop while the mob still exists.
                        if (playerData.getPvrCollectorPlayers().contains(playerId)) {
                            dropCollectorOrb(player, mob, level);
                        }
                        playerCooldowns.put(playerId, getPlayerCooldown(player));
                        if (playerData.getElectricPlayers().contains(playerId)) {
                            for (int i = 0; i < 50; i++) {
                                double angle = i * 0.3;
                                double radius = 2.0 - (i * 0.03);
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_175830_,
                                        mob.m_20185_() + offsetX,
                                        mob.m_20186_() + offsetY,
                                        mob.m_20189_() + offsetZ,
                                        3, 0.2, 0.2, 0.2, 0.1);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123745_,
                                            mob.m_20185_() + offsetX * 0.5,
                                            mob.m_20186_() + offsetY,
                                            mob.m_20189_() + offsetZ * 0.5,
                                            1, 0.0, 0.0, 0.0, 0.0);
                                }
                            }

                            level.m_5594_(null, mob.m_20183_(),
                                    SoundEvents.f_12089_, SoundSource.PLAYERS, 1.5F, 0.8F);

                            player.m_5661_(Component.m_237113_("\u23f1\ufe0f TELEKINESIS EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                    true);
                        } else {
                            for (int i = 0; i < 40; i++) {
                                double angle = i * 0.4;
                                double radius = 1.5;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_123746_,
                                        mob.m_20185_() + offsetX,
                                        mob.m_20186_() + offsetY,
                                        mob.m_20189_() + offsetZ,
                                        2, 0.1, 0.1, 0.1, 0.05);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123759_,
                                            mob.m_20185_(),
                                            mob.m_20186_() + offsetY,
                                            mob.m_20189_(),
                                            5, 0.3, 0.3, 0.3, 0.05);
                                }
                            }

                            level.m_5594_(null, mob.m_20183_(),
                                    SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 0.5F);

                            player.m_5661_(Component.m_237113_("\u23f1\ufe0f MOB DURATION EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                                    true);
                        }

                        // Cleanup comes after the effects, so the particles and sound use the
                        // mob's last position.
                        mob.m_146870_();
                        summonedMobs.remove(playerId);
                        mobDuration.remove(playerId);
                        powerTime.remove(playerId);
                        playerCooldowns.put(playerId, getCooldownTime(player));
                        powerPaused.add(playerId);
                        playersInCooldown.add(playerId);
                    }

                } else {
                    // The mob is null or failed its check: same cleanup, with the message chosen
                    // by electric membership.
                    if (player.m_20159_()) {
                        player.m_8127_();
                    }
                    if (playerData.getPvrCollectorPlayers().contains(playerId)) {
                        dropCollectorOrb(player, mob, level);
                    }
                    playerCooldowns.put(playerId, getCooldownTime(player));
                    powerPaused.add(playerId);
                    playersInCooldown.add(playerId);
                    summonedMobs.remove(playerId);
                    mobDuration.remove(playerId);
                    powerTime.remove(playerId);

                    String message = playerData.getElectricPlayers().contains(playerId) ?
                            "\u26a1 CHICKEN DESTROYED - COOLDOWN STARTED \u26a1" :
                            "\ud83d\udc80 MOB DEFEATED - COOLDOWN STARTED \ud83d\udc80";

                    player.m_5661_(Component.m_237113_(message)
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                            true);

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 0.5F, 1.5F);
                }
            }
            // The tunnel transformation has its own thirdPowerTime counter, gated by thirdPowerPaused.
            if (playerData.getTunnelPlayers().contains(playerId)) {
                int thirdPower = thirdPowerTime.getOrDefault(playerId, 0);

                if (!thirdPowerPaused.contains(playerId) && thirdPower > 0) {
                    thirdPowerTime.put(playerId, thirdPower - 1);

                    MobEffectInstance currentHaste = player.m_21124_(MobEffects.f_19598_);
                    // Refresh pattern used for every buff below: a 40-tick effect is reapplied
                    // only when none is active or fewer than 10 ticks remain. The effect never
                    // lapses, yet it is not re-sent every tick.
                    if (currentHaste == null || currentHaste.m_19557_() < 10) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, 10, false, false));
                    }

                    if (thirdPower % 10 == 0) {
                        for (int i = 0; i < 8; i++) {
                            double angle = thirdPower * 0.1 + (i * Math.PI / 4);
                            double radius = 1.2;
                            double offsetX = Math.cos(angle) * radius;
                            double offsetZ = Math.sin(angle) * radius;
                            double offsetY = Math.sin(thirdPower * 0.05) * 0.3;

                            level.m_8767_(ParticleTypes.f_123762_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 0.5,
                                    player.m_20189_() + offsetZ,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    if (thirdPower == 200) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f TRANSFORMATION: 10 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                    }

                    if (thirdPower == 100) {
                        player.m_5661_(Component.m_237113_("\u26a0\ufe0f TRANSFORMATION: 5 SECONDS LEFT \u26a0\ufe0f")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                true);
                        level.m_5594_(null, player.m_20183_(),
                                SoundEvents.f_12210_.m_203334_(),
                                SoundSource.PLAYERS, 1.0F, 1.5F);
                    }

                } else if (thirdPower <= 0 && thirdPowerTime.containsKey(playerId)) {
                    // Expiry only runs while the key exists, so it fires once. Afterwards the
                    // missing key reads as 0 and neither branch runs.
                    thirdPowerTime.remove(playerId);
                    thirdPowerPaused.add(playerId);
                    playersInThirdCooldown.add(playerId);
                    thirdCooldowns.put(playerId, getTunnelTransformationCooldown(player));

                    for (int i = 0; i < 50; i++) {
                        double angle = i * 0.3;
                        double radius = 2.0 - (i * 0.03);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123755_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 1.0F, 1.0F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f TRANSFORMATION EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }

            if (playersInThirdCooldown.contains(playerId)) {
                int thirdCooldownLeft = thirdCooldowns.getOrDefault(playerId, 0);

                // A missing entry counts as finished. thirdPowerTime is then refilled with the
                // tunnel duration for every player in playersInThirdCooldown, including those added by the
                // bat form. thirdPowerPaused is not changed here.
                if (thirdCooldownLeft <= 0) {
                    playersInThirdCooldown.remove(playerId);
                    thirdCooldowns.remove(playerId);
                    thirdPowerTime.put(playerId, getTunnelTransformationDuration(player));
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }

            // General power for everyone outside powerPaused, including bat-form players, whose form has
            // no countdown of its own.
            if (!powerPaused.contains(playerId)) {
                if (powerDuration > 0) {
                    powerTime.put(playerId, powerDuration - 1);


                    if (playerData.getGlidingPlayers().contains(playerId)) {
                        player.m_36320_();
                        player.f_19789_ = 0;
                    }

                    if (playerData.getTeleportPlayers().contains(playerId)) {

                        if (powerDuration % 1 == 0) {
                            for (int i = 0; i < 15; i++) {
                                double angle = powerDuration * 0.1 + (i * 0.4);
                                double radius = 1.2;
                                double offsetX = Math.cos(angle) * radius;
                                double offsetZ = Math.sin(angle) * radius;
                                double offsetY = Math.sin(powerDuration * 0.05) * 0.5;

                                level.m_8767_(ParticleTypes.f_123760_,
                                        player.m_20185_() + offsetX,
                                        player.m_20186_() + offsetY + 1.0,
                                        player.m_20189_() + offsetZ,
                                        1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }

                        // In spectator, blindness is kept while the feet or head block is not air,
                        // and refreshed only when fewer than 22 ticks remain.
                        if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                            BlockPos playerPos = player.m_20183_();
                            BlockState blockAtPos = level.m_8055_(playerPos);
                            BlockState blockAboveEye = level.m_8055_(playerPos.m_7494_());

                            MobEffectInstance currentBlindness = player.m_21124_(MobEffects.f_19610_);

                            if ((currentBlindness == null || currentBlindness.m_19557_() < 22) &&
                                    (!blockAtPos.m_60795_() || !blockAboveEye.m_60795_())) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 22, 0, false, false));
                            }
                        }
                    }

                    if (playerData.getFirePlayers().contains(playerId)) {
                        MobEffectInstance currentSpeed = player.m_21124_(MobEffects.f_19596_);
                        if (currentSpeed == null || currentSpeed.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 2, false, false));
                        }
                        MobEffectInstance currentJump = player.m_21124_(MobEffects.f_19603_);
                        if (currentJump == null || currentJump.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 1, false, false));
                        }
                        MobEffectInstance currentStrength = player.m_21124_(MobEffects.f_19600_);
                        if (currentStrength == null || currentStrength.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, false, false));
                        }
                        MobEffectInstance currentFireRes = player.m_21124_(MobEffects.f_19607_);
                        if (currentFireRes == null || currentFireRes.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 1, false, false));
                        }
                    }

                    if (playerData.getIcePlayers().contains(playerId)) {
                        MobEffectInstance currentHaste = player.m_21124_(MobEffects.f_19598_);
                        if (currentHaste == null || currentHaste.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, 1, false, false));
                        }
                        if (playerData.getIcePlayers().contains(playerId)) {
                            applyFrostWalkerEffect(player, level);
                        }
                        MobEffectInstance currentResistance = player.m_21124_(MobEffects.f_19606_);
                        if (currentResistance == null || currentResistance.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false));
                        }
                        MobEffectInstance currentRegen = player.m_21124_(MobEffects.f_19605_);
                        if (currentRegen == null || currentRegen.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 40, 0, false, false));
                        }
                    }

                    if (playerData.getTunnelPlayers().contains(playerId)) {
                        MobEffectInstance currentHaste = player.m_21124_(MobEffects.f_19598_);
                        if (currentHaste == null || currentHaste.m_19557_() < 10) {
                            player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 40, 10, false, false));
                        }
                    }

                    if (powerDuration % 5 == 0) {
                        if (playerData.getFirePlayers().contains(playerId)) {
                            createFirePowerEffect(player, level);
                        }
                        if (playerData.getIcePlayers().contains(playerId)) {
                            createIcePowerEffect(player, level);
                        }
                    }

                    if (powerDuration % 5 == 0) {
                        if (playerData.getFirePlayers().contains(playerId)) {
                            createFirePowerEffect(player, level);
                        }
                        if (playerData.getIcePlayers().contains(playerId)) {
                            createIcePowerEffect(player, level);
                        }
                    }

                } else {


                    // Tunnel players go to the third-power cooldown instead of the base one and
                    // are not put in playersInCooldown here.
                    if (playerData.getTunnelPlayers().contains(playerId)) {
                        powerPaused.add(playerId);
                        thirdCooldowns.put(playerId, getTunnelTransformationCooldown(player));
                    } else {
                        powerPaused.add(playerId);
                        playersInCooldown.add(playerId);
                        playerCooldowns.put(playerId, getCooldownTime(player));
                    }


                    if (playerData.getTeleportPlayers().contains(playerId)) {
                        // Removed from the map in one step, so the body cannot be handled twice.
                        MagicBody body = activeMagicBodies.remove(playerId);

                        if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                            player.m_143403_(GameType.SURVIVAL);
                        }

                        // Stored damage is applied before the body is discarded.
                        if (body != null && body.m_6084_()) {
                            body.applyStoredDamage();

                            body.m_146870_();
                        }
                    }

                    player.m_5661_(createWarningMessage("POWER EXHAUSTED"), true);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11739_, SoundSource.PLAYERS, 0.5F, 0.5F);
                }
            }
            // Tunnel players whose charges, as read at the top of the tick, are gone start the
            // base cooldown. This happens at most once, since playersInCooldown membership is checked
            // first.
            if (currentCharges <= 0 && playerData.getTunnelPlayers().contains(playerId) && !playersInCooldown.contains(playerId)) {
                playersInCooldown.add(playerId);
                playerCooldowns.put(playerId, getCooldownTime(player));
            }

            // A missing playerCooldowns entry counts as finished.
            if (playersInCooldown.contains(playerId)) {
                int actualCooldown = playerCooldowns.getOrDefault(playerId, 0);

                if (actualCooldown > 0) {
                    playerCooldowns.put(playerId, actualCooldown - 1);

                    // While the base cooldown runs, a collector's summoned mob is dismounted and
                    // removed on any tick it is still tracked.
                    if (playerData.getPvrCollectorPlayers().contains(playerId) && summonedMobs.containsKey(playerId)) {
                        LivingEntity mob = summonedMobs.get(playerId);
                        if (mob != null && mob.m_6084_()) {
                            if (player.m_20159_()) {
                                player.m_8127_();
                            }
                            mob.m_146870_();
                        }
                        summonedMobs.remove(playerId);
                        mobDuration.remove(playerId);
                    }
                } else {
                    // Completion refills powerTime and charges; powerPaused is not cleared here.
                    playersInCooldown.remove(playerId);
                    powerTime.put(playerId, powertime(player));
                    charges.put(playerId, getpuissance(player));

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0F, 1.0F);
                }
            }
            // Immunity lasts the stored ticks plus one. On the tick after reaching 0, both
            // immunity entries are removed.
            if (electricImmunityTimer.containsKey(playerId)) {
                int timer = electricImmunityTimer.get(playerId);
                if (timer > 0) {
                    electricImmunityTimer.put(playerId, timer - 1);
                } else {
                    electricImmunity.remove(playerId);
                    electricImmunityTimer.remove(playerId);
                }
            }
            // Tunnel phase mode. The counter only runs while the player is in spectator and inside
            // a block. Outside blocks it is paused, not consumed.
            if (playerData.getTunnelPlayers().contains(playerId) && ultimatePowerTime.containsKey(playerId)) {
                int ultimatePower = ultimatePowerTime.get(playerId);

                if (ultimatePower > 0) {
                    if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                        BlockPos playerPos = player.m_20183_();
                        BlockPos eyePos = playerPos.m_7494_();

                        BlockState blockAtPos = level.m_8055_(playerPos);
                        BlockState blockAboveEye = level.m_8055_(eyePos);

                        // Either the feet block or the head block not being air counts as inside.
                        boolean insideBlock = !blockAtPos.m_60795_() || !blockAboveEye.m_60795_();

                        if (insideBlock) {
                            ultimatePowerTime.put(playerId, ultimatePower - 1);

                            // Darkness is refreshed to 40 ticks when fewer than 22 remain.
                            MobEffectInstance currentDarkness = player.m_21124_(MobEffects.f_216964_);
                            if (currentDarkness == null || currentDarkness.m_19557_() < 22) {
                                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 40, 0, false, false));
                            }

                            if (ultimatePower % 10 == 0) {
                                for (int i = 0; i < 5; i++) {
                                    double spaceOffsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                                    double spaceOffsetY = level.f_46441_.m_188500_() * 2.0;
                                    double spaceOffsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                                    level.m_8767_(ParticleTypes.f_123762_,
                                            player.m_20185_() + spaceOffsetX,
                                            player.m_20186_() + spaceOffsetY,
                                            player.m_20189_() + spaceOffsetZ,
                                            1, 0.0, 0.0, 0.0, 0.0);

                                    if (i % 2 == 0) {
                                        level.m_8767_(ParticleTypes.f_123777_,
                                                player.m_20185_() + spaceOffsetX * 0.5,
                                                player.m_20186_() + spaceOffsetY,
                                                player.m_20189_() + spaceOffsetZ * 0.5,
                                                1, 0.0, 0.1, 0.0, 0.01);
                                    }
                                }
                            }

                            if (ultimatePower == 600) {
                                player.m_5661_(Component.m_237113_("\u26a0\ufe0f 30 SECONDS LEFT \u26a0\ufe0f")
                                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.YELLOW),
                                        true);
                                level.m_5594_(null, player.m_20183_(),
                                        SoundEvents.f_12210_.m_203334_(),
                                        SoundSource.PLAYERS, 1.0F, 1.0F);
                            }

                            if (ultimatePower == 200) {
                                player.m_5661_(Component.m_237113_("\u26a0\ufe0f 10 SECONDS LEFT \u26a0\ufe0f")
                                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                                        true);
                                level.m_5594_(null, player.m_20183_(),
                                        SoundEvents.f_12210_.m_203334_(),
                                        SoundSource.PLAYERS, 1.0F, 1.5F);
                            }

                            if (ultimatePower == 40) {
                                player.m_5661_(Component.m_237113_("\u26a0\ufe0f 2 SECONDS LEFT \u26a0\ufe0f")
                                                .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                                        true);
                                level.m_5594_(null, player.m_20183_(),
                                        SoundEvents.f_12210_.m_203334_(),
                                        SoundSource.PLAYERS, 1.0F, 2.0F);
                            }
                        } else {

                            // Leaving solid blocks switches the player back to survival. On later
                            // ticks the spectator check above fails, so the counter stays where it
                            // is until the game mode is set to spectator again.
                            player.m_143403_(GameType.SURVIVAL);

                            for (int i = 0; i < 40; i++) {
                                double ejectAngle = i * 0.4;
                                double ejectRadius = 1.5;
                                double ejectOffsetX = Math.cos(ejectAngle) * ejectRadius;
                                double ejectOffsetZ = Math.sin(ejectAngle) * ejectRadius;
                                double ejectOffsetY = i * 0.05;

                                level.m_8767_(ParticleTypes.f_123755_,
                                        player.m_20185_() + ejectOffsetX,
                                        player.m_20186_() + ejectOffsetY,
                                        player.m_20189_() + ejectOffsetZ,
                                        2, 0.1, 0.1, 0.1, 0.05);

                                if (i % 5 == 0) {
                                    level.m_8767_(ParticleTypes.f_123759_,
                                            player.m_20185_(),
                                            player.m_20186_() + ejectOffsetY,
                                            player.m_20189_(),
                                            3, 0.3, 0.3, 0.3, 0.05);
                                }
                            }

                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_12442_, SoundSource.PLAYERS, 1.0F, 0.8F);
                            level.m_5594_(null, player.m_20183_(),
                                    SoundEvents.f_11738_, SoundSource.PLAYERS, 0.5F, 1.0F);

                            player.m_5661_(Component.m_237113_("\ud83d\udca4 PHASE MODE PAUSED - RE-ENTER SOLID BLOCKS \ud83d\udca4")
                                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.GRAY),
                                    true);
                        }
                    }

                } else {
                    // Survival is restored only if the player is still in spectator.
                    if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                        player.m_143403_(GameType.SURVIVAL);
                    }

                    ultimatePowerTime.remove(playerId);
                    // 2000 ticks is 100 s. It is set after this tick's cooldown step, so the
                    // countdown starts next tick and the first reminder reads "100s".
                    ultimateCooldowns.put(playerId, 2000);

                    for (int i = 0; i < 60; i++) {
                        double endAngle = i * 0.3;
                        double endRadius = 2.0 - (i * 0.02);
                        double endOffsetX = Math.cos(endAngle) * endRadius;
                        double endOffsetZ = Math.sin(endAngle) * endRadius;
                        double endOffsetY = i * 0.05;

                        level.m_8767_(ParticleTypes.f_123813_,
                                player.m_20185_() + endOffsetX,
                                player.m_20186_() + endOffsetY,
                                player.m_20189_() + endOffsetZ,
                                2, 0.2, 0.2, 0.2, 0.1);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123755_,
                                    player.m_20185_() + endOffsetX * 0.5,
                                    player.m_20186_() + endOffsetY,
                                    player.m_20189_() + endOffsetZ * 0.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                        }
                    }

                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_12556_, SoundSource.PLAYERS, 1.0F, 0.5F);
                    level.m_5594_(null, player.m_20183_(),
                            SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0F, 0.8F);

                    player.m_5661_(Component.m_237113_("\u23f1\ufe0f PHASE MODE EXPIRED - COOLDOWN STARTED \u23f1\ufe0f")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true);
                }
            }
            // Runs once per player per tick, except on ticks where a bat-form branch used
            // continue.
            updateBossBar(player);
        }
    }

    /**
     * Reads the stored value only. Returns 0 for any player with no entry, so callers cannot tell
     * "never used" from "ready".
     */
    public static int getPlayerCooldown(ServerPlayer player) {
        return playerCooldowns.getOrDefault(player.m_20148_(), 0);
    }

    /**
     * Acts only for players listed in shadowFormPlayers. Everyone else returns before the player
     * is made silent.
     */
    private static void mutePlayerSounds(ServerPlayer player, ServerLevel world) {
        UUID playerId = player.m_20148_();
        if (!shadowFormPlayers.contains(playerId)) return;
        player.m_20225_(true);
    }
    /**
     * Wind players get a shorter value as their cooldown level rises, from 200 at level 0 to 80 at
     * level 6. For example, level 3 gives 140. Non-wind players and levels outside 0–6 get 200.
     */
    private static int getWindAirWaveCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getWindPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 200;
                case 1: return 180;
                case 2: return 160;
                case 3: return 140;
                case 4: return 120;
                case 5: return 100;
                case 6: return 80;
                default: return 200;
            }
        }

        return 200;
    }

    /**
     * Duration grows with the powertime level, from 700 at level 0 to 1600 at level 6. Players not
     * in the tunnel list, and levels outside 0–6, get 800.
     */
    private static int getTunnelTransformationDuration(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getTunnelPlayers().contains(playerId)) {
            int lvl = powerData.getPowertimeLevel(playerId);
            switch (lvl) {
                case 0: return 700;
                case 1: return 800;
                case 2: return 1000;
                case 3: return 1200;
                case 4: return 1400;
                case 5: return 1500;
                case 6: return 1600;
                default: return 800;
            }
        }
        return 800;
    }

    /**
     * The power lists are checked in a fixed order and the first match returns. A player in
     * several lists gets the value of the earliest one, so reordering these blocks changes
     * results. For example, teleport level 2 gives 70. A player with no listed power gets 0.
     */
    public static int getShortCooldownTime(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getTeleportPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 90;
                case 1: return 80;
                case 2: return 70;
                case 3: return 60;
                case 4: return 50;
                case 5: return 40;
                case 6: return 30;
                default: return 10;
            }
        }

        if (powerData.getVampirePlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 300;
                case 1: return 280;
                case 2: return 260;
                case 3: return 240;
                case 4: return 200;
                case 5: return 180;
                case 6: return 150;
                default: return 300;
            }
        }

        if (powerData.getWindPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 40;
                case 1: return 35;
                case 2: return 30;
                case 3: return 25;
                case 4: return 20;
                case 5: return 15;
                case 6: return 10;
                default: return 300;
            }
        }

        if (powerData.getTunnelPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 120;
                case 1: return 110;
                case 2: return 100;
                case 3: return 90;
                case 4: return 80;
                case 5: return 70;
                case 6: return 60;
                default: return 70;
            }
        }

        if (powerData.getPvrCollectorPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 60;
                case 1: return 55;
                case 2: return 50;
                case 3: return 45;
                case 4: return 40;
                case 5: return 35;
                case 6: return 30;
                default: return 80;
            }
        }

        if (powerData.getGlidingPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 60;
                case 1: return 55;
                case 2: return 50;
                case 3: return 45;
                case 4: return 40;
                case 5: return 35;
                case 6: return 30;
                default: return 60;
            }
        }

        // Fire and ice share one table, so changing it affects both.
        if (powerData.getFirePlayers().contains(playerId) || powerData.getIcePlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 50;
                case 1: return 45;
                case 2: return 40;
                case 3: return 35;
                case 4: return 30;
                case 5: return 25;
                case 6: return 20;
                default: return 20;
            }
        }

        if (powerData.getElectricPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 110;
                case 1: return 105;
                case 2: return 100;
                case 3: return 95;
                case 4: return 90;
                case 5: return 85;
                case 6: return 80;
                default: return 30;
            }
        }

        return 0;
    }

    /**
     * Shrinks by 40 per level, from 400 to 160. For example, level 4 gives 240. Any other case
     * gives 400.
     */
    private static int getTunnelTransformationCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getTunnelPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 400;
                case 1: return 360;
                case 2: return 320;
                case 3: return 280;
                case 4: return 240;
                case 5: return 200;
                case 6: return 160;
                default: return 400;
            }
        }

        return 400;
    }

    /**
     * Only vampire players scale with the powertime level. Everyone else, and levels outside 0–6,
     * get 600.
     */
    private static int getVampireBatDuration(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getVampirePlayers().contains(playerId)) {
            int lvl = powerData.getPowertimeLevel(playerId);
            switch (lvl) {
                case 0: return 600;
                case 1: return 700;
                case 2: return 900;
                case 3: return 1200;
                case 4: return 1400;
                case 5: return 1500;
                case 6: return 1600;
                default: return 600;
            }
        }
        return 600;
    }

    /**
     * Unlike the other tables, the steps are uneven (560, 500, 440, 400...). Level 6 gives 300.
     */
    private static int getVampireBatCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getVampirePlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 600;
                case 1: return 560;
                case 2: return 500;
                case 3: return 440;
                case 4: return 400;
                case 5: return 360;
                case 6: return 300;
                default: return 600;
            }
        }
        return 600;
    }

    /**
     * Shrinks by 40 per level, from 400 to 160. Non-ice players and out-of-range levels get 400.
     */
    private static int getIceBlizzardCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getIcePlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 400;
                case 1: return 360;
                case 2: return 320;
                case 3: return 280;
                case 4: return 240;
                case 5: return 200;
                case 6: return 160;
                default: return 400;
            }
        }
        return 400;
    }

    /**
     * The first matching power wins, with teleport checked first. Collector, electric and vampire
     * players take their value from separate duration methods rather than a table here. Returns 0
     * when the player has no listed power.
     */
    public static int powertime(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getTeleportPlayers().contains(playerId)) {
            int lvl = powerData.getPowertimeLevel(playerId);
            switch (lvl) {
                case 0: return 40;
                case 1: return 50;
                case 2: return 60;
                case 3: return 70;
                case 4: return 80;
                case 5: return 90;
                case 6: return 100;
                default: return 30;
            }
        }

        if (powerData.getPvrCollectorPlayers().contains(playerId)) {
            return getRideableMobDuration(player);
        }

        if (powerData.getElectricPlayers().contains(playerId)) {
            return getElectricChickenDuration(player);
        }

        if (powerData.getVampirePlayers().contains(playerId)) {
            return getVampireBatDuration(player);
        }

        // Ice, fire and gliding share one table, which matches the tunnel table below. Editing one
        // does not update the other.
        if (powerData.getIcePlayers().contains(playerId) || powerData.getFirePlayers().contains(playerId) || powerData.getGlidingPlayers().contains(playerId)) {
            int lvl = powerData.getPowertimeLevel(playerId);
            switch (lvl) {
                case 0: return 700;
                case 1: return 800;
                case 2: return 1000;
                case 3: return 1200;
                case 4: return 1400;
                case 5: return 1500;
                case 6: return 1600;
                default: return 800;
            }
        }

        if (powerData.getTunnelPlayers().contains(playerId)) {
            int lvl = powerData.getPowertimeLevel(playerId);
            switch (lvl) {
                case 0: return 700;
                case 1: return 800;
                case 2: return 1000;
                case 3: return 1200;
                case 4: return 1400;
                case 5: return 1500;
                case 6: return 1600;
                default: return 800;
            }
        }

        return 0;
    }

    /**
     * Teleport and electric read the powertime level, while the collector reads the cooldown
     * level. Any level outside 0–6, including a negative one, returns the largest value in its
     * table (43, 55 or 24). No listed power gives 0.
     */
    public static int getpuissance(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getTeleportPlayers().contains(playerId) || powerData.getElectricPlayers().contains(playerId)) {
            int lvl = powerData.getPowertimeLevel(playerId);
            switch (lvl) {
                case 0: return 25;
                case 1: return 27;
                case 2: return 30;
                case 3: return 33;
                case 4: return 35;
                case 5: return 37;
                case 6: return 40;
                default: return 43;
            }
        }

        if (powerData.getPvrCollectorPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 20;
                case 1: return 25;
                case 2: return 30;
                case 3: return 35;
                case 4: return 40;
                case 5: return 45;
                case 6: return 50;
                default: return 55;
            }
        }

        if (powerData.getTunnelPlayers().contains(playerId)) {
            int lvl = powerData.getPowertimeLevel(playerId);
            switch (lvl) {
                case 0: return 10;
                case 1: return 12;
                case 2: return 14;
                case 3: return 16;
                case 4: return 18;
                case 5: return 20;
                case 6: return 22;
                default: return 24;
            }
        }

        return 0;
    }

    public static int getShortCooldown(ServerPlayer player) {
        return shortCooldowns.getOrDefault(player.m_20148_(), 0);
    }

    /**
     * Adding a UUID that is already present has no effect, and removing an absent one does
     * nothing.
     */
    public static void addPlayerToFlying(UUID playerUUID) {
        flyingPlayers.add(playerUUID);
    }

    public static void removePlayerFromFlying(UUID playerUUID) {
        flyingPlayers.remove(playerUUID);
    }


    public static int getThirdPowerTime(UUID playerId) {
        return thirdPowerTime.getOrDefault(playerId, 0);
    }

    /**
     * Overwrites any earlier value for this player. There is no removal, so entries stay until
     * replaced.
     */
    public static void setThirdPowerTime(UUID playerId, int time) {
        thirdPowerTime.put(playerId, time);
    }

    /**
     * The first matching power wins: teleport, then electric, then collector, then the shared
     * ice/fire/gliding/tunnel table. For example, electric level 5 gives 250. No listed power
     * gives 0.
     */
    public static int getCooldownTime(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getTeleportPlayers().contains(playerId)) {
            return switch (powerData.getCooldownLevel(playerId)) {
                case 0 -> 140;
                case 1 -> 130;
                case 2 -> 120;
                case 3 -> 110;
                case 4 -> 100;
                case 5 -> 90;
                case 6 -> 80;
                default -> 110;
            };
        }

        if (powerData.getElectricPlayers().contains(playerId)) {
            return switch (powerData.getCooldownLevel(playerId)) {
                case 0 -> 500;
                case 1 -> 450;
                case 2 -> 400;
                case 3 -> 350;
                case 4 -> 300;
                case 5 -> 250;
                case 6 -> 200;
                default -> 800;
            };
        }

        if (powerData.getPvrCollectorPlayers().contains(playerId)) {
            return switch (powerData.getCooldownLevel(playerId)) {
                case 0 -> 900;
                case 1 -> 800;
                case 2 -> 700;
                case 3 -> 600;
                case 4 -> 500;
                case 5 -> 400;
                case 6 -> 300;
                default -> 900;
            };
        }

        if (powerData.getIcePlayers().contains(playerId) || powerData.getFirePlayers().contains(playerId)
                || powerData.getGlidingPlayers().contains(playerId) || powerData.getTunnelPlayers().contains(playerId)) {
            return switch (powerData.getCooldownLevel(playerId)) {
                case 0 -> 900;
                case 1 -> 800;
                case 2 -> 700;
                case 3 -> 600;
                case 4 -> 500;
                case 5 -> 400;
                case 6 -> 300;
                default -> 1200;
            };
        }

        // Default return value if no conditions are met
        return 0;
    }

    /**
     * No power membership is checked here. Any player's powertime level selects the value, and
     * levels outside 0–6 give 400.
     */
    private static int getIceGuardDuration(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        int lvl = powerData.getPowertimeLevel(player.m_20148_());
        switch (lvl) {
            case 0: return 400;
            case 1: return 500;
            case 2: return 600;
            case 3: return 800;
            case 4: return 1000;
            case 5: return 1200;
            case 6: return 1400;
            default: return 400;
        }
    }

    /**
     * No power membership is checked here. The value falls by 200 per cooldown level, from 2400 to
     * 1200, and out-of-range levels give 2400.
     */
    private static int getIceGuardCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        int lvl = powerData.getCooldownLevel(player.m_20148_());
        switch (lvl) {
            case 0: return 2400;
            case 1: return 2200;
            case 2: return 2000;
            case 3: return 1800;
            case 4: return 1600;
            case 5: return 1400;
            case 6: return 1200;
            default: return 2400;
        }
    }

    /**
     * Levels 0–6 give 300 down to 140 in uneven steps. Non-electric players and out-of-range
     * levels give 300.
     */
    private static int getElectricShockwaveCooldown(ServerPlayer player) {
        PowerData powerData = PowerData.get(player.m_284548_());
        UUID playerId = player.m_20148_();

        if (powerData.getElectricPlayers().contains(playerId)) {
            int lvl = powerData.getCooldownLevel(playerId);
            switch (lvl) {
                case 0: return 300;
                case 1: return 280;
                case 2: return 260;
                case 3: return 220;
                case 4: return 200;
                case 5: return 180;
                case 6: return 140;
                default: return 300;
            }
        }

        return 300;
    }

    /**
     * Returns without side effects when mob is null or m_6084_() is false, so no orb, particles,
     * sound or message appear.
     */
    private static void dropCollectorOrb(ServerPlayer player, LivingEntity mob, ServerLevel world) {
        if (mob == null || !mob.m_6084_()) return;

        // The mob's data is written into a fresh tag before the orb is built, so the orb carries
        // the mob's state at this moment together with its type id.
        CompoundTag entityData = new CompoundTag();
        mob.m_20240_(entityData);

        String mobType = EntityType.m_20613_(mob.m_6095_()).toString();
        ItemStack orb = OrbItem.createOrbWithMobData(ModItems.COLLECTOR_ORB.get(), mobType, entityData);

        // The orb spawns 0.5 above the mob's position.
        ItemEntity droppedOrb = new ItemEntity(world, mob.m_20185_(), mob.m_20186_() + 0.5, mob.m_20189_(), orb);
        droppedOrb.m_20334_(0, 0.2, 0);
        world.m_7967_(droppedOrb);

        // Twenty iterations each place one particle near the mob. X and Z offsets are centred on
        // the mob, while Y offsets lie only above the base plus 0.5.
        for (int i = 0; i < 20; i++) {
            double offsetX = (world.f_46441_.m_188500_() - 0.5) * 1.0;
            double offsetY = world.f_46441_.m_188500_() * 1.0;
            double offsetZ = (world.f_46441_.m_188500_() - 0.5) * 1.0;

            world.m_8767_(
                    ParticleTypes.f_123746_,
                    mob.m_20185_() + offsetX,
                    mob.m_20186_() + offsetY + 0.5,
                    mob.m_20189_() + offsetZ,
                    1,
                    0, 0, 0, 0
            );

            // Fires at i = 0, 5, 10 and 15, giving 4 extra bursts of 3 particles each.
            if (i % 5 == 0) {
                world.m_8767_(
                        ParticleTypes.f_123809_,
                        mob.m_20185_(),
                        mob.m_20186_() + 0.5,
                        mob.m_20189_(),
                        3,
                        0.3, 0.3, 0.3,
                        0.05
                );
            }
        }

        // The sound is played with a null player argument, at the mob's block position.
        world.m_5594_(null, mob.m_20183_(), SoundEvents.f_11888_, SoundSource.PLAYERS, 1.0f, 1.2f);

        // The message is passed with true, unlike a plain chat line.
        player.m_5661_(Component.m_237113_("📦 Collector Orb Returned")
                .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
    }

    /**
     * Null stacks, empty stacks, and stacks whose item is not a TridentItem are rejected before
     * the tag is read.
     */
    public static boolean isWindTrident(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !(stack.m_41720_() instanceof TridentItem)) {
            return false;
        }

        CompoundTag tag = stack.m_41783_();
        // A stack with no tag is never a wind trident. Otherwise the stored
        // "craftedmod:wind_ultimate_trident" flag decides.
        return tag != null && tag.m_128471_(WIND_TRIDENT_TAG);
    }


    /*
     * Event handlers and helpers for the technic powers: fire, ice, lightning, collector protection,
     * vampire bat form and the wind trident.
     */










    /**
     * Clears the trident from inventory and hands, drops its tracking, ends the storm and moves
     * time to the next dawn. It also starts a 2000-tick ultimate cooldown in ultimateCooldowns.
     */
    private static void destroyWindTrident(ServerPlayer player, ServerLevel level, UUID id) {

        // Remove the trident from the player’s inventory
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            // Only the first matching slot is emptied. The hand checks below catch copies held in
            // either hand.
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (isWindTrident(stack)) {
                player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                break;
            }
        }

        // Remove from hands if equipped
        if (isWindTrident(player.m_21205_()))
            player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        if (isWindTrident(player.m_21206_()))
            player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

        // Clear from tracking
        windTridents.remove(id);
        // Both maps must lose the id together so no durability entry is left without its trident.
        windTridentDurability.remove(id);

        // Clear thunderstorm
        level.m_8606_(6000, 0, false, false);
        // This overwrites any cooldown still running, including one set by the Collector
        // protection.
        ultimateCooldowns.put(id, 2000);

        // --- SUNRISE LOGIC ---
        long currentTime = level.m_46468_();
        long dayLength = 24000;
        // This gives the ticks left until the next multiple of 24000. For example, 30000 % 24000 =
        // 6000, so 18000 ticks remain and the target is 48000. At an exact multiple it yields a
        // full 24000, never 0.
        long timeToNextDawn = dayLength - (currentTime % dayLength);

        // minor offset to avoid exact boundary edge case
        if (timeToNextDawn < 100) timeToNextDawn += dayLength;

        // With fewer than 100 ticks left, a whole extra day is added. For example, 47950 leaves 50
        // ticks, which becomes 24050, so the target is 72000. The target is always a multiple of
        // 24000.
        long targetTime = currentTime + timeToNextDawn;
        level.m_8615_(targetTime);

        // Particles for destruction / sunrise effect
        for (int i = 0; i < 60; i++) {
            // The angle grows 0.3 rad per step, so 60 steps cover 18 rad, about 2.9 turns. The
            // height rises to 59 × 0.04 = 2.36 above the player.
            double angle = i * 0.3;
            double radius = 2.0;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            double offsetY = i * 0.04;

            level.m_8767_(
                    ParticleTypes.f_175830_,
                    player.m_20185_() + offsetX,
                    player.m_20186_() + offsetY,
                    player.m_20189_() + offsetZ,
                    2, 0.1, 0.1, 0.1, 0.1
            );

            // The second particle type is added on every fifth step, 12 times in all, at half the
            // radius.
            if (i % 5 == 0) {
                level.m_8767_(
                        ParticleTypes.f_123755_,
                        player.m_20185_() + offsetX * 0.5,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ * 0.5,
                        1, 0.0, 0.0, 0.0, 0.0
                );
            }
        }

        // Sound VFX
        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12521_, SoundSource.PLAYERS, 2.0f, 0.5f);

        level.m_5594_(null, player.m_20183_(),
                SoundEvents.f_12089_, SoundSource.PLAYERS, 1.5f, 0.8f);

        // Chat feedback
        player.m_5661_(
                Component.m_237113_("💨 Storm Trident destroyed — storm ends, new day begins.")
                        .m_130944_(net.minecraft.ChatFormatting.BOLD, net.minecraft.ChatFormatting.GRAY),
                true);

        player.m_5661_(
                Component.m_237113_("⏳ Ultimate on cooldown: 100s")
                        .m_130940_(net.minecraft.ChatFormatting.DARK_GRAY),
                false);
    }


    // Set player's assigned power time
    public static void setPowerTime(UUID playerId, int time) {
        // A later call overwrites the earlier value for the same player.
        powerTime.put(playerId, time);
    }

    // ====== MAIN DAMAGE EVENT HANDLER ======
    @SubscribeEvent
    public static void onEntityDamage(LivingHurtEvent event) {
        // This runs only when the damage source yields a ServerPlayer, so the powers apply to what
        // that player hits. The hurt entity itself may be any LivingEntity.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData data = PowerData.get(level);

        // Players in powerPaused deal hits with no fire or ice effect.
        if (powerPaused.contains(id)) {
            return;
        }

        // === FIRE POWER ===
        if (data.getFirePlayers().contains(id)) {
            // Fire and ice are separate checks. A player in both sets applies both to the same
            // hit.
            event.getEntity().m_20254_(5);

            LivingEntity target = event.getEntity();
            for (int i = 0; i < 15; i++) {
                // The X and Z offsets fall in [-0.75, 0.75) and Y falls in [0, 1.5) above the
                // target's position.
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                double offsetY = level.f_46441_.m_188500_() * 1.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                level.m_8767_(ParticleTypes.f_123744_,
                        target.m_20185_() + offsetX,
                        target.m_20186_() + offsetY,
                        target.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0);
                // The second particle is added on roughly one step in three.
                if (level.f_46441_.m_188503_(3) == 0) {
                    level.m_8767_(ParticleTypes.f_123762_,
                            target.m_20185_() + offsetX,
                            target.m_20186_() + offsetY,
                            target.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.05);
                }
            }
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11936_,
                    SoundSource.PLAYERS, 0.5f, 1.5f);
        }

        // === ICE POWER ===
        if (data.getIcePlayers().contains(id)) {
            LivingEntity target = event.getEntity();
            // The effect lasts 60 ticks at amplifier 3 and is reapplied on every hit.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 3, false, false));

            for (int i = 0; i < 20; i++) {
                double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                double offsetY = level.f_46441_.m_188500_() * 1.5;
                double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                level.m_8767_(ParticleTypes.f_175821_,
                        target.m_20185_() + offsetX,
                        target.m_20186_() + offsetY,
                        target.m_20189_() + offsetZ,
                        1, 0, 0, 0, 0);
                // The second particle appears on about half the steps and the third on about a
                // third. Both are rolled independently.
                if (level.f_46441_.m_188503_(2) == 0) {
                    level.m_8767_(ParticleTypes.f_123754_,
                            target.m_20185_() + offsetX,
                            target.m_20186_() + offsetY,
                            target.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.05);
                }
                if (level.f_46441_.m_188503_(3) == 0) {
                    level.m_8767_(ParticleTypes.f_123815_,
                            target.m_20185_() + offsetX * 0.5,
                            target.m_20186_() + offsetY,
                            target.m_20189_() + offsetZ * 0.5,
                            1, 0, 0, 0, 0);
                }
                // The first 5 steps add a spread burst just above the target's feet, 0.1 up.
                if (i < 5) {
                    level.m_8767_(ParticleTypes.f_175821_,
                            target.m_20185_() + offsetX,
                            target.m_20186_() + 0.1,
                            target.m_20189_() + offsetZ,
                            2, 0.5, 0, 0.5, 0);
                }
            }
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_11983_,
                    SoundSource.PLAYERS, 0.6f, 1.8f);
            level.m_5594_(null, target.m_20183_(), SoundEvents.f_144204_,
                    SoundSource.PLAYERS, 0.8f, 1.2f);
            // The third sound plays on about half the hits.
            if (level.f_46441_.m_188503_(2) == 0) {
                level.m_5594_(null, target.m_20183_(), SoundEvents.f_144243_,
                        SoundSource.PLAYERS, 0.5f, 2.0f);
            }
        }
    }

    // ====== LIGHTNING IMMUNITY HANDLER ======
    @SubscribeEvent
    public static void onLightningDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID playerId = player.m_20148_();

        if (PowerData.get(player.m_284548_()).getElectricPlayers().contains(playerId)) {
            // Check if player was hit by lightning
            if (event.getSource().m_269533_(DamageTypeTags.f_268725_)) {
                // Cancel damage
                event.setCanceled(true);

                player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 40, 0, false, false));

                // Each blocked strike resets the timer to 20 rather than adding to it.
                electricImmunityTimer.put(playerId, 20);
            }
        }
    }

    @SubscribeEvent
    public static void onFirePlayerInWater(TickEvent.PlayerTickEvent event) {
        // Player tick events fire in both START and END phases. Filtering to END runs this once
        // per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData data = PowerData.get(level);

        // Fire players in powerPaused take no water damage and get no steam.
        if (data.getFirePlayers().contains(id) && !powerPaused.contains(id)) {
            // The feet block and the block above are checked as well, so standing in water up to
            // the head also counts.
            boolean inWater = player.m_20069_()
                    || level.m_8055_(player.m_20183_()).m_60713_(Blocks.f_49990_)
                    || level.m_8055_(player.m_20183_().m_7494_()).m_60713_(Blocks.f_49990_);

            if (inWater) {
                // Damage is 2.0 every 20 ticks while wet.
                if (player.f_19797_ % 20 == 0) {

                    // Take damage when in water
                    float waterDamage = 2.0f;
                    player.m_6469_(player.m_269291_().m_269063_(), waterDamage);

                    // Crying particles when fire form is damaged by water
                    for (int i = 0; i < 15; i++) {
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                        double offsetY = level.f_46441_.m_188500_() * 2.0;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.1, 0.1, 0.1, 0.05);

                        // Add extra steam/smoke when fire hits water
                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123755_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ,
                                    1, 0, 0, 0, 0);
                        }
                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123796_,
                                    player.m_20185_() + offsetX,
                                    player.m_20186_() + offsetY + 1.0,
                                    player.m_20189_() + offsetZ,
                                    1, 0, 0, 0, 0.02);
                        }
                    }

                    // Sizzle sound when fire hits water
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                            SoundSource.PLAYERS, 0.5f, 1.5f);

                    // Message when taking water damage
                    if (player.f_19797_ % 60 == 0) { // Every 3 seconds
                        // This check sits inside the every-20-ticks branch. Since every multiple
                        // of 60 is a multiple of 20, the message still shows every 60 ticks.
                        player.m_5661_(
                                Component.m_237113_("💧 WATER IS DAMAGING YOUR FIRE FORM! 💧")
                                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA),
                                true
                        );
                    }
                }

                // Steam particles around player when in water
                if (player.f_19797_ % 5 == 0) {
                    // The steam here runs on every fifth tick in water, independent of the damage
                    // timing.
                    for (int i = 0; i < 3; i++) {
                        double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                        double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + 0.5,
                                player.m_20189_() + offsetZ,
                                1, 0, 0.1, 0, 0.02);
                    }
                }
            }
        }
    }

    // ====== PLAYER DEATH EVENT HANDLER ======
    @SubscribeEvent
    public static void onPlayerDeath(LivingHurtEvent event) {
        // This handler checks the hurt player, not the attacker.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        PowerData data = PowerData.get(player.m_284548_());
        ServerLevel level = player.m_284548_();
        // Check if player has PVR Collector power and is at least level 6
        if (data.getPvrCollectorPlayers().contains(id) && data.getTechnicLevel(id) >= 6) {
            // Check if this hit would kill the player
            if (event.getAmount() >= player.m_21223_()) {
                // Check cooldown
                int cooldownTime = ultimateCooldowns.getOrDefault(id, 0);
                // The protection fires only at a cooldown of exactly 0. Any remaining ticks show
                // the cooldown message instead.
                if (cooldownTime == 0) {
                    // Canceling the event drops the whole hit. The calls that follow then set
                    // health and effects directly.
                    event.setCanceled(true); // Cancel the death

                    player.m_21153_(1.0f);
                    player.m_21219_();

                    // Give powerful buffs
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 900, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 100, 1));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 800, 0));

                    for (int i = 0; i < 100; i++) {
                        double angle = Math.random() * Math.PI * 2;
                        double radius = Math.random() * 3.0;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = Math.random() * 4.0;

                        level.m_8767_(ParticleTypes.f_123767_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                5, 0.3, 0.3, 0.3, 0.2);

                        if (i % 5 == 0) {
                            level.m_8767_(ParticleTypes.f_123746_,
                                    player.m_20185_() + offsetX * 0.5,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.5,
                                    2, 0.1, 0.1, 0.1, 0.05);
                        }

                        if (i % 3 == 0) {
                            level.m_8767_(ParticleTypes.f_123809_,
                                    player.m_20185_() + offsetX * 0.7,
                                    player.m_20186_() + offsetY,
                                    player.m_20189_() + offsetZ * 0.7,
                                    1, 0, 0, 0, 0);
                        }
                    }

                    // VERY FANCY ring of particles
                    for (int i = 0; i < 80; i++) {
                        // The radius shrinks from 2.5 to 2.5 − 79 × 0.02 = 0.92 as the spiral
                        // climbs to 79 × 0.08 = 6.32.
                        double angle = i * 0.3;
                        double radius = 2.5 - (i * 0.02);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        double offsetY = i * 0.08;

                        level.m_8767_(ParticleTypes.f_123745_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                2, 0.1, 0.1, 0.1, 0.05);

                        if (i % 10 == 0) {
                            level.m_8767_(ParticleTypes.f_123747_,
                                    player.m_20185_(),
                                    player.m_20186_() + offsetY,
                                    player.m_20189_(),
                                    1, 0, 0, 0, 0);
                        }
                    }

                    // Sound effects - MORE DRAMATIC!
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_12513_,
                            SoundSource.PLAYERS, 2.0f, 1.0f);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_,
                            SoundSource.PLAYERS, 1.5f, 1.5f);
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_,
                            SoundSource.PLAYERS, 1.0f, 1.5f);

                    // Chat message - BIG AND BOLD!
                    player.m_5661_(
                            Component.m_237113_("✨ ═══ COLLECTOR'S PROTECTION ACTIVATED ═══ ✨")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD),
                            true
                    );

                    // Put on cooldown
                    ultimateCooldowns.put(id, 2400);
                } else {
                    // Show cooldown message
                    int seconds = cooldownTime / 20;
                    // This converts ticks to whole seconds at 20 per second, then splits out
                    // minutes. For example, 2400 ticks gives 120 s, shown as "2m 0s".
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    player.m_5661_(
                            Component.m_237113_("💀 Protection on cooldown: " + minutes + "m " + seconds + "s 💀")
                                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                            false
                    );
                }
            }
        }
    }

    @SubscribeEvent
    public static void onBatDamage(LivingHurtEvent event) {
        // Check if the entity being damaged is a bat
        if (!(event.getEntity() instanceof Bat bat)) return;

        // Get the level from the bat
        ServerLevel level = bat.m_9236_() instanceof ServerLevel ? (ServerLevel) bat.m_9236_() : null;
        // Client-side bats are ignored.
        if (level == null) return;

        // Find which player owns this bat by searching through the playerBats map
        UUID ownerId = null;
        // The owner is found by reference equality. A bat not stored in playerBats is left alone.
        for (Map.Entry<UUID, Bat> entry : playerBats.entrySet()) {
            if (entry.getValue() == bat) {
                ownerId = entry.getKey();
                break;
            }
        }
        if (ownerId == null) return;

        // If the owner is not online, the lookup gives null and the bat takes the hit as usual.
        ServerPlayer player = level.m_7654_().m_6846_().m_11259_(ownerId);
        if (player == null) return;

        PowerData data = PowerData.get(level);

        // Check if player has vampire power and is in bat form
        if (!data.getVampirePlayers().contains(ownerId) || !batFormPlayers.contains(ownerId)) return;

        // Transfer damage to player
        float damage = event.getAmount();
        // The owner takes the full amount with the original source. Outside the lethal branch
        // below, the bat is also damaged, since the event stays uncanceled.
        player.m_6469_(event.getSource(), damage);

        // Visual effects for damage transfer
        for (int i = 0; i < 15; i++) {
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
            double offsetY = level.f_46441_.m_188500_() * 2.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;

            // Red damage particles from bat to player
            level.m_8767_(ParticleTypes.f_123798_,
                    bat.m_20185_() + offsetX,
                    bat.m_20186_() + offsetY,
                    bat.m_20189_() + offsetZ,
                    1, 0, 0, 0, 0);

            // The second particle is added on every third step.
            if (i % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123784_,
                        bat.m_20185_() + offsetX * 0.5,
                        bat.m_20186_() + offsetY,
                        bat.m_20189_() + offsetZ * 0.5,
                        1, 0, 0, 0, 0);
            }
        }

        // Sound when absorbing damage
        level.m_5594_(null, bat.m_20183_(), SoundEvents.f_12323_,
                SoundSource.PLAYERS, 1.0f, 1.0f);

        // If bat would die from this hit, prevent the death and revert to player form
        if (bat.m_21223_() - damage <= 0) {
            // Remove from tracking sets
            batFormPlayers.remove(ownerId);
            // Adding the owner to powerPaused means they deal no fire or ice effects and take no
            // fire-water damage while listed.
            powerPaused.add(ownerId);
            playersInThirdCooldown.add(ownerId);
            thirdCooldowns.put(ownerId, getVampireBatCooldown(player));

            if (player.m_20159_()) {
                player.m_8127_();
            }

            // Clean up the player reference
            playerBats.remove(ownerId);
            player.m_21195_(MobEffects.f_19609_);

            // Destruction effects on the player
            for (int i = 0; i < 60; i++) {
                double angle = i * 0.3;
                // The radius narrows from 2.5 to 2.5 − 59 × 0.03 = 0.73 over a 2.95-block climb.
                double radius = 2.5 - (i * 0.03);
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.05;

                level.m_8767_(ParticleTypes.f_123813_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        3, 0.2, 0.2, 0.2, 0.1);

                if (i % 5 == 0) {
                    level.m_8767_(ParticleTypes.f_123746_,
                            player.m_20185_() + offsetX * 0.5,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ * 0.5,
                            2, 0, 0, 0, 0);
                }
            }

            // Death sounds
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11732_,
                    SoundSource.PLAYERS, 1.5f, 0.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11913_,
                    SoundSource.PLAYERS, 1.0f, 1.0f);

            player.m_5661_(
                    Component.m_237113_("💀 BAT FORM DESTROYED - COOLDOWN STARTED 💀")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.DARK_RED),
                    true
            );

            // Cancel the bat's death so it doesn't actually "die"
            event.setCanceled(true);
            // The canceled hit keeps the normal death path from running. The bat is then removed
            // through this call.
            bat.m_146870_();
        }
    }


    // Event handlers that adjust damage and apply particle and sound effects for elemental
    // and vampire powers, plus a handler that redirects Warden targeting for shadow-form players.

    /**
     * Fire damage is multiplied by 1.5 for ice players. For example, 4 becomes 6 and the message
     * shows "+2.0".
     */
    @SubscribeEvent
    public static void onIcePlayerFireDamage(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getIcePlayers().contains(id)) return;

        if (powerPaused.contains(id)) return;

        // Fire is recognised either by one of two damage type tags or by a substring of the
        // source's message id, so any matching source counts.
        String damageMsg = event.getSource().m_19385_();
        if (event.getSource().m_269533_(DamageTypeTags.f_268745_) ||
                event.getSource().m_269533_(DamageTypeTags.f_268415_) ||
                damageMsg.contains("lava") ||
                damageMsg.contains("onFire") ||
                damageMsg.contains("inFire")) {

            float originalDamage = event.getAmount();
            float newDamage = originalDamage * 1.5f;
            event.setAmount(newDamage);

            // Each of the 25 points lies at a random angle, 1 to 2.5 blocks out and 0 to 2 up. The
            // extra particles fire on 9, 5 and 7 of those points, through the i % 3, i % 5 and i %
            // 4 checks.
            for (int i = 0; i < 25; i++) {
                double angle = Math.random() * Math.PI * 2;
                double radius = 1 + Math.random() * 1.5;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = Math.random() * 2;

                level.m_8767_(ParticleTypes.f_123796_,
                        player.m_20185_() + offsetX, player.m_20186_() + offsetY, player.m_20189_() + offsetZ,
                        2, 0.2, 0.2, 0.2, 0.05);

                if (i % 3 == 0) {
                    level.m_8767_(ParticleTypes.f_123803_,
                            player.m_20185_() + offsetX * 0.5, player.m_20186_() + offsetY, player.m_20189_() + offsetZ * 0.5,
                            1, 0, 0, 0, 0);
                }

                if (i % 5 == 0) {
                    level.m_8767_(ParticleTypes.f_123754_,
                            player.m_20185_() + offsetX * 0.7, player.m_20186_() + offsetY, player.m_20189_() + offsetZ * 0.7,
                            1, 0, 0, 0, 0);
                }

                if (i % 4 == 0) {
                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX * 0.3, player.m_20186_() + offsetY, player.m_20189_() + offsetZ * 0.3,
                            1, 0, 0, 0, 0);
                }
            }

            // Twenty-degree steps give 18 points on a ring of radius 2 just above the feet.
            for (int angle = 0; angle < 360; angle += 20) {
                double radians = Math.toRadians(angle);
                double x = player.m_20185_() + Math.cos(radians) * 2;
                double z = player.m_20189_() + Math.sin(radians) * 2;
                level.m_8767_(ParticleTypes.f_123755_,
                        x, player.m_20186_() + 0.1, z, 2, 0, 0, 0, 0);
            }

            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11983_,
                    SoundSource.PLAYERS, 1.0f, 1.5f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                    SoundSource.PLAYERS, 0.8f, 1.8f);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12032_,
                    SoundSource.PLAYERS, 0.5f, 2.0f);

            player.m_5661_(Component.m_237113_("🔥 FIRE MELTS YOUR ICE FORM! (+" +
                    String.format("%.1f", (newDamage - originalDamage)) + " damage) 🔥")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED), true);
        }
    }

    /**
     * Cold damage is cut to a quarter for ice players. For example, 8 becomes 2 and the message
     * shows "-6.0".
     */
    @SubscribeEvent
    public static void onIcePlayerColdResistance(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());

        if (!powerData.getIcePlayers().contains(id)) return;
        if (powerPaused.contains(id)) return;

        String damageMsg = event.getSource().m_19385_();
        // Only message-id substrings are matched here, not damage type tags.
        if (damageMsg.contains("freeze") || damageMsg.contains("cold")) {
            float originalDamage = event.getAmount();
            float newDamage = originalDamage * 0.25f;
            event.setAmount(newDamage);

            player.m_5661_(Component.m_237113_("❄️ ICE FORM ABSORBS COLD DAMAGE! (-" +
                    String.format("%.1f", (originalDamage - newDamage)) + " damage) ❄️")
                    .m_130944_(ChatFormatting.BOLD, ChatFormatting.AQUA), true);
        }
    }

    /**
     * Tagged fire damage is halved for fire players. A source whose message id contains "lava"
     * keeps full damage even if it carries the tag.
     */
    @SubscribeEvent
    public static void onFirePlayerFireResistance(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getFirePlayers().contains(id)) return;
        if (powerPaused.contains(id)) return;

        String damageMsg = event.getSource().m_19385_();
        if (event.getSource().m_269533_(DamageTypeTags.f_268745_) && !damageMsg.contains("lava")) {
            float originalDamage = event.getAmount();
            float newDamage = originalDamage * 0.5f;
            event.setAmount(newDamage);

            // This handler can run on many ticks in a row, so particles are throttled to ticks
            // where f_19797_ is a multiple of 10 and the message to multiples of 40.
            if (player.f_19797_ % 10 == 0) {
                for (int i = 0; i < 10; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    double offsetY = level.f_46441_.m_188500_() * 1.5;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    level.m_8767_(ParticleTypes.f_123745_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0);
                }
            }

            if (player.f_19797_ % 40 == 0) {
                player.m_5661_(Component.m_237113_("🔥 FIRE FORM ABSORBS FLAMES! (-" +
                        String.format("%.1f", (originalDamage - newDamage)) + " damage) 🔥")
                        .m_130944_(ChatFormatting.BOLD, ChatFormatting.GOLD), true);
            }
        }
    }

    /**
     * Runs once per tick per server player and keeps vampire effects in step with sunlight.
     */
    @SubscribeEvent
    public static void onVampirePowerEffects(TickEvent.PlayerTickEvent event) {
        // The tick event fires in both phases; without this check the work would run twice per
        // tick.
        if (event.phase != TickEvent.Phase.END) return;

        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();
        PowerData powerData = PowerData.get(level);

        // Clearing the state of non-vampires means a player who becomes a vampire again starts
        // with no stale transition or burn timer.
        if (!powerData.getVampirePlayers().contains(id)) {
            vampireInSunlight.remove(id);
            vampireBurnTimer.remove(id);
            return;
        }

        BlockPos playerPos = player.m_20183_();
        boolean isInSunlight = false;

        // Outside daytime the player always counts as shaded.
        boolean isDaytime = level.m_46461_();
        if (isDaytime) {
            boolean canSeeSky = level.m_45527_(playerPos.m_7494_());

            // Scan upwards for any block that blocks light
            BlockPos checkPos = playerPos.m_7494_();
            boolean hasBlockAbove = false;
            // Checks at most 256 blocks above the head. Only a non-air block with a nonzero
            // m_60739_ value shades the player, so blocks returning 0 do not give cover.
            for (int i = 0; i < 256; i++) {
                BlockState blockAbove = level.m_8055_(checkPos);
                if (!blockAbove.m_60795_() && blockAbove.m_60739_(level, checkPos) > 0) {
                    hasBlockAbove = true;
                    break;
                }
                checkPos = checkPos.m_7494_();
            }

            isInSunlight = canSeeSky && !hasBlockAbove;
        }

        // The previous state must be read before it is overwritten, or the transition effects
        // below would never fire.
        boolean wasInSunlight = vampireInSunlight.getOrDefault(id, false);
        vampireInSunlight.put(id, isInSunlight);

        if (isInSunlight) {
            // These four effects are exactly the ones granted in the shade branch. Removing them
            // keeps shade buffs from carrying into sunlight.
            player.m_21195_(MobEffects.f_19600_);
            player.m_21195_(MobEffects.f_19606_);
            player.m_21195_(MobEffects.f_19611_);
            player.m_21195_(MobEffects.f_19598_);

            MobEffectInstance currentBlindness = player.m_21124_(MobEffects.f_19610_);
            // The effect is re-applied only once fewer than 25 of its 40 ticks remain, so it does
            // not reset every tick. The other penalties use a threshold of 10.
            if (currentBlindness == null || currentBlindness.m_19557_() < 25) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19610_, 40, 0, false, false));
            }

            MobEffectInstance currentWeakness = player.m_21124_(MobEffects.f_19613_);
            if (currentWeakness == null || currentWeakness.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_, 40, 1, false, false));
            }

            MobEffectInstance currentHunger = player.m_21124_(MobEffects.f_19612_);
            if (currentHunger == null || currentHunger.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19612_, 40, 2, false, false));
            }

            MobEffectInstance currentSlowness = player.m_21124_(MobEffects.f_19597_);
            if (currentSlowness == null || currentSlowness.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_, 40, 1, false, false));
            }

            // The timer counts down from 20 and the burst fires when it reaches 0. That gives one
            // burst every 21 ticks, with the sound on about a third of them.
            int burnTimer = vampireBurnTimer.getOrDefault(id, 0);
            if (burnTimer <= 0) {
                vampireBurnTimer.put(id, 20);

                for (int i = 0; i < 8; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.0;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.0;

                    level.m_8767_(ParticleTypes.f_123744_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0.02);

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123762_,
                                player.m_20185_() + offsetX,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ,
                                1, 0, 0, 0, 0.05);
                    }
                }

                if (level.f_46441_.m_188503_(3) == 0) {
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11936_,
                            SoundSource.PLAYERS, 0.3f, 1.5f);
                }
            } else {
                vampireBurnTimer.put(id, burnTimer - 1);
            }

            // Fires once, on the first sunlit tick after shade. Because the stored state defaults
            // to false, this includes a vampire's first sunlit tick.
            if (!wasInSunlight) {
                for (int i = 0; i < 30; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 1.5;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;

                    level.m_8767_(ParticleTypes.f_123756_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            2, 0, 0, 0, 0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123744_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ * 0.5,
                                3, 0.2, 0.2, 0.2, 0.1);
                    }
                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_,
                        SoundSource.PLAYERS, 1.0f, 0.8f);
            }

            if (player.f_19797_ % 10 == 0) {
                for (int i = 0; i < 3; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.8;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.8;

                    level.m_8767_(ParticleTypes.f_123755_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + 1.5,
                            player.m_20189_() + offsetZ,
                            1, 0, 0.1, 0, 0.02);
                }
            }

        } else {
            // Clears the sunlight penalties, plus f_216964_, which no branch here applies.
            // Dropping the burn timer makes the next sunlight exposure burst immediately.
            player.m_21195_(MobEffects.f_216964_);
            player.m_21195_(MobEffects.f_19610_);
            player.m_21195_(MobEffects.f_19613_);
            player.m_21195_(MobEffects.f_19612_);
            player.m_21195_(MobEffects.f_19597_);
            vampireBurnTimer.remove(id);

            MobEffectInstance currentStrength = player.m_21124_(MobEffects.f_19600_);
            if (currentStrength == null || currentStrength.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19600_, 40, 0, false, false));
            }

            MobEffectInstance currentResistance = player.m_21124_(MobEffects.f_19606_);
            if (currentResistance == null || currentResistance.m_19557_() < 10) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19606_, 40, 0, false, false));
            }

            MobEffectInstance currentNightVision = player.m_21124_(MobEffects.f_19611_);
            // These 240-tick effects are refreshed below 220, so at most about 20 ticks of their
            // duration run down before renewal.
            if (currentNightVision == null || currentNightVision.m_19557_() < 220) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19611_, 240, 0, false, false));
            }

            MobEffectInstance currentDigSpeed = player.m_21124_(MobEffects.f_19598_);
            if (currentDigSpeed == null || currentDigSpeed.m_19557_() < 220) {
                player.m_7292_(new MobEffectInstance(
                        MobEffects.f_19598_, 240, 0, false, false));
            }

            // Fires once, on the first shaded tick after sunlight. A vampire who starts in shade
            // never triggers it, because the stored state defaults to false.
            if (wasInSunlight) {
                for (int i = 0; i < 40; i++) {
                    double angle = Math.random() * Math.PI * 2;
                    double radius = 2;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.random() * 2.5;

                    level.m_8767_(ParticleTypes.f_123762_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            2, 0, 0, 0, 0);

                    if (i % 5 == 0) {
                        level.m_8767_(ParticleTypes.f_123809_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ * 0.5,
                                1, 0, 0, 0, 0);
                    }

                    if (i % 3 == 0) {
                        level.m_8767_(ParticleTypes.f_123746_,
                                player.m_20185_() + offsetX * 0.7,
                                player.m_20186_() + offsetY,
                                player.m_20189_() + offsetZ * 0.7,
                                1, 0, 0, 0, 0);
                    }
                }

                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12404_,
                        SoundSource.PLAYERS, 0.8f, 1.5f);
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_,
                        SoundSource.PLAYERS, 0.5f, 2.0f);
            }

            if (player.f_19797_ % 20 == 0) {
                for (int i = 0; i < 5; i++) {
                    // Five points spaced 72 degrees apart rotate by 0.1 rad per tick. Since this
                    // runs every 20 ticks, the ring advances 2 rad between displays.
                    double angle = (player.f_19797_ * 0.1) + (i * Math.PI * 2 / 5);
                    double radius = 1.2;
                    double offsetX = Math.cos(angle) * radius;
                    double offsetZ = Math.sin(angle) * radius;
                    double offsetY = Math.sin(player.f_19797_ * 0.05) * 0.3;

                    level.m_8767_(ParticleTypes.f_123745_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY + 0.5,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0);

                    if (i % 2 == 0) {
                        level.m_8767_(ParticleTypes.f_123809_,
                                player.m_20185_() + offsetX * 0.5,
                                player.m_20186_() + offsetY + 1.0,
                                player.m_20189_() + offsetZ * 0.5,
                                1, 0, 0, 0, 0);
                    }
                }
            }

            if (player.f_19797_ % 5 == 0) {
                if (level.f_46441_.m_188503_(2) == 0) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 1.5;
                    double offsetY = level.f_46441_.m_188500_() * 2.0;

                    level.m_8767_(ParticleTypes.f_123746_,
                            player.m_20185_() + offsetX,
                            player.m_20186_() + offsetY,
                            player.m_20189_() + offsetZ,
                            1, 0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * A Warden's attempt to target a player in shadowFormPlayers is always cancelled. If that
     * player has a living entry in targetedEntities, the Warden is sent after that entity instead.
     */
    @SubscribeEvent
    public static void onWardenTargeting(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof Warden warden)) return;

        if (event.getNewTarget() instanceof ServerPlayer targetedPlayer) {
            UUID playerId = targetedPlayer.m_20148_();

            if (shadowFormPlayers.contains(playerId)) {
                event.setCanceled(true);

                // This runs whether or not a marked target exists, so an unmarked shadow-form
                // player is still dropped as a target.
                warden.m_219428_(targetedPlayer);

                if (targetedEntities.containsKey(playerId)) {
                    LivingEntity markedTarget = targetedEntities.get(playerId);
                    // A marked entity that is null or fails m_6084_ is ignored, leaving the Warden
                    // without the redirected target.
                    if (markedTarget != null && markedTarget.m_6084_()) {
                        warden.m_6710_(markedTarget);
                        warden.m_219387_(markedTarget, 200, true);

                        ServerLevel level = (ServerLevel) warden.m_9236_();
                        Vec3 wardenPos = warden.m_20182_().m_82520_(0, 1, 0);
                        Vec3 targetPos = markedTarget.m_20182_().m_82520_(0, 1, 0);

                        // t runs from 0 to 0.95 in steps of 0.05, so the trail starts at the
                        // Warden and stops just short of the target, both raised 1 block.
                        for (int i = 0; i < 20; i++) {
                            double t = i / 20.0;
                            Vec3 particlePos = wardenPos.m_165921_(targetPos, t);
                            level.m_8767_(ParticleTypes.f_235902_,
                                    particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                    1, 0, 0, 0, 0);
                        }

                        level.m_5594_(null, warden.m_20183_(),
                                SoundEvents.f_215775_, SoundSource.HOSTILE, 1.5f, 0.8f);
                    }
                }
            }
        }
    }


    /**
     * Forge event handlers for the power system. All state sits in static maps keyed by player UUID,
     * so it is shared by every handler and lost on restart. Each handler must clear its own entries or
     * they stay behind.
     */

    /**
     * Players in shadow form cannot be targeted. A mob that tries is pointed at the player's
     * marked target if there is one, and left with no target if not.
     */
    @SubscribeEvent
    public static void onMobTargeting(LivingChangeTargetEvent event) {
        // Wardens are checked first, so their targeting is never cancelled or redirected.
        if (event.getEntity() instanceof Warden) return;

        if (!(event.getNewTarget() instanceof ServerPlayer targetedPlayer)) return;

        UUID playerId = targetedPlayer.m_20148_();

        if (!shadowFormPlayers.contains(playerId)) return;

        // Cancelled before redirecting, so the player never becomes the target, even when the
        // marked target is gone and the method returns early.
        event.setCanceled(true);

        LivingEntity attacker = event.getEntity();

        if (targetedEntities.containsKey(playerId)) {
            LivingEntity markedTarget = targetedEntities.get(playerId);
            // A stale or absent mark leaves the mob with no target, since the event is already
            // cancelled.
            if (markedTarget == null || !markedTarget.m_6084_()) return;

            if (attacker instanceof Mob mobEntity) {
                mobEntity.m_6710_(markedTarget);
            } else if (attacker instanceof NeutralMob neutralMob) {
                neutralMob.m_6710_(markedTarget);
                neutralMob.m_7870_(600);
            } else if (attacker instanceof IronGolem golem) {
                golem.m_6710_(markedTarget);
            }

            // Roll of m_188503_(20) must come up 0 before the particle line is drawn, so it does
            // not appear on every retarget.
            if (attacker.m_9236_().m_213780_().m_188503_(20) == 0) {
                ServerLevel level = (ServerLevel) attacker.m_9236_();
                Vec3 attackerPos = attacker.m_20182_().m_82520_(0, attacker.m_20192_() / 2.0F, 0);
                Vec3 targetPos = markedTarget.m_20182_().m_82520_(0, markedTarget.m_20192_() / 2.0F, 0);
                for (int i = 0; i < 10; i++) {
                    // t runs 0.0, 0.1 … 0.9, so the ten points start at the attacker and stop
                    // short of the target.
                    double t = i / 10.0;
                    Vec3 particlePos = attackerPos.m_165921_(targetPos, t);
                    level.m_8767_(ParticleTypes.f_123745_, particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                            1, 0.05, 0.05, 0.05, 0.0);
                }
            }
        } else {
            if (attacker instanceof Mob mobEntity) {
                mobEntity.m_6710_(null);
            } else if (attacker instanceof NeutralMob neutralMob) {
                neutralMob.m_6710_(null);
                neutralMob.m_21662_();
            } else if (attacker instanceof IronGolem golem) {
                golem.m_6710_(null);
            }
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) return;

        // Dropping the trident is cancelled, and a copy of the tossed stack goes back into the
        // inventory.
        if (isWindTrident(event.getEntity().m_32055_())) {
            event.setCanceled(true);
            player.m_150109_().m_36054_(event.getEntity().m_32055_().m_41777_());
            player.m_5661_(
                    Component.m_237113_("⚠️ The Storm Trident cannot be dropped!")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    true
            );
        }
    }

    /**
     * Closing any container checks that a player holding an active trident still carries it.
     */
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        if (!windTridents.containsKey(id)) return;

        boolean foundInInventory = false;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (isWindTrident(player.m_150109_().m_8020_(i))) {
                foundInInventory = true;
                break;
            }
        }

        // Both hands are checked as well as the inventory slots.
        if (isWindTrident(player.m_21205_()) || isWindTrident(player.m_21206_())) {
            foundInInventory = true;
        }

        if (!foundInInventory) {
            ServerLevel level = player.m_284548_();

            AbstractContainerMenu menu = player.f_36096_;
            // Only the first trident found in the open menu is taken out and handed to the player,
            // before destroyWindTrident runs.
            for (Slot slot : menu.f_38839_) {
                if (isWindTrident(slot.m_7993_())) {
                    ItemStack removed = slot.m_6201_(slot.m_7993_().m_41613_());
                    player.m_36176_(removed, false);
                    break;
                }
            }

            destroyWindTrident(player, level, id);
            player.m_5661_(
                    Component.m_237113_("⚠️ The Storm Trident cannot be stored — it dissolved!")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    true
            );
        }
    }

    /**
     * On death the tracked trident is cleared from the player: the first matching inventory slot
     * and either hand.
     */
    @SubscribeEvent
    public static void onPlayerDeath_WindTrident(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        ServerLevel level = player.m_284548_();

        if (windTridents.containsKey(id)) {
            for (int i = 0; i < player.m_150109_().m_6643_(); ++i) {
                ItemStack stack = player.m_150109_().m_8020_(i);
                if (isWindTrident(stack)) {
                    player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                    break;
                }
            }

            if (isWindTrident(player.m_21205_())) {
                player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            }
            if (isWindTrident(player.m_21206_())) {
                player.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            }

            windTridents.remove(id);
            windTridentDurability.remove(id);
            // Runs before the particles and sound, on every death of a tracked player. The
            // cooldown is set to the same 2000 used on logout.
            level.m_8606_(6000, 0, false, false);
            ultimateCooldowns.put(id, 2000);

            for (int i = 0; i < 30; i++) {
                // 30 points with angle i*0.3 give a spiral of radius 2 from 0 to 8.7 radians. It
                // rises 0.04 per point, up to 1.16 at i = 29.
                double angle = i * 0.3;
                double radius = 2.0;
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                double offsetY = i * 0.04;

                level.m_8767_(
                        ParticleTypes.f_175830_,
                        player.m_20185_() + offsetX,
                        player.m_20186_() + offsetY,
                        player.m_20189_() + offsetZ,
                        2, 0.1, 0.1, 0.1, 0.1
                );
            }

            level.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12521_, SoundSource.PLAYERS,
                    1.5f, 0.5f);
        }
    }

    /**
     * Every trident stack is removed from a player's drops, tracked or not, so a copy left after
     * the single-slot clear on death is not dropped either.
     */
    @SubscribeEvent
    public static void onPlayerDeathDrops(LivingDropsEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();

        event.getDrops().removeIf(itemEntity -> isWindTrident(itemEntity.m_32055_()));
    }

    /**
     * Damage from a vampire player is summed per target in three maps kept in step: attacker, then
     * target.
     */
    @SubscribeEvent
    public static void onVampireDamageRecord(LivingHurtEvent event) {
        if (!(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;

        UUID attackerId = attacker.m_20148_();
        ServerLevel level = attacker.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getVampirePlayers().contains(attackerId)) return;

        LivingEntity target = event.getEntity();
        UUID targetId = target.m_20148_();
        float damage = event.getAmount();

        // The inner maps are created here, so the get() calls below are never null.
        vampireStoredDamage.computeIfAbsent(attackerId, k -> new HashMap<>());
        vampireTargetEntities.computeIfAbsent(attackerId, k -> new HashMap<>());
        vampireDamageTimers.computeIfAbsent(attackerId, k -> new HashMap<>());

        // Hits add up. Example: 4 then 6 damage store 10. Each hit also resets that target's timer
        // to 200.
        float current = vampireStoredDamage.get(attackerId).getOrDefault(targetId, 0f);
        vampireStoredDamage.get(attackerId).put(targetId, current + damage);
        vampireTargetEntities.get(attackerId).put(targetId, target);
        vampireDamageTimers.get(attackerId).put(targetId, VAMPIRE_DAMAGE_WINDOW);
    }

    @SubscribeEvent
    public static void onChickenDrop(LivingDropsEvent event) {
        // Chickens tagged craftedmod:electric_captive drop nothing.
        if (!(event.getEntity() instanceof Chicken chicken)) return;

        if (chicken.m_19880_().contains("craftedmod:electric_captive")) {
            event.getDrops().clear();
            event.setCanceled(true);
        }
    }

    /**
     * While a live guard is registered, the player's whole hit is cancelled and passed to the
     * guard.
     */
    @SubscribeEvent
    public static void onIcePlayerDamaged(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        if (!iceGuards.containsKey(id)) return;

        IceGuardEntity guard = iceGuards.get(id);
        // A dead or missing guard is unregistered, and this hit is not cancelled, so the player
        // takes it.
        if (guard == null || !guard.m_6084_()) {
            iceGuards.remove(id);
            iceGuardTimer.remove(id);
            return;
        }

        float damage = event.getAmount();
        event.setCanceled(true);
        guard.absorbDamage(damage);

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 playerPos = player.m_20182_().m_82520_(0, 1.0, 0);
            Vec3 guardPos = guard.m_20182_().m_82520_(0, 1.0, 0);
            int steps = 12;

            // i runs 0 to 12 inclusive, so t = i/12 gives 13 points covering both ends, player and
            // guard.
            for (int i = 0; i <= steps; i++) {
                double t = (double) i / steps;
                Vec3 particlePos = playerPos.m_165921_(guardPos, t);
                serverLevel.m_8767_(
                        ParticleTypes.f_175821_,
                        particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                        1, 0.05, 0.05, 0.05, 0.0
                );
            }

            serverLevel.m_5594_(null, player.m_20183_(),
                    SoundEvents.f_144204_, SoundSource.PLAYERS, 0.5F, 1.8F);
        }
    }

    /**
     * Damage done to a fire player is summed per attacker: victim, then attacker.
     */
    @SubscribeEvent
    public static void onFireDamageRecord(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim)) return;

        UUID victimId = victim.m_20148_();
        ServerLevel level = victim.m_284548_();
        PowerData powerData = PowerData.get(level);

        if (!powerData.getFirePlayers().contains(victimId)) return;

        LivingEntity attacker = null;
        if (event.getSource().m_7639_() instanceof LivingEntity livingAttacker) {
            attacker = livingAttacker;
        }
        // Non-living sources and self-damage are not stored.
        if (attacker == null || attacker == victim) return;

        UUID attackerId = attacker.m_20148_();
        float damage = event.getAmount();

        fireStoredDamage.computeIfAbsent(victimId, k -> new HashMap<>());
        fireAttackers.computeIfAbsent(victimId, k -> new HashMap<>());
        fireDamageTimers.computeIfAbsent(victimId, k -> new HashMap<>());

        float current = fireStoredDamage.get(victimId).getOrDefault(attackerId, 0f);
        fireStoredDamage.get(victimId).put(attackerId, current + damage);
        fireAttackers.get(victimId).put(attackerId, attacker);
        // Each hit resets this attacker's timer to 300, and the damage keeps adding up.
        fireDamageTimers.get(victimId).put(attackerId, FIRE_DAMAGE_WINDOW);
    }

    /**
     * Logout ends every active power so no entity or timer outlives the session.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        UUID id = player.m_20148_();
        PowerData powerData = PowerData.get(player.m_284548_());

        if (powerData.getWindPlayers().contains(id)) {
            if (windTridents.containsKey(id)) {
                for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                    if (isWindTrident(player.m_150109_().m_8020_(i))) player.m_150109_().m_6836_(i, ItemStack.f_41583_);
                }
                windTridents.remove(id);
                windTridentDurability.remove(id);
                ultimateCooldowns.put(id, 2000);
            }
        }

        if (iceGuards.containsKey(id)) {
            IceGuardEntity guard = iceGuards.get(id);
            if (guard != null && guard.m_6084_()) {
                guard.m_146870_();
            }
            iceGuards.remove(id);
            iceGuardTimer.remove(id);
        }

        removeBossBar(player);
        vampireStoredDamage.remove(id); vampireTargetEntities.remove(id); vampireDamageTimers.remove(id);
        fireStoredDamage.remove(id); fireAttackers.remove(id); fireDamageTimers.remove(id);

        // Bat form is only undone for players who are vampires and in bat form. Both sets must be
        // checked.
        if (powerData.getVampirePlayers().contains(id) && batFormPlayers.contains(id)) {
            Bat bat = playerBats.remove(id);
            if (bat != null && bat.m_6084_()) {
                bat.m_146870_();
            }
            batFormPlayers.remove(id);
            powerTime.remove(id);
            powerPaused.add(id);
            player.m_21195_(MobEffects.f_19609_);
        }

        if (powerData.getTeleportPlayers().contains(id) && activeMagicBodies.containsKey(id)) {
            // Game mode is restored to survival before the body is removed, so the player is not
            // left in spectator.
            if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                player.m_143403_(GameType.SURVIVAL);
            }
            MagicBody body = activeMagicBodies.remove(id);
            if (body != null && body.m_6084_()) {
                // Stored damage is applied before the body is removed.
                body.applyStoredDamage();
                body.m_146870_();
            }
            // The player's id is added to powerPaused after a logout in spectral form.
            powerPaused.add(id);
            player.m_5661_(
                    Component.m_237113_("§c⚠ Disconnected while in spectral form! ⚠")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    false
            );
        }

        if (powerData.getTunnelPlayers().contains(id) && ultimatePowerTime.containsKey(id)) {
            if (player.f_8941_.m_9290_() == GameType.SPECTATOR) {
                player.m_143403_(GameType.SURVIVAL);
            }
            ultimatePowerTime.remove(id);
            player.m_5661_(
                    Component.m_237113_("§c⚠ Disconnected while in phase mode! ⚠")
                            .m_130944_(ChatFormatting.BOLD, ChatFormatting.RED),
                    false
            );
        }

        // The electric branch removes the summonedMobs entry first, so the general block below
        // only runs for players whose mob is still registered.
        if (powerData.getElectricPlayers().contains(id) && summonedMobs.containsKey(id)) {
            LivingEntity chicken = summonedMobs.get(id);
            if (chicken != null && chicken.m_6084_()) {
                chicken.m_146870_();
            }
            summonedMobs.remove(id);
            mobDuration.remove(id);
        }

        if (summonedMobs.containsKey(id)) {
            LivingEntity mob = summonedMobs.get(id);
            ServerLevel level = (ServerLevel) mob.m_9236_();
            if (mob != null && mob.m_6084_()) {
                // Only collector players get dropCollectorOrb, and only while the mob is alive.
                if (powerData.getPvrCollectorPlayers().contains(id)) {
                    dropCollectorOrb(player, mob, level);
                }
                mob.m_146870_();
            }
            summonedMobs.remove(id);
            mobDuration.remove(id);
        }
    }
}
