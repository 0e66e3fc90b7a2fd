/*
 * A FileHolder subclass whose only code passes the given file to the parent constructor.
 */
package app.core;

import java.io.File;

public class FileSource extends FileHolder {

  public FileSource(File file) {
    super(file);
  }
}
