package app.core

/** Where the assisting (complaint) screen was opened from: the main feed or the medical card. */
enum class ComplaintType { Main, EMC }
