/*
 * Hosts a pull-to-refresh vertical list. Pulls and end-of-list scrolls go to the host activity,
 * which must implement Listener. The host drives the list through setAdapter and stopRefreshing,
 * and either may be called before or after the view exists.
 */
package com.belvitec.common.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvitec.common.widget.OnLoadMoreListener;
import com.hongbao.laila.R;

/**
 * A list that reloads on a pull down and asks for the next page when a scroll reaches its end. The
 * activity hosting it answers both through {@link Listener}.
 */
public class RecyclerListFragment extends Fragment {

  public interface Listener {
    void refresh();

    void onLoadMore();
  }

  private SwipeRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  /**
   * Kept so that an adapter passed before onCreateView is attached once the RecyclerView is
   * created. It is null until setAdapter runs.
   */
  private RecyclerView.Adapter adapter;

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.recycler_list_fragment, container, false);
    refreshLayout = view.findViewById(R.id.refreshLayout);
    recyclerView = view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    recyclerView.setAdapter(adapter);
    // Both callbacks cast getActivity() to Listener at the time of the event, so a host that does
    // not implement Listener fails with ClassCastException on the first pull or page request.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        ((Listener) getActivity()).refresh();
      }
    });
    recyclerView.addOnScrollListener(new OnLoadMoreListener() {
      @Override public void onLoadMore() {
        ((Listener) getActivity()).onLoadMore();
      }
    });
    return view;
  }

  public void setAdapter(RecyclerView.Adapter adapter) {
    this.adapter = adapter;
    // Before onCreateView the view is absent. The adapter is only stored then, and onCreateView
    // attaches it.
    if (recyclerView != null) {
      recyclerView.setAdapter(adapter);
    }
  }

  public void stopRefreshing() {
    // Does nothing before the view exists.
    if (refreshLayout != null) {
      refreshLayout.setRefreshing(false);
    }
  }
}
