/*
 * Turns a Treasure into pool text and a per-second countdown to the treasure's start.
 * applyTreasure sets the pool text, drops any running timer and starts a new one. Each tick
 * measures the time left against the clock and stops the timer once the start has passed. Both
 * live data fields must exist before applyTreasure runs.
 */
package com.belvitec.paipai.treasure.features;

import com.belvitec.paipai.treasure.model.Treasure;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.BaseViewModel;
import unnamed.DisposableUtil;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;
import unnamed.RxTimer;
import unnamed.TimeFormatter;
import unnamed.TreasureJoinedEvent;
import unnamed.TreasureNotJoinedEvent;

public class TreasureViewModel extends BaseViewModel {
    //奖池的奖金
    ObservableLiveData<String> moneyPool;
    //领奖倒计时
    ObservableLiveData<String> countdownText;

    //领奖倒计时
    Disposable countdownTimer;

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the ticker so that no ticks outlive the view model.
        DisposableUtil.dispose(countdownTimer);
    }

    /**
     * 根据Treasure更新页面显示
     */
    void applyTreasure(Treasure treasure) {
        // A money value of 1234 becomes 12.34 before PriceFormatter formats it.
        String moneyText = PriceFormatter.formatPrice(treasure.money * 1.0f / 100);
        moneyPool.setValue(moneyText);

        // Converts seconds to milliseconds in long arithmetic, so large values do not overflow
        // int.
        final long startMillis = treasure.actStart * 1000L;
        // Disposing the old timer first means only one ticker writes countdownText when a new
        // Treasure arrives.
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        countdownTimer = RxTimer.interval(TimeUnit.SECONDS)
                .subscribe(new CountdownTicker(this, startMillis));
    }


    static final class TreasureCallback extends ApiCallback<Treasure> {
        final TreasureViewModel viewModel;

        TreasureCallback(TreasureViewModel viewModel) {
            super();
            this.viewModel = viewModel;
        }

        @Override
        protected final void onSuccess(Treasure treasure) {
            viewModel.applyTreasure(treasure);
            //根据是否已参与夺宝发送不同的事件
            // Both events carry the same tag, so only the event class tells joined from not joined.
            if (treasure.isJoined) {
                EventBus.getDefault().post(new TreasureJoinedEvent("yiyuanduobao_pay"));
            } else {
                EventBus.getDefault().post(new TreasureNotJoinedEvent("yiyuanduobao_pay"));
            }
        }
    }

    static final class CountdownTicker implements Consumer<Long> {
        final TreasureViewModel viewModel;
        final long startMillis;

        CountdownTicker(TreasureViewModel viewModel, long startMillis) {
            this.viewModel = viewModel;
            this.startMillis = startMillis;
        }

        @Override
        public final void accept(Long tick) {
            long millis = System.currentTimeMillis();

            // If the start is 90000 ms away, diff is 90000 and that duration is shown. Once the
            // current time passes the start, diff goes negative, the timer stops, and the last
            // text stays on screen.
            long diff = startMillis - millis;
            if (diff < 0) {
                //夺宝开始不再计算
                DisposableUtil.dispose(viewModel.countdownTimer);
                return;
            }
            viewModel.countdownText.setValue(TimeFormatter.formatDuration(diff));
        }
    }
}
