// Stand-in for Minecraft's TagKey: only what the mod calls.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A named tag of a registry with a fixed set of member ids (there are no tag files). */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    private final Set<ResourceLocation> members;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location, Set<ResourceLocation> members) {
        this.registry = registry;
        this.location = location;
        this.members = members;
    }

    /** A tag with no members. */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location, Set.of());
    }

    /** A vanilla tag whose members are the given vanilla ids ("minecraft:<path>"). */
    static <T> TagKey<T> vanilla(ResourceKey<? extends Registry<T>> registry, String name, String... memberPaths) {
        Set<ResourceLocation> members = Arrays.stream(memberPaths).map(ResourceLocation::withDefaultNamespace).collect(Collectors.toUnmodifiableSet());
        return new TagKey<>(registry, ResourceLocation.withDefaultNamespace(name), members);
    }

    public ResourceKey<? extends Registry<T>> registry() {
        return registry;
    }

    public ResourceLocation location() {
        return location;
    }

    public boolean contains(ResourceLocation id) {
        return members.contains(id);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof TagKey<?> other && registry.equals(other.registry) && location.equals(other.location));
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + location.hashCode();
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.location() + " / " + location + "]";
    }
}
