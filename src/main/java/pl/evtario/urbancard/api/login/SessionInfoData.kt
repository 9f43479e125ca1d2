/*
 * Holds one session's app, device, language, active flag and key, plus the user's record, where
 * only deviceImei may be null.
 */
package pl.evtario.urbancard.api.login

data class SessionInfoData(
    val appVersion: String,
    val deviceId: String,
    val deviceImei: String?,
    val deviceName: String,
    val deviceOs: String,
    val lang: String,
    val active: Boolean,
    val sessionKey: String,
    val userDto: UserDto
)
