package app.training.history;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The points of a training route, serialized when the training is saved.
 */
public class RouteData implements Serializable {
    public List<Double> latitudes = new ArrayList<>();
    public List<Double> longitudes = new ArrayList<>();
}
