// Stand-in for brigadier's Suggestion: only what the stand-in's dispatcher uses.
package com.mojang.brigadier.suggestion;

/** One completion: {@code text} replaces the input from {@code start} on. */
public record Suggestion(int start, String text) {
    public String getText() {
        return text;
    }
}
