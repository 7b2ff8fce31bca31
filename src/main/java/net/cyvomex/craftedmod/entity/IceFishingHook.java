/*
 * A fishing hook that works only for players in PowerData's ice set, and only on ice. Each server
 * tick it removes itself if the owner is gone or lacks the power, or if it sits on water with no
 * ice at its block or the one below. Once on ice it waits waitDuration ticks, then sets hasBite
 * and plays a sound and particles. m_37156_ gives loot from a fixed loot table and returns 1 when
 * a bite is pending; otherwise it restarts the wait with a new duration and returns 0. The five
 * state fields are saved and loaded with the entity, so a reload resumes at the same point in the
 * cycle.
 */
package net.cyvomex.craftedmod.entity;

import java.util.List;

import net.cyvomex.craftedmod.data.PowerData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Hameçon de pêche personnalisé qui ne peut être utilisé que sur la glace
 * avec un temps d'attente significatif.
 */
public class IceFishingHook extends FishingHook {
    /**
     * Ticks spent waiting on ice; reset to 0 at a bite and on an early reel.
     */
    private int waitTimer = 0;
    /**
     * Only the Player constructor, an early reel and loading set this, so a hook made with the
     * EntityType constructor and not loaded keeps 0 and bites on its first waiting tick.
     */
    private int waitDuration = 0; // Généré aléatoirement
    private boolean isWaiting = false;
    /**
     * Set once the hook first reaches ice and not cleared by the tick or the reel, so the wait
     * keeps counting even if the hook later leaves the ice.
     */
    private boolean isOnIce = false;
    private boolean hasBite = false;

    public IceFishingHook(EntityType<? extends FishingHook> entityType, Level level) {
        super(entityType, level);
    }

    public IceFishingHook(Player player, Level level) {
        super(player, level, 0, 0);
        // Temps d'attente aléatoire entre 5 et 15 secondes (100-299 ticks)
        this.waitDuration = 100 + this.f_19796_.m_188503_(200);
    }

    /**
     * Vérifie si le joueur possède le pouvoir de glace
     */
    private boolean playerHasIcePower(Player player) {
        // On the client this reports false, but both callers return early on the client before
        // reaching it.
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            PowerData powerData = PowerData.get(serverLevel);
            return powerData.getIcePlayers().contains(player.m_20148_());
        }
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The parent tick runs on both sides; everything below runs only on the server.
        if (this.m_9236_().f_46443_) return;

        Player owner = this.m_37168_();
        // Because this is checked every tick, losing the power mid-cast removes the hook on the
        // next tick.
        if (owner == null || !this.playerHasIcePower(owner)) {
            this.m_146870_();
            return;
        }

        // Vérifier si l'hameçon est sur de la glace
        BlockPos hookPos = this.m_20183_();
        BlockPos below = hookPos.m_7495_();
        // Three block types count as ice, checked at the hook's block and the one beneath; a match
        // at either position is enough.
        boolean onIce = this.m_9236_().m_8055_(hookPos).m_60713_(Blocks.f_50126_)
                    || this.m_9236_().m_8055_(hookPos).m_60713_(Blocks.f_50354_)
                    || this.m_9236_().m_8055_(hookPos).m_60713_(Blocks.f_50568_)
                    || this.m_9236_().m_8055_(below).m_60713_(Blocks.f_50126_)
                    || this.m_9236_().m_8055_(below).m_60713_(Blocks.f_50354_)
                    || this.m_9236_().m_8055_(below).m_60713_(Blocks.f_50568_);
        boolean onWater = this.m_9236_().m_8055_(hookPos).m_60713_(Blocks.f_49990_)
                       || this.m_9236_().m_8055_(below).m_60713_(Blocks.f_49990_);

        // Si sur l'eau sans glace, afficher un message et annuler
        if (onWater && !onIce) {
            // Ice wins over water, so water at one position and ice at the other keeps fishing; a
            // hook on neither stays idle without starting a wait.
            owner.m_5661_(Component.m_237113_("§bPêche sur glace uniquement !"), true);
            this.m_146870_();
            return;
        }

        // Logique de pêche sur glace
        if (onIce && !this.isWaiting && !this.hasBite) {
            // The isWaiting and hasBite guards make this run once per wait, so the frost particles
            // appear only when a wait starts.
            this.isWaiting = true;
            this.isOnIce = true;
            // Particules de givre quand l'hameçon est placé
            ServerLevel level = (ServerLevel) this.m_9236_();
            level.m_8767_(ParticleTypes.f_175821_, this.m_20185_(), this.m_20186_() + 0.1, this.m_20189_(), 5, 0.2, 0.0, 0.2, 0.01);
        }

