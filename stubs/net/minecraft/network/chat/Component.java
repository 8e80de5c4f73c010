// Stand-in for Minecraft's Component: only what the mod calls.
package net.minecraft.network.chat;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Chat text: own contents plus siblings, with a style. */
public interface Component {
    Style getStyle();

    /** The own text: a literal's text, or a translatable's key (there is no language file). */
    String getContentText();

    List<Component> getSiblings();

    /** Plain text of this component and its siblings, in order. */
    default String getString() {
        StringBuilder sb = new StringBuilder(getContentText());
        for (Component sibling : getSiblings()) {
            sb.append(sibling.getString());
        }
        return sb.toString();
    }

    /** Same contents and style, no siblings. */
    MutableComponent plainCopy();

    /** Same contents, style and siblings, in a new mutable component. */
    default MutableComponent copy() {
        MutableComponent copy = plainCopy();
        copy.setStyle(getStyle());
        for (Component sibling : getSiblings()) {
            copy.append(sibling);
        }
        return copy;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, false, new Object[0]);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key, true, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, true, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    static Component nullToEmpty(@Nullable String text) {
        return text != null ? literal(text) : empty();
    }
}
