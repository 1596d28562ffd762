package common

import android.content.ContentResolver
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import java.io.File

/**
 * A picked image: getPath() is a readable copy in the cache, getRealPath() the picked file itself
 * when the picker handed a file.
 */
class PickedImage(private val path: String, private val realPath: String?) {
    fun getPath(): String = path

    fun getRealPath(): String? = realPath
}

/**
 * Lets the user pick an image through the system picker; [onResult] gets the picked image, or
 * nothing when the picker is cancelled.
 */
fun pickImage(activity: ComponentActivity, onResult: (List<PickedImage>) -> Unit) {
    // Declared as null first because the callback unregisters the launcher itself. register
    // returns before launch at the end, so the variable is set before any result arrives.
    var launcher: ActivityResultLauncher<String>? = null
    launcher = activity.activityResultRegistry.register(
        "pickImage", ActivityResultContracts.GetContent()
    ) { uri: Uri? ->
        launcher?.unregister()
        // A cancelled picker gives a null Uri and therefore an empty list.
        val picked = uri?.let {
            // Every pick writes the same picked_image file, so a new pick replaces the previous
            // copy.
            val copy = File(activity.cacheDir, "picked_image")
            activity.contentResolver.openInputStream(it)?.use { input ->
                copy.outputStream().use { out -> input.copyTo(out) }
            }
            PickedImage(copy.path, if (it.scheme == ContentResolver.SCHEME_FILE) it.path else null)
        }
        onResult(listOfNotNull(picked))
    }
    launcher.launch("image/*")
}
