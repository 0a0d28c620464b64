// Stand-in for Google Fit (play-services-fitness): DataPoint, one timed reading of a data type. Asking for
// a field the type does not have throws IllegalArgumentException.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public final class DataPoint {
    private final DataType dataType;
    private final long timeMillis;
    private final Value[] values;

    /** Stand-in only: the values in the order of dataType.getFields(). */
    public DataPoint(DataType dataType, long timeMillis, Number... numbers) {
        this.dataType = dataType;
        this.timeMillis = timeMillis;
        values = new Value[dataType.getFields().size()];
        for (int i = 0; i < values.length; i++)
            values[i] = new Value(dataType.getFields().get(i).getFormat(), numbers[i]);
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getTimestamp(TimeUnit timeUnit) {
        return timeUnit.convert(timeMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        int index = dataType.getFields().indexOf(field);
        if (index < 0)
            throw new IllegalArgumentException(field + " not a field of " + dataType);
        return values[index];
    }
}
