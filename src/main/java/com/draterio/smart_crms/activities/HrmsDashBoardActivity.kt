/*
 * Builds a dashboard screen with a three-column grid of tiles and a header that shows today's
 * weekday and date. onCreate binds the views, loads Preferences, sets up the grid and its entry
 * animation, and then fills the tile list; the PROFILE tile is added only when the
 * key_show_profile flag is set. Tapping a tile either opens ProfileInfo, or saves an
 * attendance_type value and opens AttendanceSplash, and both paths close this screen. On back, the
 * key_manage_backpress preference decides whether DashBoardActivity is opened again.
 */
package com.draterio.smart_crms.activities

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.draterio.smart_crms.R
import com.draterio.smart_crms.activities.hrms.AttendanceSplash
import com.draterio.smart_crms.activities.hrms.ProfileInfo
import com.draterio.smart_crms.adapters.hrms.ImageAdapter
import com.draterio.smart_crms.model.hrms.HrmsDashboardItemsModel
import com.draterio.smart_crms.model.hrms.HrmsDashboardModel
import com.draterio.smart_crms.prefrences.Preferences
import com.draterio.smart_crms.utils.AnimationItem
import com.draterio.smart_crms.utils.ItemOffsetDecoration

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The adapter reports taps back through onGridItemClick, which this class supplies as
 * ImageAdapter.onItemClickEvent.
 */
class HrmsDashBoardActivity : AppCompatActivity(), ImageAdapter.onItemClickEvent {
    private var customInter: YourCustomListener? = null
    private lateinit var mAnimationItems: Array<AnimationItem>
    private var getAnimationItems: Array<AnimationItem>? = null
    private lateinit var ivNotification: ImageView
    private var ivLogo: ImageView? = null
    private var ivSearch: ImageView? = null
    private lateinit var tvDay: TextView
    private lateinit var tvDate: TextView
    private var tvLogin: TextView? = null
    private lateinit var preferences: Preferences
    private var recyclerview: RecyclerView? = null
    /**
     * Must be assigned by setAnimation before setRecyclerview reads it, or the lateinit access
     * throws.
     */
    private lateinit var mSelectedItem: AnimationItem
    private val module_id_array = ArrayList<String>()
    private lateinit var module_id: String
    private lateinit var companyLogoUrl: String
    private val alItems = ArrayList<HrmsDashboardModel>()
    private var hrmsModel: HrmsDashboardModel? = null
    private var hrmsItemModel: HrmsDashboardItemsModel? = null
    private val hrmsModuleImages = ArrayList<Int>()
    private val hrmsModuleColors = ArrayList<Int>()

    // Listener for callback
    interface YourCustomListener {
        fun onCustomClick()
    }

    /**
     * The call order matters: initVariables binds the views that setToolBar and setRecyclerview
     * use, setPreferences must come before setListItems reads preferences, and setAnimation must
     * come before setRecyclerview reads mSelectedItem.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hrms_dash_board)
        initVariables()
        setPreferences()
        setToolBar()
        setAnimation()
        setRecyclerview()
        setListItems()
        val c = Calendar.getInstance().time
        println("Current time => $c")
        // The pattern gives a two-digit day, a month abbreviation in the default locale, and a
        // four-digit year.
        val df = SimpleDateFormat("dd-MMM-yyyy")
        val formattedDate = df.format(c)
        tvDate.setText(formattedDate)
        val sdf = SimpleDateFormat("EEEE")
        val d = Date()
        Log.d("DATE:", sdf.format(d))
        // "EEEE" gives the full weekday name, and the trailing " , " separates it from the date
        // text.
        tvDay.setText(sdf.format(d) + " , ")
    }

    /**
     * The order of the tiles fixes their adapter positions: LEAVE is 0, EXPENSE MANAGEMENT is 1,
     * and PROFILE is 2 only when key_show_profile is true. onGridItemClick maps taps to screens by
     * these positions.
     */
    private fun setListItems() {
        alItems.add(HrmsDashboardModel("LEAVE", R.drawable.dar))
        alItems.add(HrmsDashboardModel("EXPENSE MANAGEMENT", R.drawable.dar))
        if (preferences.getBoolean("key_show_profile")) {
            alItems.add(HrmsDashboardModel("PROFILE", R.drawable.profile))
        } else {
            alItems.remove(HrmsDashboardModel("PROFILE", R.drawable.profile))
        }
    }

