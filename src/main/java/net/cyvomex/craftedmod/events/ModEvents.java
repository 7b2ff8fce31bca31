package net.cyvomex.craftedmod.events;

import java.util.List;

import net.cyvomex.craftedmod.entity.IceFishingHook;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ModEvents {

    @SubscribeEvent
    public static void onFishingLoot(ItemFishedEvent event) {
        Player player = event.getEntity();
        
        // Vérifier que la prise vient bien de l'hameçon de la canne à pêche givrée
        if (!(event.getHookEntity() instanceof IceFishingHook)) return;

        // Cancelled before the side check, so this happens on both sides whenever the hook is an
        // ice hook.
        event.setCanceled(true);

        Level level = player.m_9236_();
        if (level.f_46443_) return;

        // Reached only when the level is not client-side. Any Level that is not a ServerLevel
        // would throw a ClassCastException here.
        ServerLevel serverLevel = (ServerLevel) level;
        
        // On cherche le tableau dans "gameplay/ice_fishing"
        ResourceLocation lootTableId = new ResourceLocation("craftedmod", "gameplay/ice_fishing");
        LootTable lootTable = serverLevel.m_7654_().m_278653_().m_278676_(lootTableId);

        // 1. On prépare les paramètres de loot
        LootParams lootParams = new LootParams.Builder(serverLevel)
            .m_287286_(LootContextParams.f_81460_, player.m_20182_())
            .m_287286_(LootContextParams.f_81455_, event.getHookEntity())
            .m_287286_(LootContextParams.f_81463_, player.m_21205_())
            .m_287239_(player.m_36336_())
            .m_287235_(LootContextParamSets.f_81414_);

        // 2. On génère les items avec les paramètres
        List<ItemStack> drops = lootTable.m_287195_(lootParams);
        
        // Every generated stack is appended to the event's drops. An empty roll adds nothing.
        for (ItemStack drop : drops) {
            event.getDrops().add(drop);
        }
    }
}
