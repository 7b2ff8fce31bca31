package net.cyvomex.craftedmod.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.UUID;

import net.cyvomex.craftedmod.data.PowerData;
import net.cyvomex.craftedmod.network.TechnicPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Commande pour gérer les attributs de pouvoirs des joueurs.
 * Cette commande permet d'attribuer, vérifier et retirer des pouvoirs
 * aux joueurs.
 * 
 * Syntaxe: /power_attribute <joueur> <action> [pouvoir]
 * 
 * Permission requise: niveau 2 (opérateur)
 * 
 * Fonctionnalités:
 * - Attribution de pouvoirs spécifiques aux joueurs
 * - Vérification des pouvoirs actifs
 * - Retrait de pouvoirs existants
 */
public class PowerAttributeCommand {
    
    /**
     * Enregistre la commande power_attribute dans le système de commandes.
     * Cette méthode configure la structure de la commande et les permissions.
     * 
     * @param dispatcher Le dispatcher de commandes Minecraft
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The tree has two executors. One sits after <power> and handles every action. The other
        // sits after <action> alone and only serves 'get'. Suggestions are hints only: word()
        // accepts any unquoted token, so unlisted actions and powers still reach the switch
        // statements and their default branches.
        dispatcher.register(
            Commands.m_82127_("power_attribute")
                .requires(source -> source.m_6761_(2)) // Nécessite le niveau 2 (opérateur)
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .then(Commands.m_82129_("action", StringArgumentType.word())
                        .suggests((context, builder) -> {
                            // These suggestions must match the action cases in the switch below,
                            // so a new action needs both.
                            builder.suggest("set");      // Attribuer un pouvoir
                            builder.suggest("get");      // Vérifier les pouvoirs actifs
                            builder.suggest("remove");   // Retirer un pouvoir
                            return builder.buildFuture();
                        })
                        .then(Commands.m_82129_("power", StringArgumentType.word())
                            .suggests((context, builder) -> {
                                // These names must match the case labels in setPower and
                                // removePower exactly. Matching is case-sensitive, so 'Fire' falls
                                // to the default branch. removePower also accepts 'all', which is
                                // not suggested.
                                builder.suggest("gliding");    // Planée
                                builder.suggest("teleport");   // Téléportation
                                builder.suggest("fire");       // Feu
                                builder.suggest("collector");  // Collecteur
                                builder.suggest("electric");   // Électricité
                                builder.suggest("tunnel");     // Tunnel
                                builder.suggest("wind");       // Vent
                                builder.suggest("ice");        // Glace
                                builder.suggest("vampire");    // Vampire
                                return builder.buildFuture();
                            })
                            .executes(context -> {
                                // Obtient les paramètres de la commande
                                ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
                                // Both values are used exactly as typed, with no lowercasing,
                                // unlike in PowerLevelCommand.
                                String action = StringArgumentType.getString(context, "action");
                                String power = StringArgumentType.getString(context, "power");
                                
                                // Obtient les identifiants et données nécessaires
                                UUID playerId = targetPlayer.m_20148_();
                                // Power data comes from the target's level, while
                                // PowerLevelCommand reads the command source's level.
                                ServerLevel world = targetPlayer.m_284548_();
                                PowerData powerData = PowerData.get(world);

                                // Exécute l'action spécifiée
                                switch (action) {
                                    case "set":      return setPower(context, powerData, playerId, power, targetPlayer);
                                    // When a power is given, 'get' ignores it and lists every
                                    // power the player holds.
                                    case "get":      return getPower(context, powerData, playerId, targetPlayer);
                                    case "remove":   return removePower(context, powerData, playerId, power, targetPlayer);
                                    default:
                                        // Returning 0 reports failure to Brigadier, and nothing
                                        // has been changed at this point.
                                        context.getSource().m_81352_(Component.m_237113_("Unknown action: " + action + ". Use 'set', 'get' or 'remove'."));
                                        return 0;
                                }
                            })
                        )
                        .executes(context -> {
                            // This executor is reached only when no power is typed. Only 'get'
                            // works here, because 'set' and 'remove' need a power name.
                            String action = StringArgumentType.getString(context, "action");
                            if (action.equals("get")) {
                                ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
                                UUID playerId = targetPlayer.m_20148_();
                                // This is the same lookup as the full form, so both paths read the
                                // same level's data.
                                ServerLevel world = targetPlayer.m_284548_();
                                PowerData powerData = PowerData.get(world);
                                return getPower(context, powerData, playerId, targetPlayer);
                            } else {
                                context.getSource().m_81352_(Component.m_237113_("Power required for action '" + action + "'."));
                                return 0;
                            }
                        })
                    )
                )
        );
    }

    /**
     * Attribue un pouvoir spécifique à un joueur.
     * Cette méthode retire les pouvoirs existants puis ajoute le nouveau pouvoir.
     * 
     * @param context Le contexte de la commande
     * @param powerData Les données des pouvoirs
     * @param playerId L'identifiant du joueur
     * @param power Le nom du pouvoir à attribuer
     * @param targetPlayer Le joueur cible
     * @return 1 si la commande s'est exécutée avec succès, 0 sinon
     */
    private static int setPower(CommandContext<CommandSourceStack> context, PowerData powerData, UUID playerId, String power, ServerPlayer targetPlayer) {
        // Attribue le nouveau pouvoir selon le type
        switch (power) {
            // Each known case clears the existing powers, then adds the player to one list only. An
            // unknown name changes nothing and returns 0.
            case "gliding":
                powerData.removeFromAllPowers(playerId);
                powerData.addGlidingPlayer(playerId);
                // Every power except collector restarts its power time at 0.
                TechnicPacket.setPowerTime(playerId, 0); // Réinitialise le temps de pouvoir
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'gliding' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "teleport":
                powerData.removeFromAllPowers(playerId);
                powerData.addTeleportPlayer(playerId);
                TechnicPacket.setPowerTime(playerId, 0);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'teleport' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "fire":
                powerData.removeFromAllPowers(playerId);
                powerData.addFirePlayer(playerId);
                TechnicPacket.setPowerTime(playerId, 0);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'fire' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "collector":
                // There is no setPowerTime call here, unlike every other power, so any power time
                // already stored for this player is left as it is.
                powerData.removeFromAllPowers(playerId);
                powerData.addPvrCollectorPlayer(playerId);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'collector' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "electric":
                powerData.removeFromAllPowers(playerId);
                powerData.addElectricPlayer(playerId);
                TechnicPacket.setPowerTime(playerId, 0);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'electric' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "tunnel":
                powerData.removeFromAllPowers(playerId);
                powerData.addTunnelPlayer(playerId);
                TechnicPacket.setPowerTime(playerId, 0);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'tunnel' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "wind":
                powerData.removeFromAllPowers(playerId);
                powerData.addWindPlayer(playerId);
                TechnicPacket.setPowerTime(playerId, 0);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'wind' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "ice":
                powerData.removeFromAllPowers(playerId);
                powerData.addIcePlayer(playerId);
                TechnicPacket.setPowerTime(playerId, 0);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'ice' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            case "vampire":
                powerData.removeFromAllPowers(playerId);
                powerData.addVampirePlayer(playerId);
                TechnicPacket.setPowerTime(playerId, 0);
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'vampire' activated for " + targetPlayer.m_7755_().getString()), false);
                break;
            default:
                context.getSource().m_81352_(Component.m_237113_("Unknown power: " + power));
                return 0;
        }
        // Only known powers reach this point, and the confirmation is sent with the broadcast flag
        // off.
        return 1;
    }

