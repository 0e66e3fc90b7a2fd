package app.core;

public interface Request2 {
   Request2 getRoot();

   boolean canNotifyCompleted(ImageRequest request);

   boolean isEquivalentTo(ImageRequest request);

   boolean isComplete(ImageRequest request);

   boolean isRunning();

   void begin(ImageRequest request);

   void clear(ImageRequest request);

   /**
    * Only SUCCESS and FAILED are terminal. RUNNING, PAUSED and CLEARED can still change.
    */
   public static enum Status {
      RUNNING(false),
      PAUSED(false),
      CLEARED(false),
      SUCCESS(true),
      FAILED(true);

      public final boolean terminal;

      private Status(boolean terminal) {
         this.terminal = terminal;
      }

      public boolean isTerminal() {
         return this.terminal;
      }
   }
}
