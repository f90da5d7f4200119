/*
 * Holds the daily bonus screen's state and talks to the server. loadInfo fetches the timing
 * windows and three slots, works out each slot's state, publishes messages and slots, and restarts
 * a one-second main-thread ticker that recomputes states and pushes changed slots into per-slot
 * LiveData. requestBonus asks for one slot's bonus and publishes the result. The LiveData fields
 * start null and are set by the fragment, which must happen before any reply arrives.
 */
package com.belvitec.paipai.features.dailybonus;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvitec.paipai.model.ClickBonusResult;
import com.belvitec.paipai.model.DailyBonus;
import com.belvitec.paipai.model.PaipaiMessage;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;

public class DailyBonusViewModel extends BaseViewModel {
    /**
     * countdown and duration are window lengths in seconds, both 0 until the first loadInfo reply.
     * countdown is the span before a slot's time that shows a countdown, and duration is how long
     * a slot stays open after its time.
     */
    public int countdown = 0;
    public int duration  = 0;
    String unionId = "";
    ClickBonusResult lastClickResult;
    ObservableLiveData<List<PaipaiMessage>> withdrawMessages;
    ObservableLiveData<DailyBonus.Bonuses>  bonuses;
    ObservableLiveData<DailyBonus.Bonus>    earlyBonus;
    ObservableLiveData<DailyBonus.Bonus>    noonBonus;
    ObservableLiveData<DailyBonus.Bonus>    eveningBonus;
    ObservableLiveData<ClickBonusResult>    clickResult;
    private Disposable countdownDisposable;
    /**
     * Set once by onCleared and checked by loadInfo's reply, so a late reply does nothing.
     */
    private boolean cleared;


    @Override
    protected final void onCleared() {
        super.onCleared();
        cleared = true;
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }


    // Recomputes the bonus state from the current time; returns whether it changed.
    private boolean updateBonusState(DailyBonus.Bonus bonus) {
        // Worked example with time 43200, countdown 300 and duration 600. At now 42800 the state
        // is WAITING. At 43000 it is COUNTDOWN with 200 left. At 43500 it is RUNNING, or 4 if
        // isOpen. At 43801 it is FINISHED, or 5 if isOpen. Both boundaries are inclusive: 42900
        // already counts down, and 43800 is still open.
        long now = System.currentTimeMillis() / 1000L;
        if (now < bonus.time - countdown) {
            boolean changed = bonus.state != DailyBonus.Bonus.WAITING;
            bonus.state = DailyBonus.Bonus.WAITING;
            return changed;
        }
        if (now < bonus.time) {
            bonus.state = DailyBonus.Bonus.COUNTDOWN;
            bonus.leftCountdown = (int) (bonus.time - now);
            // Always reports a change, so each tick publishes the new leftCountdown.
            return true;
        }
        int state;
        if (now <= bonus.time + duration) {
            state = bonus.isOpen ? DailyBonus.Bonus.RECEIVED_NOT_FINISHED : DailyBonus.Bonus.RUNNING;
        } else {
            state = bonus.isOpen ? DailyBonus.Bonus.RECEIVED_AND_FINISHED : DailyBonus.Bonus.FINISHED;
        }
        boolean changed = bonus.state != state;
        bonus.state = state;
        return changed;
    }


    final void requestBonus(final @NonNull String type) {
        // post request
        Map<String, String> map = new TreeMap<>(new AscendingStringComparator());
        map.put("grant_type", "getBonus");
        map.put("bonus_type", type);
        map.put("unionid", unionId);
        // Only onSuccess is overridden here. lastClickResult is stored before the LiveData is set,
        // and clickResult must already have been created by the fragment.
        ApiClient.post("https://api.host.example/Api/Index/getBonus", map, new ApiCallback<ClickBonusResult>() {
            @Override
            protected final void onSuccess(ClickBonusResult result) {
                lastClickResult = result;
                clickResult.setValue(result);
            }
        });
    }


    public final void loadInfo() {
        // post request
        Map<String, String> map = new TreeMap<>(new AscendingStringComparator());
        map.put("grant_type", "getInfo");
        // With no unionid the info is still fetched, so a logged-out user sees the slots and is
        // asked to log in on tap.
        if (!TextUtils.isEmpty(unionId)) {
            map.put("unionid", unionId);
        }
        ApiClient.post("https://api.host.example/Api/Index/getInfo", map, new ApiCallback<DailyBonus>() {
            @Override
            protected final void onSuccess(final DailyBonus info) {
                // A reply that comes after the screen is gone starts no ticker.
                if (cleared) {
                    return;
                }
                withdrawMessages.setValue(info.withdrawMsgs);

                // Stored before the updateBonusState calls, which read both values.
                countdown    = info.countdown;
                duration     = info.duration;

                //
                // update bonuses
                //

                // set early bonus state
                DailyBonus.Bonus early = info.bonuses.early;
                // The return values are ignored here; bonuses.setValue at the end publishes all
                // three slots at once.
                updateBonusState(early);

                // set noon bonus state
                DailyBonus.Bonus noon = info.bonuses.noon;
                updateBonusState(noon);

                // set evening bonus state
                DailyBonus.Bonus evening = info.bonuses.evening;
                updateBonusState(evening);

                //
                // update countdown task
                //

                // dispose
                if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
                    // Each loadInfo call, on every user change and every successful receive,
                    // replaces the ticker, so only one runs at a time.
                    countdownDisposable.dispose();
                }

                // update bonus
                countdownDisposable = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long tick) {
                            // set early bonus state
                            DailyBonus.Bonus early = info.bonuses.early;
                            boolean isEarlyChanged = updateBonusState(early);

                            // update early bonus button status
                            if (isEarlyChanged && earlyBonus != null) {
                                earlyBonus.setValue(info.bonuses.early);
                            }

                            // set noon bonus state
                            DailyBonus.Bonus noon = info.bonuses.noon;
                            boolean isNoonChanged = updateBonusState(noon);

                            // update noon bonus button status
                            if (isNoonChanged && noonBonus != null) {
                                noonBonus.setValue(info.bonuses.noon);
                            }

                            // set evening bonus state
                            DailyBonus.Bonus evening = info.bonuses.evening;
                            boolean isEveningChanged = updateBonusState(evening);

                            // update evening bonus button status
                            if (isEveningChanged && eveningBonus != null) {
                                eveningBonus.setValue(info.bonuses.evening);
                            }
                        }
                    });

                bonuses.setValue(info.bonuses);
            }


            @Override
            protected final void onFailure(String message) {
                // Null values make the fragment hide both the message strip and the slot area.
                withdrawMessages.setValue(null);
                bonuses.setValue(null);
            }
        });
    }
}