    private fun setAnimation() {
        // The getter builds a new three-element array on each read, so index 0 is always "Slide
        // from bottom".
        mAnimationItems = animationItems
        mSelectedItem = mAnimationItems[0]
    }

    private fun setToolBar() {
        ivNotification.setVisibility(View.VISIBLE)
        ivLogo?.setVisibility(View.VISIBLE)
        ivNotification.setImageResource(R.drawable.ic_notification)
        ivNotification.setImageResource(R.drawable.ic_notification)
    }

    /**
     * The casts throw if an id is missing from the layout or names a different view type.
     */
    private fun initVariables() {
        recyclerview = findViewById<View>(R.id.gridView) as RecyclerView
        ivNotification = findViewById<View>(R.id.iv_search) as ImageView
        ivLogo = findViewById<View>(R.id.ivLogo) as ImageView
        tvDay = findViewById<View>(R.id.tvDay) as TextView
        tvDate = findViewById<View>(R.id.tvDate) as TextView
        tvLogin = findViewById<View>(R.id.tvLogin) as TextView
    }

    protected val animationItems: Array<AnimationItem>
        get() = arrayOf(
            AnimationItem("Slide from bottom", R.anim.grid_layout_animation_from_bottom),
            AnimationItem("Scale", R.anim.grid_layout_animation_scale),
            AnimationItem("Scale random", R.anim.grid_layout_animation_scale_random)
        )

    private fun setRecyclerview() {
        // Each row holds three tiles.
        recyclerview!!.setLayoutManager(GridLayoutManager(this, 3))
        recyclerview!!.setItemAnimator(DefaultItemAnimator())
        val itemDecoration = ItemOffsetDecoration(this, R.dimen.item_offset)
        recyclerview!!.addItemDecoration(itemDecoration)
        recyclerview!!.setAdapter(ImageAdapter(this, alItems))
        runLayoutAnimation(recyclerview!!, mSelectedItem)
    }

    /**
     * Both values are read with the same Preferences instance that setListItems, onGridItemClick
     * and onBackPressed use later.
     */
    private fun setPreferences() {
        preferences = Preferences.getInstance(this)
        module_id = preferences.getString("module_id")
        companyLogoUrl = preferences.getString("key_company_logo")
    }

    /**
     * The controller is loaded from the item's anim resource. notifyDataSetChanged forces a rebind
     * so the children are laid out again, and scheduleLayoutAnimation makes the animation run on
     * that next layout pass.
     */
    private fun runLayoutAnimation(recyclerView: RecyclerView, item: AnimationItem) {
        val context = recyclerView.getContext()
        val controller = AnimationUtils.loadLayoutAnimation(context, item.resourceId)

        recyclerView.setLayoutAnimation(controller)
        recyclerView.getAdapter().notifyDataSetChanged()
        recyclerView.scheduleLayoutAnimation()
    }

    override fun onGridItemClick(adapterPosition: Int) {
        // Only position 2 (PROFILE) opens ProfileInfo; every other position opens AttendanceSplash.
        // finish() drops this screen from the back stack.
        if (adapterPosition == 2) {
            val i = Intent(this@HrmsDashBoardActivity, ProfileInfo::class.java)
            startActivity(i)
            finish()
        } else {
            // As on DashBoardHrmsActivity, the tile picks the drawer that AttendanceMainActivity shows.
            preferences.putString("attendance_type", if (adapterPosition == 1) "expense" else "attendance")
            val i = Intent(this@HrmsDashBoardActivity, AttendanceSplash::class.java)
            startActivity(i)
            finish()
        }
    }

    /**
     * The values "7" and "2" are compared ignoring case, and both only finish with the
     * zoom_in/right_out transition. Any other stored value also restarts DashBoardActivity before
     * applying the same transition.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (preferences.getString("key_manage_backpress").equals("7", ignoreCase = true)) {
            finish()
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out)
        } else if (preferences.getString("key_manage_backpress").equals("2", ignoreCase = true)) {
            finish()
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out)
        } else {
            finish()
            startActivity(Intent(this, DashBoardActivity::class.java))
            overridePendingTransition(R.anim.zoom_in, R.anim.right_out)
        }
    }
}
