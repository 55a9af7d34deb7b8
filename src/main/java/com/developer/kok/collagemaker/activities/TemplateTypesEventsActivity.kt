/*
 * Sets up a tabbed screen of template categories. A ViewPager holds one TemplateTypesFragment per
 * title, and a TabLayout labels the pages; a banner ad sits below and a back arrow closes the
 * screen. onCreate wires the views, the titles and the ad once. onResume rebuilds the fragment
 * list and pager adapter on each resume, opens the page held in pendingPage, then resets it. The
 * titles must be filled in onCreate before onResume reads them, since the page count and the tab
 * labels both come from that list.
 */
package com.developer.kok.collagemaker.activities

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.collage.editor.core.ads.BannerAdLoader
import app.collage.listener.BannerAdListener
import app.gallery.picker.TemplateTypesFragment
import app.listeners.TabPageChangeListener
import com.developer.kok.collagemaker.R
import com.google.android.material.tabs.TabLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TemplateTypesEventsActivity : AppCompatActivity() {
    lateinit var tabLayout: TabLayout
    /**
     * Tab labels in page order; onResume makes one fragment per entry, so adding a title here adds
     * a page.
     */
    lateinit var tabTitles: ArrayList<String>
    lateinit var fragments: ArrayList<TemplateTypesFragment>
    lateinit var viewPager: ViewPager
    lateinit var backArrow: ImageView
    lateinit var adHelper: BannerAdLoader
    lateinit var bannerContainer: LinearLayout
    /**
     * Created once per activity instance, so onResume can remove and re-add this same object.
     */
    private val pageListener = TabPageChangeListener(this)
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_events_template_types)
        val tabLayoutItems: RecyclerView = findViewById<RecyclerView>(R.id.simpleGridView)
        viewPager = findViewById(R.id.viewPagerWord)
        tabLayout = findViewById(R.id.tablayout)
        backArrow = findViewById(R.id.ivBackArrow)
        tabTitles = ArrayList()
        tabTitles.add("All")
        tabTitles.add("Birthday")
        tabTitles.add("Valentine")
        tabTitles.add("Life")
        tabTitles.add("New Year")
        tabTitles.add("Travel")
        tabTitles.add("Love")
        tabLayout.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override
            fun onTabSelected(tab: TabLayout.Tab ) {
            }

            override
            fun onTabUnselected(tab: TabLayout.Tab ) {
            }

            override
            fun onTabReselected(tab: TabLayout.Tab ) {
            }
        })
        adHelper = BannerAdLoader(this)
        bannerContainer = findViewById(R.id.ads_container_layout_banner)
        // Connectivity is sampled once here, during onCreate, and passed along with the banner
        // request.
        adHelper.loadBanner(
            bannerContainer,
            getString(R.string.admob_banner_main_ids),
            true,
            false,
            isNetworkConnected(),
            object : BannerAdListener {
                override
                fun onAdFailedToLoad(error: String) {
                }

                override
                fun onAdLoaded() {
                }

                override
                fun onFinish() {
                }
            })
        backArrow.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                finish()
            }
        })
    }

    public override fun onResume() {
        super.onResume()
        // A new list on every resume, so each resume gives the adapter below fresh fragment
        // instances.
        fragments = ArrayList()
        Log.i(
            "myListSize",
            "listSize  : " + tabTitles.size
        )
        var i: Int = 0
        while ((i < tabTitles.size)
        ) {
            val myFragment: TemplateTypesFragment = TemplateTypesFragment()
            val bundle: Bundle = Bundle()
            bundle.putString(
                "FragmentTag",
                ""
            )
            myFragment.setArguments(bundle)
            fragments.add(myFragment)
            i++
        }
        viewPager.setAdapter(
            TemplatePagerAdapter(
                supportFragmentManager,
                fragments,
                tabTitles
            )
        )
        // Example: with pendingPage 3 the pager opens on "Life", since 0 is "All"; resetting to 0
        // afterwards makes later resumes start on "All" unless pendingPage is set again.
        viewPager.setCurrentItem(pendingPage)
        pendingPage = 0
        // Linking after the adapter is set makes the tabs take their labels from getPageTitle; the
        // margin loop below needs these tab views to exist already.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.setOffscreenPageLimit(0)
        var tabIndex: Int = 0
        while (tabIndex < tabLayout.getTabCount()) {
            // The code treats the TabLayout's first child as the container of the tab views, so
            // its child at tabIndex is the view for that tab.
            val tab: View = (tabLayout.getChildAt(0) as ViewGroup).getChildAt(tabIndex)
            val p: ViewGroup.MarginLayoutParams =
                tab.getLayoutParams() as ViewGroup.MarginLayoutParams
            // setMargins takes pixels: 4 on the left and right, none above or below.
            p.setMargins(
                4,
                0,
                4,
                0
            )
            tab.requestLayout()
            tabIndex++
        }
        // Registers the page change listener in the pager's listener list, once however often
        // the screen resumes.
        viewPager.removeOnPageChangeListener(pageListener)
        viewPager.addOnPageChangeListener(pageListener)
    }

    // Reports whether the device currently has a usable network connection.
    private fun isNetworkConnected(): Boolean {
        val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            return networkCapabilities != null && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
        } else if (manager.activeNetworkInfo != null) {
            return manager.activeNetworkInfo!!.isConnectedOrConnecting
        }
        return false
    }

    /**
     * The fragments constructor parameter is not a property, so getCount and getItem read the
     * activity's fragments field; onResume sets that field to the same list just before building
     * this adapter.
     */
    inner class TemplatePagerAdapter(
        fm: FragmentManager,
        fragments: ArrayList<TemplateTypesFragment>,
        titles: List<String>
    ) : FragmentPagerAdapter(
        (fm)
    ) {
        var titles: List<String>

        init {
            this.titles = titles
        }

        public override fun getPageTitle(position: Int): CharSequence {
            // Throws if position is past the end of titles; titles and fragments have the same
            // length because onResume builds one fragment per title.
            return titles.get(position)
        }

        public override fun getCount(): Int {
            return fragments.size
        }

        public override fun getItem(position: Int) = fragments[position]
    }

    companion object {
        // Page shown on the next resume; reset to the first page afterwards.
        @JvmField
        var pendingPage: Int = 0
    }
}
