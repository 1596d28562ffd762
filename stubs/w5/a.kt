// Stand-in for ML Kit text recognition's result (not served): a() is the whole text, b() its blocks
// in reading order, each with c() its text.
package w5

class a(private val text: String, private val blocks: List<d_2>) {
    fun a(): String = text

    fun b(): List<d_2> = blocks

    class d_2(private val text: String) {
        fun c(): String = text
    }
}
