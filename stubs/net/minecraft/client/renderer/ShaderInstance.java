// Stand-in for Minecraft's ShaderInstance: a named shader program; nothing is compiled.
package net.minecraft.client.renderer;

import java.io.IOException;

import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final ResourceLocation name;
    private final VertexFormat vertexFormat;

    /**
     * The provider is ignored and nothing is read or compiled, while Minecraft loads and compiles
     * the shader from it.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat vertexFormat) throws IOException {
        this.name = name;
        this.vertexFormat = vertexFormat;
    }

    public ResourceLocation getName() {
        return name;
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }
}
