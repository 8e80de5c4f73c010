// Stand-in for Minecraft's MultiBufferSource: hands out a vertex buffer per render type name.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(String renderType);
}
