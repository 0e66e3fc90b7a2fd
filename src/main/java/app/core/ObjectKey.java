/*
 * Cache key wrapping any non-null object: equals and hashCode delegate to that object, and the
 * digest is fed the bytes of its toString in CacheKey.CHARSET.
 */
package app.core;

import java.security.MessageDigest;

public final class ObjectKey implements CacheKey {
  public final Object object;

  public ObjectKey(Object object) {
    this.object = Checks.checkNotNull(object);
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // The digest depends only on toString, so it follows equals only where the object's toString
    // does.
    messageDigest.update(object.toString().getBytes(CacheKey.CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return object.equals(other.object);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return object.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{" +
        "object=" + object +
        '}';
  }
}
