// Stand-in for Minecraft's GameRenderer: the core shaders the mod selects.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.UncheckedIOException;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private static ShaderInstance positionTexShader;
    private static ShaderInstance positionTexColorShader;

    public static ShaderInstance getPositionTexShader() {
        // The shader is made on the first call here, while Minecraft creates it when resources
        // reload.
        if (positionTexShader == null) positionTexShader = core("position_tex", DefaultVertexFormat.POSITION_TEX);
        return positionTexShader;
    }

    public static ShaderInstance getPositionTexColorShader() {
        if (positionTexColorShader == null) positionTexColorShader = core("position_tex_color", DefaultVertexFormat.POSITION_TEX_COLOR);
        return positionTexColorShader;
    }

    private static ShaderInstance core(String name, VertexFormat format) {
        try {
            return new ShaderInstance(Minecraft.getInstance().getResourceManager(), ResourceLocation.withDefaultNamespace(name), format);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
