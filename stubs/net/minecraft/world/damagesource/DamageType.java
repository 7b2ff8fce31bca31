// Stand-in for Minecraft 1.20.1: DamageType (message id, exhaustion; plus the stand-in's key)
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;

public final class DamageType {
    private final String msgId;
    private final float exhaustion;
    /** Stand-in: the key this type is registered under (null for a type made elsewhere). */
    public final ResourceKey<DamageType> key;

    public DamageType(String msgId, float exhaustion) { this(msgId, exhaustion, null); }
    public DamageType(String msgId, float exhaustion, ResourceKey<DamageType> key) {
        this.msgId = msgId; this.exhaustion = exhaustion; this.key = key;
    }
    /** msgId */
    public String f_268677_() { return msgId; }
    public String msgId() { return msgId; }
    /** exhaustion */
    public float f_268462_() { return exhaustion; }
    public float exhaustion() { return exhaustion; }
    @Override public String toString() { return "DamageType[" + msgId + "]"; }
}
