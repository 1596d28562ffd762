// Stand-in for CameraX's PreviewView (not served; a device): while the preview runs it shows the
// camera's frame, read from the image file that the setting tou.camera.frame names, or a blank
// white frame when none is set; getBitmap() hands out that frame. As a real preview surface does,
// stopping leaves the last frame on screen, so the bitmap is null only before the first start.
package androidx.camera.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Extends ImageView, unlike CameraX's PreviewView, which is a FrameLayout.
 */
class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    private var frame: Bitmap? = null
    /**
     * A plain flag, where CameraX reports the stream state as LiveData.
     */
    var isStreaming = false
        private set

    val bitmap: Bitmap?
        get() = frame?.copy(Bitmap.Config.ARGB_8888, false)

    fun startStreaming() {
        frame = System.getProperty("tou.camera.frame")?.let { BitmapFactory.decodeFile(it) }
            ?: Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        setImageBitmap(frame)
        isStreaming = true
    }

    fun stopStreaming() {
        isStreaming = false
    }
}
