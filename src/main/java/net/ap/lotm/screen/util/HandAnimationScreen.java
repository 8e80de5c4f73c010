/*
 * Debug screen for tuning a hand transformation with twelve sliders and copying the result as Java
 * keyframe source. Each render copies every slider value into the public float fields before the
 * widgets are drawn. The Copy Keyframe button formats those fields as an addKeyframe call and puts
 * it on the system clipboard. The widgets are built once as fields and added again in init, and
 * the game keeps running while the screen is open.
 */
package net.ap.lotm.screen.util;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.gui.widget.ExtendedSlider;

public class HandAnimationScreen extends Screen {
    /**
     * Current transform values, overwritten from the sliders at the start of every render. Their
     * initial values match each slider's starting value, so the two agree before the first frame.
     */
    public float x = 0, y = 0, z = 0;
    public float scaleX = 1;
    public float scaleY = 1;
    public float scaleZ = 1;
    public float rotationX = 0;
    public float rotationY = 0;
    public float rotationZ = 0;
    public float offsetX = 0;
    public float offsetY = 0;
    public float offsetZ = 0;

    /**
     * Each slider is 400 pixels wide at a fixed position and spans -10 to 10 in steps of 0.01.
     * Rows in a group sit 22 pixels apart (20 tall plus a 2 pixel gap), and a new group starts 36
     * pixels after the previous row, as at 54 then 90.
     */
    private ExtendedSlider xSlider = new ExtendedSlider(0, 10, 400, 20, Component.literal("X: "), Component.empty(), -10, 10,0, 0.01, 1, true);
    private ExtendedSlider ySlider = new ExtendedSlider(0, 32, 400, 20, Component.literal("Y: "), Component.empty(), -10, 10,0, 0.01, 1, true);
    private ExtendedSlider zSlider = new ExtendedSlider(0, 54, 400, 20, Component.literal("Z: "), Component.empty(), -10, 10,0, 0.01, 1, true);

    /**
     * Scale sliders start at 1, so the initial transform leaves size unchanged; the other groups
     * start at 0.
     */
    private ExtendedSlider scaleXSlider = new ExtendedSlider(0, 90, 400, 20, Component.literal("Scale X: "), Component.empty(), -10, 10,1, 0.01, 1, true);
    private ExtendedSlider scaleYSlider = new ExtendedSlider(0, 112, 400, 20, Component.literal("Scale Y: "), Component.empty(), -10, 10,1, 0.01, 1, true);
    private ExtendedSlider scaleZSlider = new ExtendedSlider(0, 134, 400, 20, Component.literal("Scale Z: "), Component.empty(), -10, 10,1, 0.01, 1, true);

    private ExtendedSlider rotationXSlider = new ExtendedSlider(0, 174, 400, 20, Component.literal("Rotation X: "), Component.empty(), -10, 10,0, 0.01, 1, true);
    private ExtendedSlider rotationYSlider = new ExtendedSlider(0, 196, 400, 20, Component.literal("Rotation Y: "), Component.empty(), -10, 10,0, 0.01, 1, true);
    private ExtendedSlider rotationZSlider = new ExtendedSlider(0, 218, 400, 20, Component.literal("Rotation Z: "), Component.empty(), -10, 10,0, 0.01, 1, true);

    private ExtendedSlider offsetXSlider = new ExtendedSlider(0, 258, 400, 20, Component.literal("offset X: "), Component.empty(), -10, 10,0, 0.01, 1, true);
    private ExtendedSlider offsetYSlider = new ExtendedSlider(0, 280, 400, 20, Component.literal("offset Y: "), Component.empty(), -10, 10,0, 0.01, 1, true);
    private ExtendedSlider offsetZSlider = new ExtendedSlider(0, 302, 400, 20, Component.literal("offset Z: "), Component.empty(), -10, 10,0, 0.01, 1, true);

    /**
     * Placed at 342, below the last slider, which ends at 322.
     */
    private Button copyKeyframeButton = Button.builder(Component.literal("Copy Keyframe"), (button) -> {
        // Builds Java source text from the fields as refreshed by the last render, not by reading
        // the sliders directly. Each %f prints six decimals with a point in any locale, so
        // rotationX 0.5 becomes ".rotateX(0.500000f)", a valid float literal.
        String keyframe = "        addKeyframe(?,\n" +
                "                new HandTransformation(\n" +
                "                        new Vec3(" + String.format(Locale.ROOT, "%f, %f, %f),\n", x, y, z) +
                "                        new Vec3(" + String.format(Locale.ROOT, "%f, %f, %f),\n", scaleX, scaleY, scaleZ) +
                "                        new HandTransformation.Rotation(\n" +
                "                                new Quaternionf()\n" +
                "                                        " + String.format(Locale.ROOT, ".rotateX(%ff)\n", rotationX) +
                "                                        " + String.format(Locale.ROOT, ".rotateY(%ff)\n", rotationY) +
                "                                        " + String.format(Locale.ROOT, ".rotateZ(%ff),\n", rotationZ) +
                "                                new Vec3(" + String.format(Locale.ROOT, "%f, %f, %f)\n", offsetX, offsetY, offsetZ) +
                "                        ),\n" +
                "                        EasingTypes.IN_SINE\n" +
                "                )\n" +
                "        );";

        Minecraft.getInstance().keyboardHandler.setClipboard(keyframe);
    }).pos(0, 342).size(400, 20).build();


    public HandAnimationScreen() {
        super(Component.empty());
    }

    @Override
    protected void init() {
        // The same widget objects are added again each time the screen is initialised, for example
        // after a window resize, so slider values survive it. Their positions are absolute and do
        // not follow the screen size.
        addRenderableWidget(xSlider);
        addRenderableWidget(ySlider);
        addRenderableWidget(zSlider);
        addRenderableWidget(scaleXSlider);
        addRenderableWidget(scaleYSlider);
        addRenderableWidget(scaleZSlider);
        addRenderableWidget(rotationXSlider);
        addRenderableWidget(rotationYSlider);
        addRenderableWidget(rotationZSlider);
        addRenderableWidget(offsetXSlider);
        addRenderableWidget(offsetYSlider);
        addRenderableWidget(offsetZSlider);
        addRenderableWidget(copyKeyframeButton);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Values are read before super.render, so the fields and the copy button see what the
        // sliders show in this frame; each double is narrowed to float.
        x = (float) xSlider.getValue();
        y = (float) ySlider.getValue();
        z = (float) zSlider.getValue();

        scaleX = (float) scaleXSlider.getValue();
        scaleY = (float) scaleYSlider.getValue();
        scaleZ = (float) scaleZSlider.getValue();

        rotationX = (float) rotationXSlider.getValue();
        rotationY = (float) rotationYSlider.getValue();
        rotationZ = (float) rotationZSlider.getValue();

        offsetX = (float) offsetXSlider.getValue();
        offsetY = (float) offsetYSlider.getValue();
        offsetZ = (float) offsetZSlider.getValue();


        super.render(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind the screen instead of pausing it in single player.
        return false;
    }
}
