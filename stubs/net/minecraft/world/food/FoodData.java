// Stand-in for Minecraft 1.20.1: FoodData (hunger, saturation, exhaustion, natural regeneration)
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;
    private int lastFoodLevel = 20;

    /** eat(food, saturationModifier) */
    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    /** tick: exhaustion burns saturation then food; full food heals, empty food starves (as the host, normal difficulty) */
    public void m_38710_(Player player) {
        lastFoodLevel = foodLevel;
        if (exhaustionLevel > 4.0F) {
            exhaustionLevel -= 4.0F;
            if (saturationLevel > 0.0F) saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            else foodLevel = Math.max(foodLevel - 1, 0);
        }
        // In the game both healing branches also need the naturalRegeneration rule, and peaceful
        // difficulty stops food from dropping; this stub checks neither.
        boolean hurt = player.m_21223_() < player.m_21233_();
        if (saturationLevel > 0.0F && hurt && foodLevel >= 20) {
            if (++tickTimer >= 10) {
                float f = Math.min(saturationLevel, 6.0F);
                player.m_5634_(f / 6.0F);
                m_38703_(f);
                tickTimer = 0;
            }
        } else if (foodLevel >= 18 && hurt) {
            if (++tickTimer >= 80) { player.m_5634_(1.0F); m_38703_(6.0F); tickTimer = 0; }
        } else if (foodLevel <= 0) {
            if (++tickTimer >= 80) {
                // The game starves only above 10 health on easy, and down to death on hard.
                if (player.m_21223_() > 1.0F) player.m_6469_(player.m_269291_().m_269064_(), 1.0F);
                tickTimer = 0;
            }
        } else tickTimer = 0;
    }

    /** addExhaustion */
    public void m_38703_(float v) { exhaustionLevel = Math.min(exhaustionLevel + v, 40.0F); }
    public int m_38702_() { return foodLevel; }
    public int m_150379_() { return lastFoodLevel; }
    /** needsFood */
    public boolean m_38721_() { return foodLevel < 20; }
    public float m_38722_() { return saturationLevel; }
    public float m_150380_() { return exhaustionLevel; }
    public void m_38705_(int v) { foodLevel = v; }
    public void m_38717_(float v) { saturationLevel = v; }
    public void m_150378_(float v) { exhaustionLevel = v; }

    /** readAdditionalSaveData */
    public void m_38715_(CompoundTag tag) {
        if (tag.m_128425_("foodLevel", 99)) {
            foodLevel = tag.m_128451_("foodLevel");
            tickTimer = tag.m_128451_("foodTickTimer");
            saturationLevel = tag.m_128457_("foodSaturationLevel");
            exhaustionLevel = tag.m_128457_("foodExhaustionLevel");
        }
    }
    /** addAdditionalSaveData */
    public void m_38719_(CompoundTag tag) {
        tag.m_128405_("foodLevel", foodLevel);
        tag.m_128405_("foodTickTimer", tickTimer);
        tag.m_128350_("foodSaturationLevel", saturationLevel);
        tag.m_128350_("foodExhaustionLevel", exhaustionLevel);
    }
}
