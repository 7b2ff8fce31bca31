// Stand-in for Brigadier: a message (Minecraft's Component implements it)
package com.mojang.brigadier;

public interface Message {
    String getString();
}
