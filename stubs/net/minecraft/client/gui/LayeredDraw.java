// Stand-in for Minecraft's LayeredDraw: HUD layers drawn in order.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;

public class LayeredDraw {
    private final List<Layer> layers = new ArrayList<>();

    public LayeredDraw add(Layer layer) {
        layers.add(layer);
        return this;
    }

    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Layers share one depth here, unlike Minecraft, which moves each next layer 200 forward
        // in z.
        for (Layer layer : layers) {
            graphics.pose().pushPose();
            layer.render(graphics, deltaTracker);
            graphics.pose().popPose();
        }
    }

    public interface Layer {
        void render(GuiGraphics graphics, DeltaTracker deltaTracker);
    }
}
