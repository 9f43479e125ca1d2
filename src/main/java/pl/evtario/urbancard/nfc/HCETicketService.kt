/*
 * Keeps the NDEF file bytes built from the last text delivered by onStartCommand and answers
 * reader commands from them. A command with instruction byte A4 chooses the application or one of
 * two files, and one with B0 returns a slice of the chosen file followed by OK. The choice lives
 * in selected and is cleared by onDeactivated, and choosing the application also clears it, so
 * every read needs a file choice earlier on the same link.
 */
package pl.evtario.urbancard.nfc

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.cardemulation.HostApduService
import android.os.Bundle
import pl.evtario.commons.kt_ext.bytesToHex
import timber.log.Timber

/**
 * Emulates an NFC Forum Type 4 tag holding one NDEF text record (the ticket's QR code given in
 * NDEF_MESSAGE), so an inspector's reader gets the same payload as from the QR code.
 */
class HCETicketService : HostApduService() {

    /**
     * Holds empty text until a start intent carries NDEF_MESSAGE; an intent without that extra
     * keeps the previous file.
     */
    private var ndefFile = ndefFile("")
    private var selected: ByteArray? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.getStringExtra(NDEF_MESSAGE)?.let { ndefFile = ndefFile(it) }
        return START_NOT_STICKY
    }

    override fun processCommandApdu(apdu: ByteArray, extras: Bundle?): ByteArray {
        Timber.d("apdu ${apdu.bytesToHex()}")
        return when {
            apdu.size > 5 && apdu[1] == 0xA4.toByte() -> {
                // Byte 4 gives the identifier length and the identifier starts at byte 5; for
                // example, 00 A4 00 0C 02 E1 04 yields E1 04 and chooses the NDEF file.
                val id = apdu.copyOfRange(5, minOf(apdu.size, 5 + apdu[4]))
                when {
                    id.contentEquals(AID) -> { selected = null; OK }
                    id.contentEquals(CC_ID) -> { selected = CC_FILE; OK }
                    id.contentEquals(NDEF_ID) -> { selected = ndefFile; OK }
                    else -> NOT_FOUND
                }
            }
            apdu.size >= 5 && apdu[1] == 0xB0.toByte() -> {
                val file = selected ?: return NOT_FOUND
                // Bytes 2 and 3 form a big-endian offset and byte 4 the wanted length; for
                // example, 00 B0 00 02 10 on a 30-byte file returns bytes 2 to 17 plus 90 00.
                val offset = ((apdu[2].toInt() and 0xFF) shl 8) or (apdu[3].toInt() and 0xFF)
                val length = apdu[4].toInt() and 0xFF
                // An offset equal to the size returns only the status, and a length past the end
                // is cut at the end.
                if (offset > file.size) NOT_FOUND
                else file.copyOfRange(offset, minOf(file.size, offset + length)) + OK
            }
            else -> NOT_FOUND
        }
    }

    override fun onDeactivated(reason: Int) {
        selected = null
    }

    private fun ndefFile(text: String): ByteArray {
        val message = NdefMessage(NdefRecord.createTextRecord("en", text)).toByteArray()
        // A two-byte big-endian length prefix, then the message itself.
        return byteArrayOf((message.size shr 8).toByte(), message.size.toByte()) + message
    }

    companion object {
        const val NDEF_MESSAGE = "ndef_message"

        private val AID = byteArrayOf(0xD2.toByte(), 0x76, 0x00, 0x00, 0x85.toByte(), 0x01, 0x01)
        private val CC_ID = byteArrayOf(0xE1.toByte(), 0x03)
        private val NDEF_ID = byteArrayOf(0xE1.toByte(), 0x04)
        // Capability container: version 2.0, max read/write sizes, NDEF file E104 of up to 0x7FFF
        // bytes, read free, write denied.
        private val CC_FILE = byteArrayOf(0x00, 0x0F, 0x20, 0x00, 0x3B, 0x00, 0x34, 0x04, 0x06,
                0xE1.toByte(), 0x04, 0x7F, 0xFF.toByte(), 0x00, 0xFF.toByte())
        private val OK = byteArrayOf(0x90.toByte(), 0x00)
        private val NOT_FOUND = byteArrayOf(0x6A, 0x82.toByte())
    }
}
