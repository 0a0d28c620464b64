// Stand-in for Google Fit (play-services-fitness): Value, one field value of a data point. Reading it in the
// wrong format throws IllegalStateException.
package com.google.android.gms.fitness.data;

public final class Value {
    private final int format;
    private final Number number;

    Value(int format, Number number) {
        this.format = format;
        this.number = number;
    }

    public int asInt() {
        if (format != Field.FORMAT_INT32)
            throw new IllegalStateException("Value is not in int format");
        return number.intValue();
    }

    public float asFloat() {
        if (format != Field.FORMAT_FLOAT)
            throw new IllegalStateException("Value is not in float format");
        return number.floatValue();
    }
}
