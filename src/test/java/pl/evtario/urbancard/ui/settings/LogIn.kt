package pl.evtario.urbancard.ui.settings

import android.widget.TextView
import pl.evtario.urbancard.start.AppDriver

/** Registers [phone] through the app's form and confirms it with the SMS code the backend printed: MainActivity. */
fun AppDriver.registerAndLogIn(phone: String): AppDriver = apply {
    listOf("grant", "tap register", "type phoneNumber $phone", "type name Anna", "type surname Nowak",
            "type email anna@example.com", "type password Haslo12345!", "type repeatPassword Haslo12345!",
            "type pin 2580", "type repeatPin 2580", "tap regulation", "tap serviceStartAgreement", "tap next",
            "type smsCode \$SMS", "tap next").forEach(::step)
}

fun AppDriver.steps(vararg lines: String) = lines.forEach(::step)

fun AppDriver.text(name: String) = (find(name) as TextView).text.toString()
