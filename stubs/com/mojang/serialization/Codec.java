// Stand-in for Mojang's DataFixerUpper Codec: only what the mod calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** Turns a value into an NBT tag and back; decode throws IllegalArgumentException on data of the wrong shape. */
public interface Codec<T> {
    Codec<Integer> INT = of(IntTag::valueOf, tag -> numeric(tag).getAsInt());
    Codec<Long> LONG = of(LongTag::valueOf, tag -> numeric(tag).getAsLong());
    Codec<Float> FLOAT = of(FloatTag::valueOf, tag -> numeric(tag).getAsFloat());
    Codec<Double> DOUBLE = of(DoubleTag::valueOf, tag -> numeric(tag).getAsDouble());
    Codec<Boolean> BOOL = of(ByteTag::valueOf, tag -> numeric(tag).getAsByte() != 0);
    Codec<String> STRING = of(StringTag::valueOf, tag -> {
        if (!(tag instanceof StringTag)) {
            throw new IllegalArgumentException("Not a string: " + tag);
        }
        return tag.getAsString();
    });

    /**
     * Unlike DataFixerUpper, which encodes to any DynamicOps and reports failure in a DataResult,
     * this stub works on NBT tags only and throws instead.
     */
    Tag encode(T value);

    T decode(Tag tag);

    private static NumericTag numeric(Tag tag) {
        if (!(tag instanceof NumericTag numeric)) {
            throw new IllegalArgumentException("Not a number: " + tag);
        }
        return numeric;
    }

    /**
     * Joins two plain functions over tags, where DataFixerUpper's Codec.of joins an Encoder and a
     * Decoder.
     */
    static <T> Codec<T> of(Function<? super T, ? extends Tag> encoder, Function<Tag, ? extends T> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(T value) {
                return encoder.apply(value);
            }

            @Override
            public T decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    /** A list tag of the elements; decodes to an unmodifiable list. */
    default Codec<List<T>> listOf() {
        Codec<T> element = this;
        return of(list -> {
            ListTag tag = new ListTag();
            for (T value : list) {
                tag.add(element.encode(value));
            }
            return tag;
        }, tag -> {
            if (!(tag instanceof ListTag list)) {
                throw new IllegalArgumentException("Not a list: " + tag);
            }
            List<T> values = new ArrayList<>();
            for (Tag entry : list) {
                values.add(element.decode(entry));
            }
            return Collections.unmodifiableList(values);
        });
    }

    default <S> Codec<S> xmap(Function<? super T, ? extends S> to, Function<? super S, ? extends T> from) {
        Codec<T> self = this;
        return of(value -> self.encode(from.apply(value)), tag -> to.apply(self.decode(tag)));
    }

    /** The value under a required key of a compound. */
    default MapCodec<T> fieldOf(String name) {
        Codec<T> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(T value, CompoundTag tag) {
                tag.put(name, self.encode(value));
            }

            @Override
            public T decode(CompoundTag tag) {
                Tag value = tag.get(name);
                if (value == null) {
                    throw new IllegalArgumentException("No key " + name + " in " + tag);
                }
                return self.decode(value);
            }
        };
    }

    /** The value under a key of a compound, or the default when the key is missing; the default is not written. */
    default MapCodec<T> optionalFieldOf(String name, T defaultValue) {
        Codec<T> self = this;
        return new MapCodec<>() {
            @Override
            public void encode(T value, CompoundTag tag) {
                if (!value.equals(defaultValue)) {
                    tag.put(name, self.encode(value));
                }
            }

            @Override
            public T decode(CompoundTag tag) {
                Tag value = tag.get(name);
                return value == null ? defaultValue : self.decode(value);
            }
        };
    }
}
