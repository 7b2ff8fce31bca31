// Stand-in for Minecraft 1.20.1: SoundEvents (the vanilla sounds the mod plays; ids only)
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only a small subset of the game's sound fields exists here, so any other vanilla sound id is
 * never registered by this stub.
 */
public class SoundEvents {
    public static final SoundEvent f_11705_ = register("entity.blaze.shoot");
    public static final SoundEvent f_11731_ = register("block.beacon.activate");
    public static final SoundEvent f_11732_ = register("block.beacon.ambient");
    public static final SoundEvent f_11736_ = register("block.beacon.power_select");
    public static final SoundEvent f_11738_ = register("block.bell.use");
    public static final SoundEvent f_11739_ = register("block.bell.resonate");
    public static final SoundEvent f_11770_ = register("item.bottle.fill");
    public static final SoundEvent f_11852_ = register("entity.enderman.teleport");
    public static final SoundEvent f_11860_ = register("entity.evoker.cast_spell");
    public static final SoundEvent f_11862_ = register("entity.evoker.prepare_attack");
    public static final SoundEvent f_11871_ = register("entity.experience_orb.pickup");
    public static final SoundEvent f_11874_ = register("item.firecharge.use");
    public static final SoundEvent f_11886_ = register("entity.elder_guardian.curse");
    public static final SoundEvent f_11887_ = register("entity.ender_dragon.growl");
    public static final SoundEvent f_11888_ = register("entity.evoker_fangs.attack");
    public static final SoundEvent f_11889_ = register("entity.evoker.prepare_summon");
    public static final SoundEvent f_11893_ = register("entity.firework_rocket.blast");
    public static final SoundEvent f_11907_ = register("entity.generic.big_fall");
    public static final SoundEvent f_11911_ = register("entity.generic.drink");
    public static final SoundEvent f_11912_ = register("entity.generic.eat");
    public static final SoundEvent f_11913_ = register("entity.generic.explode");
    public static final SoundEvent f_11923_ = register("entity.ghast.shoot");
    public static final SoundEvent f_11936_ = register("block.fire.ambient");
    public static final SoundEvent f_11937_ = register("block.fire.extinguish");
    public static final SoundEvent f_11939_ = register("entity.fishing_bobber.retrieve");
    public static final SoundEvent f_11940_ = register("entity.fishing_bobber.splash");
    public static final SoundEvent f_11941_ = register("entity.fishing_bobber.throw");
    public static final SoundEvent f_11979_ = register("entity.horse.jump");
    public static final SoundEvent f_11983_ = register("block.glass.break");
    public static final SoundEvent f_11986_ = register("entity.illusioner.cast_spell");
    public static final SoundEvent f_12018_ = register("entity.item.break");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12032_ = register("entity.iron_golem.attack");
    public static final SoundEvent f_12089_ = register("entity.lightning_bolt.impact");
    public static final SoundEvent f_12090_ = register("entity.lightning_bolt.thunder");
    public static final SoundEvent f_12230_ = register("entity.phantom.flap");
    public static final SoundEvent f_12274_ = register("entity.player.hurt_sweet_berry_bush");
    public static final SoundEvent f_12275_ = register("entity.player.levelup");
    public static final SoundEvent f_12288_ = register("block.portal.trigger");
    public static final SoundEvent f_12313_ = register("entity.player.attack.strong");
    public static final SoundEvent f_12323_ = register("item.shield.block");
    public static final SoundEvent f_12404_ = register("entity.witch.drink");
    public static final SoundEvent f_12442_ = register("entity.wither.spawn");
    public static final SoundEvent f_12479_ = register("entity.zombie_villager.cure");
    public static final SoundEvent f_12513_ = register("item.totem.use");
    public static final SoundEvent f_12516_ = register("item.trident.return");
    public static final SoundEvent f_12520_ = register("item.trident.throw");
    public static final SoundEvent f_12521_ = register("item.trident.thunder");
    public static final SoundEvent f_12554_ = register("entity.wither.shoot");
    public static final SoundEvent f_12556_ = register("entity.wither.ambient");
    public static final SoundEvent f_12558_ = register("entity.wither.death");
    public static final SoundEvent f_12563_ = register("entity.wither.break_block");
    public static final SoundEvent f_144200_ = register("block.amethyst_block.break");
    public static final SoundEvent f_144201_ = register("block.amethyst_block.chime");
    public static final SoundEvent f_144204_ = register("entity.player.hurt_freeze");
    public static final SoundEvent f_144243_ = register("block.amethyst_cluster.place");
    public static final SoundEvent f_215775_ = register("entity.warden.sonic_boom");
    /** block.note_block.bell, a Holder.Reference in 1.20.1 */
    public static final Holder<SoundEvent> f_12210_ = registerForHolder("block.note_block.bell");

    private static SoundEvent register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        return BuiltInRegistries.SOUND_EVENT.register(rl, SoundEvent.m_262824_(rl));
    }
    /**
     * Unlike the game, which registers this sound for a Holder.Reference bound to the sound
     * registry, this stub registers it normally and then wraps the returned value with the stub
     * Holder's m_205709_.
     */
    private static Holder<SoundEvent> registerForHolder(String id) {
        return Holder.m_205709_(register(id));
    }
}
