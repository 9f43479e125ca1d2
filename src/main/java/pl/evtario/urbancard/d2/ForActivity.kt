/*
 * Qualifier separating the activity binding from unqualified ones.
 */
package pl.evtario.urbancard.d2

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForActivity
