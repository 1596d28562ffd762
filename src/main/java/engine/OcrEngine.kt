/*
 * Runs text recognition on a bitmap on the IO dispatcher. Any exception from TextRecognizer is
 * logged and turned into null, and a result with no text blocks is also null, so callers test a
 * single case.
 */
package engine

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.AppLogger
import mlkit.Text
import mlkit.TextRecognizer

object OcrEngine {
    /** The text that [bitmap] holds, in blocks; null when nothing is recognised. */
    suspend fun recognize(label: String, bitmap: Bitmap): Text? = withContext(Dispatchers.IO) {
        runCatching { TextRecognizer.process(bitmap, label) }
            .onFailure { AppLogger.log("OcrEngine", "recognition failed: $it") }
            .getOrNull()?.takeIf { it.textBlocks.isNotEmpty() }
    }
}
