package com.belnorex.grow.plans

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.belnorex.grow.R
import com.belnorex.grow.model.UserPlan
import com.google.gson.Gson
import kotlinx.coroutines.launch
import unnamed.AppDatabaseProvider
import unnamed.CheckoutViewModel
import unnamed.CommonDialogs
import unnamed.DialogUtil
import unnamed.LaunchHelper
import unnamed.PlanCountdownTimer
import unnamed.PlanDetailBinding
import unnamed.PlanNoopEvent
import unnamed.ProfitPlanRepository
import unnamed.SubmitRequestContinuation
import unnamed.collectPlanDetailState

/**
 * One of the user's plans (EXTRA_PLAN: the UserPlan as JSON, from a my-plans row). A running plan
 * counts down its remaining time (PlanCountdownTimer); at zero it is completed with the server
 * (SubmitRequestContinuation variant 1) and StateCollector type 6 shows the answer.
 */
class PlanDetailActivity : AppCompatActivity() {
    lateinit var binding: PlanDetailBinding
    lateinit var commonDialogs: CommonDialogs
    lateinit var viewModel: CheckoutViewModel
    lateinit var plan: UserPlan
    private var timer: PlanCountdownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlanDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        plan = Gson().fromJson(intent.getStringExtra(EXTRA_PLAN), UserPlan::class.java) ?: UserPlan()
        commonDialogs = CommonDialogs(this)
        viewModel = CheckoutViewModel(ProfitPlanRepository(LaunchHelper.createService() as Any?))

        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.days.textPrimary.setText(R.string.countdown_days)
        binding.hours.textPrimary.setText(R.string.countdown_hours)
        binding.minutes.textPrimary.setText(R.string.countdown_minutes)
        binding.seconds.textPrimary.setText(R.string.countdown_seconds)
        binding.tvPlanName.text = plan.plan ?: "Plan #${plan.id}"
        binding.tvPlanCapital.text = "Capital: ${DialogUtil.formatAmount(plan.capital)}"
        binding.tvPlanPayout.text = "Payout: ${DialogUtil.formatAmount(plan.payout)}"
        binding.tvPlanStartDate.text = "Started ${plan.startDate.orEmpty()}"
        binding.tvPlanEndDate.text = "Ends ${plan.endDate.orEmpty()}"
        showStatus(plan.active == 1)

        lifecycleScope.launch { collectPlanDetailState(this@PlanDetailActivity) }
        if (plan.active == 1) {
            timer = PlanCountdownTimer(plan.remainingTime, this, plan.id).also { it.start() }
        }
    }

    /** The countdown reached zero: the plan is completed with the server. */
    fun onCountdownFinished(planId: Int) {
        CommonDialogs.showProgress(commonDialogs)
        // A retry after the same answer must reach the collector again.
        viewModel.state.value = PlanNoopEvent
        viewModel.viewModelScope.launch { SubmitRequestContinuation(viewModel, planId, 1).run() }
    }

    /** The server completed the plan; the new balance is stored. */
    fun onPlanLoaded() {
        showStatus(false)
        val balance = DialogUtil.formatAmount(AppDatabaseProvider.getInstance().getConnect().balance)
        Toast.makeText(this, "Plan completed. Balance: $balance", Toast.LENGTH_LONG).show()
    }

    private fun showStatus(active: Boolean) {
        binding.tvPlanStatus.text = if (active) "Active" else "Completed"
    }

    override fun onDestroy() {
        timer?.cancel()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_PLAN = "EXTRA_PLAN"
    }
}
