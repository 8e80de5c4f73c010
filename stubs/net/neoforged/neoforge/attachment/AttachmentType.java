// Stand-in for NeoForge's AttachmentType: only what the mod calls.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

/**
 * A kind of data kept per holder: a default made on first ask, saved with the holder when
 * serializable, moved to the respawned player when copied on death.
 */
public final class AttachmentType<T> {
    final Function<IAttachmentHolder, T> defaultValue;
    final boolean serializable;
    final boolean copyOnDeath;

    private AttachmentType(Builder<T> builder) {
        this.defaultValue = builder.defaultValue;
        this.serializable = builder.serializable;
        this.copyOnDeath = builder.copyOnDeath;
    }

    public static <T> Builder<T> builder(Supplier<T> defaultValue) {
        return new Builder<>(holder -> defaultValue.get(), false);
    }

    public static <S extends Tag, T extends INBTSerializable<S>> Builder<T> serializable(Function<IAttachmentHolder, T> defaultValue) {
        return new Builder<>(defaultValue, true);
    }

    public boolean isSerializable() {
        return serializable;
    }

    public boolean copyOnDeath() {
        return copyOnDeath;
    }

    public static class Builder<T> {
        private final Function<IAttachmentHolder, T> defaultValue;
        private final boolean serializable;
        private boolean copyOnDeath;

        private Builder(Function<IAttachmentHolder, T> defaultValue, boolean serializable) {
            this.defaultValue = defaultValue;
            this.serializable = serializable;
        }

        public Builder<T> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        public AttachmentType<T> build() {
            return new AttachmentType<>(this);
        }
    }
}
