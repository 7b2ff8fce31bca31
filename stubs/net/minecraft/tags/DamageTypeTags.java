// Stand-in for Minecraft 1.20.1: DamageTypeTags (damage type tags with their vanilla members)
package net.minecraft.tags;

import java.util.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
    /**
     * Keeps each tag's members fixed in code, filled as the constants below are made. In Minecraft
     * a TagKey holds no members: they come from data pack tag files when registries load, can
     * differ per world, and are checked through the damage type's holder, not a static contains.
     */
    private static final Map<TagKey<DamageType>, Set<ResourceKey<DamageType>>> MEMBERS = new HashMap<>();

    public static final TagKey<DamageType> f_268490_ = tag("bypasses_armor", DamageTypes.f_268612_, DamageTypes.f_268546_, DamageTypes.f_268671_,
            DamageTypes.f_268722_, DamageTypes.f_268469_, DamageTypes.f_268526_, DamageTypes.f_268724_, DamageTypes.f_268585_,
            DamageTypes.f_268493_, DamageTypes.f_268433_, DamageTypes.f_268515_, DamageTypes.f_268576_, DamageTypes.f_268425_, DamageTypes.f_268530_,
            DamageTypes.f_268444_, DamageTypes.f_268731_, DamageTypes.f_268505_, DamageTypes.f_286979_); // BYPASSES_ARMOR
    public static final TagKey<DamageType> f_268745_ = tag("is_fire", DamageTypes.f_268631_, DamageTypes.f_268468_, DamageTypes.f_268546_,
            DamageTypes.f_268750_, DamageTypes.f_268439_, DamageTypes.f_268641_);            // IS_FIRE
    public static final TagKey<DamageType> f_268524_ = tag("is_projectile", DamageTypes.f_268739_, DamageTypes.f_268534_, DamageTypes.f_268656_,
            DamageTypes.f_268439_, DamageTypes.f_268641_, DamageTypes.f_268440_, DamageTypes.f_268511_); // IS_PROJECTILE
    public static final TagKey<DamageType> f_268415_ = tag("is_explosion", DamageTypes.f_268565_, DamageTypes.f_268448_,
            DamageTypes.f_268679_, DamageTypes.f_268441_);                                   // IS_EXPLOSION
    public static final TagKey<DamageType> f_268549_ = tag("is_fall", DamageTypes.f_268671_, DamageTypes.f_268505_); // IS_FALL
    public static final TagKey<DamageType> f_268725_ = tag("is_lightning", DamageTypes.f_268450_);  // IS_LIGHTNING
    public static final TagKey<DamageType> f_268741_ = tag("is_drowning", DamageTypes.f_268722_);   // IS_DROWNING
    public static final TagKey<DamageType> f_268419_ = tag("is_freezing", DamageTypes.f_268444_);   // IS_FREEZING
    public static final TagKey<DamageType> f_268738_ = tag("bypasses_invulnerability", DamageTypes.f_268724_, DamageTypes.f_286979_); // BYPASSES_INVULNERABILITY

    @SafeVarargs
    private static TagKey<DamageType> tag(String name, ResourceKey<DamageType>... members) {
        TagKey<DamageType> key = TagKey.m_203882_(Registries.DAMAGE_TYPE, new ResourceLocation("minecraft", name));
        MEMBERS.put(key, new HashSet<>(Arrays.asList(members)));
        return key;
    }

    /** Stand-in: whether the damage type with this key is in the tag. */
    public static boolean contains(TagKey<DamageType> tag, ResourceKey<DamageType> type) {
        Set<ResourceKey<DamageType>> s = MEMBERS.get(tag);
        return s != null && type != null && s.contains(type);
    }
}
