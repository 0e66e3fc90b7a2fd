/*
 * Static setter that assigns the factory directly to the fragment's viewModelFactory field.
 */
package app.core;

public abstract class DataBinder {
    public static void setListener(NotificationsStartFragment obj, TrackerTimeViewModel.Factory2 factory) {
        obj.viewModelFactory = factory;
    }
}
