// Stand-in for Minecraft 1.20.1: DefaultAttributes (attribute suppliers per entity type; Forge's extra ones put by the host)
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        put(EntityType.f_20501_, net.minecraft.world.entity.monster.Zombie.m_34328_().m_22265_());
        put(EntityType.f_20558_, net.minecraft.world.entity.monster.Creeper.m_32318_().m_22265_());
        put(EntityType.f_20479_, net.minecraft.world.entity.monster.Spider.m_33815_().m_22265_());
        put(EntityType.f_20551_, net.minecraft.world.entity.monster.Blaze.m_32238_().m_22265_());
        put(EntityType.f_20453_, net.minecraft.world.entity.monster.Ghast.m_32752_().m_22265_());
        put(EntityType.f_20509_, net.minecraft.world.entity.monster.Monster.m_33035_().m_22265_());
        put(EntityType.f_20524_, net.minecraft.world.entity.monster.AbstractSkeleton.m_32166_().m_22265_());
        put(EntityType.f_20495_, net.minecraft.world.entity.monster.Witch.m_34155_().m_22265_());
        put(EntityType.f_20531_, net.minecraft.world.entity.monster.ZombifiedPiglin.m_34466_().m_22265_());
        put(EntityType.f_217015_, net.minecraft.world.entity.monster.warden.Warden.m_219493_().m_22265_());
        put(EntityType.f_20549_, net.minecraft.world.entity.ambient.Bat.m_27455_().m_22265_());
        put(EntityType.f_20550_, net.minecraft.world.entity.animal.Bee.m_27861_().m_22265_());
        put(EntityType.f_20555_, net.minecraft.world.entity.animal.Chicken.m_28263_().m_22265_());
        put(EntityType.f_20510_, net.minecraft.world.entity.animal.Pig.m_29503_().m_22265_());
        put(EntityType.f_20508_, net.minecraft.world.entity.animal.Parrot.m_29438_().m_22265_());
        put(EntityType.f_20460_, net.minecraft.world.entity.animal.IronGolem.m_28883_().m_22265_());
        put(EntityType.f_20504_, net.minecraft.world.entity.animal.Cow.m_28307_().m_22265_());
        put(EntityType.f_217014_, net.minecraft.world.entity.animal.allay.Allay.m_218379_().m_22265_());
        put(EntityType.f_20457_, net.minecraft.world.entity.animal.horse.AbstractHorse.m_30627_().m_22265_());
        put(EntityType.f_20565_, net.minecraft.world.entity.boss.enderdragon.EnderDragon.m_31167_().m_22265_());
        put(EntityType.f_20496_, net.minecraft.world.entity.boss.wither.WitherBoss.m_31501_().m_22265_());
        put(EntityType.f_20492_, net.minecraft.world.entity.npc.Villager.m_35503_().m_22265_());
        put(EntityType.f_20532_, net.minecraft.world.entity.player.Player.m_36340_().m_22265_());
    }

    /** getSupplier */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        // A type missing from the map throws here, while the game's lookup gives null. The game's
        // map also covers each vanilla living type; this one holds only those put in the static
        // block or by the host.
        AttributeSupplier s = SUPPLIERS.get(type);
        if (s == null) throw new IllegalStateException("No attributes registered for entity type " + type);
        return s;
    }
    /** hasSupplier */
    public static boolean m_22301_(EntityType<?> type) { return SUPPLIERS.containsKey(type); }

    /** Stand-in: the host puts what EntityAttributeCreationEvent collects; vanilla types put theirs on EntityType load. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
}
