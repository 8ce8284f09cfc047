/*
 * Builds the transaction history screen and stops early if the layout lacks a required view. It
 * inflates the layout, confirms each required view in a fixed order and, when all are present,
 * builds the binding before wiring the toolbar, list, swipe refresh, load-more button and filter
 * chips. The FILTER_TYPE intent extra picks the first checked chip. When that chip is the default
 * one, the first page is requested directly from the view model. A page-load coroutine is then
 * launched on the activity's lifecycle scope.
 */
package com.belnorex.grow.transactions;

import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.belnorex.grow.R;

import unnamed.ActivityClickListener;
import unnamed.ActivityObserver;
import unnamed.ActivityTransactionsBinding;
import unnamed.AdapterClickHandler;
import unnamed.ApiRepository;
import unnamed.BaseActivity;
import unnamed.CheckoutViewModel;
import unnamed.CommonDialogs;
import unnamed.ErrorReporter;
import unnamed.LaunchHelper;
import unnamed.PageLoadCoroutine;
import unnamed.TransactionsAdapter;
import unnamed.TransactionsListener;
import unnamed.ViewFinder;

public final class ActivityTransactions extends BaseActivity {
    public ActivityTransactionsBinding binding;
    public CheckoutViewModel viewModel;
    public CommonDialogs commonDialogs;
    public TransactionsAdapter adapter;
    /**
     * Starts as an empty string and is replaced in onCreate by the FILTER_TYPE extra, or kept
     * empty when the extra is absent, so it is never null after onCreate.
     */
    public String filterType = "";
    public String selectedFilter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and attachToRoot false; the view is attached later by
        // setContentView, and only if every required view is found.
        View root = getLayoutInflater().inflate(R.layout.activity_transactions, null, false);
        MaterialButton btnLoadMore = null;
        ChipGroup chipGroupFilters = null;
        LinearLayout layoutEmptyState = null;
        RecyclerView recyclerTransactions = null;
        SwipeRefreshLayout swipeRefresh = null;
        MaterialToolbar toolbarTransactions = null;

        // Id of the first required view the layout lacks, 0 when all are present
        int missingId = 0;
        // The assignments inside the conditions mean each later view is looked up only when every
        // earlier one was found. The chips, the scroll container and the two text views are
        // checked for presence only and are not kept for the binding.
        if ((btnLoadMore = (MaterialButton) ViewFinder.findChildViewById(root, R.id.btnLoadMore)) == null) {
            missingId = R.id.btnLoadMore;
        } else if ((Chip) ViewFinder.findChildViewById(root, R.id.chipAll) == null) {
            missingId = R.id.chipAll;
        } else if ((Chip) ViewFinder.findChildViewById(root, R.id.chipDeposit) == null) {
            missingId = R.id.chipDeposit;
        } else if ((Chip) ViewFinder.findChildViewById(root, R.id.chipGame) == null) {
            missingId = R.id.chipGame;
        } else if ((chipGroupFilters = (ChipGroup) ViewFinder.findChildViewById(root,
                R.id.chipGroupFilters)) == null) {
            missingId = R.id.chipGroupFilters;
        } else if ((Chip) ViewFinder.findChildViewById(root, R.id.chipMission) == null) {
            missingId = R.id.chipMission;
        } else if ((Chip) ViewFinder.findChildViewById(root, R.id.chipProfit) == null) {
            missingId = R.id.chipProfit;
        } else if ((Chip) ViewFinder.findChildViewById(root, R.id.chipReferral) == null) {
            missingId = R.id.chipReferral;
        } else if ((Chip) ViewFinder.findChildViewById(root, R.id.chipWithdraw) == null) {
            missingId = R.id.chipWithdraw;
        } else if ((layoutEmptyState = (LinearLayout) ViewFinder.findChildViewById(root,
                R.id.layoutEmptyState)) == null) {
            missingId = R.id.layoutEmptyState;
        } else if ((recyclerTransactions = (RecyclerView) ViewFinder.findChildViewById(root,
                R.id.recyclerTransactions)) == null) {
            missingId = R.id.recyclerTransactions;
        } else if ((HorizontalScrollView) ViewFinder.findChildViewById(root, R.id.scrollFilters) == null) {
            missingId = R.id.scrollFilters;
        } else if ((swipeRefresh = (SwipeRefreshLayout) ViewFinder.findChildViewById(root,
                R.id.swipeRefresh)) == null) {
            missingId = R.id.swipeRefresh;
        } else if ((toolbarTransactions = (MaterialToolbar) ViewFinder.findChildViewById(root,
                R.id.toolbarTransactions)) == null) {
            missingId = R.id.toolbarTransactions;
        } else if ((TextView) ViewFinder.findChildViewById(root, R.id.tvTitle) == null) {
            missingId = R.id.tvTitle;
        } else if ((TextView) ViewFinder.findChildViewById(root, R.id.tvTransactionsSubtitle) == null) {
            missingId = R.id.tvTransactionsSubtitle;
        }
        // On a missing view the error is reported with its resource name and onCreate returns
        // before setContentView. The screen then has no content and binding, viewModel and adapter
        // stay null.
        if (missingId != 0) {
            ErrorReporter.report("Missing required view with ID: "
                    .concat(root.getResources().getResourceName(missingId)));
            return;
        }

