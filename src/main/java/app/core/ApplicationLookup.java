package app.core;

import android.content.Context;
import coil.ImageLoaderFactory;

public abstract class ApplicationLookup {
  /**
   * Returns null when the application context does not implement ImageLoaderFactory.
   */
  public static final ImageLoaderFactory findCallbacks(Context context) {
    Context applicationContext = context.getApplicationContext();
    return applicationContext instanceof ImageLoaderFactory ? (ImageLoaderFactory)applicationContext : null;
  }
}
