// Stand-in for Minecraft's ComponentSerialization: only what the mod calls.
package net.minecraft.network.chat;

import com.mojang.serialization.Codec;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Components as NBT: {text|translate, color?, bold?, italic?, extra?: [...]}. Click and hover events and
 * translation arguments are not kept.
 */
public final class ComponentSerialization {
    public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::toTag, ComponentSerialization::fromTag);
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            ByteBufCodecs.TAG.<Component>map(ComponentSerialization::fromTag, ComponentSerialization::toTag).cast();

    private ComponentSerialization() {
    }

    public static Tag toTag(Component component) {
        CompoundTag tag = new CompoundTag();
        boolean translatable = component instanceof MutableComponent mutable && mutable.isTranslatable();
        tag.putString(translatable ? "translate" : "text", component.getContentText());
        Style style = component.getStyle();
        if (style.getColor() != null) {
            // Colour is written as an int, where Minecraft's TextColor codec writes a string such
            // as "#RRGGBB" or a colour name.
            tag.putInt("color", style.getColor().getValue());
        }
        // Only true is written, so an explicit bold=false reads back as unset, where Minecraft's
        // style codec keeps false.
        if (style.isBold()) {
            tag.putBoolean("bold", true);
        }
        if (style.italic() != null) {
            tag.putBoolean("italic", style.italic());
        }
        if (!component.getSiblings().isEmpty()) {
            ListTag extra = new ListTag();
            for (Component sibling : component.getSiblings()) {
                extra.add(toTag(sibling));
            }
            tag.put("extra", extra);
        }
        return tag;
    }

    public static Component fromTag(Tag tag) {
        if (!(tag instanceof CompoundTag compound)) {
            return Component.literal(tag.getAsString());
        }
        MutableComponent component = compound.contains("translate", Tag.TAG_STRING)
                ? Component.translatable(compound.getString("translate"))
                : Component.literal(compound.getString("text"));
        Style style = Style.EMPTY;
        if (compound.contains("color", Tag.TAG_INT)) {
            style = style.withColor(compound.getInt("color"));
        }
        if (compound.contains("bold", Tag.TAG_BYTE)) {
            style = style.withBold(compound.getBoolean("bold"));
        }
        if (compound.contains("italic", Tag.TAG_BYTE)) {
            style = style.withItalic(compound.getBoolean("italic"));
        }
        component.setStyle(style);
        for (Tag sibling : compound.getList("extra", Tag.TAG_COMPOUND)) {
            component.append(fromTag(sibling));
        }
        return component;
    }
}
