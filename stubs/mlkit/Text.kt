// Stand-in for ML Kit text recognition's result (not served): text is the whole text, textBlocks its
// blocks in reading order, each with its own text.
package mlkit

class Text(val text: String, val textBlocks: List<TextBlock>) {
    /**
     * Text only; ML Kit's blocks also hold lines and boxes.
     */
    class TextBlock(val text: String)
}
