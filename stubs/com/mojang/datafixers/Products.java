// Stand-in for Mojang's DataFixerUpper Products: only what the mod calls.
package com.mojang.datafixers;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.mojang.datafixers.util.Function3;
import com.mojang.datafixers.util.Function4;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import net.minecraft.nbt.CompoundTag;

/** The grouped fields of a record codec; apply binds them to the record's constructor. F is the record's marker type. */
public final class Products {
    private Products() {
    }

    /**
     * Has no and method, which in DataFixerUpper extends a product by further fields; here a group
     * of up to four fields is built at once by Instance.group instead.
     */
    public static final class P1<F, T1> {
        private final RecordCodecBuilder<?, T1> t1;

        public P1(RecordCodecBuilder<?, T1> t1) {
            this.t1 = t1;
        }


        /**
         * Ignores the instance argument, which DataFixerUpper's apply uses to combine the fields;
         * here encode writes the fields into one compound in group order and decode reads them in
         * that order, so the first failing field's exception propagates.
         */
        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, Function<T1, R> function) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override
                public void encode(R value, CompoundTag tag) {
                    RecordCodecBuilder.write(t1, value, tag);
                }

                @Override
                public R decode(CompoundTag tag) {
                    return function.apply(RecordCodecBuilder.read(t1, tag));
                }
            });
        }
    }

    public static final class P2<F, T1, T2> {
        private final RecordCodecBuilder<?, T1> t1;
        private final RecordCodecBuilder<?, T2> t2;

        public P2(RecordCodecBuilder<?, T1> t1, RecordCodecBuilder<?, T2> t2) {
            this.t1 = t1;
            this.t2 = t2;
        }


        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, BiFunction<T1, T2, R> function) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override
                public void encode(R value, CompoundTag tag) {
                    RecordCodecBuilder.write(t1, value, tag);
                    RecordCodecBuilder.write(t2, value, tag);
                }

                @Override
                public R decode(CompoundTag tag) {
                    return function.apply(RecordCodecBuilder.read(t1, tag), RecordCodecBuilder.read(t2, tag));
                }
            });
        }
    }

    public static final class P3<F, T1, T2, T3> {
        private final RecordCodecBuilder<?, T1> t1;
        private final RecordCodecBuilder<?, T2> t2;
        private final RecordCodecBuilder<?, T3> t3;

        public P3(RecordCodecBuilder<?, T1> t1, RecordCodecBuilder<?, T2> t2, RecordCodecBuilder<?, T3> t3) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
        }


        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, Function3<T1, T2, T3, R> function) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override
                public void encode(R value, CompoundTag tag) {
                    RecordCodecBuilder.write(t1, value, tag);
                    RecordCodecBuilder.write(t2, value, tag);
                    RecordCodecBuilder.write(t3, value, tag);
                }

                @Override
                public R decode(CompoundTag tag) {
                    return function.apply(RecordCodecBuilder.read(t1, tag), RecordCodecBuilder.read(t2, tag), RecordCodecBuilder.read(t3, tag));
                }
            });
        }
    }

    public static final class P4<F, T1, T2, T3, T4> {
        private final RecordCodecBuilder<?, T1> t1;
        private final RecordCodecBuilder<?, T2> t2;
        private final RecordCodecBuilder<?, T3> t3;
        private final RecordCodecBuilder<?, T4> t4;

        public P4(RecordCodecBuilder<?, T1> t1, RecordCodecBuilder<?, T2> t2, RecordCodecBuilder<?, T3> t3, RecordCodecBuilder<?, T4> t4) {
            this.t1 = t1;
            this.t2 = t2;
            this.t3 = t3;
            this.t4 = t4;
        }


        public <R> RecordCodecBuilder<R, R> apply(RecordCodecBuilder.Instance<R> instance, Function4<T1, T2, T3, T4, R> function) {
            return new RecordCodecBuilder<>(Function.identity(), new MapCodec<>() {
                @Override
                public void encode(R value, CompoundTag tag) {
                    RecordCodecBuilder.write(t1, value, tag);
                    RecordCodecBuilder.write(t2, value, tag);
                    RecordCodecBuilder.write(t3, value, tag);
                    RecordCodecBuilder.write(t4, value, tag);
                }

                @Override
                public R decode(CompoundTag tag) {
                    return function.apply(RecordCodecBuilder.read(t1, tag), RecordCodecBuilder.read(t2, tag), RecordCodecBuilder.read(t3, tag), RecordCodecBuilder.read(t4, tag));
                }
            });
        }
    }
}
