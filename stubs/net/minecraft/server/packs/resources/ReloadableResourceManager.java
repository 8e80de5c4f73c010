// Stand-in for Minecraft's ReloadableResourceManager: the client's resources, read from assets/<ns>/<path> on the class path.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public class ReloadableResourceManager implements ResourceManager {
    /** {@code ns:path} is the file {@code assets/ns/path}; empty when the class path has no such file. */
    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        URL url = ReloadableResourceManager.class.getClassLoader()
                .getResource("assets/" + location.getNamespace() + "/" + location.getPath());
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource(location.getNamespace(), url::openStream));
    }
}
