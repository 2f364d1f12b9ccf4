// Stand-in for DataFixerUpper's MapCodec (com.mojang:datafixerupper): decodes a data file's JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;

public interface MapCodec<A> {
    A decode(JsonObject input);

    /** A codec that decodes any input to the given value. */
    static <A> MapCodec<A> unit(A value) {
        return input -> value;
    }
}
