package com.core.team.renins.domain.feature

import app.core.ConsultationStatus

/**
 * The status of a feed activity (a consultation or a doctor call), as the feed service names it:
 * the consultation statuses. Gson reads it by constant name; a status the app doesn't know maps to
 * [ConsultationStatus.Unknown] in the mappers.
 */
typealias ActivityStatus = ConsultationStatus
