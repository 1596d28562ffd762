/*
 * Runs a camera-and-gallery OCR translation screen. It shows a live camera preview, freezes either
 * the current frame or a picked gallery image into an overlay, and hands that bitmap to
 * OcrTransViewModel through bitmapData. It then reacts to statusData by showing the result text or
 * by going back to the preview. Language choices come back from LanguageActivity through an
 * activity-result launcher and are written into the view model's LiveData, whose observers copy
 * them into the language bar and AppPrefs. The imageShown flag links capture, reset and
 * startCamera, because it decides whether the preview is restarted or kept stopped.
 */
package com.nortaza.toutranslate.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.TorchState
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import camera.CameraHelper
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.bean.LanguageBean
import com.nortaza.toutranslate.databinding.ActivityOcrBinding
import com.nortaza.toutranslate.ui.activity.LanguageActivity
import com.nortaza.toutranslate.ui.dialog.PermissionDialog
import com.nortaza.toutranslate.ui.dialog.TranslateWaitingDialog
import com.nortaza.toutranslate.viewmodel.OcrTransViewModel
import common.AppPrefs
import common.pickImage
import manager.ActivityLifeManager
import ad.AdPlace
import ad.AdvertManager
import analytics.EventTracker
import util.AppLogger

class OrcTransFragment : BaseFragment<ActivityOcrBinding>() {
    /**
     * Replaced on every capture, so only the dialog from the most recent capture is told about
     * success or failure.
     */
    private var waitingDialog: TranslateWaitingDialog? = null

    /**
     * True from the moment a frame or gallery image is frozen on screen until resetPreviewState
     * clears it.
     */
    private var imageShown = false

    private val viewModel: OcrTransViewModel by viewModels()
    /**
     * Lazy, so requireContext runs only when the camera is first used after the fragment is
     * attached.
     */
    private val cameraHelper: CameraHelper by lazy { CameraHelper(requireContext()) }
    /**
     * Stays true until the first permission result arrives. After that, any further
     * missing-permission case opens the settings dialog instead of asking the system again.
     */
    private var firstPermissionRequest = true

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ActivityOcrBinding {
        return ActivityOcrBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        // The fragment itself is the lifecycle owner, so updates stop once it is destroyed.
        viewModel.originLangData.observe(this) { showSourceLanguage(it) }
        viewModel.targetLangData.observe(this) { showTargetLanguage(it) }
        viewModel.statusData.observe(this) { handleTranslateState(it) }
    }

    private fun showSourceLanguage(bean: LanguageBean) {
        bind.languageBar.sourceLanguage.text = bean.name
        // Every source language the observer receives is also saved, so the choice outlasts this
        // screen.
        AppPrefs.originLanguage = bean.code
    }

    private fun showTargetLanguage(bean: LanguageBean) {
        bind.languageBar.targetLanguage.text = bean.name
        AppPrefs.targetLanguage = bean.code
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun initListeners() {
        bind.languageBar.sourceLanguage.setOnClickListener { onSourceLanguageClick(it) }
        bind.languageBar.targetLanguage.setOnClickListener { onTargetLanguageClick(it) }
        bind.captureButton.setOnClickListener { onCaptureClick(it) }
        bind.ocrPreview.setOnTouchListener { view, event -> onPreviewTouch(view, event) }
        bind.resetButton.setOnClickListener { onResetClick(it) }
        bind.lightButton.setOnClickListener { onTorchClick(it) }
        bind.albumButton.setOnClickListener { onGalleryClick(it) }
        bind.copyButton.setOnClickListener { onCopyClick(it) }
    }

    /**
     * Status codes: 1 shows the result, -1 and -2 fail, and -3 adds a no-network message before
     * failing the same way. Null and any other value are ignored.
     */
    private fun handleTranslateState(state: Int?) {
        when (state) {
            1 -> {
                showTranslateResult()
            }
            -2, -1 -> {
                showTranslateFailed()
            }
            -3 -> {
                AppLogger.showMessage(
                    requireContext(),
                    getString(R.string.no_network)
                )
                showTranslateFailed()
            }
        }
    }

    override fun initView() {

    }

    private fun onSourceLanguageClick(view: View) {
        // Option 0 marks the source and 1 the target. onLanguageResult reads the option back to
        // choose which LiveData to set.
        openLanguagePicker(0, bind.languageBar.sourceLanguage.text.toString())
    }

    private fun onTargetLanguageClick(view: View) {
        openLanguagePicker(1, bind.languageBar.targetLanguage.text.toString())
    }

    private fun onCaptureClick(view: View) {
        EventTracker.track("tou_use") { it.putString("mag", "2") }
        // The capture runs only if the permission is already granted. When a request is made
        // instead, a grant restarts the preview but does not capture, so the user must tap again.
        checkCameraPermission { captureAndTranslate() }
    }

    private fun onPreviewTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN is consumed. The tap point and the view size are passed so the helper
        // can focus at that spot.
        if (event.action != MotionEvent.ACTION_DOWN) return false
        cameraHelper.focus(view.width, view.height, event.x, event.y)
        return true
    }

