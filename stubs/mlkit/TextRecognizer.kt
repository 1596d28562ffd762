// Stand-in for ML Kit's on-device text recogniser (not served): hands the image on to Debian's
// tesseract and splits its output into blocks at blank lines. The recognition label is ML Kit's
// script name; the setting tou.ocr.tesseract names the program (default: tesseract).
package mlkit

import android.graphics.Bitmap
import java.io.File

object TextRecognizer {
    private val scripts = mapOf(
        "latin" to "eng", "chinese" to "chi_sim", "japanese" to "jpn",
        "korean" to "kor", "devanagari" to "hin",
    )

    /** Recognises the text of [bitmap]; fails with an exception when tesseract can't run. */
    fun process(bitmap: Bitmap, label: String): Text {
        // Runs synchronously and throws on failure, where ML Kit's recogniser returns a Task that
        // fails.
        val image = File.createTempFile("ocr", ".png")
        try {
            image.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val program = System.getProperty("tou.ocr.tesseract", "tesseract")
            val process = ProcessBuilder(program, image.path, "stdout", "-l", scripts[label] ?: "eng")
                .redirectError(ProcessBuilder.Redirect.DISCARD).start()
            val out = process.inputStream.bufferedReader().readText()
            check(process.waitFor() == 0) { "tesseract failed" }
            val blocks = out.split(Regex("\\n\\s*\\n")).map { it.trim() }.filter { it.isNotEmpty() }
            return Text(blocks.joinToString("\n"), blocks.map { Text.TextBlock(it) })
        } finally {
            image.delete()
        }
    }
}
