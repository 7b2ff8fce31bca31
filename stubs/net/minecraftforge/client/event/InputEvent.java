// Stand-in for Forge 47: client input events.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public abstract class InputEvent extends Event {
    private InputEvent() {}

    public static class Key extends InputEvent {
        private final int key;
        private final int scanCode;
        private final int action;
        private final int modifiers;

        public Key(int key, int scanCode, int action, int modifiers) {
            this.key = key;
            this.scanCode = scanCode;
            this.action = action;
            this.modifiers = modifiers;
        }

        public int getKey() { return key; }

        public int getScanCode() { return scanCode; }

        /** GLFW_PRESS (1), GLFW_RELEASE (0) or GLFW_REPEAT (2). */
        public int getAction() { return action; }

        public int getModifiers() { return modifiers; }
    }
}
