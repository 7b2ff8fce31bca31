// Stand-in for Mojang DataFixerUpper 6: Codec (only named as a registry element type here; no serialization).
package com.mojang.serialization;

public interface Codec<A> {}
