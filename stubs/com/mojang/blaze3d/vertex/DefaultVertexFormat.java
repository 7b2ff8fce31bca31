// Stand-in for Minecraft 1.20.1: the vertex formats the game defines
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat f_85814_ = new VertexFormat(List.of("Position")); // POSITION
    public static final VertexFormat f_85815_ = new VertexFormat(List.of("Position", "Color")); // POSITION_COLOR
    public static final VertexFormat f_85817_ = new VertexFormat(List.of("Position", "UV0")); // POSITION_TEX
    public static final VertexFormat f_85811_ = new VertexFormat(List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal")); // NEW_ENTITY
}
