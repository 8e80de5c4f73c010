// Stand-in for NeoForge's NeoForgeRegistries: only what the mod calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.neoforge.attachment.AttachmentType;

public class NeoForgeRegistries {
    public static final Registry<AttachmentType<?>> ATTACHMENT_TYPES = new MappedRegistry<>(Registries.ATTACHMENT_TYPES);

    public static final class Keys {
        public static final ResourceKey<Registry<AttachmentType<?>>> ATTACHMENT_TYPES = Registries.ATTACHMENT_TYPES;
    }

    static {
        // This registry joins the root registry as soon as the class loads, while NeoForge adds it
        // during registry setup.
        BuiltInRegistries.REGISTRY.register(Registries.ATTACHMENT_TYPES.location(), ATTACHMENT_TYPES);
    }
}
