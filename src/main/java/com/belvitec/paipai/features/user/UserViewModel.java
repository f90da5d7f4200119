/*
 * Holds the stored user and the balance for the user screens. getUser lazily loads the user saved
 * in preferences on a background thread. getUnionId reads that loaded value, so getUser must have
 * run and finished before bonus requests carry a non-empty unionid. receiveBonus and checkBonus
 * post requests whose callbacks publish into LiveData.
 */
package com.belvitec.paipai.features.user;

import android.arch.lifecycle.LiveData;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvitec.paipai.model.Balance;
import com.belvitec.paipai.model.User;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;
import unnamed.PrefsUtil;
import unnamed.ServiceHolder;

public class UserViewModel extends BaseViewModel {

    private int counter = 0;
    ObservableLiveData<User> user;
    ObservableLiveData<Balance> balance;

    public final LiveData<User> getUser() {
        // Only the first call starts the load. Later calls return the same LiveData, which has no
        // value until the background read posts one.
        if (this.user == null) {
            this.user = new ObservableLiveData<>();
            // Read the stored user in the background, then publish it
            Observable.create(new ObservableOnSubscribe<User>() {
                public final void subscribe(ObservableEmitter<User> emitter) {
                    String userData = PrefsUtil.getString("user", "");
                    User user;
                    // When nothing is stored this yields an empty User rather than null, so
                    // observers always receive an object.
                    if (TextUtils.isEmpty(userData)) {
                        user = new User();
                    } else {
                        user = ServiceHolder.getGson().fromJson(userData, User.class);
                    }

                    emitter.onNext(user);
                    emitter.onComplete();
                }
            })
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<User>() {
                        public final void accept(User loadedUser) {
                            // postValue is used because no observeOn is set and this consumer runs
                            // on an io thread, where LiveData.setValue is not allowed.
                            user.postValue(loadedUser);
                        }
                    });
        }
        return this.user;
    }

    @CheckResult
    @NonNull
    public final String getUnionId() {
        User value = this.user.getValue();
        if (value != null) {
            return value.unionid;
        }
        // Returns "" while the user LiveData has no value yet.
        return "";
    }

    // Credits a received bonus; the LiveData tells whether the server took it.
    public final LiveData<Boolean> receiveBonus(int amount, String sn) {
        // Each call gets a fresh LiveData, so the results of separate bonus requests never mix.
        ObservableLiveData<Boolean> result = new ObservableLiveData<>();
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "receiveBonus");
        params.put("amount", String.valueOf(amount));
        params.put("sn", sn);
        params.put("unionid", getUnionId());
        ApiClient.post("https://api.host.example/Api/Index/receiveBonus", params, new BooleanResultCallback(this, result));
        return result;
    }

    // Fetches the balance again; the returned LiveData holds the latest one.
    public final LiveData<Balance> checkBonus() {
        if (this.balance == null) {
            // The balance LiveData is shared across calls, and it must exist before
            // BalanceCallback writes to it.
            this.balance = new ObservableLiveData<>();
        }
        Map<String, String> params = new TreeMap<>(new AscendingStringComparator());
        params.put("grant_type", "checkBonus");
        params.put("unionid", getUnionId());
        ApiClient.post("https://api.host.example/Api/Index/checkBonus", params, new BalanceCallback(this));
        return this.balance;
    }
}
