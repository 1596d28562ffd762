/*
 * The one call that base code needs from a loading dialog: closing it.
 */
package loading

interface LoadingDialog {
    fun dismiss()
}
