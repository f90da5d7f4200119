package com.belvitec.paipai.treasure.features;

import com.belvitec.paipai.treasure.model.Treasure;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.Disposable;

import unnamed.BaseViewModel;
import unnamed.DisposableUtil;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;
import unnamed.RxTimer;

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
        // Stops the ticker once the ViewModel is cleared, so it cannot keep writing countdownText.
        DisposableUtil.dispose(countdownTimer);
    }

    /**
     * 根据Treasure更新页面显示
     */
    void applyTreasure(Treasure treasure) {
        // money is in hundredths, for example 1250 becomes 12.5 before formatting.
        String moneyText = PriceFormatter.formatPrice(treasure.money * 1.0f / 100);
        moneyPool.setValue(moneyText);

        // actStart is in seconds, for example 1700 becomes 1700000 ms.
        final long startMillis = treasure.actStart * 1000L;
        // Any running timer is cancelled so repeated updates never leave two tickers writing
        // countdownText.
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
        countdownTimer = RxTimer.interval(TimeUnit.SECONDS)
                .subscribe(new TreasureViewModel$2(this, startMillis));
    }


}
