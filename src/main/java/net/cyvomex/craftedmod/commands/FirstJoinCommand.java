package net.cyvomex.craftedmod.commands;

import com.mojang.brigadier.CommandDispatcher;

import java.util.UUID;

import net.cyvomex.craftedmod.data.PlayerFirstJoinData;
import net.cyvomex.craftedmod.network.ModNetworking;
import net.cyvomex.craftedmod.network.OpenPowerSelectionPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Commande pour forcer l'ouverture de l'interface de sélection de pouvoir.
 * Cette commande réinitialise le statut de première connexion d'un joueur
 * et déclenche une nouvelle interface de sélection de pouvoir.
 * 
 * Syntaxe: /firstjoin <joueur>
 * 
 * Permission requise: niveau 2 (opérateur)
 * 
 * Fonctionnalités:
 * - Réinitialise le statut de première connexion
 * - Force l'ouverture de l'interface de sélection
 * - Support multijoueur avec sélection de cible
 */
public class FirstJoinCommand {
    
    /**
     * Enregistre la commande firstjoin dans le système de commandes.
     * Cette méthode configure la structure de la commande et les permissions.
     * 
     * @param dispatcher Le dispatcher de commandes Minecraft
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only one form exists. The player argument is mandatory, so a bare /firstjoin fails to
        // parse and never reaches this executor.
        dispatcher.register(
            Commands.m_82127_("firstjoin")
                .requires(source -> source.m_6761_(2)) // Nécessite le niveau 2 (opérateur)
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                    .executes(context -> {
                        // Obtient le joueur cible
                        ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
                        
                        // Obtient les identifiants et données nécessaires
                        UUID playerId = targetPlayer.m_20148_();
                        // First-join data is read from the target's own level, not the command
                        // source's level. The record that gets reset belongs to the level the
                        // target is in.
                        ServerLevel world = targetPlayer.m_284548_();
                        // The reset runs before the packet is sent, so the stored state is already
                        // cleared when the client opens the selection screen.
                        PlayerFirstJoinData firstJoinData = PlayerFirstJoinData.get(world);
                        
                        // Réinitialise le joueur pour ouvrir l'interface de sélection
                        firstJoinData.resetPlayer(playerId);
                        
                        // Envoie le paquet pour ouvrir automatiquement l'interface du joueur
                        ModNetworking.sendToPlayer(new OpenPowerSelectionPacket(true), targetPlayer);
                        
                        // Confirme à l'émetteur de la commande, sans diffusion aux opérateurs
                        context.getSource().m_288197_(() -> 
                            Component.m_237113_("Interface de s\u00e9lection de pouvoir ouverte pour " + targetPlayer.m_7755_().getString()), 
                            false);
                        
                        // Brigadier treats the returned value as the success count, and 1 is
                        // returned for the single target.
                        return 1; // Succès
                    })
                )
        );
    }
}
