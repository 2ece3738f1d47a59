package com.mojang.serialization.codecs;

import java.util.Map;
import java.util.function.*;

import com.mojang.serialization.MapCodec;

/**
 * Stand-in for DataFixerUpper's RecordCodecBuilder: one field of a record, and a record's codec
 * from four of them.
 */
public record RecordCodecBuilder<O, F>(BiConsumer<O, Map<String, Object>> encoder, Function<Map<String, Object>, F> decoder) {
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) { return builder.apply(new Instance<>()); }

    public static final class Instance<O> {
        /**
         * Only four fields here; DataFixerUpper's group has overloads for one to sixteen.
         */
        public <A, B, C, D> Group<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Group<>(a, b, c, d);
        }
    }

    public record Group<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public MapCodec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            return new MapCodec<>(a.encoder.andThen(b.encoder).andThen(c.encoder).andThen(d.encoder),
                map -> constructor.apply(a.decoder.apply(map), b.decoder.apply(map), c.decoder.apply(map), d.decoder.apply(map)));
        }
    }

    public interface Function4<A, B, C, D, R> {
        R apply(A a, B b, C c, D d);
    }
}
