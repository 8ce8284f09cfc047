/*
 * Lists the user's plans page by page. onCreate builds the binding by hand from
 * activity_user_plans. It creates a CheckoutViewModel over a UserPlansRepository and an
 * ItemAdapter of plan rows. It starts collectUserPlans on the lifecycle scope, then asks for the
 * first page. Pull to refresh calls loadUserPlans(true); the load-more button calls it with false.
 */
package com.belnorex.grow.plans

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.belnorex.grow.R
import kotlinx.coroutines.launch
import unnamed.ActivityBinding
import unnamed.AdapterClickHandler
import unnamed.CheckoutViewModel
import unnamed.CommonDialogs
import unnamed.ItemAdapter
import unnamed.LaunchHelper
import unnamed.UserPlansRepository
import unnamed.collectUserPlans

/**
 * My plans: the user's plans a page at a time, with pull to refresh and load more; a row opens
 * PlanDetailActivity for its plan. UiStateCollector variant 3 shows the view model's states.
 */
class ActivityUserPlans : AppCompatActivity() {
    lateinit var binding: ActivityBinding
    lateinit var adapter: ItemAdapter
    lateinit var commonDialogs: CommonDialogs
    lateinit var viewModel: CheckoutViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(R.layout.activity_user_plans, null, false) as ConstraintLayout
        // Arguments follow ActivityBinding's constructor order: root, refresh layout, empty state,
        // load-more button, list, toolbar. Swapping two would hand a view to the wrong field.
        binding = ActivityBinding(
            root, root.findViewById(R.id.swipeRefresh), root.findViewById(R.id.layoutEmptyState),
            root.findViewById(R.id.btnLoadMore), root.findViewById(R.id.recyclerPlans), root.findViewById(R.id.toolbarPlans)
        )
        setContentView(root)
        commonDialogs = CommonDialogs(this)
        viewModel = CheckoutViewModel(UserPlansRepository(LaunchHelper.createService() as Any?))
        // With kind 3, a row click opens PlanDetailActivity with that row's plan as JSON.
        adapter = ItemAdapter(ItemAdapter.KIND_PLANS, AdapterClickHandler(3, this))
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.refreshLayout.setOnRefreshListener { viewModel.loadUserPlans(true) }
        binding.actionButton.setOnClickListener { viewModel.loadUserPlans(false) }

        lifecycleScope.launch { collectUserPlans(this@ActivityUserPlans) }
        viewModel.loadUserPlans(true)
    }
}
