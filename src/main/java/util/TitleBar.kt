package util

import com.ixvotix.baselib.fragment.BaseFragment
import com.ixvotix.baselib.widget.titlebar.DefaultTitleBar

/** The fragment's default title bar; null when it has none. */
fun BaseFragment.titleBarOf(): DefaultTitleBar? = getTitleBar()
