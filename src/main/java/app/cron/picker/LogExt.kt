package app.cron.picker

/** The same hook as DebugLog.logInfo, called on the message. */
fun String.logInfo() = DebugLog.logInfo(this)
