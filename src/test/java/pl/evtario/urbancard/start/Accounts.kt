package pl.evtario.urbancard.start

/** Fills the register form right for [phone] from the login screen and sends it: the code screen follows. */
fun AppDriver.register(phone: String) = listOf("tap register", "type phoneNumber $phone", "type name Anna",
        "type surname Nowak", "type email anna@example.com", "type password Secret1234x",
        "type repeatPassword Secret1234x", "type pin 1357", "type repeatPin 1357", "tap regulation",
        "tap serviceStartAgreement", "tap next").forEach(::step)

/** Starts the app, registers [phone] and confirms it with the code of the server's SMS: main. */
fun AppDriver.signUp(phone: String): AppDriver {
    start().step("grant")
    register(phone)
    step("type smsCode {sms}")
    step("tap next")
    return this
}

/** The text of the message dialog shown, closed afterwards. */
fun AppDriver.message(): String = (find("message") as android.widget.TextView).text.toString().also { step("back") }

fun AppDriver.steps(vararg lines: String) = lines.forEach(::step)

fun AppDriver.text(name: String) = (find(name) as android.widget.TextView).text.toString()
