// Stand-in for NeoForge's RegisterKeyMappingsEvent: adds key mappings to the client's options.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterKeyMappingsEvent extends Event implements IModBusEvent {
    private final Options options;

    public RegisterKeyMappingsEvent() {
        this.options = Minecraft.getInstance().options;
    }

    public void register(KeyMapping key) {
        options.keyMappings.add(key);
    }
}
