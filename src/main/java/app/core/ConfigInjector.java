package app.core;

public abstract class ConfigInjector {
  /**
   * Writes the field directly. DaggerMeditationComponent calls it when injecting a PlayerScreen.
   */
  public static void setStorage(PlayerScreen instance, AudioController storage) {
    instance.storage = storage;
  }

  public static void setPool(PlayerScreen instance, PlayerPresenter.Factory2 pool) {
    instance.pool = pool;
  }
}
