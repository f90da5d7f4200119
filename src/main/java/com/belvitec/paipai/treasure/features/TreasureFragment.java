/*
 * Shows the prize-pool amount and the countdown that TreasureViewModel publishes, and opens the
 * treasure screen when tapped. onCreate gets the view model and registers on the default EventBus,
 * and onDestroy unregisters. onCreateView attaches observers to the view model's live data and
 * then posts a getActivity request whose callback feeds the view model. A TreasureWrapper event
 * goes through the same applyTreasure path as that request.
 */
package com.belvitec.paipai.treasure.features;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitec.paipai.features.user.UserViewModel;
import com.belvitec.paipai.treasure.features.main.TreasureMainActivity;

import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.DoubleTapGuard;
import unnamed.LoginRequiredEvent;
import unnamed.ObservableLiveData;
import unnamed.R;
import unnamed.TreasureWrapper;

public class TreasureFragment extends Fragment {
    private TreasureViewModel viewModel;
    //奖励池
    TextView moneyPoolText;
    //倒计时
    TextView timeText;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the view model outlives configuration changes and keeps its
        // live data and timer.
        viewModel = ViewModelProviders.of(this).get(TreasureViewModel.class);
        // Registering here and unregistering in onDestroy covers the whole fragment lifetime, not
        // just the time its view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tr_treasure_fragment, null);

        view.findViewById(R.id.treasureContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (DoubleTapGuard.isDoubleTap()) {
                    return;
                }
                // Read from the activity scope, so this is the user view model shared with the
                // activity.
                String unionId = ViewModelProviders.of(TreasureFragment.this.getActivity()).get(UserViewModel.class).getUnionId();
                // An empty or null unionId means no user, so the tap asks for a login.
                if (TextUtils.isEmpty(unionId)) {
                    //如果没有登录需要登录
                    EventBus.getDefault().post(new LoginRequiredEvent());
                } else {
                    //跳转到夺宝界面
                    TreasureMainActivity.start(getContext(), unionId);
                }
            }
        });

        moneyPoolText = (TextView) view.findViewById(R.id.moneyPoolTextView);
        timeText = (TextView) view.findViewById(R.id.timeTextView);
        // The view model never creates these fields itself, so they are built here before they are
        // observed; after a recreation the retained instances are reused.
        if (viewModel.moneyPool == null) {
            viewModel.moneyPool = new ObservableLiveData<>();
        }
        viewModel.moneyPool.observe(this, new MoneyPoolObserver(this));
        if (viewModel.countdownText == null) {
            viewModel.countdownText = new ObservableLiveData<>();
        }
        viewModel.countdownText.observe(this, new CountdownObserver(this));

        // The TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "getActivity");
        ApiClient.post("https://api.service.example/Api/Cash/getActivity", params, new TreasureViewModel.TreasureCallback(viewModel));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where the observers update the text
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTreasure(TreasureWrapper treasureWrapper) {
        viewModel.applyTreasure(treasureWrapper.treasure);
    }

    static final class MoneyPoolObserver implements Observer<String> {
        final TreasureFragment fragment;

        MoneyPoolObserver(TreasureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onChanged(String moneyText) {
            // Inserts the formatted amount into the n_yuan format string.
            this.fragment.moneyPoolText.setText(this.fragment.getString(R.string.n_yuan, moneyText));
        }
    }

    static final class CountdownObserver implements Observer<String> {
        final TreasureFragment fragment;

        CountdownObserver(TreasureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onChanged(String text) {
            this.fragment.timeText.setText(text);
        }
    }
}