    /**
     * Affiche les pouvoirs actuellement actifs d'un joueur.
     * Cette méthode vérifie tous les types de pouvoirs possibles.
     * 
     * @param context Le contexte de la commande
     * @param powerData Les données des pouvoirs
     * @param playerId L'identifiant du joueur
     * @param targetPlayer Le joueur cible
     * @return 1 si la commande s'est exécutée avec succès
     */
    private static int getPower(CommandContext<CommandSourceStack> context, PowerData powerData, UUID playerId, ServerPlayer targetPlayer) {
        // Names are appended with a trailing space and trimmed at the end. For example, gliding
        // and fire give "gliding fire " and then "gliding fire".
        StringBuilder powers = new StringBuilder();

        // Vérifie tous les types de pouvoirs possibles
        if (powerData.getGlidingPlayers().contains(playerId)) powers.append("gliding ");
        // Every list is checked rather than stopping at the first match. A player listed under
        // several powers shows them all, in this fixed order.
        if (powerData.getTeleportPlayers().contains(playerId)) powers.append("teleport ");
        if (powerData.getFirePlayers().contains(playerId)) powers.append("fire ");
        if (powerData.getPvrCollectorPlayers().contains(playerId)) powers.append("collector ");
        if (powerData.getElectricPlayers().contains(playerId)) powers.append("electric ");
        if (powerData.getTunnelPlayers().contains(playerId)) powers.append("tunnel ");
        if (powerData.getWindPlayers().contains(playerId)) powers.append("wind ");
        if (powerData.getIcePlayers().contains(playerId)) powers.append("ice ");
        if (powerData.getVampirePlayers().contains(playerId)) powers.append("vampire ");

        // Affiche le résultat selon la présence de pouvoirs
        if (powers.length() == 0) {
            // An empty builder means the id is in none of the lists.
            context.getSource().m_288197_(() -> Component.m_237113_(targetPlayer.m_7755_().getString() + " has no active powers."), false);
        } else {
            // The builder is not changed after the appends above, so the lambda reads the complete
            // list.
            context.getSource().m_288197_(() -> Component.m_237113_(targetPlayer.m_7755_().getString() + " has powers: " + powers.toString().trim()), false);
        }
        // Always returns 1, because a player with no powers is a valid answer, not a failure.
        return 1;
    }

