package app.core;

import androidx.annotation.LayoutRes;
import androidx.fragment.app.Fragment;

/**
 * Empty abstract base that adds no fields or behavior to subclasses.
 */
public abstract class BaseFragment extends Fragment {

    public BaseFragment() {
        super();
    }

    public BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    /** Reports the screen to analytics each time it resumes; by default nothing is reported. */
    public void trackScreen() {
    }

    @Override
    public void onResume() {
        super.onResume();
        trackScreen();
    }
}
