/*
 * Bootstraps the mod: the constructor, run once when the mod loads, attaches the entity, creative
 * tab, item, loot modifier, block and recipe serializer registers to the mod event bus and wires
 * listeners on both event buses. Network messages are registered during common setup. Entity
 * attributes are supplied when the attribute event fires. The four commands are added whenever
 * command registration runs. The Mage renderer is bound during client setup.
 */
package net.cyvomex.craftedmod;

import com.mojang.logging.LogUtils;

import net.cyvomex.craftedmod.block.ModBlocks;
import net.cyvomex.craftedmod.client.renderer.MageRenderer;
import net.cyvomex.craftedmod.commands.FirstJoinCommand;
import net.cyvomex.craftedmod.commands.PowerAttributeCommand;
import net.cyvomex.craftedmod.commands.PowerLevelCommand;
import net.cyvomex.craftedmod.commands.SetCooldownCommand;
import net.cyvomex.craftedmod.entity.IceGuardEntity;
import net.cyvomex.craftedmod.entity.Mage;
import net.cyvomex.craftedmod.entity.ModEntities;
import net.cyvomex.craftedmod.entity.StoneGolem;
import net.cyvomex.craftedmod.item.ModCreativeModTabs;
import net.cyvomex.craftedmod.item.ModItems;
import net.cyvomex.craftedmod.loot.ModLootModifiers;
import net.cyvomex.craftedmod.network.ModNetworking;
import net.cyvomex.craftedmod.recipe.ModRecipes;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.slf4j.Logger;

@Mod("craftedmod")
public class CraftedMod {

    public static final String MOD_ID = "craftedmod";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CraftedMod() {
        // Mod-bus events (registries, setup, attributes) go through this bus, while game events
        // such as server start and command registration go through MinecraftForge.EVENT_BUS.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Each DeferredRegister has to be attached here in the constructor; one left unattached
        // never registers its entries, and their get() calls fail at first use.
        ModEntities.ENTITIES.register(modEventBus);
        ModCreativeModTabs.register(modEventBus);
        ModItems.register(modEventBus);
        ModLootModifiers.register(modEventBus);
        ModBlocks.BLOCKS.register(modEventBus);

        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerAttributes);
        // Subscribes this instance's @SubscribeEvent methods on the game bus, which is how
        // onServerStarting gets called; the other handlers are added explicitly with addListener
        // instead.
        MinecraftForge.EVENT_BUS.register(this);
        ModRecipes.SERIALIZERS.register(modEventBus);

        // Client-side event: phase d'initialisation client uniquement
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Guarded by the dist check so a dedicated server never adds the listener that refers
            // to client-only renderer classes.
            modEventBus.addListener(ClientModEvents::onClientSetup);
        }

        // Commandes
        MinecraftForge.EVENT_BUS.addListener(this::onRegisterCommands);
    }

    /**
     * Runs on each command registration event and hands the same dispatcher to all four command
     * classes, so their roots share one command tree.
     */
    private void onRegisterCommands(RegisterCommandsEvent event) {
        PowerAttributeCommand.register(event.getDispatcher());
        PowerLevelCommand.register(event.getDispatcher());
        FirstJoinCommand.register(event.getDispatcher());
        SetCooldownCommand.register(event.getDispatcher());
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs the body on the main thread once the parallel setup phase has finished,
        // keeping network message registration out of concurrent code.
        event.enqueueWork(() -> {
            ModNetworking.registerMessages();
            LOGGER.info("CraftedMod common setup completed!");
        });
    }

    /**
     * Each custom living entity type needs an attribute set before it can spawn; the first three
     * come from their own classes' builders, while MAGIC_BODY uses the plain Mob builder with no
     * extra attributes.
     */
    private void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(ModEntities.MAGE.get(), Mage.createAttributes().m_22265_());
        event.put(ModEntities.STONE_GOLEM.get(), StoneGolem.createAttributes().m_22265_());
        event.put(ModEntities.ICE_GUARD.get(), IceGuardEntity.createAttributes().m_22265_());
        event.put(ModEntities.MAGIC_BODY.get(), Mob.m_21552_().m_22265_());
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("CraftedMod server setup completed!");
    }

    // Client-side events
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            // Renderer registration is queued onto the main thread as well; only MAGE gets a
            // renderer here.
            event.enqueueWork(() -> {
                EntityRenderers.m_174036_(ModEntities.MAGE.get(), MageRenderer::new);
                LOGGER.info("CraftedMod client setup completed!");
            });
        }
    }
}
