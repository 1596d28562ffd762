/*
 * startPreview stores the preview and camera that stopPreview and focus later use; while the
 * camera is null, before start or after stop, their calls do nothing.
 */
package camera

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.view.PreviewView

/**
 * Opens the camera into a preview, focuses it and closes it.
 */
class CameraHelper(context: Context) {
    private var camera: Camera? = null
    private var previewView: PreviewView? = null

    fun startPreview(previewView: PreviewView) {
        this.previewView = previewView
        previewView.startStreaming()
        camera = Camera()
    }

    fun stopPreview() {
        previewView?.stopStreaming()
        camera?.cameraControl?.enableTorch(false)
        camera = null
    }

    /** Focuses on the point ([x], [y]) of a preview [width] by [height] pixels. */
    fun focus(width: Int, height: Int, x: Float, y: Float) {
        // Points are scaled to 0..1: a tap at (540, 960) on a 1080 by 1920 preview gives (0.5,
        // 0.5).
        if (width > 0 && height > 0) camera?.cameraControl?.startFocusAndMetering(x / width, y / height)
    }

    fun getCamera(): Camera? = camera
}
