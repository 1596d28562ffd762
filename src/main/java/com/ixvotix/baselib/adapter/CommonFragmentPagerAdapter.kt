/*
 * Serves fragments and their titles to a ViewPager by index; both must be assigned before the
 * pager first queries the adapter, and titles must line up with fragments.
 */
package com.ixvotix.baselib.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 描述:通用的Fragment+Tab适配器
 */
class CommonFragmentPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    lateinit var fragments: ArrayList<Fragment>
    lateinit var titles: Array<String>

    override fun getCount(): Int {
        return fragments.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        //此处避免调用父类的销毁方法
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


    /**
     * A fragment not in the list gives -1, which PagerAdapter treats as POSITION_UNCHANGED.
     */
    override fun getItemPosition(`object`: Any): Int {
        return fragments.indexOf(`object`)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
