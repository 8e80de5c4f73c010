// Stand-in for brigadier's Suggestions: only what the stand-in's dispatcher uses.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> list) {
        this.list = list;
    }

    public List<Suggestion> getList() {
        return list;
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    public static Suggestions merge(Collection<Suggestions> all) {
        // This stub keeps the completions in first-seen order, while brigadier sorts the merged
        // completions by text, ignoring case.
        LinkedHashSet<Suggestion> merged = new LinkedHashSet<>();
        for (Suggestions suggestions : all) {
            merged.addAll(suggestions.list);
        }
        return new Suggestions(new ArrayList<>(merged));
    }

    @Override
    public String toString() {
        return list.stream().map(Suggestion::getText).toList().toString();
    }
}
