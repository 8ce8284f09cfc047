package com.belnorex.grow.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.belnorex.grow.helper.MyApp
import com.belnorex.grow.model.Connect
import kotlinx.coroutines.launch
import unnamed.CommonDialogs
import unnamed.DialogUtil
import unnamed.HomeBinding
import unnamed.HomeClickListener
import unnamed.LaunchHelper
import unnamed.NotificationRegistrar
import unnamed.NotificationRepository
import unnamed.NotificationSender
import unnamed.PushService
import unnamed.ServiceHolder
import unnamed.SuspendLambdaDispatch
import unnamed.collectHomeState

/** Home: the stored account, the screens it opens and the menu (notification flag, FAQ, share, exit). */
class ActivityHome : AppCompatActivity() {

    lateinit var binding: HomeBinding
    lateinit var viewModel: NotificationSender
    lateinit var commonDialogs: CommonDialogs

    @JvmField
    var menuOpen = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        commonDialogs = CommonDialogs(this)
        viewModel = NotificationSender(NotificationRepository(LaunchHelper.createService()))
        refresh()
        // HomeClickListener's actions 0 to 10, in order. The switch sits in notificationRow, which
        // takes its taps (the listener flips the switch itself).
        val views = listOf(
            binding.menuButton, binding.notificationRow, binding.faq, binding.share, binding.exit, binding.close,
            binding.overlay, binding.startPlan, binding.withdraw, binding.transactions, binding.myPlans
        )
        views.forEachIndexed { action, view -> view.setOnClickListener(HomeClickListener(this, action)) }
        lifecycleScope.launch { collectHomeState(this@ActivityHome) }
        // The push token is registered once (NotificationRegistrar.canRegister decides).
        val registrar = NotificationRegistrar(ServiceHolder(LaunchHelper.createService()))
        LaunchHelper.launch(lifecycleScope, null, SuspendLambdaDispatch(registrar, PushService.token, null, 7), 3)
    }

    override fun onResume() {
        super.onResume()
        // Balance and pending items change on the other screens.
        refresh()
    }

    /** Shows the stored account. */
    fun refresh() {
        val connect = currentConnect()
        binding.name.text = connect.name
        binding.email.text = connect.email
        binding.balance.text = DialogUtil.formatAmount(connect.balance)
        binding.notificationSwitch.isChecked = connect.notification
    }

    fun hideLoading() {
        commonDialogs.dismissProgress()
    }

    /** Undoes HomeClickListener 0: the menu hidden, its button back to opening it. */
    fun closeMenu() {
        menuOpen = false
        val scrollView: View = binding.content.scrollView
        scrollView.animate().cancel()
        scrollView.alpha = 0f
        scrollView.scaleX = 0.985f
        scrollView.scaleY = 0.985f
        binding.overlay.visibility = View.GONE
        binding.menuButton.alpha = 1f
        binding.menuButton.setOnClickListener(HomeClickListener(this, 0))
    }

    companion object {
        /** The stored account (FAQ link, pending deposit and withdrawal). */
        @JvmStatic
        fun getSession(): Connect = MyApp.instance.prefs().getConnect()

        @JvmStatic
        fun currentConnect(): Connect = getSession()
    }
}
