/*
 * Declares a callback that receives a CommandHandler for each event, plus a reset hook.
 */
package app.core;

public interface Listener {
   void onEvent(CommandHandler handler);

   void reset();
}
