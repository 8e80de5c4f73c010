// Stand-in for Mojang's RenderSystem: keeps the render state the mod sets, draws nothing.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

public class RenderSystem {
    private static boolean depthTest;
    private static boolean depthMask = true;
    private static boolean blend;
    private static boolean cull = true;
    private static Supplier<ShaderInstance> shader;
    private static final ResourceLocation[] shaderTextures = new ResourceLocation[12];
    private static final float[] shaderColor = {1f, 1f, 1f, 1f};

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void depthMask(boolean flag) {
        depthMask = flag;
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void disableBlend() {
        blend = false;
    }

    public static void enableCull() {
        cull = true;
    }

    public static void disableCull() {
        cull = false;
    }

    /**
     * Keeps the supplier uncalled, where Minecraft calls it at once and keeps the returned shader.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static Supplier<ShaderInstance> getShader() {
        return shader;
    }

    /**
     * Stores the location as given, where Minecraft looks up the texture and stores its id.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = texture;
    }

    public static ResourceLocation getShaderTexture(int unit) {
        return shaderTextures[unit];
    }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r;
        shaderColor[1] = g;
        shaderColor[2] = b;
        shaderColor[3] = a;
    }

    public static float[] getShaderColor() {
        return shaderColor;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static boolean isDepthMaskEnabled() {
        return depthMask;
    }

    public static boolean isCullEnabled() {
        return cull;
    }
}
