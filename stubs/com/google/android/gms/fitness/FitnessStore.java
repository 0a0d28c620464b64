// Stand-in for Google Fit (play-services-fitness): not a library class. The in-memory store the history
// client reads from in place of the Fit service. It starts empty; a test adds points with add(...).
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class FitnessStore {
    private static final List<DataPoint> points = new ArrayList<>();

    private FitnessStore() {
    }

    /** Stores a reading; the values follow dataType.getFields(). */
    public static synchronized void add(DataType dataType, long timeMillis, Number... values) {
        points.add(new DataPoint(dataType, timeMillis, values));
    }

    public static synchronized void clear() {
        points.clear();
    }

    /**
     * Each read type gives one data set of its points in the range, oldest first (only the latest
     * ones up to the limit). Each aggregated type gives one bucket per bucket-sized slot of the
     * range, starting at the range start; a slot's data set holds one point with the sum of its
     * points, or none when the slot has no points.
     */
    static synchronized DataReadResponse read(DataReadRequest request) {
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);

        List<DataSet> dataSets = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            List<DataPoint> found = pointsOf(type, start, end);
            int limit = request.getLimit();
            if (limit > 0 && found.size() > limit)
                found = new ArrayList<>(found.subList(found.size() - limit, found.size()));
            dataSets.add(new DataSet(type, found));
        }

        List<Bucket> buckets = new ArrayList<>();
        List<DataType> inputs = request.getAggregatedDataTypes();
        List<DataType> outputs = request.getAggregatedOutputDataTypes();
        if (!inputs.isEmpty()) {
            long size = request.getBucketDuration(TimeUnit.MILLISECONDS);
            for (long from = start; from < end; from += size) {
                long to = Math.min(from + size, end);
                List<DataSet> bucketSets = new ArrayList<>();
                for (int i = 0; i < inputs.size(); i++) {
                    List<DataPoint> found = pointsOf(inputs.get(i), from, to);
                    List<DataPoint> total = new ArrayList<>();
                    if (!found.isEmpty())
                        total.add(sum(outputs.get(i), from, found));
                    bucketSets.add(new DataSet(outputs.get(i), total));
                }
                buckets.add(new Bucket(from, bucketSets));
            }
        }
        return new DataReadResponse(buckets, dataSets);
    }

    /** Points of the type with start <= time < end, oldest first. */
    private static List<DataPoint> pointsOf(DataType type, long start, long end) {
        List<DataPoint> found = new ArrayList<>();
        for (DataPoint point : points) {
            long time = point.getTimestamp(TimeUnit.MILLISECONDS);
            if (point.getDataType() == type && time >= start && time < end)
                found.add(point);
        }
        found.sort((a, b) -> Long.compare(a.getTimestamp(TimeUnit.MILLISECONDS), b.getTimestamp(TimeUnit.MILLISECONDS)));
        return found;
    }

    private static DataPoint sum(DataType outputType, long time, List<DataPoint> found) {
        List<Field> fields = outputType.getFields();
        Number[] totals = new Number[fields.size()];
        for (int i = 0; i < totals.length; i++) {
            Field field = fields.get(i);
            boolean isInt = field.getFormat() == Field.FORMAT_INT32;
            double total = 0;
            for (DataPoint point : found)
                total += isInt ? point.getValue(field).asInt() : point.getValue(field).asFloat();
            totals[i] = isInt ? (Number) (int) Math.round(total) : (Number) (float) total;
        }
        return new DataPoint(outputType, time, totals);
    }
}
