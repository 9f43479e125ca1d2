/*
 * Scope annotation tying a binding's lifetime to one activity subcomponent.
 */
package pl.evtario.urbancard.d2

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
@Scope
annotation class ActivityLevel
