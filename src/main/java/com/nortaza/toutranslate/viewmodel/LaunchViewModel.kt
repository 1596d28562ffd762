/*
 * Publishes a launch progress value climbing toward 160 through state as (value, finished) pairs.
 * startLoading runs a slow 17-second animator, then waits at least two seconds and for the loading
 * ad, and swaps in a one-second animator. currentValue carries progress between animators, and
 * true is posted only when an animator ends.
 */
package com.nortaza.toutranslate.viewmodel

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ad.AdPlace

class LaunchViewModel : ViewModel() {
    val state: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData()

    var currentValue: Int = 0

    private var animator: ValueAnimator? = null

    private fun startAnimation() {
        // Pausing rather than cancelling the old animator keeps its onAnimationEnd from firing, so
        // only the new one reports finished.
        animator?.pause()
        animator = createAnimator(1000L)
        animator?.start()
    }

    private fun createAnimator(duration: Long): ValueAnimator {
        // Starting at currentValue continues the shown progress, e.g. 40 to 160 over 1000 ms.
        val valueAnimator = ValueAnimator.ofInt(this.currentValue, 160)
        valueAnimator.duration = duration
        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            currentValue = value
            state.value = Pair(value, false)
        }
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                state.value = Pair(currentValue, true)
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationStart(animator: Animator) {
            }

        })
        return valueAnimator
    }

    fun startLoading() {
        animator = createAnimator(17000L)
        animator?.start()
        viewModelScope.launch {
            val minimumLoadingTime = async {
                delay(2000)
            }
            minimumLoadingTime.await()
            async {
                // A null from load() means there is nothing to wait for.
                AdPlace.LoadingI.load()?.join()
            }.await()
            startAnimation()
        }
    }
}
