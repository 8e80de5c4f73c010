// Stand-in for Mojang's DefaultVertexFormat: the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat("position_tex", List.of("Position", "UV0"));
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat("position_tex_color", List.of("Position", "UV0", "Color"));
}