    /**
     * Retire un pouvoir spécifique d'un joueur.
     * Cette méthode supprime le pouvoir et marque les données comme modifiées.
     * 
     * @param context Le contexte de la commande
     * @param powerData Les données des pouvoirs
     * @param playerId L'identifiant du joueur
     * @param power Le nom du pouvoir à retirer
     * @param targetPlayer Le joueur cible
     * @return 1 si la commande s'est exécutée avec succès, 0 sinon
     */
    private static int removePower(CommandContext<CommandSourceStack> context, PowerData powerData, UUID playerId, String power, ServerPlayer targetPlayer) {
        // Retire le pouvoir spécifique selon le type
        switch (power) {
            // The getter's collection is changed in place, which is why each case calls m_77762_
            // right after. Removing an id that is absent changes nothing, yet the data is still
            // marked and the success message is still sent.
            case "gliding":
                powerData.getGlidingPlayers().remove(playerId);
                powerData.m_77762_(); // Marque les données comme modifiées
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'gliding' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "teleport":
                powerData.getTeleportPlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'teleport' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "fire":
                powerData.getFirePlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'fire' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "collector":
                powerData.getPvrCollectorPlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'collector' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "electric":
                powerData.getElectricPlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'electric' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "tunnel":
                powerData.getTunnelPlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'tunnel' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "wind":
                powerData.getWindPlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'wind' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "ice":
                powerData.getIcePlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'ice' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            case "vampire":
                powerData.getVampirePlayers().remove(playerId);
                powerData.m_77762_();
                context.getSource().m_288197_(() -> Component.m_237113_("Power 'vampire' removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            // 'all' is not offered by the suggestions but is accepted here. It relies on
            // removeFromAllPowers, makes no m_77762_ call of its own and does not touch power
            // time.
            case "all":
                powerData.removeFromAllPowers(playerId);
                context.getSource().m_288197_(() -> Component.m_237113_("All powers removed from " + targetPlayer.m_7755_().getString()), false);
                break;
            // Unknown names change nothing and return 0.
            default:
                context.getSource().m_81352_(Component.m_237113_("Unknown power: " + power));
                return 0;
        }
        // Success is returned whether or not the player actually had the power.
        return 1;
    }
}
