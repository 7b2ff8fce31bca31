// Stand-in for Forge 47: posted when a mob changes target; the new target may be changed, cancel keeps the old one.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class LivingChangeTargetEvent extends LivingEvent {
    private final ILivingTargetType targetType;
    private final LivingEntity originalTarget;
    private LivingEntity newTarget;

    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget, ILivingTargetType targetType) {
        super(entity);
        this.originalTarget = originalTarget;
        this.newTarget = originalTarget;
        this.targetType = targetType;
    }

    /**
     * Assumes MOB_TARGET when no target type is given.
     */
    public LivingChangeTargetEvent(LivingEntity entity, LivingEntity originalTarget) {
        this(entity, originalTarget, LivingTargetType.MOB_TARGET);
    }

    public LivingEntity getNewTarget() { return newTarget; }

    public void setNewTarget(LivingEntity newTarget) { this.newTarget = newTarget; }

    public ILivingTargetType getTargetType() { return targetType; }

    public LivingEntity getOriginalTarget() { return originalTarget; }

    public interface ILivingTargetType {}

    public enum LivingTargetType implements ILivingTargetType { MOB_TARGET, BEHAVIOR_TARGET }
}
