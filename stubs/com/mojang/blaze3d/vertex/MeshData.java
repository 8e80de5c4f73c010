// Stand-in for Mojang's MeshData: the built vertices of one draw.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class MeshData implements AutoCloseable {
    private final VertexFormat.Mode mode;
    private final VertexFormat format;
    private final List<Vertex> vertices;

    public MeshData(VertexFormat.Mode mode, VertexFormat format, List<Vertex> vertices) {
        this.mode = mode;
        this.format = format;
        this.vertices = vertices;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public VertexFormat format() {
        return format;
    }

    public List<Vertex> vertices() {
        return vertices;
    }

    /**
     * Frees nothing, where Minecraft's MeshData releases its native vertex buffers.
     */
    @Override
    public void close() {
    }

    public static class Vertex {
        public final float x, y, z;
        public float u, v;
        public int color = -1;

        public Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }
}
