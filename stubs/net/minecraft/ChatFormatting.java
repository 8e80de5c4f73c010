// Stand-in for Minecraft's ChatFormatting: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    AQUA, BLUE, DARK_RED, GOLD, GRAY, GREEN, LIGHT_PURPLE, RED, WHITE, YELLOW
}
