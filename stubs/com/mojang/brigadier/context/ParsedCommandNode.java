// Stand-in for brigadier's ParsedCommandNode: only what the stand-in's dispatcher uses.
package com.mojang.brigadier.context;

import com.mojang.brigadier.tree.CommandNode;

public record ParsedCommandNode<S>(CommandNode<S> node, int start, int end) {
    public CommandNode<S> getNode() {
        return node;
    }
}
