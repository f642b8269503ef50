/*
 * A personal-center screen: a RecyclerView lists a fixed set of rows, and a tap on a row opens
 * either a web page or the customer-service screen. initData must run before anything else touches
 * the lateinit views. It also registers the fragment on the default EventBus, and onDestroy
 * removes that registration. Only a main-thread EventMessage of type "3" does anything here: it
 * makes showFeedAd place a feed ad into feedContainer.
 */
package com.dorvotix.ybbdtqyb.view.fragment

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ItemAdapter
import adapter.OnItemClickListener
import com.dorvotix.ybbdtqyb.R
import com.dorvotix.ybbdtqyb.adapter.PersonalCenterAdapter
import com.dorvotix.ybbdtqyb.base.BaseFragment
import com.dorvotix.ybbdtqyb.bean.DDPersonalCenterBean
import com.app.utils.AppConfig
import com.app.utils.AppSettings
import com.dorvotix.ybbdtqyb.view.ui.DDContactCustomerServiceActivity
import com.dorvotix.ybbdtqyb.view.ui.DDWebViewActivity
import com.sysatia.kuring.gminit.LZYInitJLAdsUtils
import event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("NonConstantResourceId")
class DDMyFragment : BaseFragment(), OnItemClickListener<DDPersonalCenterBean> {

    private lateinit var recyclerView: RecyclerView
    private lateinit var feedContainer: FrameLayout
    private var adShown = false
    /**
     * Fixed row data handed to the adapter. onItemClick matches on the second argument, so every
     * row whose string is neither the user agreement nor the privacy policy (here the last three)
     * opens customer service.
     */
    private val personalCenterItems = listOf(
        DDPersonalCenterBean(R.mipmap.ic_setting_agreement_qlj, R.string.user_agreement, 1),
        DDPersonalCenterBean(R.mipmap.ic_setting_privacy_qlj, R.string.privacy_policy, 1),
        DDPersonalCenterBean(R.mipmap.icon_problem_feedback, R.string.problem_feedback, 1),
        DDPersonalCenterBean(R.drawable.icon_version_information, R.string.version_information, 2),
        DDPersonalCenterBean(R.drawable.icon_app_id, R.string.app_id, 3))


    override fun initData() {
        recyclerView = requireView().findViewById(R.id.recycler_view)
        feedContainer = requireView().findViewById(R.id.feed_container_one)
        // The guard matters because EventBus throws if the same subscriber is registered twice,
        // which would happen if initData ran again before onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)

        recyclerView.layoutManager = LinearLayoutManager(activity)
        val adapter: ItemAdapter<DDPersonalCenterBean> =
            PersonalCenterAdapter(requireActivity(), R.layout.item_personal_center, personalCenterItems)
        recyclerView.adapter = adapter

        // The fragment itself is the listener, so taps arrive in onItemClick with the row's bean.
        adapter.setOnItemClickListener(this)

    }

    private fun showFeedAd() {
        // The ad is requested only when consent is not given or the draw-ad flag is already set.
        // For example, with consent true and isDrawAdLoaded false, the empty branch runs and
        // nothing is shown.
        if (AppSettings.isConsentGiven() && !AppConfig.isDrawAdLoaded) {

        } else {
            if (requireActivity() != null) {
                LZYInitJLAdsUtils.showFeedAsServiceTurn(
                    requireActivity(),
                    feedContainer,
                    "首页我的信息流"
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragemnt_my
    }


    override fun onItemClick(position: Int, data: DDPersonalCenterBean) {  //点击事件
        // Rows are told apart by their string resource id, not by position, so reordering the list
        // does not change where a tap leads.
        when (data.name) {
            R.string.user_agreement -> DDWebViewActivity.start(
                activity,
                AppConfig.splashUrl,
                getString(R.string.user_agreement)
            )

            R.string.privacy_policy -> DDWebViewActivity.start(
                activity,
                AppConfig.privacyDefaultUrl,
                getString(R.string.privacy_policy)
            )

            else -> {
                DDContactCustomerServiceActivity.start(requireContext())
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    var timerState = 0

    /**
     * Three-second timer ticking every second. Ticks do nothing; only onFinish resets timerState
     * to 0 and logs it.
     */
    private val countDownTimer  = object : CountDownTimer(3000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}
        override fun onFinish() {
            timerState = 0
            Log.i("countDownTimerstat",timerState.toString())
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops onFinish from firing after destruction. Unregistering stops
        // events from reaching a dead fragment, where showFeedAd's requireActivity would throw.
        countDownTimer?.cancel()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && isAdded()) {
        }

    }

    /**
     * 接受首页广告主动调用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageVideoEvent(event: EventMessage) {
        // Any event type other than "3" is ignored. Delivery on the main thread lets showFeedAd
        // add views to feedContainer.
        when (event.type) {
            "3" -> {
                showFeedAd()
            }
        }
    }



}
