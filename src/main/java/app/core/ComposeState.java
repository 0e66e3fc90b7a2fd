/*
 * Marks a Compose runtime State type without adding any members.
 */
package app.core;

import androidx.compose.runtime.State;

public interface ComposeState extends State { }
