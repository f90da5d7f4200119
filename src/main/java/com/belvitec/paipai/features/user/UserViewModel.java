package com.belvitec.paipai.features.user;

import android.arch.lifecycle.LiveData;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.belvitec.paipai.model.Balance;
import com.belvitec.paipai.model.User;

import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;
import unnamed.ObservableTask;
import unnamed.PrefsUtil;
import unnamed.ServiceHolder;
import unnamed.TaskEmitter;
import unnamed.TaskSchedulers;
import unnamed.TaskSource;
import unnamed.ValueConsumer;

public class UserViewModel extends BaseViewModel {

    private int counter = 0;
    ObservableLiveData<User> user;
    ObservableLiveData<Balance> balance;

    public final LiveData<User> getUser() {
        if (this.user == null) {
            this.user = new ObservableLiveData<>();
            // Read the stored user in the background, then publish it
            ObservableTask.create(new TaskSource<User>() {
                public final void subscribe(TaskEmitter<User> emitter) {
                    String userData = PrefsUtil.getString("user", "");
                    User user;
                    if (TextUtils.isEmpty(userData)) {
                        user = new User();
                    } else {
                        user = ServiceHolder.getService().fromJson(userData, User.class);
                    }

                    emitter.onNext(user);
                    emitter.onComplete();
                }
            })
                    .subscribeOn(TaskSchedulers.background())
                    .subscribe(new ValueConsumer() {
                        public final void accept(Object value) {
                            User loadedUser = (User) value;
                            UserViewModel model = UserViewModel.this;
                            model.user.setValue(loadedUser);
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
        return "";
    }
}
