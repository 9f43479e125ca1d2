/*
 * Buys a 20-minute ticket, opens its control screen and reads the ticket payload two ways. First
 * the QR bitmap is decoded with ZXing. Then HCETicketService is started with that decoded text and
 * must serve it back through command APDUs. The QR text is what the NFC reply is checked against,
 * so the QR decode has to come first.
 */
package pl.evtario.urbancard.ui.my_tickets

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.evtario.urbancard.R
import pl.evtario.urbancard.nfc.HCETicketService
import pl.evtario.urbancard.start.AppDriver
import pl.evtario.urbancard.start.LocalUrbanCardApp
import pl.evtario.urbancard.start.signUp
import pl.evtario.urbancard.start.text

@RunWith(RobolectricTestRunner::class)
@Config(application = LocalUrbanCardApp::class, qualifiers = "h1000dp")
class InspectionFragmentTest {

    @Test
    fun showsTheTicketsPayloadAsQrAndOverNfc() {
        val driver = AppDriver {}.signUp("+48509000015")
        listOf("topup 10", "tap Bilet 20-minutowy", "tap buy", "type confirmPin 1357", "tap Buy and pay", "sleep 8", "tap control")
                .forEach(driver::step)
        assertTrue(driver.text("summaryText").contains("Ticket number: WAW-"))
        // The QR is read straight from the ImageView, so qrCode must hold a BitmapDrawable or the
        // cast fails.
        val bitmap = (driver.activity.findViewById<ImageView>(R.id.qrCode).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // getPixels copies ARGB ints row by row with a stride equal to the width, which is the
        // layout RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val payload = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
        assertTrue(payload, payload.startsWith("UC1;UC"))

        // No reader here: the reader's APDUs go straight to the service started with the payload.
        val service = Robolectric.setupService(HCETicketService::class.java)
        service.onStartCommand(Intent().putExtra(HCETicketService.NDEF_MESSAGE, payload), 0, 1)
        // Takes Ints so that byte values above 0x7F can be written as plain literals; toByte
        // narrows each one, so 0xA4 becomes -92.
        fun apdu(vararg b: Int) = service.processCommandApdu(ByteArray(b.size) { b[it].toByte() }, null)
        // The replies must come in this order: 9000 to the first command, 6A82 for one file id,
        // and 9000 for the other.
        assertEquals("9000", hex(apdu(0x00, 0xA4, 0x04, 0x00, 0x07, 0xD2, 0x76, 0x00, 0x00, 0x85, 0x01, 0x01)))
        assertEquals("6A82", hex(apdu(0x00, 0xA4, 0x00, 0x0C, 0x02, 0xE1, 0x05)))
        assertEquals("9000", hex(apdu(0x00, 0xA4, 0x00, 0x0C, 0x02, 0xE1, 0x04)))
        val file = apdu(0x00, 0xB0, 0x00, 0x00, 0xFF)
        // The read's last byte, 0xFF, caps the reply at 255 bytes, so only the payload's first 200
        // characters are looked for.
        assertTrue(String(file, Charsets.UTF_8).contains(payload.take(200)))
    }

    /**
     * %02X prints a Byte unsigned, so 0x90 gives "90", and each status word compares as four hex
     * digits.
     */
    private fun hex(b: ByteArray) = b.joinToString("") { "%02X".format(it) }
}
