/*
 * Single-method callback that takes data, a target File and Glide Options, and returns a boolean.
 */
package app.core;

import com.bumptech.glide.load.Options;
import java.io.File;

public interface FileHandler {
  boolean handle(Object data, File target, Options options);
}
