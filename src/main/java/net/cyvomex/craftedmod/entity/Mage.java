/*
 * Defines a hostile Monster that fights players with fireballs and drops loot on death. m_8099_
 * registers floating, MageFireballAttackGoal (speed 1.0, interval 20, range 15.0), random
 * strolling and looking at players, plus a target goal for the nearest Player, which fits the
 * Player-only check in the fireball goal's m_8036_. m_6673_ answers true only for damage sources
 * in the DamageTypeTags.f_268745_ tag.
 */
package net.cyvomex.craftedmod.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class Mage extends Monster {
    public Mage(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_20254_(0);
    }

    @Override
    protected void m_8099_() {
        // Each goal's integer orders it against the others; the fireball goal at 2 claims the MOVE
        // and LOOK flags in its constructor.
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MageFireballAttackGoal(this, 1.0, 20, 15.0f));
        this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 30.0)
            .m_22268_(Attributes.f_22281_, 6.0)
            .m_22268_(Attributes.f_22279_, 0.3);
    }

    @Override
    public boolean m_6673_(DamageSource damageSource) {
        // The super method is not consulted, so the answer depends only on this tag.
        return damageSource.m_269533_(DamageTypeTags.f_268745_);
    }

    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean recentlyHit) {
        super.m_7472_(damageSource, looting, recentlyHit);

        // If the registry holds no item under craftedmod:fire_rune, the lookup gives null and the
        // rune drop is skipped.
        ResourceLocation fireRuneId = new ResourceLocation("craftedmod", "fire_rune");
        Item fireRune = ForgeRegistries.ITEMS.getValue(fireRuneId);
        if (fireRune != null) {
            this.m_19983_(new ItemStack(fireRune));
        }

        // The chance grows by 0.05 per looting level: looting 0 gives 0.25 and looting 2 gives
        // 0.35, and the Items.f_42593_ stack drops when the m_188501_ value is below it.
        if (this.f_19796_.m_188501_() < (0.25f + 0.05f * looting)) {
            this.m_19983_(new ItemStack(Items.f_42593_));
        }
    }
}
