// Stand-in for Minecraft 1.20.1: stack of pose and normal matrices (joml)
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() { poseStack.add(new Pose(new Matrix4f(), new Matrix3f())); }

    /** translate */
    public void m_85837_(double x, double y, double z) { m_252880_((float) x, (float) y, (float) z); }
    /** translate */
    public void m_252880_(float x, float y, float z) { poseStack.getLast().pose.translate(x, y, z); }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        Pose pose = poseStack.getLast();
        pose.pose.scale(x, y, z);
        if (x == y && y == z) {
            if (x < 0) pose.normal.scale(-1F);
        } else {
            float ix = 1F / x, iy = 1F / y, iz = 1F / z;
            float i = (float) Math.cbrt(ix * iy * iz);
            pose.normal.scale(i * ix, i * iy, i * iz);
        }
    }

    /** mulPose */
    public void m_252781_(Quaternionf q) {
        Pose pose = poseStack.getLast();
        pose.pose.rotate(q);
        pose.normal.rotate(q);
    }

    /** rotateAround */
    public void m_272245_(Quaternionf q, float x, float y, float z) {
        Pose pose = poseStack.getLast();
        pose.pose.rotateAround(q, x, y, z);
        pose.normal.rotate(q);
    }

    /** pushPose */
    public void m_85836_() {
        Pose last = poseStack.getLast();
        poseStack.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    /** popPose (throws when nothing was pushed, as an unbalanced pop does in the game) */
    public void m_85849_() {
        if (poseStack.size() == 1) throw new java.util.NoSuchElementException("PoseStack: pop without push");
        poseStack.removeLast();
    }

    /** last */
    public Pose m_85850_() { return poseStack.getLast(); }

    /** clear: true when only the base pose is left */
    public boolean m_85851_() { return poseStack.size() == 1; }

    /** setIdentity */
    public void m_166856_() {
        Pose pose = poseStack.getLast();
        pose.pose.identity();
        pose.normal.identity();
    }

    /** mulPoseMatrix */
    public void m_252931_(Matrix4f matrix) { poseStack.getLast().pose.mul(matrix); }

    /** Stand-in: how many poses are on the stack (1 when balanced). */
    public int depth() { return poseStack.size(); }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;
        Pose(Matrix4f pose, Matrix3f normal) { this.pose = pose; this.normal = normal; }
        /** pose */
        public Matrix4f m_252922_() { return pose; }
        /** normal */
        public Matrix3f m_252943_() { return normal; }
    }
}
