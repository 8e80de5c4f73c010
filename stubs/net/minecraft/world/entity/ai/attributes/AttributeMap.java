// Stand-in for Minecraft's AttributeMap: only what the mod and the host call.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class AttributeMap {
    /** Keyed by the attribute itself, so any holder of it (registry reference or deferred) finds the instance. */
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.baseValues().forEach((holder, base) -> instances.put(holder.value(), new AttributeInstance(holder, base)));
    }

    @Nullable
    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.get(attribute.value());
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return instances.containsKey(attribute.value());
    }

    public boolean hasModifier(Holder<Attribute> attribute, ResourceLocation id) {
        AttributeInstance instance = getInstance(attribute);
        return instance != null && instance.hasModifier(id);
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return instance.getValue();
    }

    public double getBaseValue(Holder<Attribute> attribute) {
        AttributeInstance instance = getInstance(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value().getDescriptionId());
        return instance.getBaseValue();
    }

    public Collection<AttributeInstance> getInstances() {
        return instances.values();
    }

    /** Base values and permanent modifiers, keyed by attribute id. */
    public CompoundTag save() {
        // Returns a compound keyed by attribute id; Minecraft's save returns a list whose entries
        // carry their own id, and its load reads that list.
        CompoundTag tag = new CompoundTag();
        instances.forEach((attribute, instance) -> {
            ResourceLocation id = BuiltInRegistries.ATTRIBUTE.getKey(attribute);
            if (id != null) tag.put(id.toString(), instance.save());
        });
        return tag;
    }

    public void load(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            Attribute attribute = BuiltInRegistries.ATTRIBUTE.get(ResourceLocation.parse(key));
            AttributeInstance instance = attribute == null ? null : instances.get(attribute);
            // Unknown ids are skipped silently; Minecraft logs a warning for them.
            if (instance != null) instance.load(tag.getCompound(key));
        }
    }
}
