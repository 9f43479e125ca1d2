// Stand-in for QRGen's Android QRCode builder: encodes the text with zxing core and draws the QR bitmap.
package net.glxn.qrgen.android

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Only size and hints can be set here; QRGen also offers withCharset and withErrorCorrection.
 */
class QRCode private constructor(private val text: String) {
    private var width = 125
    private var height = 125
    private val hints = mutableMapOf<EncodeHintType, Any>()

    fun withSize(width: Int, height: Int) = apply { this.width = width; this.height = height }

    fun withHint(hintType: EncodeHintType, value: Any) = apply { hints[hintType] = value }

    fun bitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        @JvmStatic
        fun from(text: String) = QRCode(text)
    }
}
