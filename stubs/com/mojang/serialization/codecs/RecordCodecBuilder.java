// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder: only what the mod calls.
package com.mojang.serialization.codecs;

import java.util.function.Function;

import com.mojang.datafixers.Products;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import net.minecraft.nbt.CompoundTag;

/**
 * One field of a record codec (its MapCodec and the getter that reads it from the record O), or, once
 * a product is applied to a constructor, the whole record (getter: identity).
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec;
    }

    /** Reads the field's value from the record and writes it into the compound. */
    @SuppressWarnings("unchecked")
    public static <R, T> void write(RecordCodecBuilder<?, T> field, R record, CompoundTag tag) {
        RecordCodecBuilder<R, T> typed = (RecordCodecBuilder<R, T>) field;
        typed.codec.encode(typed.getter.apply(record), tag);
    }

    public static <T> T read(RecordCodecBuilder<?, T> field, CompoundTag tag) {
        return field.codec.decode(tag);
    }

    /** Marker type of the record codec under construction. */
    public static final class Mu<O> {
        private Mu() {
        }
    }

    /** Groups the fields of a record codec. */
    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new Products.P1<>(t1);
        }

        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2) {
            return new Products.P2<>(t1, t2);
        }

        public <T1, T2, T3> Products.P3<Mu<O>, T1, T2, T3> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                                  RecordCodecBuilder<O, T3> t3) {
            return new Products.P3<>(t1, t2, t3);
        }

        public <T1, T2, T3, T4> Products.P4<Mu<O>, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2,
                                                                          RecordCodecBuilder<O, T3> t3, RecordCodecBuilder<O, T4> t4) {
            return new Products.P4<>(t1, t2, t3, t4);
        }
    }
}
