/*
 * ListHolder subclass whose copy builds a KeyframeValueProvider from the inherited keyframes.
 */
package app.core;

import java.util.List;

public class ListBackedProvider extends ListHolder {
    public ListBackedProvider(List list) {
        super(list);
    }

    @Override
    public KeyframeValueProvider copy() {
        return new KeyframeValueProvider(keyframes);
    }
}