    private fun onResetClick(view: View) {
        resetPreviewState()
    }

    private fun onTorchClick(view: View) {
        // A missing camera and a camera without a flash both lead to the message.
        if (cameraHelper.getCamera()?.cameraInfo?.hasFlashUnit() == true) {
            toggleTorch()
        } else {
            AppLogger.showMessage(requireContext(), "Flash light unable")
        }
    }

    private fun onGalleryClick(view: View) {
        // Set before leaving for the picker and cleared in its callback, which brackets the
        // external screen. The same pairing is used around the permission request.
        ActivityLifeManager.setForegroundDelayed(true)
        pickImage(requireActivity()) {
            ActivityLifeManager.setForegroundDelayed(false)
            it.firstOrNull()?.let { picResult ->
                LogUtils.i("local:${GsonUtils.toJson(picResult)}")
                // Prefer the real path, fall back to the plain path when it is blank
                val path = if (!picResult.getRealPath()
                        .isNullOrBlank()
                ) picResult.getRealPath() else picResult.getPath()
                LogUtils.i("path:$path")
                // The decode waits 500 ms on the UI thread after the picker returns.
                ThreadUtils.runOnUiThreadDelayed({
                    // A file that fails to decode (an exception or null) leaves the preview as it was.
                    runCatching {
                        BitmapFactory.decodeFile(path)
                    }.onSuccess {
                        if (it != null) showCapturedImage(it)
                    }
                }, 500)
            }
        }
    }

    private fun onCopyClick(view: View) {
        ClipboardUtils.copyText(bind.resultText.text)
        AppLogger.showMessage(requireContext(), "Text Copied")
    }

