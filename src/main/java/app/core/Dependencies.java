/*
 * Declares three accessors: an activity starter, a system message notifier and a non-fatal error
 * logger.
 */
package app.core;

public interface Dependencies {
   AppActivityStarter getStore();

   SystemMessageNotifier getConfig();

   NonFatalExceptionsLogger getSettings();
}
