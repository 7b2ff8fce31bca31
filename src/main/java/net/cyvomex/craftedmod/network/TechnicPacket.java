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
    private static final Set<UUID> APU = new HashSet<>();
    private static final Map<UUID, Integer> powerTime = new HashMap<>();
    private static final Map<UUID, Integer> charges = new HashMap<>();
    private static final Map<UUID, Integer> Thirdcooldown = new HashMap<>();
    private static final Set<UUID> electricImmunity = new HashSet<>();
    private static final Map<UUID, ServerBossEvent> playerBossBars = new HashMap<>();
    private static final Map<UUID, LivingEntity> summonedMobs = new HashMap<>();
    private static final Map<UUID, Integer> mobDuration = new HashMap<>();
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final Set<UUID> FlyingPlayers = new HashSet<>();
    private static final Set<UUID> ACooldown = new HashSet<>();
    private static final Map<UUID, Map<UUID, Float>> fireStoredDamage = new HashMap<>();
    private static final Map<UUID, Map<UUID, LivingEntity>> fireAttackers = new HashMap<>();
    private static final Map<UUID, Map<UUID, Integer>> fireDamageTimers = new HashMap<>();
    private static final int FIRE_DAMAGE_WINDOW = 300;
    private static final Map<UUID, Integer> shortCooldowns = new HashMap<>();
    private static final Map<UUID, Integer> UltimateCooldown = new HashMap<>();
    private static final Map<UUID, Integer> jumpCooldowns = new HashMap<>();
    private static final Map<UUID, MagicBody> activeMagicBodies = new HashMap<>();
    private static final Map<UUID, List<List<Pair<BlockPos, BlockState>>>> playerTunnels = new HashMap<>();
    private static final Map<UUID, TeleportPosition> returnPositions = new HashMap<>();
    private static final Map<UUID, Integer> ultimatePowerTime = new HashMap<>();
    private static final Map<UUID, Boolean> vampireInSunlight = new HashMap<>();
    private static final Map<UUID, Integer> vampireBurnTimer = new HashMap<>();
    private static final Map<UUID, Map<UUID, Float>> vampireStoredDamage = new HashMap<>();

    private static final Map<UUID, Map<UUID, LivingEntity>> vampireTargetEntities = new HashMap<>();
    private static final Map<UUID, Integer> vampireUltimateCooldown = new HashMap<>();
    private static final int VAMPIRE_DAMAGE_WINDOW = 200;

    private static final Map<UUID, Map<UUID, Integer>> vampireDamageTimers = new HashMap<>();

    private static final Set<UUID> shadowFormPlayers = new HashSet<>();
    private static final Map<UUID, IceGuardEntity> iceGuards = new HashMap<>();
    private static final Map<UUID, Integer> iceGuardTimer = new HashMap<>();
    private static final Map<UUID, LivingEntity> targetedEntities = new HashMap<>();

    private static final Map<UUID, Integer> thirdPowerTime = new HashMap<>();
    private static final Set<UUID> ThirdAPU = new HashSet<>();
    private static final Set<UUID> AThirdCooldown = new HashSet<>();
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
        return ((Integer) powerTime.getOrDefault(playerId, Integer.valueOf(0))).intValue();
    }

    public static int getShortCooldown(UUID playerId) {
        return ((Integer) shortCooldowns.getOrDefault(playerId, Integer.valueOf(0))).intValue();
    }

    public static int getThirdCooldown(UUID playerId) {
        return ((Integer) Thirdcooldown.getOrDefault(playerId, Integer.valueOf(0))).intValue();
    }

    public static int getUltimateCooldown(UUID playerId) {
        return ((Integer) UltimateCooldown.getOrDefault(playerId, Integer.valueOf(0))).intValue();
    }

    public static int getUltimatePowerTime(UUID playerId) {
        return ((Integer) ultimatePowerTime.getOrDefault(playerId, Integer.valueOf(0))).intValue();
    }

    public static void setUltimatePowerTime(UUID playerId, int ticks) {
        ultimatePowerTime.put(playerId, Integer.valueOf(ticks));
    }

    public static int getMainCooldown(UUID playerId) {
        return ((Integer) playerCooldowns.getOrDefault(playerId, Integer.valueOf(0))).intValue();
    }

    public static boolean isPlayerInCooldown(UUID playerId) {
        return ACooldown.contains(playerId);
    }

    public static void setShortCooldown(UUID playerId, int ticks) {
        shortCooldowns.put(playerId, Integer.valueOf(ticks));
    }

    public static int getCharges(UUID playerId) {
        return ((Integer) charges.getOrDefault(playerId, Integer.valueOf(0))).intValue();
    }

    public static void setCharges(UUID playerId, int value) {
        charges.put(playerId, Integer.valueOf(value));
    }

    public static boolean isAPU(UUID playerId) {
        return APU.contains(playerId);
    }

    /**
     * Adding or removing twice has the same effect as doing it once.
     */
    public static void setAPU(UUID playerId, boolean paused) {
        if (paused) {
            APU.add(playerId);
        } else {
            APU.remove(playerId);
        }
    }

    public static void setThirdCooldown(UUID playerId, int ticks) {
        Thirdcooldown.put(playerId, Integer.valueOf(ticks));
    }

    public static void setUltimateCooldown(UUID playerId, int ticks) {
        UltimateCooldown.put(playerId, Integer.valueOf(ticks));
    }

    /**
     * Keeps ACooldown in step with the tick count: a positive count adds the player and zero or a
     * negative count removes them. isPlayerInCooldown reads the set, not the count.
     */
    public static void setMainCooldown(UUID playerId, int ticks) {
        playerCooldowns.put(playerId, Integer.valueOf(ticks));
        if (ticks > 0) {
            ACooldown.add(playerId);
        } else {
            ACooldown.remove(playerId);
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

        int currentPowerTime = ((Integer) powerTime.getOrDefault(id, Integer.valueOf(0))).intValue();
        int currentCooldown = ((Integer) playerCooldowns.getOrDefault(id, Integer.valueOf(0))).intValue();
        int currentUltimatePower = ((Integer) ultimatePowerTime.getOrDefault(id, Integer.valueOf(0))).intValue();
        int currentThirdPower = ((Integer) thirdPowerTime.getOrDefault(id, Integer.valueOf(0))).intValue();

        if (currentUltimatePower > 0 && powerData.getTunnelPlayers().contains(id)) {
            // Fixed at 1200 ticks. For example, 600 ticks left gives a full bar of 0.5 and "30s".
            int maxUltimatePower = 1200;
            displayUltimatePowerBossBar(player, currentUltimatePower, maxUltimatePower);
        } else if (currentThirdPower > 0 && powerData.getTunnelPlayers().contains(id)) {
            int maxThirdPower = powertime(player);
            displayThirdPowerBossBar(player, currentThirdPower, maxThirdPower);
        } else if (ACooldown.contains(id) && currentCooldown > 0) {
            int maxCooldown = getCooldownTime(player);
            displayCooldownBossBar(player, currentCooldown, maxCooldown);
        } else if (!APU.contains(id) && currentPowerTime > 0) {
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
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.DARK_AQUA}),
                    BossEvent.BossBarColor.BLUE,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        } else {

            bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
        }

        bossBar.m_6456_(Component.m_237113_("⛏️ TRANSFORMATION: " + seconds + "s ⛏️")
                .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.DARK_AQUA}));
        bossBar.m_142711_(percentage);
    }

    private static void displayUltimatePowerBossBar(ServerPlayer player, int current, int max) {
        UUID id = player.m_20148_();
        float percentage = (float) current / max;
        int seconds = current / 20;

        ServerBossEvent bossBar = playerBossBars.get(id);
        if (bossBar == null) {
            bossBar = new ServerBossEvent(Component.m_237113_("⛏️ PHASE MODE ACTIVE ⛏️")
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.BLUE}),
                    BossEvent.BossBarColor.BLUE,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        } else {

            bossBar.m_6451_(BossEvent.BossBarColor.BLUE);
        }

        bossBar.m_6456_(Component.m_237113_("⛏️ PHASE MODE: " + seconds + "s ⛏️")
                .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.BLUE}));
        bossBar.m_142711_(percentage);
    }

    private static void displayPowerTimeBossBar(ServerPlayer player, int current, int max) {
        UUID id = player.m_20148_();
        float percentage = (float) current / max;
        int seconds = current / 20;

        ServerBossEvent bossBar = playerBossBars.get(id);
        if (bossBar == null) {
            bossBar = new ServerBossEvent(Component.m_237113_("⚡ POWER ACTIVE ⚡")
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.AQUA}),
                    BossEvent.BossBarColor.GREEN,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        }

        bossBar.m_6456_(Component.m_237113_("POWER: " + seconds + "s")
                .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.GREEN}));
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
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.RED}),
                    BossEvent.BossBarColor.RED,
                    BossEvent.BossBarOverlay.PROGRESS);
            bossBar.m_6543_(player);
            playerBossBars.put(id, bossBar);
        } else {

            bossBar.m_6451_(BossEvent.BossBarColor.RED);
        }

        bossBar.m_6456_(Component.m_237113_("COOLDOWN: " + seconds + "s")
                .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.RED}));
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
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.AQUA});
        } else {
            return Component.m_237113_("💤 ▱▱▱ " + action + " ▱▱▱ 💤")
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.GRAY});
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
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.RED});
        } else {
            return Component.m_237113_("🔋 " + bar + " " + seconds + "s 🔋")
                    .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, color});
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
                .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.DARK_AQUA});
    }

    private static Component createSuccessMessage(String action) {
        return Component.m_237113_("✨ ★ " + action + " ★ ✨")
                .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.LIGHT_PURPLE});
    }

    private static Component createWarningMessage(String message) {
        return Component.m_237113_("⚠️ 『 " + message + " 』 ⚠️")
                .m_130944_(new ChatFormatting[]{ChatFormatting.BOLD, ChatFormatting.GOLD});
    }

    /**
     * Same priority as the boss bar, without the ultimate and third states: cooldown first, then
     * power time while not in APU, otherwise the real experience values.
     */
    private static void updateXpBar(ServerPlayer player) {
        UUID id = player.m_20148_();

        int currentPowerTime = ((Integer) powerTime.getOrDefault(id, Integer.valueOf(0))).intValue();
        int currentCooldown = ((Integer) playerCooldowns.getOrDefault(id, Integer.valueOf(0))).intValue();

        if (ACooldown.contains(id) && currentCooldown > 0) {
            int maxCooldown = getCooldownTime(player);
            displayCooldownOnXpBar(player, currentCooldown, maxCooldown);
        } else if (!APU.contains(id) && currentPowerTime > 0) {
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
}
