package com.cleandata.model.bean

/** Auto-clean time, in epoch seconds despite the name. */
class CleanTimeEvent(val timeMills: Long)
