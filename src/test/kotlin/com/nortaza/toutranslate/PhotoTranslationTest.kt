/*
 * Exercises the photo page from end to end: a gallery pick or camera capture is recognised and
 * translated block by block. The test also covers copy and reset, the failure toasts, the web
 * timeout, the camera permission flow, and the torch and focus touches. openPhotoPage writes the
 * language pair to AppPrefs before the main activity starts, so each test calls it first. outcome
 * then waits for either a result text or a toast. The camera's frame and flash support come from
 * the tou.camera.frame and tou.camera.flash system properties, which noFrame clears after every
 * test so they do not leak into the next one.
 */
package com.nortaza.toutranslate

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import com.nortaza.toutranslate.ui.activity.MainActivity
import com.nortaza.toutranslate.ui.dialog.PermissionDialog
import com.nortaza.toutranslate.ui.fragment.OrcTransFragment
import common.AppPrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBitmapFactory
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PhotoTranslationTest : TestSupport() {
    /**
     * The test image that every successful run below expects to read as two blocks, giving "Buenos
     * días\nGracias\n" in Spanish.
     */
    private val twoLines = File(javaClass.getResource("/two-lines.png")!!.toURI())
    private lateinit var main: MainActivity
    private lateinit var photo: OrcTransFragment

    /** The photo page, with the camera permission already granted when [granted]. */
    private fun openPhotoPage(granted: Boolean = true, target: String = "es") {
        // The permission is granted before the activity starts so the preview can stream as soon
        // as the page opens. With granted false the page has to ask at runtime, as
        // cameraPermissionTorchAndFocus checks.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Stored before startMain because the page's view model takes its pair when it is created.
        AppPrefs.originLanguage = "en"
        AppPrefs.targetLanguage = target
        main = startMain()
        photo = main.supportFragmentManager.findFragmentByTag("orc") as OrcTransFragment
        main.binding.ivOrc.performClick()
        idle(100)
    }

    private fun outcome(): String? {
        // A toast takes precedence over the result text, so a failure is reported even if text is
        // showing. The Boolean from idleUntil is dropped: on timeout the current, possibly empty,
        // text is returned and the caller's assertion fails.
        idleUntil { photo.bind.resultText.text.isNotEmpty() || ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast() ?: photo.bind.resultText.text.toString()
    }

    private fun pickFromGallery(file: File) {
        photo.bind.albumButton.performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        // Answers the GET_CONTENT request with a file Uri, as a gallery would; the 600 ms of
        // looper time let decoding and the posted work finish.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(600)
    }

    @After
    fun noFrame() {
        System.clearProperty("tou.camera.frame")
        System.clearProperty("tou.camera.flash")
    }

    @Test
    fun aPickedPhotoIsRecognisedAndTranslatedBlockByBlock() {
        openPhotoPage()
        assertTrue(photo.bind.ocrPreview.isStreaming)
        // A file that does not decode (null, as on a device) leaves the preview as it was
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        // ShadowBitmapFactory would otherwise build a bitmap from any bytes, so the text file
        // would be taken as a picture instead of failing to decode.
        pickFromGallery(File.createTempFile("note", ".txt").apply { writeText("no picture") })
        assertTrue(photo.bind.ocrPreview.isStreaming)
        assertEquals(View.GONE, photo.bind.capturedImage.visibility)

        pickFromGallery(twoLines)
        assertEquals(View.VISIBLE, photo.bind.capturedImage.visibility)
        // Each recognised block becomes one line ending in a newline, so two blocks give two lines
        // and a trailing newline.
        assertEquals("Buenos días\nGracias\n", outcome())
        idle(100)
        // Once the result is shown, the loading dialog is expected to be gone.
        assertNull(photo.childFragmentManager.findFragmentByTag("translateLoading"))

        photo.bind.copyButton.performClick()
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The whole result text is copied, trailing newline included.
        assertEquals("Buenos días\nGracias\n", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Reset hides the result and brings the live preview back.
        photo.bind.resetButton.performClick()
        assertEquals(View.GONE, photo.bind.resultLayout.visibility)
        assertTrue(photo.bind.ocrPreview.isStreaming)

        ShadowToast.reset()
        // With this property set, the preview's frame is read from the test image instead of being
        // blank.
        System.setProperty("tou.camera.frame", twoLines.path)
        photo.bind.resetButton.performClick()
        photo.bind.captureButton.performClick()
        // Capture stops streaming and freezes the frame that is then translated.
        assertFalse(photo.bind.ocrPreview.isStreaming)
        assertEquals("Buenos días\nGracias\n", outcome())

        // Capture again over the result: the preview's last frame is translated once more
        photo.bind.captureButton.performClick()
        // Commits the loading dialog's show at once so it can be found before idling lets the
        // translation finish.
        photo.childFragmentManager.executePendingTransactions()
        assertNotNull(photo.childFragmentManager.findFragmentByTag("translateLoading"))
        assertTrue(idleUntil { photo.childFragmentManager.findFragmentByTag("translateLoading") == null })
        assertEquals("Buenos días\nGracias\n", photo.bind.resultText.text.toString())
        // No toast, so the repeated translation succeeded.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun statusBranches() {
        // -1: nothing recognised on a blank frame
        openPhotoPage()
        // With no frame property the captured frame is blank, so nothing is recognised. The page
        // toasts translate_failed and keeps the result layout hidden.
        photo.bind.captureButton.performClick()
        assertEquals(main.getString(R.string.translate_failed), outcome())
        assertEquals(View.GONE, photo.bind.resultLayout.visibility)

        // -3: the pair needs the web and there is no network
        ShadowToast.reset()
        // English to French is a pair that goes to the web, unlike English to Spanish, which the
        // device handles.
        openPhotoPage(target = "fr")
        shadowOf(main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        pickFromGallery(twoLines)
        assertEquals(main.getString(R.string.translate_failed), outcome())
        // The no_network toast comes first, and translate_failed then replaces it as the latest
        // toast.
        assertTrue(ShadowToast.showedToast(main.getString(R.string.no_network)))
        assertEquals(main.getString(R.string.translate_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aWebPageThatNeverAnswersTimesOut() {
        openPhotoPage(target = "fr")
        pickFromGallery(twoLines)
        // Waiting for the fragment tagged "0" makes sure the web step has begun before the clock
        // moves. Nothing ever calls onPageFinished, so no answer can arrive in the 17 s.
        assertTrue(idleUntil { main.supportFragmentManager.findFragmentByTag("0") != null })
        idle(17_000)
        assertEquals(main.getString(R.string.translate_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun cameraPermissionTorchAndFocus() {
        openPhotoPage(granted = false)
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions.single())
        // Denying the request leaves the preview stopped.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertFalse(photo.bind.ocrPreview.isStreaming)

        // When a rationale should be shown, startCamera opens the permission dialog instead of
        // asking again. Its settings button opens this app's details screen through a package:
        // Uri.
        shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        photo.startCamera()
        idle(100)
        val dialog = photo.childFragmentManager.findFragmentByTag("permission") as PermissionDialog
        dialog.binding.btnSettings.performClick()
        val settings = shadowOf(main).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${main.packageName}", settings.dataString)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Granting later, through the same request code, starts the preview.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(photo.bind.ocrPreview.isStreaming)

        val light = photo.bind.lightButton
        // Each click toggles the torch, and the test tells the state from the drawable's resource
        // id.
        light.performClick()
        assertEquals(R.drawable.ic_light_off, shadowOf(light.drawable).createdFromResId)
        light.performClick()
        assertEquals(R.drawable.ic_light_open, shadowOf(light.drawable).createdFromResId)

        val now = SystemClock.uptimeMillis()
        // A down event is consumed, for the tap-to-focus, while the move that follows is not.
        assertTrue(photo.bind.ocrPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0)))
        assertFalse(photo.bind.ocrPreview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0f, 0f, 0)))

        // With the flash reported as missing, the torch click after a reset only shows a toast.
        System.setProperty("tou.camera.flash", "false")
        photo.bind.resetButton.performClick()
        light.performClick()
        assertEquals("Flash light unable", ShadowToast.getTextOfLatestToast())
    }
}
