// Stand-in for CameraX's camera (not served; a device): Camera, CameraInfo, CameraControl and
// TorchState with the members that CameraHelper and OrcTransFragment call. There is no hardware:
// whether the camera has a flash comes from the setting tou.camera.flash (default true).
package androidx.camera.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

object TorchState {
    const val OFF = 0
    const val ON = 1
}

interface CameraInfo {
    fun hasFlashUnit(): Boolean
    val torchState: LiveData<Int>
}

interface CameraControl {
    fun enableTorch(torch: Boolean)

    /** Focuses on a point given as fractions (0..1) of the preview's width and height. */
    fun startFocusAndMetering(x: Float, y: Float)
}

class Camera : CameraInfo, CameraControl {
    val cameraInfo: CameraInfo get() = this
    val cameraControl: CameraControl get() = this
    private val flash = System.getProperty("tou.camera.flash", "true").toBoolean()
    override val torchState = MutableLiveData(TorchState.OFF)
    var focusPoint: Pair<Float, Float>? = null
        private set

    override fun hasFlashUnit() = flash

    /**
     * Returns nothing, unlike CameraX, whose returned future fails when the camera has no flash
     * unit.
     */
    override fun enableTorch(torch: Boolean) {
        if (flash) torchState.value = if (torch) TorchState.ON else TorchState.OFF
    }

    /**
     * Only records the point; CameraX takes a FocusMeteringAction and returns a future.
     */
    override fun startFocusAndMetering(x: Float, y: Float) {
        focusPoint = x to y
    }
}
