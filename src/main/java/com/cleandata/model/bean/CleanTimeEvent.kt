package com.cleandata.model.bean

/** Auto-clean time, in epoch seconds. */
class CleanTimeEvent(val timeSeconds: Long)
