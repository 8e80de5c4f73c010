// Stand-in for Minecraft's Style: only what the mod calls.
package net.minecraft.network.chat;

import java.util.Objects;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

/** Immutable text style; null fields are unset (inherited). */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null);

    @Nullable
    private final TextColor color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;
    @Nullable
    private final ClickEvent clickEvent;
    @Nullable
    private final HoverEvent hoverEvent;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                  @Nullable ClickEvent clickEvent, @Nullable HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    @Nullable
    public Boolean italic() {
        return italic;
    }

    @Nullable
    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    @Nullable
    public HoverEvent getHoverEvent() {
        return hoverEvent;
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    /**
     * Every with-method in this stub builds a new Style even when the value is unchanged, whereas
     * Minecraft's returns the same instance in that case; equals gives the same answer either way.
     */
    public Style withColor(@Nullable TextColor color) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withColor(@Nullable ChatFormatting formatting) {
        return withColor(formatting == null ? null : TextColor.fromLegacyFormat(formatting));
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withBold(@Nullable Boolean bold) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withItalic(@Nullable Boolean italic) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withClickEvent(@Nullable ClickEvent clickEvent) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    public Style withHoverEvent(@Nullable HoverEvent hoverEvent) {
        return new Style(color, bold, italic, clickEvent, hoverEvent);
    }

    /** Colours set the colour, BOLD and ITALIC their flag, RESET clears; other formats are not drawn. */
    public Style applyFormat(ChatFormatting formatting) {
        return switch (formatting) {
            case BOLD -> withBold(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> formatting.isColor() ? withColor(formatting) : this;
        };
    }

    /** This style with unset fields taken from the parent. */
    public Style applyTo(Style parent) {
        return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof Style other && Objects.equals(color, other.color) && Objects.equals(bold, other.bold)
                && Objects.equals(italic, other.italic) && Objects.equals(clickEvent, other.clickEvent)
                && Objects.equals(hoverEvent, other.hoverEvent));
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, clickEvent, hoverEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", clickEvent=" + clickEvent
                + ", hoverEvent=" + hoverEvent + "}";
    }
}
