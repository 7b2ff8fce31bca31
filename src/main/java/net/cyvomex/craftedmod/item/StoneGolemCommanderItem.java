/*
 * Lets a player queue one pending golem instruction in GolemInstructionData and then apply it to a
 * StoneGolem, which changes the golem and also stores a separate per-golem copy. Clicking a block
 * stores a "block" patrol entry, clicking an entity stores a "single" target by UUID, and
 * shift-clicking entities collects their type keys in a "list" entry. Clicking a golem hands the
 * pending entry to applyInstructions. Each instruction-changing action runs only on the server and
 * only for players in PowerData's tunnel set, checked through isTunnel. Applying does not clear
 * the pending entry, so the same instruction can be given to several golems in turn.
 */
package net.cyvomex.craftedmod.item;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.cyvomex.craftedmod.data.GolemInstructionData;
import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.entity.StoneGolem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Sceptre de commandement des Stone Golems.
 * Les instructions appliquées aux golems sont sauvegardées dans les données du monde.
 *
 * USAGE :
 *  1. Clic sur une ENTITÉ → cible unique ; Shift+clic → ajout à la kill list
 *  2. Clic sur un BLOC → ronde autour du bloc
 *  3. Clic DROIT sur un GOLEM → applique les instructions (et sauvegarde)
 *  4. Shift+Clic droit DANS LES AIRS → efface les instructions en attente
 *  5. Shift+Clic droit sur un GOLEM → efface les instructions du golem (et leur sauvegarde)
 */
public class StoneGolemCommanderItem extends Item {

    public StoneGolemCommanderItem(Properties props) {
        super(props);
    }

    // ─── Shift + clic dans les airs ───────────────────────────────────────────

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Client-side calls return without acting, because pending instructions live in
        // server-side world data.
        if (level.f_46443_) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        if (!(player instanceof ServerPlayer sp)) return InteractionResultHolder.m_19098_(player.m_21120_(hand));

