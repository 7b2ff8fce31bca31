// Stand-in for Minecraft 1.20.1: the item renderer (item models are not loaded: it emits nothing)
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    private int rendered;

    public ItemRenderer() { }

    /** renderStatic */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack poseStack,
                          MultiBufferSource buffer, Level level, int seed) {
        if (stack.m_41619_()) return;
        poseStack.m_85836_();
        rendered++;
        poseStack.m_85849_();
    }

    /** Stand-in: how many non-empty stacks were rendered. */
    public int renderedCount() { return rendered; }
}
