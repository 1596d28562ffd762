// Stand-in for ML Kit's on-device translation (not served): hands on to Debian's apertium. A language
// pair whose apertium mode is installed (apertium -l) counts as downloaded. Codes are ISO 639-1.
package mlkit

import java.util.Locale

object DeviceTranslator {
    private val modes: Set<String> by lazy {
        runCatching { run(listOf("apertium", "-l"), "").lines().map { it.trim() }.toSet() }
            .getOrDefault(emptySet())
    }

    private fun mode(from: String, to: String) =
        Locale(from).isO3Language + "-" + Locale(to).isO3Language

    fun isDownloaded(from: String, to: String): Boolean = mode(from, to) in modes

    /**
     * Blocks until apertium exits and throws on failure, where ML Kit's Translator returns a Task.
     */
    fun translate(from: String, to: String, text: String): String =
        run(listOf("apertium", "-u", mode(from, to)), text).trim()

    private fun run(command: List<String>, input: String): String {
        val process = ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start()
        process.outputStream.bufferedWriter().use { it.write(input) }
        val out = process.inputStream.bufferedReader().readText()
        check(process.waitFor() == 0) { "${command.joinToString(" ")} failed" }
        return out
    }
}
