/*
 * ListSource subclass whose createSource builds a new ListValueSource over the inherited values on
 * every call.
 */
package app.core;

import java.util.List;

public class ListSourceDelegate extends ListSource {
  public ListSourceDelegate(List sources) {
    super(sources);
  }

  @Override
  public ValueSource createSource() {
    return new ListValueSource(values);
  }
}
