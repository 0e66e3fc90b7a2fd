package app.core

/** Whether a screen's bottom sheet is shown (the legal info's clinic sheet). */
enum class SheetState { Hidden, Expanded }