        // This cast relies on the layout's root element being a ConstraintLayout.
        ConstraintLayout rootLayout = (ConstraintLayout) root;
        binding = new ActivityTransactionsBinding(rootLayout, btnLoadMore, chipGroupFilters,
                layoutEmptyState, recyclerTransactions, swipeRefresh, toolbarTransactions, 0);
        setContentView(rootLayout);

        getEvents().observe(this, new ActivityObserver(this, 4));
        binding.toolbarTransactions.setNavigationOnClickListener(new ActivityClickListener(this, 0));

        // getStringExtra returns null when the extra is absent, and it is normalised to the empty
        // string here.
        filterType = getIntent().getStringExtra("FILTER_TYPE");
        if (filterType == null) filterType = "";

        // The view model and adapter are created before any listener is attached, so callbacks
        // that reach them find them set.
        viewModel = new CheckoutViewModel(new ApiRepository(LaunchHelper.createService()));
        commonDialogs = new CommonDialogs(this);

        adapter = new TransactionsAdapter(
                new AdapterClickHandler(2, this));
        binding.recyclerTransactions.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerTransactions.setAdapter(adapter);

        binding.swipeRefresh.setOnRefreshListener(
                new TransactionsListener(this));

        binding.btnLoadMore.setOnClickListener(new ActivityClickListener(this, 1));
        binding.chipGroupFilters.setOnCheckedChangeListener(
                new TransactionsListener(this));


        // Maps the extra to a chip: "withdraw" selects chipWithdraw, "plan" selects chipProfit,
        // and anything else, including the empty string, stays on chipAll.
        int initialCheckedId = R.id.chipAll;
        if ("withdraw".equals(filterType)) {
            initialCheckedId = R.id.chipWithdraw;
        } else if ("plan".equals(filterType)) {
            initialCheckedId = R.id.chipProfit;
        }

        // The checked-change listener is registered above before check() is called, so the change
        // is delivered to it. Only the default chipAll case calls loadTransactions directly, with
        // a null filter and true.
        if (initialCheckedId != R.id.chipAll) {
            binding.chipGroupFilters.check(initialCheckedId);
        } else {
            viewModel.loadTransactions(null, true);
        }

        // Runs on lifecycleScope, so the coroutine is cancelled when the activity is destroyed.
        LaunchHelper.launch(LifecycleOwnerKt.getLifecycleScope(this), null,
                new PageLoadCoroutine(this, null, 3), 3);
    }

}
