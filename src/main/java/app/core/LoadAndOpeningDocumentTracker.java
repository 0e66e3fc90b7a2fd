/*
 * Named item with a fixed tracker name, exposed as a shared INSTANCE; it adds nothing beyond that
 * name.
 */
package app.core;

public final class LoadAndOpeningDocumentTracker extends NamedItem2 {

  public static final LoadAndOpeningDocumentTracker INSTANCE = new LoadAndOpeningDocumentTracker();

  public LoadAndOpeningDocumentTracker() {
    super("load_and_opening_document_tracker");
  }
}