        // Only the shift case does anything here; a plain use in the air reaches the final return
        // unchanged.
        if (player.m_6144_()) {
            // Ne pas annuler si le joueur regarde une entité
            if (isLookingAtLivingEntity(player, level)) {
                // A shift-click aimed at a creature within reach is left to the entity handler, so
                // adding to the kill list does not also wipe the pending list.
                return InteractionResultHolder.m_19098_(player.m_21120_(hand));
            }
            if (!isTunnel(sp, (ServerLevel) level)) {
                sp.m_213846_(Component.m_237113_("§cSeul un joueur Tunnel peut utiliser ce sceptre."));
                return InteractionResultHolder.m_19100_(player.m_21120_(hand));
            }
            // Pending entries are keyed by the player's UUID, so only this player's queued
            // instruction is dropped; instructions already saved on golems stay.
            GolemInstructionData.get((ServerLevel) level).clearPending(sp.m_20148_());
            sp.m_213846_(Component.m_237113_("§eInstructions en attente effacées."));
            System.out.println("[Commander] Pending cleared for " + sp.m_7755_().getString());
            return InteractionResultHolder.m_19090_(player.m_21120_(hand));
        }

        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** Détecte si le joueur regarde une entité vivante dans un rayon de 5 blocs. */
    private boolean isLookingAtLivingEntity(Player player, Level level) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        double reach = 5.0;
        Vec3 endPos = eyePos.m_82549_(lookVec.m_82490_(reach));
        // The player's box is stretched 5 blocks along the look vector and grown by 1 on every
        // side, which gathers every entity near the ray before the exact test below.
        AABB searchBox = player.m_20191_().m_82369_(lookVec.m_82490_(reach)).m_82400_(1.0);
        List<LivingEntity> candidates = level.m_6443_(
                LivingEntity.class,
                searchBox,
                e -> e != player && e.m_6084_() && e.m_6087_()
        );
        for (LivingEntity entity : candidates) {
            // Each candidate's box is grown by its own margin and clipped against the segment from
            // the eyes to 5 blocks ahead; the first hit returns true. For example, a cow 3 blocks
            // straight ahead is hit, but one 6 blocks away lies past endPos and is not.
            AABB entityBox = entity.m_6921_().m_82400_(entity.m_6143_());
            Optional<Vec3> hit = entityBox.m_82371_(eyePos, endPos);
            if (hit.isPresent()) {
                return true;
            }
        }
        return false;
    }

    // ─── Clic bloc → mode ronde ───────────────────────────────────────────────

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        Player player = ctx.m_43723_();
        // The use context may carry no player; without one there is nobody to key the pending
        // entry on.
        if (level.f_46443_ || player == null) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        // Shift-clicks on blocks are not recorded as patrol points; the call passes.
        if (player.m_6144_()) return InteractionResult.PASS;
        if (!isTunnel(sp, (ServerLevel) level)) {
            sp.m_213846_(Component.m_237113_("§cSeul un joueur Tunnel peut utiliser ce sceptre."));
            return InteractionResult.FAIL;
        }

        BlockPos pos = ctx.m_8083_();
        GolemInstructionData data = GolemInstructionData.get((ServerLevel) level);

        // A fresh entry is built, so no field of an earlier pending list or single target is
        // carried over into the block instruction.
        GolemInstructionData.GolemEntry entry = new GolemInstructionData.GolemEntry();
        entry.mode = "block";
        entry.patrolPos = pos;
        data.setPending(sp.m_20148_(), entry);

        sp.m_213846_(Component.m_237113_("§bBloc de ronde enregistré : ")
                .m_7220_(Component.m_237113_("(" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + ")")
                        .m_130940_(ChatFormatting.YELLOW)));
        System.out.println("[Commander] Bloc enregistré pour " + sp.m_7755_().getString() + ": " + pos);
        return InteractionResult.SUCCESS;
    }

    // ─── Clic sur entité ──────────────────────────────────────────────────────

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        Level level = player.m_9236_();
        if (level.f_46443_) return InteractionResult.PASS;
        if (!(player instanceof ServerPlayer sp)) return InteractionResult.PASS;
        if (!isTunnel(sp, (ServerLevel) level)) {
            sp.m_213846_(Component.m_237113_("§cSeul un joueur Tunnel peut utiliser ce sceptre."));
            return InteractionResult.FAIL;
        }

        GolemInstructionData data = GolemInstructionData.get((ServerLevel) level);
        GolemInstructionData.GolemEntry pending = data.getPending(sp.m_20148_());
        // An empty mode stands for "nothing pending" and is tested when a golem is clicked.
        String mode = pending != null ? pending.mode : "";

        System.out.println("[Commander] interactLivingEntity target=" + target.getClass().getSimpleName()
                + " shift=" + player.m_6144_() + " mode=" + mode);

        // ── Clic sur un Stone Golem ──
        if (target instanceof StoneGolem golem) {
            // Shift on a golem wipes both the golem's live instructions and its saved record, and
            // leaves the player's pending entry untouched.
            if (player.m_6144_()) {
                // Shift + clic golem → efface SES instructions (mémoire + données sauvegardées)
                golem.clearInstructions();
                data.removeGolemEntry(golem.m_20148_());
                sp.m_213846_(Component.m_237113_("§cInstructions du golem effacées."));
                return InteractionResult.SUCCESS;
            }

            // With nothing pending the golem is left as it is and the click passes.
            if (mode.isEmpty()) {
                sp.m_213846_(Component.m_237113_("§eAucune instruction enregistrée. §7(Shift+air pour reset, clic bloc/entité pour configurer)"));
                return InteractionResult.PASS;
            }

            // Applique et sauvegarde
            applyInstructions(pending, golem, sp, data);
            return InteractionResult.SUCCESS;
        }

        // ── Clic sur autre entité ──
        // Shift + clic → ajouter à la kill list
        if (player.m_6144_()) {
            String typeKey = getEntityTypeKey(target);
            GolemInstructionData.GolemEntry entry;

            // The pending entry is extended only if it is already a list; a pending block or
            // single target is replaced, e.g. a pending single target followed by a shift-click on
            // a zombie gives a new list holding only the zombie's key.
            if (pending != null && "list".equals(pending.mode)) {
                entry = pending;
            } else {
                entry = new GolemInstructionData.GolemEntry();
                entry.mode = "list";
            }

            // A duplicate type is refused but still reported as success, so the click is treated
            // as handled.
            if (entry.killListTypes.contains(typeKey)) {
                sp.m_213846_(Component.m_237113_("§e" + typeKey + " déjà dans la liste."));
                return InteractionResult.SUCCESS;
            }

            entry.killListTypes.add(typeKey);
            // Stored in both branches, which matters when a new list entry was created above.
            data.setPending(sp.m_20148_(), entry);
            sp.m_213846_(Component.m_237113_("§cAjouté à la kill list : ")
                    .m_7220_(Component.m_237113_(typeKey).m_130940_(ChatFormatting.RED))
                    .m_7220_(Component.m_237113_(" §7(" + entry.killListTypes.size() + " total)")));
            System.out.println("[Commander] Kill list: " + entry.killListTypes);
            return InteractionResult.SUCCESS;
        }

        // Clic simple → cible unique
        String typeKey = getEntityTypeKey(target);
        // A plain click replaces whatever was pending with this one entity's UUID; the type key is
        // only shown in the message.
        GolemInstructionData.GolemEntry entry = new GolemInstructionData.GolemEntry();
        entry.mode = "single";
        entry.singleTargetUUID = target.m_20148_();
        data.setPending(sp.m_20148_(), entry);

        sp.m_213846_(Component.m_237113_("§cCible unique : ")
                .m_7220_(Component.m_237113_(target.m_7755_().getString()).m_130940_(ChatFormatting.RED))
                .m_7220_(Component.m_237113_(" §7(" + typeKey + ")")));
        System.out.println("[Commander] Single target UUID=" + target.m_20148_() + " type=" + typeKey);
        return InteractionResult.SUCCESS;
    }

    // ─── Application et sauvegarde ────────────────────────────────────────────

    private void applyInstructions(GolemInstructionData.GolemEntry entry,
                                   StoneGolem golem, ServerPlayer player,
                                   GolemInstructionData data) {
        // A mode matching none of the three cases does nothing. Each case checks its own field,
        // configures the golem, then saves a new entry under the golem's UUID.
        switch (entry.mode) {
            case "block" -> {
                if (entry.patrolPos == null) {
                    player.m_213846_(Component.m_237113_("§eErreur: position manquante."));
                    return;
                }
                golem.setPatrolMode(entry.patrolPos);
                // The saved copy holds only the field this mode uses, so leftovers from the
                // pending entry are not persisted.
                GolemInstructionData.GolemEntry saved = new GolemInstructionData.GolemEntry();
                saved.mode = "block";
                saved.patrolPos = entry.patrolPos;
                data.setGolemEntry(golem.m_20148_(), saved);
                player.m_213846_(Component.m_237113_("§aGolem → ronde autour de ("
                        + entry.patrolPos.m_123341_() + ", " + entry.patrolPos.m_123342_() + ", " + entry.patrolPos.m_123343_() + ")."));
                System.out.println("[Commander] Patrol mode set & saved: " + entry.patrolPos);
            }
            case "single" -> {
                if (entry.singleTargetUUID == null) {
                    player.m_213846_(Component.m_237113_("§eErreur: UUID manquant."));
                    return;
                }
                golem.setSingleTargetMode(entry.singleTargetUUID);
                GolemInstructionData.GolemEntry saved = new GolemInstructionData.GolemEntry();
                saved.mode = "single";
                saved.singleTargetUUID = entry.singleTargetUUID;
                data.setGolemEntry(golem.m_20148_(), saved);
                player.m_213846_(Component.m_237113_("§aGolem → cible unique."));
                System.out.println("[Commander] Single target mode set & saved: " + entry.singleTargetUUID);
            }
            case "list" -> {
                if (entry.killListTypes.isEmpty()) {
                    player.m_213846_(Component.m_237113_("§eErreur: kill list vide."));
                    return;
                }
                // The list is copied, and the saved entry gets its own copy too, so later
                // shift-clicks that grow the pending list do not change golems already configured.
                List<String> types = new ArrayList<>(entry.killListTypes);
                golem.setKillListMode(types);
                GolemInstructionData.GolemEntry saved = new GolemInstructionData.GolemEntry();
                saved.mode = "list";
                saved.killListTypes.addAll(types);
                data.setGolemEntry(golem.m_20148_(), saved);
                player.m_213846_(Component.m_237113_("§aGolem → kill list (" + types.size() + " types)."));
                System.out.println("[Commander] Kill list mode set & saved: " + types);
            }
        }
    }

    // ─── Tooltip ──────────────────────────────────────────────────────────────

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Describes the click bindings handled in the methods above.
        tooltip.add(Component.m_237113_("§7Sceptre de commandement des Stone Golems").m_130940_(ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_(""));
        tooltip.add(Component.m_237113_("§8[Clic bloc] Ronde | [Clic entité] Cible unique"));
        tooltip.add(Component.m_237113_("§8[Shift+Clic entité] Ajouter à kill list"));
        tooltip.add(Component.m_237113_("§8[Clic golem] Appliquer | [Shift+Clic golem] Effacer golem"));
        tooltip.add(Component.m_237113_("§8[Shift+Clic air] §cReset les instructions en attente"));
        tooltip.add(Component.m_237113_("§8Instructions sauvegardées dans world/data/").m_130940_(ChatFormatting.DARK_GRAY));
    }

    // ─── Utilitaires ──────────────────────────────────────────────────────────

    private String getEntityTypeKey(LivingEntity entity) {
        ResourceLocation rl = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Entities whose type has no registry key all share the key "unknown", so they match one
        // another in a kill list.
        return rl != null ? rl.toString() : "unknown";
    }

    private boolean isTunnel(ServerPlayer player, ServerLevel level) {
        // Authorization is membership of the player's UUID in PowerData's tunnel set, read fresh
        // on every call.
        return PowerData.get(level).getTunnelPlayers().contains(player.m_20148_());
    }
}
