package app.core;

import androidx.fragment.app.FragmentActivity;

/** Makes the navigator of an activity. */
public interface NavigatorFactory {
    AuthNavigator create(FragmentActivity activity);
}
