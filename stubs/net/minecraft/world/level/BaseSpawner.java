// Stand-in for Minecraft 1.20.1: BaseSpawner (the spawner's entity and its spawning when a player is near)
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class BaseSpawner {
    private int spawnDelay = 20, minSpawnDelay = 200, maxSpawnDelay = 800, spawnCount = 4, maxNearbyEntities = 6, requiredPlayerRange = 16, spawnRange = 4;
    private CompoundTag entityToSpawn = new CompoundTag(); // SpawnData's entity tag: {"id": "..."}

    /** setEntityId */
    public void m_253197_(EntityType<?> type, Level level, RandomSource random, BlockPos pos) {
        entityToSpawn = new CompoundTag();
        entityToSpawn.m_128359_("id", EntityType.m_20613_(type).toString());
    }

    /** Stand-in: the id of the entity this spawner makes (null if unset). */
    public ResourceLocation entityId() {
        return entityToSpawn.m_128441_("id") ? new ResourceLocation(entityToSpawn.m_128461_("id")) : null;
    }

    /** serverTick: counts down while a player is within range, then spawns up to spawnCount entities around the spawner. */
    public void m_151311_(ServerLevel level, BlockPos pos) {
        if (!isNearPlayer(level, pos)) return;
        if (spawnDelay == -1) delay(level);
        if (spawnDelay > 0) { spawnDelay--; return; }
        Optional<EntityType<?>> type = entityId() == null ? Optional.empty() : EntityType.m_20632_(entityId().toString());
        if (type.isEmpty()) { delay(level); return; }
        RandomSource r = level.m_213780_();
        boolean spawned = false;
        for (int i = 0; i < spawnCount; i++) {
            double x = pos.m_123341_() + (r.m_188500_() - r.m_188500_()) * spawnRange + 0.5;
            double y = pos.m_123342_() + r.m_188503_(3) - 1;
            double z = pos.m_123343_() + (r.m_188500_() - r.m_188500_()) * spawnRange + 0.5;
            BlockPos at = BlockPos.m_274561_(x, y, z);
            // Only the one block at the spot is tested here; Minecraft checks that the entity's
            // whole box collides with nothing, applies its spawn placement and light rules, and
            // calls finalizeSpawn on a mob whose entity tag holds only its id, none of which this
            // stub does.
            if (!level.m_8055_(at).m_60812_(level, at).m_83281_()) continue; // not inside a solid block
            AABB near = new AABB(pos).m_82400_(spawnRange);
            EntityType<?> t = type.get();
            if (level.m_6443_(Entity.class, near, e -> e.m_6095_() == t).size() >= maxNearbyEntities) break;
            Entity e = t.m_20615_(level);
            if (e == null) { delay(level); return; }
            e.m_20258_(entityToSpawn); // as loadEntityRecursive: the entity tag is loaded onto each mob
            e.m_7678_(x, y, z, r.m_188501_() * 360.0F, 0.0F);
            if (level.m_7967_(e)) spawned = true;
        }
        if (spawned) delay(level);
    }

    private boolean isNearPlayer(Level level, BlockPos pos) {
        double cx = pos.m_123341_() + 0.5, cy = pos.m_123342_() + 0.5, cz = pos.m_123343_() + 0.5;
        for (Player p : level.m_6907_()) {
            if (p.m_5833_() || !p.m_6084_()) continue;
            double dx = p.m_20185_() - cx, dy = p.m_20186_() - cy, dz = p.m_20189_() - cz;
            if (dx * dx + dy * dy + dz * dz < (double) requiredPlayerRange * requiredPlayerRange) return true;
        }
        return false;
    }

    private void delay(Level level) {
        spawnDelay = maxSpawnDelay <= minSpawnDelay ? minSpawnDelay : minSpawnDelay + level.m_213780_().m_188503_(maxSpawnDelay - minSpawnDelay);
    }

    /** load */
    public void m_151328_(Level level, BlockPos pos, CompoundTag tag) {
        spawnDelay = tag.m_128451_("Delay");
        // Only SpawnData is read; SpawnPotentials, which Minecraft loads and draws the next entity
        // from on each delay, is ignored here, and save writes none.
        if (tag.m_128425_("SpawnData", 10)) entityToSpawn = tag.m_128469_("SpawnData").m_128469_("entity");
        if (tag.m_128425_("MinSpawnDelay", 99)) {
            minSpawnDelay = tag.m_128451_("MinSpawnDelay"); maxSpawnDelay = tag.m_128451_("MaxSpawnDelay"); spawnCount = tag.m_128451_("SpawnCount");
        }
        if (tag.m_128425_("MaxNearbyEntities", 99)) { maxNearbyEntities = tag.m_128451_("MaxNearbyEntities"); requiredPlayerRange = tag.m_128451_("RequiredPlayerRange"); }
        if (tag.m_128425_("SpawnRange", 99)) spawnRange = tag.m_128451_("SpawnRange");
    }

    /** save */
    public CompoundTag m_186381_(CompoundTag tag) {
        tag.m_128376_("Delay", (short) spawnDelay);
        tag.m_128376_("MinSpawnDelay", (short) minSpawnDelay);
        tag.m_128376_("MaxSpawnDelay", (short) maxSpawnDelay);
        tag.m_128376_("SpawnCount", (short) spawnCount);
        tag.m_128376_("MaxNearbyEntities", (short) maxNearbyEntities);
        tag.m_128376_("RequiredPlayerRange", (short) requiredPlayerRange);
        tag.m_128376_("SpawnRange", (short) spawnRange);
        CompoundTag data = new CompoundTag();
        data.m_128365_("entity", entityToSpawn.m_6426_());
        tag.m_128365_("SpawnData", data);
        return tag;
    }
}