        if (this.isWaiting && this.isOnIce) {
            this.waitTimer++;

            // Particules occasionnelles
            if (this.waitTimer % 20 == 0) {
                ServerLevel level = (ServerLevel) this.m_9236_();
                level.m_8767_(ParticleTypes.f_123772_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 0.1, 0.0, 0.1, 0.0);
            }

            // Mordre après le temps d'attente
            if (this.waitTimer >= this.waitDuration) {
                // With waitDuration 150, the bite lands on the 150th waiting tick; isWaiting then
                // goes false, so the counter stops, and hasBite keeps the start branch above from
                // restarting the wait until a reel.
                this.hasBite = true;
                this.isWaiting = false;
                this.waitTimer = 0;

                // Son de morsure
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11940_, SoundSource.NEUTRAL, 0.25F, 1.0F + (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.4F);

                // Particules de morsure
                ServerLevel level = (ServerLevel) this.m_9236_();
                level.m_8767_(ParticleTypes.f_123769_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 10, 0.3, 0.0, 0.3, 0.1);
            }
        }
    }

    /**
     * Logique de récupération - seulement après un bite
     */
    @Override
    public int m_37156_(ItemStack stack) {
        // Returns 0 on the client, with no owner or without the ice power; otherwise the result
        // depends on whether a bite is pending.
        Player owner = this.m_37168_();
        if (owner == null) return 0;
        if (this.m_9236_().f_46443_) return 0;

        if (!this.playerHasIcePower(owner)) {
            return 0;
        }

        // Ne peut retirer que si sur glace et après un bite
        if (this.isOnIce && this.hasBite) {
            // hasBite is cleared after the loot, so a second reel without a new bite takes the
            // restart branch.
            this.giveLoot(owner);
            this.hasBite = false;
            return 1; // Consommer la durabilité
        } else {
            // Redémarrer le cycle si pas de bite
            this.isWaiting = false;
            // Reeling early discards the progress and draws a new duration of 100 to 299 ticks; if
            // the hook is still on ice, the next tick starts a new wait.
            this.waitTimer = 0;
            this.waitDuration = 100 + this.f_19796_.m_188503_(200);
            return 0;
        }
    }

    private void giveLoot(Player player) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        // Loot table de pêche sur glace du mod
        ResourceLocation lootTableId = new ResourceLocation("craftedmod", "gameplay/ice_fishing");
        LootTable lootTable = serverLevel.m_7654_().m_278653_().m_278676_(lootTableId);

        // Log de débogage
        System.out.println("[IceFishing] Loot table ID: " + lootTableId);

        // The context carries the hook's position, the hook itself and the stack from
        // player.m_21205_, plus player.m_36336_, and is built for f_81414_; the table's conditions
        // can read only what is set here.
        LootParams lootParams = new LootParams.Builder(serverLevel)
            .m_287286_(LootContextParams.f_81460_, this.m_20182_())
            .m_287286_(LootContextParams.f_81455_, this)
            .m_287286_(LootContextParams.f_81463_, player.m_21205_())
            .m_287239_(player.m_36336_())
            .m_287235_(LootContextParamSets.f_81414_);

        List<ItemStack> loot = lootTable.m_287195_(lootParams);

        System.out.println("[IceFishing] Drops count: " + loot.size());

        // An empty roll gives no items, yet the sound below still plays.
        for (ItemStack stack : loot) {
            if (!player.m_36356_(stack)) {
                player.m_36176_(stack, false); // Drop si inventaire plein
            }
        }

        // Son de récupération
        serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11939_, SoundSource.NEUTRAL, 1.0F, 0.4F / (this.f_19796_.m_188501_() * 0.4F + 0.8F));
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        // All five fields are written so a hook saved mid-wait comes back with the same timer,
        // duration and bite state.
        nbt.m_128405_("WaitTimer", this.waitTimer);
        nbt.m_128405_("WaitDuration", this.waitDuration);
        nbt.m_128379_("IsWaiting", this.isWaiting);
        nbt.m_128379_("IsOnIce", this.isOnIce);
        nbt.m_128379_("HasBite", this.hasBite);
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        // Reads back the keys written by m_7380_ above, so a renamed key must change in both
        // places.
        this.waitTimer = nbt.m_128451_("WaitTimer");
        this.waitDuration = nbt.m_128451_("WaitDuration");
        this.isWaiting = nbt.m_128471_("IsWaiting");
        this.isOnIce = nbt.m_128471_("IsOnIce");
        this.hasBite = nbt.m_128471_("HasBite");
    }
}
