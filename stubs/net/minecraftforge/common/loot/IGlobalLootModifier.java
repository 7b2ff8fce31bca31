// Stand-in for Forge 47: global loot modifier (only its type is used; no modifiers are applied here).
package net.minecraftforge.common.loot;

public interface IGlobalLootModifier {}
