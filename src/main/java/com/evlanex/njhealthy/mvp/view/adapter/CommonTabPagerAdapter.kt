/*
 * Feeds a ViewPager a fixed page count and tab titles, but getItem takes pages from a listener
 * rather than the fragment list, which only getFragment reads. setListener must be called before
 * the pager first asks for a page. Construction fails if the title list is null or empty or the
 * count is not positive.
 */
package com.evlanex.njhealthy.mvp.view.adapter

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Tab标题与Fragment页面的ViewPager适配器,页面由listener提供
 */
class CommonTabPagerAdapter(
        fm: FragmentManager,
        private val PAGE_COUNT: Int,
        private val list: List<String>?,
        private val  fragmentList: List<Fragment>)
    : FragmentPagerAdapter(fm) {

    private var listener: TabPagerListener? = null

    fun setListener(listener: TabPagerListener) {
        this.listener = listener
    }

    fun getFragment(position: Int): Fragment {
        return fragmentList[position]
    }
    
    init {
        if (list == null || list.isEmpty()) {
            throw ExceptionInInitializerError("list can't be null or empty")
        }
        if (PAGE_COUNT <= 0) {
            throw ExceptionInInitializerError("count value error")
        }
    }

    /**
     * Throws NullPointerException if no listener has been set.
     */
    override fun getItem(position: Int): Fragment {
        return listener!!.getFragment(position)
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    /**
     * Titles are indexed by position, so the list needs at least PAGE_COUNT entries.
     */
    override fun getPageTitle(position: Int): CharSequence {
        return list!![position]
    }

    override fun destroyItem(container: View, position: Int, `object`: Any) {}

    interface TabPagerListener {
        fun getFragment(position: Int): Fragment
    }
}
