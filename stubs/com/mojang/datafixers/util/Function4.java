// Stand-in for Mojang's DataFixerUpper Function4: only what the mod calls.
package com.mojang.datafixers.util;

@FunctionalInterface
public interface Function4<A, B, C, D, R> {
    R apply(A t1, B t2, C t3, D t4);
}
