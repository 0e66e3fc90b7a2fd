/*
 * Pairs an employment-history entry with whether it is the list's last entry.
 */
package app.core

data class DoctorExperienceItem(val item: DoctorEmploymentHistoryUiModel, val isLastItem: Boolean)
