/*
 * Declares Retrofit POST endpoints for starting a session and sending a login token. Each
 * serializes its body with Jackson and emits the parsed reply through a Flowable. The
 * session_start reply carries a session_id, the same key that LoginTokenBody sends. The companion
 * derives a device id from a random part and the current clock fields.
 */
package pl.evtario.urbancard.api.session

import io.reactivex.Flowable

import java.util.Calendar
import java.util.Random

import pl.evtario.urbancard.api.login.EmptyResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface SessionService {

    @POST("session_start")
    fun sessionStart(@Body body: SessionBody): Flowable<SessionResponse>

    @POST("login_token")
    fun loginToken(@Body body: LoginTokenBody): Flowable<EmptyResponse>

    companion object {
        /**
         * Builds a 22-digit device id: the 6-digit random part followed by the shuffled
         * date/time digits, then a 2-digit weighted checksum (mod 99) of those 20 digits.
         */
        fun generateDeviceId(
                random: String = Random().nextInt(999999).toString().padStart(6, '0'),
                c: Calendar = Calendar.getInstance()
        ): String {
            // One weight per checksum digit; with 20 weights, any characters of data past the
            // twentieth are ignored.
            val indexes: Array<Int> = arrayOf(8, 3, 9, 4, 5, 7, 6, 4, 2, 5, 4, 1, 9, 6, 2, 7, 6, 7, 2, 5)
            val maxNumber = 99
            val year = c.get(Calendar.YEAR).toString().padStart(4, '0')
            // Calendar.MONTH is zero-based, so January gives "00".
            val month = c.get(Calendar.MONTH).toString().padStart(2, '0')
            val day = c.get(Calendar.DAY_OF_MONTH).toString().padStart(2, '0')
            val hour = c.get(Calendar.HOUR_OF_DAY).toString().padStart(2, '0')
            val minute = c.get(Calendar.MINUTE).toString().padStart(2, '0')
            val second = c.get(Calendar.SECOND).toString().padStart(2, '0')

            // With a 6-digit random part, data is 20 digits long. A shorter random part makes the
            // loop index past its end, and any non-digit makes toInt throw.
            val data = "" +
                    random + "" +
                    second[1] + "" +
                    day[1] + "" +
                    year[2] + "" +
                    second[0] + "" +
                    hour[0] + "" +
                    year[1] + "" +
                    hour[1] + "" +
                    minute[0] + "" +
                    month[0] + "" +
                    year[3] + "" +
                    month[1] + "" +
                    day[0] + "" +
                    year[0] + "" +
                    minute[1] + ""

            var sum = 0
            for (i in indexes.indices) {
                sum += indexes[i] * data[i].toString().toInt()
            }
            // Example: a sum of 205 gives 205 % 99 = 7, written as "07".
            val cs = (sum % maxNumber).toString().padStart(2, '0')
            return "" + data + "" + cs
        }
    }
}
