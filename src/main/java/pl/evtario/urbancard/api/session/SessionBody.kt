/*
 * Jackson request body for session_start; lang has no annotation, so it is written under its own
 * name, while OS, version and operator have fixed defaults.
 */
package pl.evtario.urbancard.api.session

import com.fasterxml.jackson.annotation.JsonProperty

data class SessionBody(
        @JsonProperty("device_id") val deviceId: String,
        @JsonProperty("app_os") val appOs: String = "ANDROID",
        @JsonProperty("app_version") val appVersion: String = "1.0.18",
        @JsonProperty("device_name") val deviceName: String,
        @JsonProperty("device_imei") val deviceImei: String?,
        val lang: String,
        @JsonProperty("operator_id") val operatorId: String = "2"
)
