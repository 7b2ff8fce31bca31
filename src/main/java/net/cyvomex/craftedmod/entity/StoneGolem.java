/*
 * A melee PathfinderMob that, on the server, follows one instruction mode at a time: guard a
 * block, chase one entity by UUID, or hunt the nearest entity whose registry key is on a list. Any
 * mode other than DEFAULT removes the two vanilla target goals, and each server tick runs the
 * matching tick method, which picks a target for MeleeAttackGoal and in patrol mode also walks
 * back to the block. clearInstructions returns to DEFAULT, re-adds those goals and deletes the
 * golem's GolemInstructionData entry. NBT stores only a flag, and after loading, the first server
 * tick reads the mode back from GolemInstructionData by UUID and replays the matching setter.
 */
package net.cyvomex.craftedmod.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.cyvomex.craftedmod.data.GolemInstructionData;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Golem en pierre contrôlable à distance via des instructions.
 * <p>
 * Sans instruction, il conserve son ciblage de base : riposte et attaque des monstres proches.
 * <p>
 * Si une instruction est active (patrouille, cible unique, liste de types), elle s’exécute à chaque tick
 * et le ciblage de base est désactivé.
 */
public class StoneGolem extends PathfinderMob {

    /* ------------------------------ Config & Types ------------------------------ */
    private static final float ATTACK_DAMAGE = 9.3f;
    /**
     * The search cube extends this far from patrolPos along each axis, so it is 32 wide and a
     * monster near a corner can be about 27.7 blocks from the block and still be picked.
     */
    private static final double PATROL_RADIUS = 16.0; // Rayon de recherche d'ennemis autour du point de patrouille

    public enum GolemMode {
        DEFAULT,
        PATROL,
        SINGLE_TARGET,
        KILL_LIST
    }

    /* ------------------------------ Champs ------------------------------ */
    private GolemMode mode = GolemMode.DEFAULT;
    /**
     * patrolPos is only used in PATROL, singleTargetUUID only in SINGLE_TARGET and killListTypes
     * only in KILL_LIST, and each setter nulls or empties the other two.
     */
    @Nullable private BlockPos patrolPos = null;
    @Nullable private UUID singleTargetUUID = null;
    /**
     * Holds registry keys in the "namespace:path" form produced by getTypeKey, e.g.
     * "minecraft:zombie", and is changed in place rather than replaced.
     */
    private final List<String> killListTypes = new ArrayList<>();

    // Goals par défaut (vanilla)
    private NearestAttackableTargetGoal<Monster> defaultTargetGoal;
    /**
     * These goals are kept in fields so that enableDefaultTargeting can remove and re-add the same
     * instances, and they stay null until m_8099_ runs.
     */
    private HurtByTargetGoal hurtByTargetGoal;

    // === Persistance instruction ===
    private boolean needsInstructionRestore = false;

