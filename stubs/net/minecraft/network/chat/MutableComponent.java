// Stand-in for Minecraft's MutableComponent: only what the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    @Override
    public String getContentText() {
        return text;
    }

    public boolean isTranslatable() {
        return translatable;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public MutableComponent plainCopy() {
        MutableComponent copy = new MutableComponent(text, translatable, args);
        // Keeps the style, where Minecraft's plainCopy copies only the contents and leaves the
        // style empty.
        copy.style = style;
        return copy;
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(UnaryOperator<Style> modifier) {
        return setStyle(modifier.apply(style));
    }

    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(this.style));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Style result = style;
        for (ChatFormatting format : formats) {
            result = result.applyFormat(format);
        }
        return setStyle(result);
    }

    public MutableComponent withColor(int rgb) {
        return setStyle(style.withColor(rgb));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof MutableComponent other && text.equals(other.text) && translatable == other.translatable
                && Arrays.equals(args, other.args) && style.equals(other.style) && siblings.equals(other.siblings));
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, translatable, style, siblings);
    }

    @Override
    public String toString() {
        // Gives the plain text, where Minecraft's toString prints the structure: contents, style
        // and siblings.
        return getString();
    }
}
