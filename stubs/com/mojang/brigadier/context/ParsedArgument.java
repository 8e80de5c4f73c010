// Stand-in for brigadier's ParsedArgument: only what the stand-in's dispatcher uses.
package com.mojang.brigadier.context;

public record ParsedArgument<S, T>(int start, int end, T result) {
    public T getResult() {
        return result;
    }
}
