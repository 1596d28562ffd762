/*
 * Builds every screen from a shared frame: onCreate takes a data cache, and later a loading dialog
 * and title bar, from the application context, which it casts to IAppProvider. It puts the
 * subclass content into base_container and the title area into base_toolbar_layout. Content comes
 * from layoutId when that is non-zero, and from createBinding otherwise. The order is fixed:
 * onPreInit, status bar and content setup, initToolbar, initView, initData, then event bus
 * registration. onDestroy undoes the registration and closes the keyboard and the loading dialog.
 */
package com.ixvotix.baselib.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import com.ixvotix.baselib.view.BaseTitleBar
import res.R
import provider.IAppProvider
import loading.LoadingDialog
import me.yokeyword.fragmentation.swipeback.SwipeBackActivity
import utils.EventBusUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Describe:带有loading显示
 */
abstract class BaseActivity : SwipeBackActivity() {
    /**
     * 全局上下文
     */
    protected lateinit var context: Context
    /**
     * 全局Toolbar
     */
    var titleBar: BaseTitleBar? = null
        private set
    /**
     * Set by createCustomView in initToolbar; when it is non-null it takes the place of the title
     * bar.
     */
    private var customView: View? = null
    /**
     * 全局Loading对话框
     */
    protected var loadingDialog: LoadingDialog? = null
        private set

    /**
     * 全局隐藏软键盘
     */
    fun hideKeyboard() {
        KeyboardUtils.hideSoftInput(this)
    }

    @get:LayoutRes
    protected abstract val layoutId: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.context = this
        // The application context must implement IAppProvider, or this cast fails before any setup
        // runs.
        val provider = applicationContext as IAppProvider
        setDataCache(provider.createDataCache())
        // onPreInit runs before the content view exists, so overrides cannot look up views yet.
        onPreInit()
        if (isStatusBarTranslucent) {
            BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        }
        // isSwipeEnabled is not open and returns false, so swipe-back stays off.
        setSwipeBackEnable(isSwipeEnabled)
        setContentView(if (isFlowLayout) R.layout.by_activity_flow else R.layout.by_activity)
        val container: FrameLayout = findViewById(R.id.base_container)
        val containerParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // When layoutId is non-zero, let returns Unit and the elvis branch is skipped; only a
        // layoutId of 0 falls through to createBinding.
        layoutId.takeIf { it != 0 }?.let {
            container.addView(layoutInflater.inflate(it, null), containerParams)
        } ?: layoutInflater.let {
            val binding = createBinding(it)
            container.addView(binding?.root, containerParams)
        }
        // The title area is built before initView, so subclasses can use titleBar and
        // loadingDialog there.
        initToolbar()
        initView()
        initData()
        EventBusUtils.register(this)
    }

    protected open fun createBinding(inflater: LayoutInflater): ViewBinding? {
        return null
    }

    open val isStatusBarTranslucent: Boolean
        get() = false

    protected val isSwipeEnabled: Boolean
        get() = false

    protected open val isFlowLayout: Boolean
        get() = false

    protected open fun hasTitleBar(): Boolean {
        return false
    }

    /**
     * title bar view
     */
    protected open fun createTitleBar(): BaseTitleBar {
        val provider = applicationContext as IAppProvider
        return provider.createTitleBar<BaseTitleBar>(context)
    }

    protected open fun createCustomView(): View? {
        return null
    }

    /**
     * 创建loading对话框，并把customView或titleBar加入toolbar容器
     */
    private fun initToolbar() {
        val provider = applicationContext as IAppProvider
        loadingDialog = provider.createLoadingDialog(context)
        val toolbarContainer: ViewGroup =
            findViewById(R.id.base_toolbar_layout)
        val containerParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        customView = createCustomView()
        // A custom view wins over the title bar; with neither, the toolbar container stays empty
        // and titleBar stays null.
        if (customView != null) {
            toolbarContainer.addView(customView, containerParams)
            applyStatusBarPadding(toolbarContainer)
        } else if (hasTitleBar()) {
            titleBar = createTitleBar()
            toolbarContainer.addView(titleBar, containerParams)
            // 判断是否应该设置StatusBar的padding
            applyStatusBarPadding(toolbarContainer)
            titleBar?.setBarLayout(toolbarContainer)
        }
    }

    /**
     * 判断应该对StatusBar设置padding
     */
    protected fun applyStatusBarPadding(toolbarContainer: ViewGroup) {
        // 先判断isStatusBarTranslucent参数，这个参数决定了是否需要给statusBar设置padding，防止覆盖关系问题
        if (isStatusBarTranslucent) {
            // Replaces all four paddings: the top becomes the status bar height and the other
            // sides become zero.
            toolbarContainer.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
        }
    }

    override fun a() {
        super.a()
    }

    protected abstract fun initView()

    protected abstract fun initData()

    public override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        dismissLoadingDialog()
        EventBusUtils.unregister(this)
    }

    /**
     * Does nothing while loadingDialog is still null, that is, before initToolbar has run.
     */
    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
        }
    }

    protected open fun onPreInit() {

    }

}
