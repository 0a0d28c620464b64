package d.e.a.navigation;

/**
 * Empty interface; FragmentNavigator casts its host to MainActivityStep for every call.
 */
public interface NavigationHost {
}
