// Stand-in for Mojang's DataFixerUpper Function5: only what the mod calls.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function5<A, B, C, D, E, R> {
    R apply(A t1, B t2, C t3, D t4, E t5);
}
