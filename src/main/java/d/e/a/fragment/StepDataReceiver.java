package d.e.a.fragment;

/**
 * Empty marker interface; StepDataUpdater casts each receiver to NewMainFragment before use.
 */
public interface StepDataReceiver {
}
