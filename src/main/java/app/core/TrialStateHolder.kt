/*
 * Holds one TrialState in a read-only property, with no further behavior.
 */
package app.core

class TrialStateHolder(val trialState: TrialState)
