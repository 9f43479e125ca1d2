/*
 * Fixed app-wide settings: feature switches, payment merchant and currency, terms document, phone
 * and password rules, default ticket validity and SMS code patterns.
 */
package pl.evtario.urbancard

class Config {

    companion object {
        val HAS_GUEST_LOGIN = false
        val BUY_TICKET_ON_PLANNER_VISIBLE = false
        val HAS_NFC = false

        val DOTPAY_MERCHANT_ID = if (BuildConfig.DOTPAY_TEST) "DOTPAY_TEST_MERCHANT_ID" else "DOTPAY_MERCHANT_ID"
        val DOTPAY_CURRENCY: String = "PLN"

        val REGULATION_URL = "http://terms.example/app-terms.pdf"

        val PHONE_REGEX = "^\\+48\\d{9}$"
        val MIN_PASSWORD_LENGTH = 10
        val MAX_PASSWORD_LENGTH = 28
        /**
         * Two hours in milliseconds: 2 × 3600 × 1000 = 7,200,000.
         */
        val DEFAULT_TICKET_VALID_TIME = 2 * 3600 * 1000

        val SMS_SOURCE_REGEX = "^.*\$"
        val SMS_BODY_REGEX = ": ([0-9]{6})(\\s|\$|\\.)"
    }
}
