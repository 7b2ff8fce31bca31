package net.cyvomex.craftedmod.events;

import net.cyvomex.craftedmod.world.dimension.ArenaDimension;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "craftedmod")
public class ArenaDimensionEvents {
    
    /**
     * Both fields are static, so one flag and one counter serve every level and every server run
     * in this JVM. Only loading the arena level resets them.
     */
    private static boolean arenaConfigured = false;
    private static int tickCounter = 0;
    
    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        // Client-side level loads are ignored.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // Check if this is our arena dimension
            if (serverLevel.m_46472_() == ArenaDimension.ARENA_LEVEL) {
                BlockPos spawnPos = new BlockPos(0, 0, 0);
                
                // Place the platform block at the spawn point
                serverLevel.m_7731_(spawnPos, Blocks.f_50752_.m_49966_(), 3);
                
                // Reset configuration flag for new world load
                arenaConfigured = false;
                tickCounter = 0;
            }
        }
    }
    
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Configure arena after a few ticks when server is fully loaded
        if (event.phase == TickEvent.Phase.END && !arenaConfigured) {
            // Counts END-phase server ticks only while unconfigured. If the arena level is not in
            // the loop below, the scan repeats every tick once the count reaches 20.
            tickCounter++;
            
            // Wait 20 ticks (1 second) after load before configuring
            if (tickCounter >= 20) {
                for (ServerLevel serverLevel : event.getServer().m_129785_()) {
                    if (serverLevel.m_46472_() == ArenaDimension.ARENA_LEVEL) {
                        // Get the world border
                        WorldBorder border = serverLevel.m_6857_();
                        
                        // Explicitly set the center
                        border.m_61949_(0.5, 0.5);
                        
                        // Set the size to 50 blocks
                        border.m_61917_(50.0);
                        
                        // Set warning distance
                        border.m_61952_(5);
                        
                        border.m_61947_(0.5);
                        
                        // Keep the weather clear indefinitely
                        serverLevel.m_8606_(0, Integer.MAX_VALUE, false, false);
                        
                        System.out.println("[CraftedMod] Arena dimension configured!");
                        System.out.println("World Border - Center: " + border.m_6347_() + ", " + border.m_6345_());
                        System.out.println("World Border - Size: " + border.m_61959_());
                        
                        arenaConfigured = true;
                        // Stop at the first arena level. The flag set above keeps the
                        // configuration to once per arena load.
                        break;
                    }
                }
            }
        }
    }
}
