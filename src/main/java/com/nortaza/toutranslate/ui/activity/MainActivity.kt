/*
 * Hosts three fragment pages (translate, orc and VPN) in one container and switches between them
 * from the bottom icons by showing one page and hiding the other two. initViews adds the fragments
 * and opens page 0, then may show the guide and agreement dialogs. initListeners wires the icons,
 * and initObservers reacts to the view model's error value. switchPage keeps currentPage, the icon
 * states, the title visibility and, optionally, the view model's page in step, and may show the
 * PageI interstitial.
 */
package com.nortaza.toutranslate.ui.activity

import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.nortaza.toutranslate.R
import com.nortaza.toutranslate.databinding.ActivityMainBinding
import com.nortaza.toutranslate.ui.dialog.UserAgreeDialog
import com.nortaza.toutranslate.ui.dialog.UserGuideDialog
import com.nortaza.toutranslate.ui.fragment.OrcTransFragment
import com.nortaza.toutranslate.ui.fragment.TranslateFragment
import com.nortaza.toutranslate.ui.fragment.VPNFragment
import com.nortaza.toutranslate.viewmodel.MainViewModel
import ad.AdPlace
import ad.AdvertManager
import analytics.EventTracker
import common.Prefs

/**
 * 主布局
 * 介绍：图像翻译、文字翻译、VPN模块管理
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    override val binding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }
    /**
     * Scoped to this activity: error drives the guide dialog, and page mirrors currentPage.
     */
    val viewModel by viewModels<MainViewModel>()

    // After a recreation the pages restored under their tags are used again.
    private val translateFragment by lazy { supportFragmentManager.findFragmentByTag("translate") as? TranslateFragment ?: TranslateFragment() }
    private val orcFragment by lazy { supportFragmentManager.findFragmentByTag("orc") as? OrcTransFragment ?: OrcTransFragment() }
    private val vpnFragment by lazy { supportFragmentManager.findFragmentByTag("vpn") as? VPNFragment ?: VPNFragment() }


    /**
     * The guide's callback posts 0 to error, a value the observer below takes no action on.
     */
    private val userGuideDialog by lazy {
        UserGuideDialog {
            viewModel.error.postValue(0)
        }
    }
    /**
     * Stores user_agree as true, which initViews checks so that the dialog is not shown again.
     */
    private val userAgreeDialog by lazy {
        UserAgreeDialog {  //用户隐私页-->同意隐私
            Prefs.putBoolean("user_agree", true)
            dismiss()
        }
    }
    var currentPage = -1 //当前位于哪个模块
        private set

    /**
     * Back moves the whole task to the background instead of finishing this activity.
     */
    override fun onBackPressed() {
        moveTaskToBack(true)
    }

    override fun initListeners() {
        binding.ivHome.setOnClickListener {
            switchPage(0)
        }
        binding.ivOrc.setOnClickListener {
            switchPage(1)
        }
        binding.ivVpn.setOnClickListener {
            switchPage(2)
        }
    }

    override fun initObservers() {
        if (AdvertManager.getInstance().using) {
            val place = AdPlace.PageI
            place.load()
            place.setEnabled(true)
        }
        // Only the value 1 is handled. If the guide is showing, it is closed and the VPN page
        // opens, synced to the view model but without the PageI interstitial. If the guide is not
        // showing, 1 is ignored.
        viewModel.error.observe(this) {
            when (it) {
                1 -> if (userGuideDialog.isAdded) {
                    userGuideDialog.dismiss()
                    switchPage(2, true, false)
                }
            }
        }
    }

    override fun initViews() {
        initFragments()
        showUserGuideIfNeeded()
        // The agreement dialog is shown on every start until Prefs returns true for user_agree.
        if (!Prefs.getBoolean("user_agree")) userAgreeDialog.show(supportFragmentManager, "agree")
    }

    /**
     * 初始化展示VPN引导页
     */
    private fun showUserGuideIfNeeded() {
        val listener = object : AdvertManager.AdvertListener {
            override fun onReady() {
                // The listener removes itself on the first onReady, so each listener can show the
                // guide at most once, and only while ads are in use.
                AdvertManager.getInstance().removeAdListener(this)
                if (AdvertManager.getInstance().using) {
                    EventTracker.track("v_show")
                    userGuideDialog.show(supportFragmentManager, "guide")
                }
            }
        }
        AdvertManager.getInstance().addAdListener(listener)
        // An activity that ends first drops the listener, so it is neither kept nor shown the guide.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) AdvertManager.getInstance().removeAdListener(listener)
        })
    }

    /**
     * 页面切换
     * @param page Int
     * @param syncPage Boolean 是否把当前页同步到ViewModel
     * @param loadInter Boolean 是否触发PageI广告
     */
    fun switchPage(page: Int, syncPage: Boolean = true, loadInter: Boolean = true) {
        // Returning early on the current page skips the transaction, the icon changes, the
        // interstitial and the page sync.
        if (page == currentPage) return
        when (page) {
            0 -> {
                binding.mainTitle.visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .show(translateFragment)
                    .hide(orcFragment)
                    .hide(vpnFragment)
                    .commit()
                binding.ivHome.setImageResource(R.drawable.ic_home_sel)
                binding.ivVpn.setImageResource(R.drawable.ic_vpn)
                binding.ivOrc.setImageResource(R.drawable.ic_orc)
            }
            1 -> {

                binding.mainTitle.visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .show(orcFragment)
                    .hide(translateFragment)
                    .hide(vpnFragment)
                    .commit()
                binding.ivHome.setImageResource(R.drawable.ic_home)
                binding.ivVpn.setImageResource(R.drawable.ic_vpn)
                binding.ivOrc.setImageResource(R.drawable.ic_orc_sel)
                // The camera is started on every switch to page 1.
                orcFragment.startCamera()
            }
            2 -> {

                // The title is hidden only on the VPN page.
                binding.mainTitle.visibility = View.GONE
                supportFragmentManager.beginTransaction()
                    .show(vpnFragment)
                    .hide(translateFragment)
                    .hide(orcFragment)
                    .commit()
                binding.ivHome.setImageResource(R.drawable.ic_home)
                binding.ivVpn.setImageResource(R.drawable.ic_vpn_sel)
                binding.ivOrc.setImageResource(R.drawable.ic_orc)
            }
        }

        currentPage = page
        // The PageI interstitial is shown after the switch only when ads are in use and loadInter
        // is true. initObservers loads and enables it earlier.
        if (AdvertManager.getInstance().using && loadInter) {
            AdPlace.PageI.show(this)
        }
        // page mirrors currentPage only when syncPage is true.
        if (syncPage) viewModel.page.value = currentPage
    }

    /**
     * 初始化管理Fragment
     */
    private fun initFragments() {
        binding.mainTitle.text = getString(R.string.app_name)

        supportFragmentManager.beginTransaction()
            .apply {
                // The fragments are added only when the translate page is not yet added. After a
                // recreation they come back under these tags, and the lookups above find them.
                if (!translateFragment.isAdded) {
                    add(R.id.main_content, translateFragment, "translate")
                    add(R.id.main_content, orcFragment, "orc")
                    add(R.id.main_content, vpnFragment, "vpn")
                }
            }
            .also {
                // currentPage starts at -1, so this first call to page 0 is not skipped. Because
                // syncPage is false, page is not written here. loadInter keeps its default, so
                // the interstitial may still show.
                switchPage(0, false) //默认展示0页面
            }
            .commit()

    }
}
