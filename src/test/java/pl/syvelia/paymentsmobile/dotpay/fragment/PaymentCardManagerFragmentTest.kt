package pl.syvelia.paymentsmobile.dotpay.fragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.Config as AppConfig
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.steps
import pl.syvelia.paymentsmobile.dotpay.AppSDK
import pl.syvelia.paymentsmobile.dotpay.managers.PaymentManager
import pl.syvelia.paymentsmobile.dotpay.utils.PaymentCardValidator

/** Fills the SDK's card form from the card manager and saves it. */
fun AppDriver.addCard(number: String, cvv: String = "123") = steps("tap addCreditCardBtn", "type cardNumberEt $number",
        "type securityCodeEt $cvv", "tap dateEt", "type datePicker 2030-05-01", "tap button1", "type cardHolderNameTv Ewa",
        "type cardHolderLastNameTv Lis", "type emailEv ewa@mail.example", "tap dataProcessingAgreementChBox",
        "tap termsOfpaymentChBox", "tap saveCardBtn")

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class)
class PaymentCardManagerFragmentTest {

    /** The form's checks; two cards registered, the first made default, the second swiped away (unregistered at the gateway) and added again. */
    @Test
    fun registerDefaultRemoveAddAgain() {
        val driver = AppDriver {}.signUp("+48511100011")
        driver.step("sdk cards")
        driver.addCard("1234", "12")
        assertTrue(driver.screen(), driver.screen().contains("cardNumberEt: 1234 <error") && driver.screen().contains("securityCodeEt: 12 <error"))
        driver.steps("type cardNumberEt 4111111111111111", "type securityCodeEt 123", "tap saveCardBtn", "page")
        driver.addCard("5500005555555559")
        driver.step("page")
        val manager = PaymentManager.getInstance()
        val (visa, master) = listOf("4111", "5500").map { n -> manager.paymentCardList.single { it.maskedNumber.startsWith(n) }.paymentCardId }
        assertEquals(master, manager.defaultPaymentCard.paymentCardId)
        driver.steps("tap 4111 **** **** 1111", "tap button1")
        assertEquals(visa, manager.defaultPaymentCard.paymentCardId)
        driver.steps("swipe left creditCardsList 0", "tap drawer", "tap menuTickets")
        assertEquals(listOf(visa), manager.paymentCardList.map { it.paymentCardId })
        val prefs = AppSDK.getInstance().preferencesManager
        val atGateway = manager.getChannels(AppConfig.DOTPAY_MERCHANT_ID, "1.00", "PLN", prefs.applicationLanguage,
                prefs._credit_card_customer_id, mapOf("credit_card_id" to master))
        assertFalse(PaymentCardValidator.isCardRegistered(atGateway))
        driver.step("sdk cards")
        driver.addCard("5500005555555559")
        driver.step("page")
        assertEquals(2, manager.paymentCardList.size)
    }
}
