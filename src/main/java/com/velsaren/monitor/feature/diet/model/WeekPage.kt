package com.velsaren.monitor.feature.diet.model

/** One page of the diet week strip: seven days from Sunday to Saturday. */
data class WeekPage(val days: List<DayItem>)
