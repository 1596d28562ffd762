/*
 * Lays out each fragment inside a shared frame. onCreateView inflates a root with base_container
 * and base_toolbar_layout and puts the view from createView into the container; when isWrapped is
 * true, it also wraps the root for swipe-back. onViewCreated then creates the loading dialog,
 * fills the toolbar area with a custom view or title bar, and calls initView; initData follows in
 * onActivityCreated. Status bar padding follows the host BaseActivity's isStatusBarTranslucent.
 * When the view is destroyed, the loading dialog is dismissed and the keyboard hidden.
 */
package com.ixvotix.baselib.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import com.ixvotix.baselib.activity.BaseActivity
import com.ixvotix.baselib.view.BaseTitleBar
import res.R
import provider.IAppProvider
import loading.LoadingDialog
import me.yokeyword.fragmentation.swipeback.SwipeBackFragment
import utils.EventBusUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ThreadUtils

/**
 * Describe:框架中 fragment 的基类，三个基本的接口，还有一些常用的方法
 */
abstract class BaseFragment : SwipeBackFragment() {
    /**
     * Holds the view returned by createView, which sits inside base_container.
     */
    var contentView: View? = null
        private set
    /**
     * The frame inflated in onCreateView; findView searches only here and fails while it is null.
     */
    var rootLayout: ViewGroup? = null
        private set
    private var loadingDialog: LoadingDialog? = null
    private var titleBar: BaseTitleBar? = null
    var customView: View? = null
        private set

    fun applyStatusBarPadding(toolbarContainer: ViewGroup) {
        val activity = activity
        // A host that is not a BaseActivity never gets padding, even with a translucent status
        // bar.
        if (activity != null && activity is BaseActivity) {
            if (activity.isStatusBarTranslucent) {
                // 设置toolbarContainer的padding，让其距离顶部
                toolbarContainer.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so initData sees the views set up by
        // initView.
        initData()
        EventBusUtils.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val provider: IAppProvider =
            requireContext().applicationContext as IAppProvider
        // The application context must implement IAppProvider, or this cast fails.
        setDataCache(provider.createDataCache())
        val layout =
            if (isFlowLayout()) R.layout.by_fragment_flow else R.layout.by_fragment
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootLayout = inflater.inflate(layout, container, false) as ViewGroup
        // rootLayout must be assigned first, because findView throws while it is null.
        val contentContainer =
            findView<ViewGroup>(R.id.base_container)
        contentView = createView(inflater, savedInstanceState)
        val containerLp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        contentContainer.addView(contentView, containerLp)
        return if (isWrapped()) {
            attachToSwipeBack(rootLayout!!)
        } else {
            rootLayout
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dismissLoadingDialogLater()
        hideKeyboard()
    }

    protected abstract fun createView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View

    /**
     * 当返回为true，表示本fragment为流式布局
     */
    protected open fun isFlowLayout(): Boolean {
        return false
    }

    protected open fun isWrapped(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //此时，loading对话框控件也依赖provider实例化出来了
        val provider: IAppProvider =
            requireContext().applicationContext as IAppProvider
        // The dialog is created before initView, so subclasses can use it there.
        loadingDialog = provider.createLoadingDialog(requireContext())
        //在调用initView之前，首先初始化title部分
        initToolbar()
        //initView
        initView()

        // 注册 event bus
        EventBusUtils.register(this)
    }

    protected fun <T : View> findView(@IdRes id: Int): T {
        return when (val v = rootLayout) {
            null -> {
                throw IllegalStateException("You should call this method after onCreateView!")
            }
            else -> {
                v.findViewById<T>(id)
            }
        }
    }

    open fun <TitleBar : View> getTitleBar(): TitleBar? {
        // Unchecked cast; returns null when a custom view was used or hasTitleBar returned false.
        return if (titleBar != null) titleBar as TitleBar else null
    }

    private fun dismissLoadingDialog(fragment: BaseFragment) {
        try {
            if (fragment.loadingDialog != null) {
                fragment.loadingDialog!!.dismiss()
            }
        } catch (e: Exception) {
            // Failures while dismissing are printed and swallowed, so view teardown continues.
            e.printStackTrace()
        }
    }

    private fun dismissLoadingDialogLater() {
        // ThreadUtils.runOnUiThread runs the block directly when on the main thread and posts it
        // from any other thread.
        ThreadUtils.runOnUiThread {
            dismissLoadingDialog(
                this
            )
        }
    }

    protected open fun hideKeyboard() {
        // Does nothing once the fragment is detached and activity is null.
        activity?.let { KeyboardUtils.hideSoftInput(it) }
    }


    protected open fun hasTitleBar(): Boolean {
        return false
    }


    private fun initToolbar() {
        val toolbarContainer =
            findView<ViewGroup>(R.id.base_toolbar_layout)
        val containerParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        customView = createCustomView()
        // A custom view takes priority; with neither, the toolbar area stays empty.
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
     * title bar view
     *
     * @return title bar view
     */
    protected open fun createTitleBar(): BaseTitleBar {
        val provider =
            requireContext().applicationContext as IAppProvider
        // Infers BaseTitleBar as the TitleBar type, so the provider's unchecked cast must yield a
        // BaseTitleBar.
        return provider.createTitleBar(requireContext())
    }

    /**
     * custom view
     *
     * @return custom view
     */
    protected open fun createCustomView(): View? {
        return null
    }

    protected abstract fun initView()

    protected abstract fun initData()

}
