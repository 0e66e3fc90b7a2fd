/*
 * Holds drawable resource ids as non-final static int fields that any code can reassign.
 */
package app.core;

/**
 * Drawable Ids.
 */
public abstract class DrawableIds2 {
  public static int peas = 2131231334;

  public static int ic_aids = 2131231006;
}
