package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;

/**
 * Stand-in for DataFixerUpper's Codec: values to plain data and back.
 */
public record Codec<A>(Function<A, Object> encoder, Function<Object, A> decoder) {
    public static final Codec<Boolean> BOOL = new Codec<>(value -> value, data -> (Boolean) data);

    /**
     * Missing fields decode to null here; DataFixerUpper's fieldOf reports an error.
     */
    public MapCodec<A> fieldOf(String name) { return optionalFieldOf(name, null); }
    public MapCodec<A> optionalFieldOf(String name, A fallback) { return new MapCodec<>((value, map) -> map.put(name, encoder.apply(value)), map -> map.containsKey(name) ? decoder.apply(map.get(name)) : fallback); }
    public MapCodec<Optional<A>> optionalFieldOf(String name) { return new MapCodec<>((value, map) -> value.ifPresent(present -> map.put(name, encoder.apply(present))), map -> Optional.ofNullable(map.get(name)).map(decoder)); }
}
