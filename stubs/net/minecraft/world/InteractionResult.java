// Stand-in for Minecraft 1.20.1: InteractionResult
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;

    /** consumesAction */
    public boolean m_19077_() { return this == SUCCESS || this == CONSUME || this == CONSUME_PARTIAL; }
    /** shouldSwing */
    public boolean m_19080_() { return this == SUCCESS; }
    /** shouldAwardStats */
    public boolean m_146666_() { return this == SUCCESS || this == CONSUME; }
    /** sidedSuccess */
    public static InteractionResult m_19078_(boolean isClientSide) { return isClientSide ? SUCCESS : CONSUME; }
}
