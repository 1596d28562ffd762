/*
 * Shows the splash progress that LaunchViewModel drives. Once its state reports done, it shows the
 * LoadingI ad when adverts are in use, opens MainActivity and finishes itself, so back does not
 * return to the splash.
 */
package com.nortaza.toutranslate.ui.activity

import android.content.Intent
import androidx.activity.viewModels
import com.nortaza.toutranslate.databinding.ActivityLaunchBinding
import com.nortaza.toutranslate.viewmodel.LaunchViewModel
import ad.AdPlace
import ad.AdvertManager

/**
 * Splash: the progress runs to 160, then the main screen opens.
 */
class LaunchActivity : BaseActivity<ActivityLaunchBinding>() {

    override val binding by lazy { ActivityLaunchBinding.inflate(layoutInflater) }
    private val viewModel by viewModels<LaunchViewModel>()

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun initObservers() {
        viewModel.state.observe(this) { (progress, done) ->
            binding.progress.progress = progress
            if (done) {
                if (AdvertManager.getInstance().using) AdPlace.LoadingI.show(this)
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
        }
        // Called after observe, so the observer is attached before the first progress value
        // arrives.
        viewModel.startLoading()
    }
}
