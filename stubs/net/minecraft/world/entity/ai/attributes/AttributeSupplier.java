// Stand-in for Minecraft's AttributeSupplier: only what the mod and the host call.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, Double> baseValues;

    private AttributeSupplier(Map<Holder<Attribute>, Double> baseValues) {
        this.baseValues = baseValues;
    }

    public static Builder builder() {
        return new Builder();
    }

    public Map<Holder<Attribute>, Double> baseValues() {
        return baseValues;
    }

    public boolean hasAttribute(Holder<Attribute> attribute) {
        return baseValues.keySet().stream().anyMatch(h -> h.value() == attribute.value());
    }

    public static class Builder {
        private final Map<Holder<Attribute>, Double> baseValues = new LinkedHashMap<>();

        public Builder add(Holder<Attribute> attribute) {
            return add(attribute, attribute.value().getDefaultValue());
        }

        public Builder add(Holder<Attribute> attribute, double value) {
            baseValues.keySet().removeIf(h -> h.value() == attribute.value());
            baseValues.put(attribute, value);
            return this;
        }

        public AttributeSupplier build() {
            // The builder stays usable after build here; Minecraft's throws
            // UnsupportedOperationException when a built builder is changed.
            return new AttributeSupplier(new LinkedHashMap<>(baseValues));
        }
    }
}
