// Stand-in for DFU's DataResult.
package com.mojang.serialization;

/**
 * Unlike DFU's DataResult, a record here whose error is a bare string with no partial result.
 */
public record DataResult<R>(R result, String error) {
    public static <R> DataResult<R> success(R result) {
        return new DataResult<>(result, null);
    }

    public boolean isError() {
        return error != null;
    }

    public R getOrThrow() {
        if (isError())
            throw new IllegalStateException(error);
        return result;
    }
}
