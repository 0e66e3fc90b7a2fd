package app.core;

import android.content.Context;

public abstract class ApplicationLookup {
  /**
   * Returns null when the application context does not implement ImageLoader.Callbacks.
   */
  public static final ImageLoader.Callbacks findCallbacks(Context context) {
    Context applicationContext = context.getApplicationContext();
    return applicationContext instanceof ImageLoader.Callbacks ? (ImageLoader.Callbacks)applicationContext : null;
  }
}
