/*
 * Data access interface for intake events in which all but two methods take a Continuation and
 * return Object, the form Kotlin suspend functions have when seen from Java. Lookups go by an id
 * string or by status. Writes cover single and bulk inserts, upserts, updates of the status or of
 * a single field, deletion by id and clearing everything.
 */
package app.core;

import com.core.team.pills.api.model.IntakeEvent;

import java.util.List;

import kotlin.coroutines.Continuation;

public abstract interface ItemDao {
  /**
   * This method and isExpired are the only members that take no Continuation.
   */
  public abstract void invalidate();

  public abstract Object insert(EventFilter intakeEvent, Continuation continuation);

  public abstract Object deleteById(String intakeEventId, Continuation continuation);

  public abstract Object clearAll(Continuation continuation);

  public abstract Object getAll(Continuation continuation);

  public abstract Object findById(String intakeEventId, Continuation continuation);

  public abstract Object insertAll(List<IntakeEvent> list, Continuation continuation);

  public abstract Object getByStatus(CreateDrugCourse course, Continuation continuation);

  public abstract Object updateWithStatus(String intakeEventId, CreateDrugCourse status, Continuation continuation);

  Object updateField(
      String intakeEventId,
      CourseStatus value,
      Continuation continuation
  );

  public abstract Object upsert(IntakeEvent intakeEvent, Continuation continuation);

  public abstract Object updateEntry(String intakeEventId, EventFilter intakeEvent, Continuation continuation);

  public abstract Object saveAll(List<String> intakeEvents, Continuation continuation);

  public abstract Object insertModel(IntakeEvent intakeEvent, Continuation continuation);

  /**
   * Takes the time-to-live in milliseconds as ttlMs.
   */
  public abstract boolean isExpired(EventFilter intakeEvent, long ttlMs);
}
