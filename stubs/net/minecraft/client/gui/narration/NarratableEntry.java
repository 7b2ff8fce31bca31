// Stand-in for Minecraft 1.20.1: an element the narrator can read (narration is not done)
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
