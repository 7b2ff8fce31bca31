package net.cyvomex.craftedmod.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.item.OrbItem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class TechnicPacket {
    /**
     * Per-player state is kept in static collections keyed by UUID, so it is shared by every level
     * on the server and lasts until the class is unloaded. Absent entries read as 0 through the
     * getters below.
     */
    private static final Map<UUID, Integer> playerCooldowns = new HashMap<>();
    private static final Set<UUID> FlyingPlayers = new HashSet<>();
    private static final Map<UUID, Integer> shortCooldowns = new HashMap<>();
    private static final Set<UUID> shadowFormPlayers = new HashSet<>();

    /**
     * Reads the stored value only. Returns 0 for any player with no entry, so callers cannot tell
     * "never used" from "ready".
     */
    public static int getPlayerCooldown(ServerPlayer player) {
        return playerCooldowns.getOrDefault(player.m_20148_(), 0);
    }

    /**
     * Acts only for players listed in shadowFormPlayers. Everyone else returns before
     * "craftedmod:silent" is passed to m_20049_.
     */
    private static void mutePlayerSounds(ServerPlayer player, ServerLevel world) {
        UUID playerId = player.m_20148_();
        if (!shadowFormPlayers.contains(playerId)) return;
        player.m_20049_("craftedmod:silent");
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
            int lvl = powerData.getPowertimeLevel(playerId);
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
     * The first matching power wins, with teleport checked first. Collector and electric players
     * take their value from separate duration methods rather than a table here. Returns 0 when the
     * player has no listed power.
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
        FlyingPlayers.add(playerUUID);
    }

    public static void removePlayerFromFlying(UUID playerUUID) {
        FlyingPlayers.remove(playerUUID);
    }

    private static final Map<UUID, Integer> thirdPowerTime = new HashMap<>();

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
        return tag != null && tag.m_128471_("craftedmod:wind_ultimate_trident");
    }

}
