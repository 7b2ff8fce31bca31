// Stand-in for Forge 47: marker for events posted on a mod's event bus.
package net.minecraftforge.fml.event;

public interface IModBusEvent {}
