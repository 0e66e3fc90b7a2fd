package app.core

/** The same log as [DebugLogger]: local log lines that also go to Crashlytics. */
typealias CrashlyticsLogger = DebugLogger

/** The same log as [DebugLogger], under the SDK's name. */
typealias SdkLogger = DebugLogger
