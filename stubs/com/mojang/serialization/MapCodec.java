// Stand-in for Mojang's DataFixerUpper MapCodec: only what the mod calls.
package com.mojang.serialization;

import java.util.function.Function;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.nbt.CompoundTag;

/** Writes a value as entries of a compound tag and reads it back from them. */
public abstract class MapCodec<T> {
    public abstract void encode(T value, CompoundTag tag);

    public abstract T decode(CompoundTag tag);

    /** This codec as one field of a record codec, read from the record with the getter. */
    public <O> RecordCodecBuilder<O, T> forGetter(Function<O, T> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** A codec of the whole compound. */
    public Codec<T> codec() {
        MapCodec<T> self = this;
        return Codec.of(value -> {
            CompoundTag tag = new CompoundTag();
            self.encode(value, tag);
            return tag;
        }, tag -> {
            if (!(tag instanceof CompoundTag compound)) {
                throw new IllegalArgumentException("Not a compound: " + tag);
            }
            return self.decode(compound);
        });
    }

    /** Writes nothing and always reads the given value. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public void encode(A ignored, CompoundTag tag) {
            }

            @Override
            public A decode(CompoundTag tag) {
                return value;
            }
        };
    }

    public <S> MapCodec<S> xmap(Function<? super T, ? extends S> to, Function<? super S, ? extends T> from) {
        MapCodec<T> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(S value, CompoundTag tag) {
                self.encode(from.apply(value), tag);
            }

            @Override
            public S decode(CompoundTag tag) {
                return to.apply(self.decode(tag));
            }
        };
    }
}
