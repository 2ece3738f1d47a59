package com.mojang.serialization;

import java.util.*;
import java.util.function.*;

import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * Stand-in for DataFixerUpper's MapCodec.
 */
public record MapCodec<A>(BiConsumer<A, Map<String, Object>> encoder, Function<Map<String, Object>, A> decoder) {
    /**
     * Encodes into a plain map, unlike DataFixerUpper's Codec, which goes through DynamicOps.
     */
    public Codec<A> codec() {
        return new Codec<>(value -> {
            Map<String, Object> map = new LinkedHashMap<>();
            encoder.accept(value, map);
            return map;
        }, data -> decoder.apply((Map<String, Object>) data));
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>((value, map) -> encoder.accept(getter.apply(value), map), decoder); }
}