    private fun onLanguageResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // A result without a "lang" extra returns here and also skips the back ad.
            val bean =
                result.data?.getParcelableExtra<LanguageBean>("lang") ?: return
            // Option 1 updates the target language. Any other value, including a missing extra
            // read as 0, updates the source.
            if (result.data?.getIntExtra("option", 0) == 1) {
                viewModel.targetLangData.value = bean
            } else {
                viewModel.originLangData.value = bean
            }
        }
        // Reached for every return that is not cut short above, including a cancelled picker.
        showBackAd()
    }

    /**
     * Registered while the property is initialised, because activity-result launchers must exist
     * before the fragment is started.
     */
    private val languageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onLanguageResult(it)
        }

    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            onCameraPermissionResult(it)
        }

    private fun onCameraPermissionResult(granted: Boolean) {
        ActivityLifeManager.setForegroundDelayed(false)
        if (granted) {
            // The grant event is logged only for the very first request.
            if (firstPermissionRequest) {
                EventTracker.track("tou_cammerTrue")
            }
            // A grant starts the preview right away.
            resetPreviewState()
        }
        firstPermissionRequest = false
    }

    private fun checkCameraPermission(callback: () -> Unit) {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            callback()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) || !firstPermissionRequest) {
            // After a refusal with no rationale the system no longer asks, so the way is through settings.
            PermissionDialog {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:${AppUtils.getAppPackageName()}")
                startActivity(intent)
            }.show(childFragmentManager, "permission")
        } else {
            if (firstPermissionRequest) {
                // Logged only before the first system prompt. This branch is reached only while
                // firstPermissionRequest is true.
                EventTracker.track("tou_cammer")
            }
            requestCameraPermission()
        }
    }

    private fun turnOffTorch() {
        bind.lightButton.setImageResource(R.drawable.ic_light_open)
        cameraHelper.getCamera()?.cameraControl?.enableTorch(false)
    }

    private fun turnOnTorch() {
        bind.lightButton.setImageResource(R.drawable.ic_light_off)
        cameraHelper.getCamera()?.cameraControl?.enableTorch(true)
    }

    /**
     * Public entry point. When the permission is held, the preview restarts only if no image is
     * frozen. When an image is shown, the preview is stopped again, so the overlay stays in place.
     */
    fun startCamera() {
        checkCameraPermission {
            if (!imageShown) {
                resetPreviewState()
            }
        }
        if (imageShown) cameraHelper.stopPreview()
    }

    private fun requestCameraPermission() {
        ActivityLifeManager.setForegroundDelayed(true)
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }

    private fun showCapturedImage(bitmap: Bitmap) {
        // The preview is stopped first so the camera does not keep running under the frozen image.
        cameraHelper.stopPreview()
        bind.resultLayout.visibility = View.VISIBLE
        bind.maskView.visibility = View.VISIBLE
        bind.capturedImage.visibility = View.VISIBLE
        imageShown = true
        bind.capturedImage.setImageBitmap(bitmap)
        waitingDialog = TranslateWaitingDialog()
        waitingDialog!!.show(childFragmentManager, "translateLoading")
        // Posting the bitmap here is the hand-off to the view model. The outcome returns through
        // statusData to handleTranslateState.
        viewModel.bitmapData.value = bitmap
    }

    override fun onPause() {
        super.onPause()
        // Turning the torch off on pause resets the button icon as well, so the icon and the torch
        // match when the screen returns.
        turnOffTorch()
    }

    /**
     * launchWhenResumed holds the ad until the fragment is resumed again, since the picker result
     * can arrive before then.
     */
    private fun showBackAd() = lifecycleScope.launchWhenResumed {
        if (AdvertManager.getInstance().using) {
            AdPlace.BackI.show(requireActivity())
        }
    }

    /**
     * Undoes showCapturedImage and captureAndTranslate step by step: it hides the overlay, clears
     * the text and the image, resets the flag and restarts the preview.
     */
    private fun resetPreviewState() {
        bind.resultLayout.visibility = View.GONE
        bind.resultText.text = null
        bind.maskView.visibility = View.GONE
        bind.capturedImage.setImageDrawable(null)
        bind.capturedImage.visibility = View.GONE
        imageShown = false
        cameraHelper.startPreview(bind.ocrPreview)
    }

    private fun openLanguagePicker(option: Int, lastLang: String) {
        val intent = Intent(requireContext(), LanguageActivity::class.java)
        intent.putExtra("autoDetect", false)
        intent.putExtra("option", option)
        intent.putExtra("lastLang", lastLang)
        languageLauncher.launch(intent)
    }

    private fun captureAndTranslate() {
        // The event is logged only when NetworkUtils.isConnected() is true. Capture goes ahead either way.
        if (NetworkUtils.isConnected()) {
            EventTracker.track("tou_ocClick")
        }
        // The frame is read from the preview before stopPreview, so it is the image the user saw
        // when tapping.
        val bitmap = bind.ocrPreview.bitmap
        cameraHelper.stopPreview()
        bind.resultLayout.visibility = View.VISIBLE
        bind.maskView.visibility = View.VISIBLE
        bind.capturedImage.visibility = View.VISIBLE
        imageShown = true
        bind.capturedImage.setImageBitmap(bitmap)
        waitingDialog = TranslateWaitingDialog()
        waitingDialog!!.show(childFragmentManager, "translateLoading")
        viewModel.bitmapData.value = bitmap
    }

    private fun toggleTorch() {
        // A missing camera or torch state counts as OFF, so the torch is switched on.
        when (cameraHelper.getCamera()?.cameraInfo?.torchState?.value ?: TorchState.OFF) {
            TorchState.ON -> turnOffTorch()
            else -> turnOnTorch()
        }
    }

    private fun showTranslateFailed() {
        // The dialog is told first, then the screen goes back to the live preview, so a failed
        // capture can be retried at once.
        waitingDialog?.onTranslateFailed()
        AppLogger.showMessage(
            requireContext(),
            getString(R.string.translate_failed)
        )
        resetPreviewState()
    }

    private fun showTranslateResult() {
        waitingDialog?.onTranslateSuccess()
        // The text is read from resultText at the moment status 1 arrives, so the view model must
        // set it before posting the status.
        bind.resultText.text = viewModel.resultText.value
        // The ad is shown after each successful translation.
        AdPlace.OrcI.show(requireActivity())
    }
}