    /* ----------------------- Constructor & Attributes ---------------------- */
    public StoneGolem(EntityType<? extends StoneGolem> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22284_, 15.0)
                .m_22268_(Attributes.f_22285_, 2.0)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22282_, 1.0)
                .m_22268_(Attributes.f_22277_, 32.0); // Portée de détection
    }

    /* -------------------------------- Goals -------------------------------- */
    @Override
    protected void m_8099_() {
        // Instancie les goals par défaut (vanilla survie)
        defaultTargetGoal = new NearestAttackableTargetGoal<>(this, Monster.class, true);
        hurtByTargetGoal = new HurtByTargetGoal(this);

        // Movement and attack goals stay registered in every mode, so the instruction modes rely
        // on MeleeAttackGoal to reach and hit whatever target they set.
        f_21345_.m_25352_(0, new FloatGoal(this));
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8));
        f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        f_21345_.m_25352_(7, new RandomLookAroundGoal(this));

        // These priorities, 1 and 2, must match the ones that enableDefaultTargeting uses when it
        // re-adds the same goals.
        f_21346_.m_25352_(1, hurtByTargetGoal);
        f_21346_.m_25352_(2, defaultTargetGoal);
    }

    /* --------------------------- Cycle de Vie ------------------------------- */
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only when this flag is false, while the superclass tick above runs
        // in every case.
        if (m_9236_().f_46443_) return;

        // === Restauration instructions après reload ===
        if (needsInstructionRestore) {
            // The flag is cleared first, so a missing entry is looked up only once, and the
            // restore comes before the switch so that the restored mode is ticked in this same
            // call.
            needsInstructionRestore = false;
            restoreInstructionsFromData();
        }

        switch (mode) {
            case PATROL -> tickPatrol();
            case SINGLE_TARGET -> tickSingleTarget();
            case KILL_LIST -> tickKillList();
            default -> { /* Comportement par défaut, pas d'action spéciale */ }
        }
    }

    /**
     * Mode strings map as "block" to patrol, "single" to single target and "list" to kill list.
     * Any other string, no entry, or a null position or UUID that makes the setter return early
     * leaves the golem in DEFAULT.
     */
    private void restoreInstructionsFromData() {
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        var data = GolemInstructionData.get(sl);
        var entry = data.getGolemEntry(this.m_20148_());
        if (entry == null) return;
        System.out.println("[StoneGolem] Restauration des instructions depuis data pour " + this.m_20148_() + " mode=" + entry.mode);
        switch (entry.mode) {
            case "block" -> setPatrolMode(entry.patrolPos);
            case "single" -> setSingleTargetMode(entry.singleTargetUUID);
            // The list is copied so that the golem's killListTypes and the stored entry's list
            // remain separate objects.
            case "list" -> setKillListMode(new ArrayList<>(entry.killListTypes));
            default -> { /* vide, mode default */ }
        }
    }

    /**
     * Keeps a living target first, otherwise takes an enemy found near patrolPos, otherwise walks
     * back toward the block.
     */
    private void tickPatrol() {
        if (patrolPos == null) return;

        // Ne cherche de nouvelle cible que si on n'en a pas
        LivingEntity currentTarget = this.m_5448_();
        if (currentTarget != null && currentTarget.m_6084_()) {
            return;
        }

        // Cherche un ennemi proche lors de la patrouille
        LivingEntity nearbyEnemy = findEnemyNearPatrol();
        if (nearbyEnemy != null) {
            this.m_6710_(nearbyEnemy);
            return;
        }

        // Logique de patrouille (marche vers le point)
        double distSq = this.m_20275_(patrolPos.m_123341_() + 0.5, patrolPos.m_123342_(), patrolPos.m_123343_() + 0.5);
        // Compared as a squared distance to (x+0.5, y, z+0.5): at 4 blocks away distSq is 16 and a
        // path is issued again this tick, while at 2 blocks it is 4 and the golem stays put.
        if (distSq > 9.0) { // 3 blocs de la cible
            this.m_21573_().m_26519_(patrolPos.m_123341_() + 0.5, patrolPos.m_123342_(), patrolPos.m_123343_() + 0.5, 1.0);
        }
    }

    /**
     * The cube is centred on the block's integer corner, not its centre, and the winner is the
     * match closest to the golem by m_20280_, with ties keeping the earlier entry.
     */
    @Nullable
    private LivingEntity findEnemyNearPatrol() {
        if (patrolPos == null) return null;
        AABB searchBox = new AABB(
            patrolPos.m_123341_() - PATROL_RADIUS, patrolPos.m_123342_() - PATROL_RADIUS, patrolPos.m_123343_() - PATROL_RADIUS,
            patrolPos.m_123341_() + PATROL_RADIUS, patrolPos.m_123342_() + PATROL_RADIUS, patrolPos.m_123343_() + PATROL_RADIUS);

        List<LivingEntity> enemies = m_9236_().m_6443_(LivingEntity.class, searchBox,
            e -> e != this && e.m_6084_() && isEnemy(e));
        
        LivingEntity closest = null;
        double closestDist = Double.MAX_VALUE;
        for (LivingEntity e : enemies) {
            double d = this.m_20280_(e);
            if (d < closestDist) {
                closestDist = d;
                closest = e;
            }
        }
        return closest;
    }

    /**
     * Only Monster instances count, so players and passive animals inside the patrol cube are
     * never chosen here.
     */
    private boolean isEnemy(LivingEntity entity) {
        // Peut être étendu pour des logiques spécifiques (alliés, etc.)
        return entity instanceof Monster && !(entity instanceof Player);
    }

    /**
     * When the lookup finds nothing living and alive, the existing target is left unchanged and
     * the UUID is tried again on the next tick.
     */
    private void tickSingleTarget() {
        if (singleTargetUUID == null) return;
        if (!(m_9236_() instanceof ServerLevel sl)) return;
        LivingEntity current = this.m_5448_();
        if (current != null && current.m_6084_() && current.m_20148_().equals(singleTargetUUID)) {
            return;
        }
        Entity found = sl.m_8791_(singleTargetUUID);
        if (found instanceof LivingEntity living && living.m_6084_()) {
            this.m_6710_(living);
        }
    }

    /**
     * A living target that is not on the list is dropped, so a target chosen by any other means is
     * replaced by the nearest listed type.
     */
    private void tickKillList() {
        if (killListTypes.isEmpty()) return;
        LivingEntity current = this.m_5448_();
        if (current != null && current.m_6084_()) {
            if (killListTypes.contains(getTypeKey(current))) {
                return; // Garde la cible si elle est sur la liste
            }
            this.m_6710_(null); // Oublie la cible si elle n'est pas (ou plus) sur la liste
        }

        // Cherche une nouvelle cible
        LivingEntity closest = null;
        double closestDist = Double.MAX_VALUE;
        // The search box reaches 32 blocks beyond the golem's own bounding box, and when nothing
        // matches no new target is set.
        for (LivingEntity entity : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(32))) {
            if (entity == this || !killListTypes.contains(getTypeKey(entity))) continue;
            double d = this.m_20280_(entity);
            if (d < closestDist) {
                closestDist = d;
                closest = entity;
            }
        }
        if (closest != null) {
            this.m_6710_(closest);
        }
    }

    /* ---------------------------- Commandes Mode ---------------------------- */
    public void setPatrolMode(@Nullable BlockPos pos) {
        // A null position leaves the current mode untouched. Otherwise the old target is cleared,
        // the vanilla target goals are removed and a path to the block centre starts at once.
        if (pos == null) return;
        this.mode = GolemMode.PATROL;
        this.patrolPos = pos;
        this.singleTargetUUID = null;
        this.killListTypes.clear();
        this.m_6710_(null);
        enableDefaultTargeting(false);
        // Commence à marcher immédiatement
        this.m_21573_().m_26519_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 1.0);
    }

    /**
     * The UUID need not belong to a loaded entity yet, because tickSingleTarget keeps looking it
     * up on every tick.
     */
    public void setSingleTargetMode(@Nullable UUID uuid) {
        if (uuid == null) return;
        this.mode = GolemMode.SINGLE_TARGET;
        this.singleTargetUUID = uuid;
        this.patrolPos = null;
        this.killListTypes.clear();
        this.m_6710_(null);
        enableDefaultTargeting(false);
    }

    /**
     * Accepts an empty list, in which case tickKillList returns at once and the golem has no
     * target goals at all.
     */
    public void setKillListMode(List<String> types) {
        this.mode = GolemMode.KILL_LIST;
        this.killListTypes.clear();
        this.killListTypes.addAll(types);
        this.singleTargetUUID = null;
        this.patrolPos = null;
        this.m_6710_(null);
        enableDefaultTargeting(false);
    }

    /**
     * Because the mode is DEFAULT at the next save, NeedsRestore is written as false and nothing
     * is replayed. The persisted entry is removed only when m_9236_() is a ServerLevel.
     */
    public void clearInstructions() {
        this.mode = GolemMode.DEFAULT;
        this.patrolPos = null;
        this.singleTargetUUID = null;
        this.killListTypes.clear();
        this.m_6710_(null);
        enableDefaultTargeting(true);
        if (m_9236_() instanceof ServerLevel sl) {
            var data = GolemInstructionData.get(sl);
            data.removeGolemEntry(m_20148_());
        }
    }

    /**
     * Removal acts on the instances stored in the fields, and re-adding uses the same priorities
     * as m_8099_.
     */
    private void enableDefaultTargeting(boolean enable) {
        if (enable) {
            f_21346_.m_25352_(1, hurtByTargetGoal);
            f_21346_.m_25352_(2, defaultTargetGoal);
        } else {
            f_21346_.m_25363_(hurtByTargetGoal);
            f_21346_.m_25363_(defaultTargetGoal);
        }
    }

    /* ------------------------------ NBT ------------------------------ */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only this boolean is saved, since the mode details live in GolemInstructionData and the
        // flag tells the next load whether to fetch them.
        tag.m_128379_("NeedsRestore", this.mode != GolemMode.DEFAULT);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Restoring is deferred to the first server tick through needsInstructionRestore rather
        // than done while the tag is read.
        if (tag.m_128471_("NeedsRestore")) {
            this.needsInstructionRestore = true;
        }
    }

    /* ----------------------------- Helpers ----------------------------- */
    private String getTypeKey(Entity entity) {
        // Produces the string that killListTypes entries are matched against, or "unknown" when
        // the type has no registry key.
        ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        return rl != null ? rl.toString() : "unknown";
    }

    @Override
    public MobType m_6336_() {
        return MobType.f_21640_;
    }
}
