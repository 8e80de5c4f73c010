// Stand-in for Mojang's DataFixerUpper Function3: only what the mod calls.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function3<A, B, C, R> {
    R apply(A t1, B t2, C t3);
}
