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
}
