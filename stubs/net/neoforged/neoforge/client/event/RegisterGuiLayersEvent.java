// Stand-in for NeoForge's RegisterGuiLayersEvent: adds HUD layers.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final LayeredDraw layers;
    private final Map<ResourceLocation, LayeredDraw.Layer> registered = new LinkedHashMap<>();

    public RegisterGuiLayersEvent() {
        this.layers = Minecraft.getInstance().getHudLayers();
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        if (registered.putIfAbsent(id, layer) != null) throw new IllegalStateException("Layer already registered: " + id);
        layers.add(layer);
    }
}
