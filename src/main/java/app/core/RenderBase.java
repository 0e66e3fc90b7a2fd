/*
 * Empty abstract base class with only a no-argument constructor.
 */
package app.core;

public abstract class RenderBase {
  public RenderBase() {
  }
}
