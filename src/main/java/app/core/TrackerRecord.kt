package app.core

/**
 * A tracker's record as [SuspendDataSource2] saves it. No caller reads or builds one, so it has no
 * fields yet.
 */
class TrackerRecord
