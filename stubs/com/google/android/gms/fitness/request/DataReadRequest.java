// Stand-in for Google Fit (play-services-fitness): DataReadRequest and its Builder, a value object: the types
// to read, the types to aggregate into time buckets, the time range and the point limit.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataReadRequest {
    private final List<DataType> dataTypes;
    private final List<DataType> aggregatedInputs;
    private final List<DataType> aggregatedOutputs;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;
    private final int limit;

    private DataReadRequest(Builder builder) {
        dataTypes = new ArrayList<>(builder.dataTypes);
        aggregatedInputs = new ArrayList<>(builder.aggregatedInputs);
        aggregatedOutputs = new ArrayList<>(builder.aggregatedOutputs);
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
        limit = builder.limit;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    public List<DataType> getAggregatedDataTypes() {
        return aggregatedInputs;
    }

    /** Stand-in only: the output type of each aggregated type, in the same order. */
    public List<DataType> getAggregatedOutputDataTypes() {
        return aggregatedOutputs;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit timeUnit) {
        return timeUnit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit timeUnit) {
        return timeUnit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    /** 0 when no limit was set. */
    public int getLimit() {
        return limit;
    }

    public static class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private final List<DataType> aggregatedInputs = new ArrayList<>();
        private final List<DataType> aggregatedOutputs = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private long bucketMillis;
        private int limit;

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder aggregate(DataType inputType, DataType outputType) {
            aggregatedInputs.add(inputType);
            aggregatedOutputs.add(outputType);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit timeUnit) {
            bucketMillis = timeUnit.toMillis(duration);
            return this;
        }

        public Builder setTimeRange(long start, long end, TimeUnit timeUnit) {
            startMillis = timeUnit.toMillis(start);
            endMillis = timeUnit.toMillis(end);
            return this;
        }

        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Only the bucketing check is kept here. In the Fit library, build() also throws
         * IllegalStateException when no type was added, the start time is not above 0, or the end
         * time is not after the start. This stub builds such a request anyway.
         */
        public DataReadRequest build() {
            if (!aggregatedInputs.isEmpty() && bucketMillis <= 0)
                throw new IllegalStateException("Must specify a valid bucketing strategy while requesting aggregation");
            return new DataReadRequest(this);
        }
    }
}
