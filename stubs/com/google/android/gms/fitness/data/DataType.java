// Stand-in for Google Fit (play-services-fitness): DataType, the four types the app reads, each with its
// fields and the OAuth scope that reading it needs.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class DataType {
    private static final String ACTIVITY_READ = "https://www.googleapis.com/auth/fitness.activity.read";
    private static final String BODY_READ = "https://www.googleapis.com/auth/fitness.body.read";

    public static final DataType TYPE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", ACTIVITY_READ, Field.FIELD_STEPS);
    public static final DataType AGGREGATE_STEP_COUNT_DELTA =
            new DataType("com.google.step_count.delta", ACTIVITY_READ, Field.FIELD_STEPS);
    public static final DataType TYPE_HEIGHT = new DataType("com.google.height", BODY_READ, Field.FIELD_HEIGHT);
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", BODY_READ, Field.FIELD_WEIGHT);

    private final String name;
    private final String readScope;
    private final List<Field> fields;

    private DataType(String name, String readScope, Field... fields) {
        this.name = name;
        this.readScope = readScope;
        this.fields = Collections.unmodifiableList(Arrays.asList(fields));
    }

    public List<Field> getFields() {
        return fields;
    }

    /** Stand-in only: the OAuth scope FitnessOptions asks for to read this type. */
    public String getReadScope() {
        return readScope;
    }

    @Override
    public String toString() {
        return name;
    }
}
