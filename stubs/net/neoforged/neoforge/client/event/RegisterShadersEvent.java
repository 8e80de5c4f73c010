// Stand-in for NeoForge's RegisterShadersEvent: hands each registered shader to its callback.
package net.neoforged.neoforge.client.event;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterShadersEvent extends Event implements IModBusEvent {
    private final ResourceProvider resourceProvider;

    public RegisterShadersEvent() {
        this.resourceProvider = Minecraft.getInstance().getResourceManager();
    }

    public ResourceProvider getResourceProvider() {
        return resourceProvider;
    }

    /** The shader is ready at once (nothing is compiled), so the callback runs now. */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        onLoaded.accept(shader);
    }
}
