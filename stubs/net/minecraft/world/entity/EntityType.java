// Stand-in for Minecraft 1.20.1: EntityType (+Builder, vanilla entity types registered in BuiltInRegistries.ENTITY_TYPE)
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombifiedPiglin;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.entity.projectile.Snowball;

public class EntityType<T extends Entity> {
    /**
     * None of these entries sets a tracking range or update interval, so every type keeps the
     * builder's 5 and 3. Minecraft gives most types their own values, such as 6 and 20 for items
     * and 32 and 2 for players.
     */
    public static final EntityType<ItemEntity> f_20461_ = register("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<SmallFireball> f_20527_ = register("small_fireball", Builder.<SmallFireball>m_20704_(SmallFireball::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    public static final EntityType<FishingHook> f_20533_ = register("fishing_bobber", Builder.<FishingHook>m_20704_(FishingHook::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20698_().m_20716_());
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F).m_20698_());
    public static final EntityType<Snowball> f_20477_ = register("snowball", Builder.<Snowball>m_20704_(Snowball::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Bat> f_20549_ = register("bat", Builder.<Bat>m_20704_(Bat::new, MobCategory.AMBIENT).m_20699_(0.5F, 0.9F));
    public static final EntityType<Chicken> f_20555_ = register("chicken", Builder.<Chicken>m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F));
    public static final EntityType<Witch> f_20495_ = register("witch", Builder.<Witch>m_20704_(Witch::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<ZombifiedPiglin> f_20531_ = register("zombified_piglin", Builder.<ZombifiedPiglin>m_20704_(ZombifiedPiglin::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20719_());
    public static final EntityType<Zombie> f_20501_ = register("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<Creeper> f_20558_ = register("creeper", Builder.<Creeper>m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F));
    public static final EntityType<Spider> f_20479_ = register("spider", Builder.<Spider>m_20704_(Spider::new, MobCategory.MONSTER).m_20699_(1.4F, 0.9F));
    public static final EntityType<Blaze> f_20551_ = register("blaze", Builder.<Blaze>m_20704_(Blaze::new, MobCategory.MONSTER).m_20699_(0.6F, 1.8F).m_20719_());
    public static final EntityType<Ghast> f_20453_ = register("ghast", Builder.<Ghast>m_20704_(Ghast::new, MobCategory.MONSTER).m_20699_(4.0F, 4.0F).m_20719_());
    public static final EntityType<Phantom> f_20509_ = register("phantom", Builder.<Phantom>m_20704_(Phantom::new, MobCategory.MONSTER).m_20699_(0.9F, 0.5F));
    public static final EntityType<Skeleton> f_20524_ = register("skeleton", Builder.<Skeleton>m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<Warden> f_217015_ = register("warden", Builder.<Warden>m_20704_(Warden::new, MobCategory.MONSTER).m_20699_(0.9F, 2.9F).m_20719_());
    public static final EntityType<Bee> f_20550_ = register("bee", Builder.<Bee>m_20704_(Bee::new, MobCategory.CREATURE).m_20699_(0.7F, 0.6F));
    public static final EntityType<Pig> f_20510_ = register("pig", Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F));
    public static final EntityType<Parrot> f_20508_ = register("parrot", Builder.<Parrot>m_20704_(Parrot::new, MobCategory.CREATURE).m_20699_(0.5F, 0.9F));
    public static final EntityType<IronGolem> f_20460_ = register("iron_golem", Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F));
    public static final EntityType<MushroomCow> f_20504_ = register("mooshroom", Builder.<MushroomCow>m_20704_(MushroomCow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F));
    public static final EntityType<Allay> f_217014_ = register("allay", Builder.<Allay>m_20704_(Allay::new, MobCategory.CREATURE).m_20699_(0.35F, 0.6F));
    public static final EntityType<Horse> f_20457_ = register("horse", Builder.<Horse>m_20704_(Horse::new, MobCategory.CREATURE).m_20699_(1.3964844F, 1.6F));
    public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", Builder.<EnderDragon>m_20704_(EnderDragon::new, MobCategory.MONSTER).m_20699_(16.0F, 8.0F).m_20719_());
    public static final EntityType<WitherBoss> f_20496_ = register("wither", Builder.<WitherBoss>m_20704_(WitherBoss::new, MobCategory.MONSTER).m_20699_(0.9F, 3.5F).m_20719_());
    public static final EntityType<Villager> f_20492_ = register("villager", Builder.<Villager>m_20704_(Villager::new, MobCategory.MISC).m_20699_(0.6F, 1.95F));
    public static final EntityType<Player> f_20532_ = register("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20698_().m_20716_().m_20699_(0.6F, 1.8F));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean serialize, summon, fireImmune;
    private final int clientTrackingRange, updateInterval;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune,
                      EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
        this.factory = factory; this.category = category; this.serialize = serialize; this.summon = summon; this.fireImmune = fireImmune;
        this.dimensions = dimensions; this.clientTrackingRange = clientTrackingRange; this.updateInterval = updateInterval;
    }

    private static <T extends Entity> EntityType<T> register(String id, Builder<T> builder) {
        return BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", id), builder.m_20712_(id));
    }

    /** getKey */
    public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.ENTITY_TYPE.m_7981_(type); }
    /** byString */
    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation rl = ResourceLocation.m_135820_(id);
        return rl == null ? Optional.empty() : Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.m_7745_(rl));
    }
    /** by(tag): the type named by the tag's "id" */
    public static Optional<EntityType<?>> m_20637_(CompoundTag tag) { return m_20632_(tag.m_128461_("id")); }
    /** create(tag, level): a new entity of the tag's type, loaded from it */
    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        Optional<EntityType<?>> type = m_20637_(tag);
        Entity e = type.isPresent() ? type.get().m_20615_(level) : null;
        if (e != null) e.m_20258_(tag);
        return Optional.ofNullable(e);
    }

    /** create: a new entity in the level (null without a factory) */
    public T m_20615_(Level level) { return factory == null ? null : factory.m_20721_(this, level); }
    /** spawn(level, pos, reason): creates, places at the block's centre and adds */
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        // Unlike Minecraft, a Mob gets no finalizeSpawn call here. Null comes back when the level
        // refuses the entity, whereas Minecraft returns the entity anyway.
        T e = m_20615_(level);
        if (e == null) return null;
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        if (e instanceof Mob m) { m.m_5616_(m.m_146908_()); m.m_5618_(m.m_146908_()); }
        return level.m_7967_(e) ? e : null;
    }
    public MobCategory m_20674_() { return category; }
    public EntityDimensions m_20680_() { return dimensions; }
    public float m_20678_() { return dimensions.f_20377_; }
    public float m_20679_() { return dimensions.f_20378_; }
    public boolean m_20672_() { return fireImmune; }
    public boolean m_20584_() { return serialize; }   // canSerialize
    public boolean m_20654_() { return summon; }      // canSummon
    public int m_20681_() { return clientTrackingRange; }
    public int m_20682_() { return updateInterval; }
    /** getDescriptionId */
    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation k = m_20613_(this);
            descriptionId = k == null ? "entity.unregistered_sadface" : "entity." + k.m_135827_() + "." + k.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    /** getDescription */
    public Component m_20676_() { return Component.m_237115_(m_20675_()); }
    /** is(EntityType tag) is not modelled; tryCast */
    @SuppressWarnings("unchecked")
    public T m_141992_(Entity e) { return e != null && e.m_6095_() == this ? (T) e : null; }
    @Override public String toString() { return m_20675_(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private boolean serialize = true, summon = true, fireImmune;
        private int clientTrackingRange = 5, updateInterval = 3;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        /** createNothing */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>(null, category); }
        /** sized */
        public Builder<T> m_20699_(float w, float h) { dimensions = EntityDimensions.m_20395_(w, h); return this; }
        /** noSummon */
        public Builder<T> m_20716_() { summon = false; return this; }
        /** noSave */
        public Builder<T> m_20698_() { serialize = false; return this; }
        /** fireImmune */
        public Builder<T> m_20719_() { fireImmune = true; return this; }
        /** clientTrackingRange */
        public Builder<T> m_20702_(int r) { clientTrackingRange = r; return this; }
        /** updateInterval */
        public Builder<T> m_20717_(int i) { updateInterval = i; return this; }
        /** canSpawnFarFromPlayer / immuneTo: accepted, not modelled */
        public Builder<T> m_20720_() { return this; }
        public Builder<T> setTrackingRange(int r) { return m_20702_(r); }
        public Builder<T> setUpdateInterval(int i) { return m_20717_(i); }
        /**
         * The flag is ignored here, while Forge's builder keeps it to decide whether motion
         * updates are sent to clients.
         */
        public Builder<T> setShouldReceiveVelocityUpdates(boolean b) { return this; }
        /** build */
        public EntityType<T> m_20712_(String key) {
            // The key is unused here, whereas Minecraft's build looks up the data-fixer type for
            // the key when the type can be saved.
            return new EntityType<>(factory, category, serialize, summon, fireImmune, dimensions, clientTrackingRange, updateInterval);
        }
    }
}
