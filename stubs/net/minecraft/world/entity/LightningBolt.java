// Stand-in for Minecraft 1.20.1: LightningBolt (lives a few ticks, strikes entities within 3 blocks unless visual only; no fire)
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life;
    private int flashes;
    private boolean visualOnly;
    private ServerPlayer cause;
    private final Set<Entity> hitEntities = new HashSet<>();

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.life = 2;
        this.flashes = this.f_19796_.m_188503_(3) + 1;
    }

    /** setVisualOnly: a visual-only bolt strikes no entity */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    /** setCause */
    public void m_20879_(ServerPlayer cause) {
        this.cause = cause;
    }

    /** getCause */
    // nullable
    public ServerPlayer m_20870_() {
        return cause;
    }

    /** Stand-in accessor: whether this bolt is visual only. */
    public boolean isVisualOnly() {
        return visualOnly;
    }

    /** getHitEntities */
    public java.util.stream.Stream<Entity> m_147158_() {
        return hitEntities.stream().filter(Entity::m_6084_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        --life;
        if (life < 0) {
            if (flashes == 0) {
                this.m_146870_();
            } else if (life < -this.f_19796_.m_188503_(10)) {
                --flashes;
                life = 1;
                    }
        }
        if (life >= 0 && !visualOnly && this.m_9236_() instanceof ServerLevel server) {
            double x = this.m_20185_(), y = this.m_20186_(), z = this.m_20189_();
            List<Entity> struck = server.m_6249_(this, new AABB(x - 3.0, y - 3.0, z - 3.0, x + 3.0, y + 9.0, z + 3.0), Entity::m_6084_);
            // Each entity is struck directly. Forge first posts EntityStruckByLightningEvent and
            // skips an entity whose event is cancelled, and Minecraft also starts fires and plays
            // thunder.
            for (Entity e : struck) e.m_8038_(server, this);
            hitEntities.addAll(struck);
        }
    }

    protected void m_8097_() {
    }

    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }
}
