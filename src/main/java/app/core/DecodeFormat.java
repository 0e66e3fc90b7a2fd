package app.core;

/**
 * Preferred pixel format for decoding.
 */
public enum DecodeFormat {
  /**
   * Declaration order sets ordinal(), so reordering the constants changes ordinal values.
   */
  PREFER_ARGB_8888,
  PREFER_RGB_565;

  DecodeFormat() {
  }


  /**
   * The default value, {@link #PREFER_ARGB_8888}.
   */
  public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
