// Stand-in for Minecraft's GuiGraphics: records the text drawn; blits and fills draw nothing.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<String> drawnText = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public PoseStack pose() {
        return pose;
    }

    /** The text drawn so far, in drawing order; text clipped away by a scissor is left out. */
    public List<String> drawnText() {
        return drawnText;
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return x;
        // A string is kept or dropped whole depending on whether its transformed box overlaps the
        // scissor, whereas Minecraft clips the drawn pixels.
        if (visible(x, y, font.width(text), font.lineHeight)) drawnText.add(text);
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color, true);
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // Each newline-separated part is recorded with a prefix instead of being drawn in a
        // tooltip box as Minecraft does.
        for (String line : text.getString().split("\n")) drawnText.add("[Tooltip] " + line);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] box = {minX, minY, maxX, maxY};
        int[] outer = scissors.peek();
        if (outer != null) box = new int[] {Math.max(minX, outer[0]), Math.max(minY, outer[1]), Math.min(maxX, outer[2]), Math.min(maxY, outer[3])};
        scissors.push(box);
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    private boolean visible(int x, int y, int w, int h) {
        int[] box = scissors.peek();
        if (box == null) return true;
        Vector3f min = pose.last().pose().transformPosition(x, y, 0, new Vector3f());
        Vector3f max = pose.last().pose().transformPosition(x + w, y + h, 0, new Vector3f());
        return Math.max(min.x, max.x) > box[0] && Math.min(min.x, max.x) < box[2]
                && Math.max(min.y, max.y) > box[1] && Math.min(min.y, max.y) < box[3];
    }
}
