// Stand-in for Minecraft 1.20.1: Villager with its VillagerData (type, profession, level) saved as in MC
package net.minecraft.world.entity.npc;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    // stand-in for VillagerData: ids as saved under "VillagerData"
    public String villagerType = "minecraft:plains";
    public String profession = "minecraft:none";
    public int villagerLevel = 1;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder m_35503_() {
        return Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22268_(Attributes.f_22277_, 48.0);
    }

    /**
     * Only VillagerData is written here, while Minecraft's villager also saves its offers, gossip,
     * experience and food level.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        CompoundTag data = new CompoundTag();
        data.m_128359_("type", villagerType);
        data.m_128359_("profession", profession);
        data.m_128405_("level", villagerLevel);
        tag.m_128365_("VillagerData", data);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("VillagerData")) {
            CompoundTag data = tag.m_128469_("VillagerData");
            if (data.m_128441_("type")) villagerType = data.m_128461_("type");
            if (data.m_128441_("profession")) profession = data.m_128461_("profession");
            if (data.m_128441_("level")) villagerLevel = data.m_128451_("level");
        }
    }
}
