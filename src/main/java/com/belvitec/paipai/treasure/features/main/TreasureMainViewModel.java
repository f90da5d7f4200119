/*
 * Holds the state of the main treasure screen as observable data: the current activity, the round,
 * the detail pages and a derived round state. fetchActivity loads the activity and then starts a
 * timer that recomputes the state on each tick and refetches every 30 ticks. updateStatus compares
 * the current time with the activity's pay and activity windows to pick a numeric state. The
 * callback classes in this package write pageIndex, payPending, roundData and detailsData
 * directly.
 */
package com.belvitec.paipai.treasure.features.main;

import android.text.TextUtils;

import com.belvitec.paipai.treasure.model.Detail;
import com.belvitec.paipai.treasure.model.Round;
import com.belvitec.paipai.treasure.model.Treasure;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.BaseViewModel;
import unnamed.DisposableUtil;
import unnamed.ObservableLiveData;
import unnamed.RoundState;
import unnamed.RxTimer;
import unnamed.StringWrapper;

public class TreasureMainViewModel extends BaseViewModel {
    String unionId;
    /**
     * Number of detail pages received so far; DetailsCallback merges the cached round rows only
     * while this is 0.
     */
    int pageIndex = 0;
    /**
     * Set by PayCallback and cleared in fetchActivity once a fetched activity reports the user
     * joined.
     */
    boolean payPending;
    ObservableLiveData<Treasure> treasureData;
    ObservableLiveData<Round> roundData;
    ObservableLiveData<List<Detail>> detailsData;
    ObservableLiveData<RoundState> stateData;
    private Disposable timerDisposable;
    /**
     * A single RoundState object that every update changes in place and then publishes again.
     */
    private RoundState status;

    @Override protected final void onCleared() {
        super.onCleared();
        DisposableUtil.dispose(timerDisposable);
    }

    final String getTreasureId() {
        // Needs a fetched activity; before one arrives getValue() is null and reading id throws.
        return treasureData.getValue().id;
    }

    final void fetchActivity() {
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "getActivity");
        // unionid is added only when set; otherwise the request goes without it.
        if (!TextUtils.isEmpty(unionId)) {
            params.put("unionid", unionId);
        }
        ApiClient.post("https://server.example/Api/Cash/getActivity", params, new ApiCallback<Treasure>() {

            @Override protected void onSuccess(Treasure data) {
                // The pay event is posted once per pending payment, because the flag is cleared
                // before posting.
                if (payPending && data.isJoined) {
                    payPending = false;
                    EventBus.getDefault().post(new StringWrapper("yiyuanduobao_pay"));
                }
                treasureData.setValue(data);
                updateStatus();

                // The earlier timer is disposed first, so each successful fetch, including those
                // started by the timer, leaves one timer running.
                if (timerDisposable != null && !timerDisposable.isDisposed())
                    timerDisposable.dispose();
                timerDisposable = RxTimer.interval(TimeUnit.SECONDS).subscribe(new Consumer<Long>() {

                    @Override public void accept(Long time) {
                        // Refetches when the tick count is a positive multiple of 30 (30, 60, ...)
                        // and skips tick 0. A successful refetch replaces this timer, so the count
                        // starts over.
                        if (time > 0 && time % 30 == 0) {
                            fetchActivity();
                        }

                        updateStatus();
                    }
                });
            }
        });
    }

    public final void updateStatus() {
        Treasure treasure = treasureData.getValue();
        if (treasure == null) return;

        if (status == null) {
            status = new RoundState();
        }

        // curTime is in whole epoch seconds, so the activity's time fields are compared as
        // seconds.
        long curTime = System.currentTimeMillis() / 1000;

        // countdown
        status.countdown = treasure.actStart - curTime >= 0 ? treasure.actStart - curTime : 0;

        // Example with payStart 100, payEnd 200, actStart 300, actEnd 400: at 150 the state is 0
        // or 1 by isJoined; at 250 it is 2; at 350 it is 5 if opened, else 3 or 4 by isJoined;
        // before 100 or after 400 it is 6.
        if (curTime >= treasure.payStart && curTime <= treasure.actEnd) {
            if (curTime < treasure.payEnd) {
                status.state = treasure.isJoined ? 1 : 0;
            } else if (curTime >= treasure.actStart) {
                if (curTime < treasure.actEnd) {
                    status.state = (treasure.isOpened) ? 5 : treasure.isJoined ? 3 : 4;
                    // Disposing here stops further ticks, so in this phase the state changes only
                    // through a later fetchActivity or updateStatus call.
                    DisposableUtil.dispose(timerDisposable);
                }
            } else {
                status.state = 2;
            }
        } else {
            status.state = 6;
        }

        // The same object is set each time, so observers get it on every call, even when nothing
        // changed.
        stateData.setValue(status);
    }
}
