// Stand-in for Mojang's DataFixerUpper Function6: only what the mod calls.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function6<A, B, C, D, E, F, R> {
    R apply(A t1, B t2, C t3, D t4, E t5, F t6);
}
