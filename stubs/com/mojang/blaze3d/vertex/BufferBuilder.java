// Stand-in for Mojang's BufferBuilder: collects vertices into a MeshData.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public class BufferBuilder implements VertexConsumer {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<MeshData.Vertex> vertices = new ArrayList<>();
    private MeshData.Vertex current;
    private boolean building = true;

    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        this.format = format;
    }

    /**
     * Never checks that the previous vertex set every element of the format, which Minecraft's
     * builder rejects with an exception.
     */
    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        if (!building) throw new IllegalStateException("Not building!");
        current = new MeshData.Vertex(x, y, z);
        vertices.add(current);
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        current.color = argb;
        return this;
    }

    public MeshData buildOrThrow() {
        MeshData mesh = build();
        if (mesh == null) throw new IllegalStateException("BufferBuilder was empty");
        return mesh;
    }

    public MeshData build() {
        if (!building) throw new IllegalStateException("Not building!");
        building = false;
        return vertices.isEmpty() ? null : new MeshData(mode, format, List.copyOf(vertices));
    }
}
