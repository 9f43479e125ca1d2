/*
 * Holds a shared date-time formatter, and JvmName fixes the Java class name for these top-level
 * members.
 */
@file:JvmName("ProductsServiceKt")

package pl.evtario.urbancard.api.products

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

val COMMON_DATE_FORMAT =
        SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("Europe/Warsaw")
        }
