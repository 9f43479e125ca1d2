/*
 * Response statuses; unknown names can map to ERROR through Jackson's default-value annotation.
 */
package pl.evtario.urbancard.api

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue

enum class Status {
    TS_CONFIRMED, TS_CONFIRMED_PAYMENT, TS_FAILED, OK,
    @JsonEnumDefaultValue
    ERROR
}
