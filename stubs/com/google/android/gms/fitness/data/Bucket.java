// Stand-in for Google Fit (play-services-fitness): Bucket, the aggregated data sets of one time slot.
package com.google.android.gms.fitness.data;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class Bucket {
    private final long startMillis;
    private final List<DataSet> dataSets;

    /** Stand-in only: made by the in-memory store. */
    public Bucket(long startMillis, List<DataSet> dataSets) {
        this.startMillis = startMillis;
        this.dataSets = Collections.unmodifiableList(dataSets);
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }

    public long getStartTime(TimeUnit timeUnit) {
        return timeUnit.convert(startMillis, TimeUnit.MILLISECONDS);
    }
}
