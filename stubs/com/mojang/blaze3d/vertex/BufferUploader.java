// Stand-in for Mojang's BufferUploader: counts the meshes drawn, draws nothing.
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    private static int drawCount;

    public static void drawWithShader(MeshData mesh) {
        if (mesh != null) drawCount++;
    }

    public static int getDrawCount() {
        return drawCount;
    }
}
