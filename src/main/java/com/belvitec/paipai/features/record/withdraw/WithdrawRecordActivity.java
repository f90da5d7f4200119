/*
 * Shows a user's withdrawal records as a paged list inside the RecordActivity frame. start passes
 * the user id as an extra, and setupList reads it back and hands it to WithdrawRecordViewModel.
 * setupList then observes two LiveData streams: records replaces the whole list after a first-page
 * load or refresh, and moreRecords appends pages fetched by onLoadMore. The view model holds the
 * page counter that both paths share, so each load-more request follows on from the first page.
 */
package com.belvitec.paipai.features.record.withdraw;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvitec.common.fragment.RecyclerListFragment;
import com.belvitec.paipai.features.record.RecordActivity;
import com.belvitec.paipai.model.ListWrapper;
import com.belvitec.paipai.model.WithdrawRecordWrapper;
import com.hongbao.laila.R;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.ObservableLiveData;
import unnamed.WithdrawRecordAdapter;

public class WithdrawRecordActivity extends RecordActivity {

    private WithdrawRecordViewModel viewModel;
    WithdrawRecordAdapter adapter;

    /**
     * Does nothing when userId is empty, so this method never starts the activity without an id
     * for setupList to read.
     */
    public static void start(Context context, @NonNull String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Intent data = new Intent(context, WithdrawRecordActivity.class);
            data.putExtra("arg_user_id", userId);
            context.startActivity(data);
        }
    }

    @Override
    public final void refresh() {
        // Always restarts from page 0, and the records observer then stops the refresh indicator.
        viewModel.loadFirstPage();
    }

    @Override
    protected final int getHeaderLayoutId() {
        return R.layout.withdraw_record_header;
    }

    @Override
    protected final String getTitleText() {
        return getString(R.string.withdraw_record);
    }

    @Override
    protected final void setupList(final RecyclerListFragment fragment) {
        this.adapter = new WithdrawRecordAdapter(this);
        fragment.setAdapter(this.adapter);
        String userId = getIntent().getStringExtra("arg_user_id");
        if (!TextUtils.isEmpty(userId)) {
            // ViewModelProviders keeps one instance per activity across configuration changes.
            // That is why the LiveData fields are created only when still null, and the same
            // streams are reused after recreation.
            this.viewModel = ViewModelProviders.of(this).get(WithdrawRecordViewModel.class);
            if (TextUtils.isEmpty(userId)) {
                throw new IllegalArgumentException("The userId is empty...");
            } else {
                viewModel.unionId = userId;
                if (viewModel.records == null) {
                    viewModel.records = new ObservableLiveData<>();
                }
                viewModel.records.observe(this, new Observer<List<WithdrawRecordWrapper.WithdrawRecord>>() {
                    public final void onChanged(List<WithdrawRecordWrapper.WithdrawRecord> records) {
                        // Each first-page result replaces the adapter's data, so the empty list
                        // published after an empty or failed load clears the rows and ends the
                        // refresh.
                        fragment.stopRefreshing();
                        adapter.setData(records);
                        adapter.notifyDataSetChanged();
                    }
                });
                if (viewModel.moreRecords == null) {
                    viewModel.moreRecords = new ObservableLiveData<>();
                }
                viewModel.moreRecords.observe(this, new Observer<List<WithdrawRecordWrapper.WithdrawRecord>>() {
                    public final void onChanged(List<WithdrawRecordWrapper.WithdrawRecord> records) {
                        // The old count is read before appending. With 10 rows shown and 5 new
                        // ones, the insert is reported at positions 10 through 14.
                        int count = adapter.getItemCount();
                        int size = records.size();
                        if (size > 0) {
                            adapter.getItems().addAll(records);
                            adapter.notifyItemRangeInserted(count, size);
                        }
                    }
                });
                this.viewModel.loadFirstPage();
            }
        } else {
            throw new IllegalArgumentException("The user id is null.");
        }
    }

    @Override
    public final void onLoadMore() {
        final WithdrawRecordViewModel viewModel = this.viewModel;
        ApiCallback<ListWrapper<List<WithdrawRecordWrapper.WithdrawRecord>>> callback = new ApiCallback<ListWrapper<List<WithdrawRecordWrapper.WithdrawRecord>>>() {
            protected final void onSuccess(ListWrapper<List<WithdrawRecordWrapper.WithdrawRecord>> wrapper) {
                // The counter moves only when a page brings records. An empty or failed page
                // leaves pageIndex unchanged, and the next scroll asks for the same page again.
                if (wrapper != null && wrapper.list != null && wrapper.list.size() > 0) {
                    viewModel.pageIndex++;
                    viewModel.moreRecords.setValue(wrapper.list);
                }
            }
        };
        // After a first page with records pageIndex is 0, so this asks for page 1. After an empty
        // first page it is -1, so this asks for page 0 again.
        viewModel.fetchPage(viewModel.pageIndex + 1, callback);
    }
}
