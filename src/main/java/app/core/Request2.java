/*
 * A contract for a coordinator of image requests. It answers whether a given request may report
 * completion, is complete or is equivalent, and it is told when a request begins or is cleared.
 */
package app.core;

import com.bumptech.glide.request.Request;

public interface Request2 {
   Request2 getRoot();

   boolean canNotifyCompleted(Request request);

   boolean isEquivalentTo(Request request);

   boolean isComplete(Request request);

   boolean isRunning();

   void begin(Request request);

   void clear(Request request);

   /**
    * SUCCESS and FAILED are the only terminal states; RUNNING, PAUSED and CLEARED all return false
    * from isTerminal.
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
