// Stand-in for Minecraft 1.20.1: DamageTypes (vanilla damage type keys; the types themselves are made here)
package net.minecraft.world.damagesource;

import java.util.*;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    Map<ResourceKey<DamageType>, DamageType> ALL = new LinkedHashMap<>();
    Map<String, String> MSG = Map.ofEntries(Map.entry("in_fire", "inFire"), Map.entry("lightning_bolt", "lightningBolt"), Map.entry("on_fire", "onFire"), Map.entry("hot_floor", "hotFloor"), Map.entry("in_wall", "inWall"), Map.entry("fly_into_wall", "flyIntoWall"), Map.entry("fell_out_of_world", "outOfWorld"), Map.entry("dragon_breath", "dragonBreath"), Map.entry("dry_out", "dryout"), Map.entry("sweet_berry_bush", "sweetBerryBush"), Map.entry("falling_block", "fallingBlock"), Map.entry("falling_anvil", "anvil"), Map.entry("falling_stalactite", "fallingStalactite"), Map.entry("mob_attack", "mob"), Map.entry("mob_attack_no_aggro", "mob"), Map.entry("player_attack", "player"), Map.entry("unattributed_fireball", "onFire"), Map.entry("wither_skull", "witherSkull"), Map.entry("indirect_magic", "indirectMagic"), Map.entry("player_explosion", "explosion.player"), Map.entry("bad_respawn_point", "badRespawnPoint"), Map.entry("outside_border", "outsideBorder"), Map.entry("generic_kill", "genericKill"), Map.entry("mob_projectile", "mob"));

    public static final ResourceKey<DamageType> f_268468_ = key("in_fire");
    public static final ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    public static final ResourceKey<DamageType> f_268546_ = key("on_fire");
    public static final ResourceKey<DamageType> f_268631_ = key("lava");
    public static final ResourceKey<DamageType> f_268750_ = key("hot_floor");
    public static final ResourceKey<DamageType> f_268612_ = key("in_wall");
    public static final ResourceKey<DamageType> f_268469_ = key("cramming");
    public static final ResourceKey<DamageType> f_268722_ = key("drown");
    public static final ResourceKey<DamageType> f_268526_ = key("starve");
    public static final ResourceKey<DamageType> f_268453_ = key("cactus");
    public static final ResourceKey<DamageType> f_268671_ = key("fall");
    public static final ResourceKey<DamageType> f_268585_ = key("fly_into_wall");
    public static final ResourceKey<DamageType> f_268724_ = key("fell_out_of_world");
    public static final ResourceKey<DamageType> f_268433_ = key("generic");
    public static final ResourceKey<DamageType> f_268515_ = key("magic");
    public static final ResourceKey<DamageType> f_268493_ = key("wither");
    public static final ResourceKey<DamageType> f_268731_ = key("dragon_breath");
    public static final ResourceKey<DamageType> f_268482_ = key("dry_out");
    public static final ResourceKey<DamageType> f_268488_ = key("sweet_berry_bush");
    public static final ResourceKey<DamageType> f_268444_ = key("freeze");
    public static final ResourceKey<DamageType> f_268505_ = key("stalagmite");
    public static final ResourceKey<DamageType> f_268502_ = key("falling_block");
    public static final ResourceKey<DamageType> f_268513_ = key("falling_anvil");
    public static final ResourceKey<DamageType> f_268659_ = key("falling_stalactite");
    public static final ResourceKey<DamageType> f_268464_ = key("sting");
    public static final ResourceKey<DamageType> f_268566_ = key("mob_attack");
    public static final ResourceKey<DamageType> f_268435_ = key("mob_attack_no_aggro");
    public static final ResourceKey<DamageType> f_268749_ = key("player_attack");
    public static final ResourceKey<DamageType> f_268739_ = key("arrow");
    public static final ResourceKey<DamageType> f_268534_ = key("trident");
    public static final ResourceKey<DamageType> f_268511_ = key("mob_projectile");
    public static final ResourceKey<DamageType> f_268679_ = key("fireworks");
    public static final ResourceKey<DamageType> f_268439_ = key("fireball");
    public static final ResourceKey<DamageType> f_268641_ = key("unattributed_fireball");
    public static final ResourceKey<DamageType> f_268440_ = key("wither_skull");
    public static final ResourceKey<DamageType> f_268656_ = key("thrown");
    public static final ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    public static final ResourceKey<DamageType> f_268625_ = key("thorns");
    public static final ResourceKey<DamageType> f_268565_ = key("explosion");
    public static final ResourceKey<DamageType> f_268448_ = key("player_explosion");
    public static final ResourceKey<DamageType> f_268576_ = key("sonic_boom");
    public static final ResourceKey<DamageType> f_268441_ = key("bad_respawn_point");
    public static final ResourceKey<DamageType> f_268425_ = key("outside_border");
    public static final ResourceKey<DamageType> f_286979_ = key("generic_kill");

    /**
     * In vanilla these keys only name entries that a registry bootstrap fills; here each key(...)
     * call also builds the DamageType and stores it in ALL, so MSG must stay declared above the
     * key constants. Every type gets exhaustion 0.1 here, while vanilla gives 0.0 to several, such
     * as starve, fall and magic.
     */
    private static ResourceKey<DamageType> key(String name) {
        ResourceKey<DamageType> k = ResourceKey.m_135785_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", name));
        String msg = MSG.getOrDefault(name, name);
        ALL.put(k, new DamageType(msg, 0.1f, k));
        return k;
    }

    /** Stand-in: the vanilla damage type of a key. */
    static DamageType get(ResourceKey<DamageType> key) { return ALL.get(key); }

    /** Stand-in: registers every vanilla damage type (called where the DAMAGE_TYPE registry is made). */
    static void bootstrap(Registry<DamageType> registry) {
        for (Map.Entry<ResourceKey<DamageType>, DamageType> e : ALL.entrySet())
            if (!registry.m_7804_(e.getKey().m_135782_())) registry.register(e.getKey().m_135782_(), e.getValue());
    }
}
