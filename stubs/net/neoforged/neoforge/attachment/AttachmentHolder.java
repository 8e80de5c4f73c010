// Stand-in for NeoForge's AttachmentHolder: only what the mod calls.
package net.neoforged.neoforge.attachment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Keeps the attachments of one holder (an entity ...). Serializable ones are written under their
 * registry id.
 */
public class AttachmentHolder implements IAttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        // Any attachment type is accepted here, registered or not, and gets its default on first
        // ask. NeoForge's AttachmentHolder throws for a type that is not registered.
        T value = (T) attachments.get(type);
        if (value == null) {
            value = type.defaultValue.apply(this);
            attachments.put(type, value);
        }
        return value;
    }

    @Override
    public boolean hasData(AttachmentType<?> type) {
        return attachments.containsKey(type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T setData(AttachmentType<T> type, T data) {
        // A null value is stored as given here, so hasData stays true for it. NeoForge's
        // AttachmentHolder rejects null data with an exception.
        return (T) attachments.put(type, data);
    }

    public CompoundTag serializeAttachments(HolderLookup.Provider provider) {
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<AttachmentType<?>, Object> entry : attachments.entrySet()) {
            ResourceLocation id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(entry.getKey());
            if (entry.getKey().serializable && id != null) {
                tag.put(id.toString(), ((INBTSerializable<?>) entry.getValue()).serializeNBT(provider));
            }
        }
        return tag;
    }

    public void deserializeAttachments(HolderLookup.Provider provider, CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
            if (type != null && type.serializable) {
                Object value = type.defaultValue.apply(this);
                deserialize(value, provider, tag.get(key));
                attachments.put(type, value);
            }
        }
    }

    /**
     * Gives this holder (a respawned player) a copy of every copy-on-death attachment of the old one,
     * made through its serialized form like a save and load.
     */
    public void copyAttachmentsOnDeath(AttachmentHolder from, HolderLookup.Provider provider) {
        for (Map.Entry<AttachmentType<?>, Object> entry : from.attachments.entrySet()) {
            AttachmentType<?> type = entry.getKey();
            if (!type.copyOnDeath) {
                continue;
            }
            if (type.serializable) {
                Object value = type.defaultValue.apply(this);
                deserialize(value, provider, ((INBTSerializable<?>) entry.getValue()).serializeNBT(provider));
                attachments.put(type, value);
            } else {
                attachments.put(type, entry.getValue());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <S extends Tag> void deserialize(Object value, HolderLookup.Provider provider, Tag tag) {
        ((INBTSerializable<S>) value).deserializeNBT(provider, (S) tag);
    }
}
