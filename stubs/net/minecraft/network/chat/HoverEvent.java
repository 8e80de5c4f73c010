// Stand-in for Minecraft's HoverEvent: only what the mod calls.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
    public Action getAction() {
        return action;
    }

    public Component getValue() {
        return value;
    }

    public enum Action {
        SHOW_TEXT
    }
}
