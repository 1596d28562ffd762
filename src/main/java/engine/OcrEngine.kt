package engine

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppLogger
import w5.TextRecognizer
import w5.a

object OcrEngine {
    /** The text that [bitmap] holds, in blocks; null when nothing is recognised. */
    suspend fun recognize(label: String, bitmap: Bitmap): a? = withContext(Dispatchers.IO) {
        runCatching { TextRecognizer.process(bitmap, label) }
            .onFailure { AppLogger.log("OcrEngine", "recognition failed: $it") }
            .getOrNull()?.takeIf { it.b().isNotEmpty() }
    }
}
