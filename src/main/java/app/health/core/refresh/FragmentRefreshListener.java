package app.health.core.refresh;

/**
 * Marker interface of the step fragments.
 */
public interface FragmentRefreshListener {
}
