/*
 * Shows three daily bonus slots and a scrolling marquee of messages. It works as a view over
 * DailyBonusViewModel, whose LiveData fields it creates and observes in onCreateView. Each user
 * emitted by the activity-scoped UserViewModel sets the ViewModel's unionId and calls loadInfo;
 * the reply fills the marquee and slots and starts a ticker that pushes per-slot changes. A slot
 * tap asks for login, requests the bonus, or shows a wait dialog, and the request's result leads
 * through dialogs to a ShareBonusEvent. A ShareSuccessEvent later calls receiveBonus with the
 * remembered result and reloads on success.
 */
package com.belvitec.paipai.features.dailybonus;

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

import com.coorchice.library.SuperTextView;
import com.sunfusheng.marqueeview.MarqueeView;
import com.belvitec.paipai.event.ShareBonusEvent;
import com.belvitec.paipai.features.bonus.OpenBonusDialog;
import com.belvitec.paipai.features.bonus.ReceiveBonusDialog;
import com.belvitec.paipai.features.bonus.WaitBonusDialog;
import com.belvitec.paipai.features.user.UserViewModel;
import com.belvitec.paipai.model.ClickBonusResult;
import com.belvitec.paipai.model.DailyBonus;
import com.belvitec.paipai.model.PaipaiMessage;
import com.belvitec.paipai.model.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DialogUtil;
import unnamed.DoubleTapGuard;
import unnamed.LoginRequiredEvent;
import unnamed.ObservableLiveData;
import unnamed.PriceFormatter;
import unnamed.R;
import unnamed.ShareSuccessEvent;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;

/**
 * Acts as the click listener of all three slot buttons. The view fields below are assigned in
 * onCreateView and must not be touched before it runs.
 */
public class DailyBonusFragment extends Fragment implements View.OnClickListener {
    private UserViewModel userViewModel;
    /**
     * Package-private so nothing but this package reaches into it; scoped to this fragment, so it
     * outlives each view the fragment builds.
     */
    DailyBonusViewModel   bonusViewModel;
    MarqueeView           marqueeView;
    ViewGroup             messageContainer;
    ViewGroup             bonusesContainer;
    ViewGroup             morningBonusContainer;
    ViewGroup             noonBonusContainer;
    ViewGroup             eveningBonusContainer;
    TextView              morningBonusTextView;
    TextView              noonBonusTextView;
    TextView              eveningBonusTextView;
    SuperTextView         morningBonusButton;
    SuperTextView         noonBonusButton;
    SuperTextView         eveningBonusButton;


    @Override
    public void onClick(View view) {
        // When DoubleTapGuard reports a repeated tap, none of the branches below run, so a quick
        // second tap cannot send a second request.
        if (DoubleTapGuard.isDoubleTap()) return;
        int id = view.getId();
        // The three branches differ only in the slot they read and the type string they send:
        // "early", "noon" or "evening". An empty unionId, which is the ViewModel's starting "" or
        // an empty user.unionid, posts LoginRequiredEvent instead of calling the server.
        if (id == R.id.morningBonusBtn) {
            if (TextUtils.isEmpty(bonusViewModel.unionId)) {
                EventBus.getDefault().post(new LoginRequiredEvent());
            } else {
                DailyBonus.Bonuses bonuses = bonusViewModel.bonuses.getValue();
                if (bonuses != null) {
                    DailyBonus.Bonus bonus = bonuses.early;
                    // Only WAITING and COUNTDOWN skip the request. States 3 to 5 leave the button
                    // disabled, so in practice only RUNNING reaches requestBonus. Example: a slot
                    // in state 1 with 200 seconds left falls through and shows the wait dialog.
                    if (bonus.state != DailyBonus.Bonus.WAITING && bonus.state != DailyBonus.Bonus.COUNTDOWN) {
                        bonusViewModel.requestBonus("early");
                        return;
                    }
                }
                // A null value makes the clickResult observer show WaitBonusDialog. This path is
                // also taken when bonuses holds no value yet, before loadInfo has replied or after
                // it failed.
                bonusViewModel.clickResult.setValue(null);
            }
        } else if (id == R.id.noonBonusBtn) {
            if (TextUtils.isEmpty(bonusViewModel.unionId)) {
                EventBus.getDefault().post(new LoginRequiredEvent());
            } else {
                DailyBonus.Bonuses bonuses = bonusViewModel.bonuses.getValue();
                if (bonuses != null) {
                    DailyBonus.Bonus bonus = bonuses.noon;
                    if (bonus.state != DailyBonus.Bonus.WAITING && bonus.state != DailyBonus.Bonus.COUNTDOWN) {
                        bonusViewModel.requestBonus("noon");
                        return;
                    }
                }
                bonusViewModel.clickResult.setValue(null);
            }
        } else if (id == R.id.eveningBonusBtn) {
            if (TextUtils.isEmpty(bonusViewModel.unionId)) {
                EventBus.getDefault().post(new LoginRequiredEvent());
            } else {
                DailyBonus.Bonuses bonuses = bonusViewModel.bonuses.getValue();
                if (bonuses != null) {
                    DailyBonus.Bonus bonus = bonuses.evening;
                    if (bonus.state != DailyBonus.Bonus.WAITING && bonus.state != DailyBonus.Bonus.COUNTDOWN) {
                        bonusViewModel.requestBonus("evening");
                        return;
                    }
                }
                bonusViewModel.clickResult.setValue(null);
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so onShareBonusSuccess can receive events for the
        // fragment's whole life, not just while a view exists.
        EventBus.getDefault().register(this);
        // UserViewModel comes from the activity and is shared with whatever else uses that
        // activity's store. DailyBonusViewModel is kept per fragment, so it survives view rebuilds
        // but not removal of the fragment.
        userViewModel   = ViewModelProviders.of(getActivity()).get(UserViewModel.class);
        bonusViewModel  = ViewModelProviders.of(this).get(DailyBonusViewModel.class);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.daily_bonus_fragment, container, false);
        messageContainer        = view.findViewById(R.id.messageContainer);
        bonusesContainer        = view.findViewById(R.id.bonusesContainer);
        marqueeView             = view.findViewById(R.id.marqueeView);
        morningBonusContainer   = view.findViewById(R.id.morningBonusContainer);
        morningBonusTextView    = view.findViewById(R.id.morningBonusTextView);
        morningBonusButton      = view.findViewById(R.id.morningBonusBtn);
        noonBonusContainer      = view.findViewById(R.id.noonBonusContainer);
        noonBonusTextView       = view.findViewById(R.id.noonBonusTextView);
        noonBonusButton         = view.findViewById(R.id.noonBonusBtn);
        eveningBonusContainer   = view.findViewById(R.id.eveningBonusContainer);
        eveningBonusTextView    = view.findViewById(R.id.eveningBonusTextView);
        eveningBonusButton      = view.findViewById(R.id.eveningBonusBtn);

        morningBonusButton.setOnClickListener(this);
        noonBonusButton.setOnClickListener(this);
        eveningBonusButton.setOnClickListener(this);

        // Each emitted user reloads the slots with that user's unionid. The user is dereferenced
        // directly, so UserViewModel must not emit null. LiveData delivers to a lifecycle owner
        // only once it is started, after onCreateView returns, so loadInfo cannot run before the
        // LiveData fields below exist.
        userViewModel.getUser().observe(this, new Observer<User>() {
            @Override
            public void onChanged(User user) {
                bonusViewModel.unionId = user.unionid;
                bonusViewModel.loadInfo();
            }
        });

        // The ViewModel leaves its LiveData fields null. They are created on the first view and,
        // but for clickResult, reused by later views, since the ViewModel outlives them. loadInfo's
        // callbacks call setValue on withdrawMessages and bonuses without a null check, so those
        // two must exist before a response arrives.
        if (bonusViewModel.withdrawMessages == null) {
            bonusViewModel.withdrawMessages = new ObservableLiveData<>();
        }
        // Receives the list from a loadInfo reply, or null when the request fails.
        bonusViewModel.withdrawMessages.observe(this, new Observer<List<PaipaiMessage>>() {
            @Override
            public void onChanged(@Nullable List<PaipaiMessage> messages) {
                // Null hides the whole message strip rather than showing an empty marquee.
                if (messages == null) {
                    messageContainer.setVisibility(View.GONE);
                    return;
                }
                messageContainer.setVisibility(View.VISIBLE);

                List<String> notices = new ArrayList<>(messages.size());
                for (PaipaiMessage message : messages) {
                    // Multiplying by 1.0f forces float division. A money value of 1234 becomes
                    // 12.34 before formatting; plain int division would give 12.
                    float  money  = message.money * 1.0f / 100;
                    String price  = PriceFormatter.formatPrice(money);
                    int    resId  = 0;
                    Object[] args = null;
                    // Both kinds pass the same nickname and price arguments; only the format
                    // string differs.
                    if (message.type == PaipaiMessage.TYPE_WITHDRAW) {
                        // withdraw message
                        resId = R.string.withdraw_message;
                        args  = new Object[]{ message.nickname, price };
                    } else {
                        // bonus message
                        resId = R.string.bonus_message;
                        args  = new Object[]{ message.nickname, price };
                    }
                    // getString fills the resource's placeholders with args in order, nickname
                    // first and then price.
                    notices.add(getString(resId, args));
                }
                // Replaces whatever the marquee showed before with the new list.
                marqueeView.startWithList(notices);
            }
        });

        if (bonusViewModel.bonuses == null) {
            bonusViewModel.bonuses = new ObservableLiveData<>();
        }
        // The Bonus objects in this value are the same ones the ViewModel's ticker updates in
        // place each second. A view built later gets this value redelivered and so shows the
        // current states, not the ones from the original reply.
        bonusViewModel.bonuses.observe(this, new Observer<DailyBonus.Bonuses>() {
            @Override
            public void onChanged(@Nullable DailyBonus.Bonuses bonuses) {
                // Null means loadInfo failed; the slot area is hidden until a later load succeeds.
                if (bonuses == null) {
                    bonusesContainer.setVisibility(View.GONE);
                    return;
                }
                bonusesContainer.setVisibility(View.VISIBLE);

                // The times are in seconds. Multiplying by 1000L gives milliseconds and keeps the
                // product in long arithmetic; for example 43200 becomes 43200000.
                morningBonusTextView.setText(
                    TimeFormatter.formatClock(bonuses.early.time * 1000L));
                noonBonusTextView.setText(
                    TimeFormatter.formatClock(bonuses.noon.time * 1000L));
                eveningBonusTextView.setText(
                    TimeFormatter.formatClock(bonuses.evening.time * 1000L));

                //
                // update morning bonus button ui
                //
                DailyBonus.Bonus earlyBonus = bonuses.early;
                // State values come from DailyBonusViewModel.updateBonusState. 0 is before the
                // countdown, 1 is counting down, 2 is open and not taken, 3 is closed and not
                // taken, 4 is taken while open, and 5 is taken after closing. States 0 to 2 share
                // one color and keep the button enabled. States 3 to 5 use the other color and
                // disable it, and 3 and 5 also dim the whole slot to 0.6, which the others undo.
                // This switch is repeated for each slot here and in the three per-slot observers
                // below, so change them together.
                morningBonusContainer.setAlpha(1f);
                switch (earlyBonus.state) {
                case DailyBonus.Bonus.WAITING:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    morningBonusButton.setText(R.string.waiting);
                    morningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.COUNTDOWN:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    morningBonusButton.setText(
                        TimeFormatter.formatDuration(earlyBonus.leftCountdown * 1000));
                    morningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.RUNNING:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    morningBonusButton.setText(R.string.grab_bonus);
                    morningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.FINISHED:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    morningBonusButton.setText(R.string.finished);
                    morningBonusButton.setEnabled(false);
                    morningBonusContainer.setAlpha(0.6f);
                    break;
                case DailyBonus.Bonus.RECEIVED_NOT_FINISHED:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    morningBonusButton.setText(R.string.received);
                    morningBonusButton.setEnabled(false);
                    break;
                case DailyBonus.Bonus.RECEIVED_AND_FINISHED:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    morningBonusButton.setText(R.string.received);
                    morningBonusButton.setEnabled(false);
                    morningBonusContainer.setAlpha(0.6f);
                    break;
                }

                //
                // update noon bonus button ui
                //
                DailyBonus.Bonus noonBonus = bonuses.noon;
                noonBonusContainer.setAlpha(1f);
                switch (noonBonus.state) {
                case DailyBonus.Bonus.WAITING:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    noonBonusButton.setText(R.string.waiting);
                    noonBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.COUNTDOWN:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    noonBonusButton.setText(
                        TimeFormatter.formatDuration(noonBonus.leftCountdown * 1000));
                    noonBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.RUNNING:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    noonBonusButton.setText(R.string.grab_bonus);
                    noonBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.FINISHED:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    noonBonusButton.setText(R.string.finished);
                    noonBonusButton.setEnabled(false);
                    noonBonusContainer.setAlpha(0.6f);
                    break;
                case DailyBonus.Bonus.RECEIVED_NOT_FINISHED:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    noonBonusButton.setText(R.string.received);
                    noonBonusButton.setEnabled(false);
                    break;
                case DailyBonus.Bonus.RECEIVED_AND_FINISHED:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    noonBonusButton.setText(R.string.received);
                    noonBonusButton.setEnabled(false);
                    noonBonusContainer.setAlpha(0.6f);
                    break;
                }

                //
                // update evening bonus button ui
                //
                DailyBonus.Bonus eveBonus = bonuses.evening;
                eveningBonusContainer.setAlpha(1f);
                switch (eveBonus.state) {
                case DailyBonus.Bonus.WAITING:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    eveningBonusButton.setText(R.string.waiting);
                    eveningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.COUNTDOWN:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    eveningBonusButton.setText(
                        TimeFormatter.formatDuration(eveBonus.leftCountdown * 1000));
                    eveningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.RUNNING:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    eveningBonusButton.setText(R.string.grab_bonus);
                    eveningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.FINISHED:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    eveningBonusButton.setText(R.string.finished);
                    eveningBonusButton.setEnabled(false);
                    eveningBonusContainer.setAlpha(0.6f);
                    break;
                case DailyBonus.Bonus.RECEIVED_NOT_FINISHED:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    eveningBonusButton.setText(R.string.received);
                    eveningBonusButton.setEnabled(false);
                    break;
                case DailyBonus.Bonus.RECEIVED_AND_FINISHED:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    eveningBonusButton.setText(R.string.received);
                    eveningBonusButton.setEnabled(false);
                    eveningBonusContainer.setAlpha(0.6f);
                    break;
                }
            }
        });

        if (bonusViewModel.earlyBonus == null) {
            bonusViewModel.earlyBonus = new ObservableLiveData<>();
        }
        // The ticker sets this only when updateBonusState reports a change. COUNTDOWN always
        // counts as a change, so the countdown text redraws every second, while the other states
        // redraw only at a transition. The value is the slot's Bonus object itself, which is never
        // null here.
        bonusViewModel.earlyBonus.observe(this, new Observer<DailyBonus.Bonus>() {
            @Override
            public void onChanged(DailyBonus.Bonus bonus) {
                morningBonusContainer.setAlpha(1f);
                switch (bonus.state) {
                case DailyBonus.Bonus.WAITING:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    morningBonusButton.setText(R.string.waiting);
                    morningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.COUNTDOWN:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    morningBonusButton.setText(
                        TimeFormatter.formatDuration(bonus.leftCountdown * 1000));
                    morningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.RUNNING:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    morningBonusButton.setText(R.string.grab_bonus);
                    morningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.FINISHED:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    morningBonusButton.setText(R.string.finished);
                    morningBonusButton.setEnabled(false);
                    morningBonusContainer.setAlpha(0.6f);
                    break;
                case DailyBonus.Bonus.RECEIVED_NOT_FINISHED:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    morningBonusButton.setText(R.string.received);
                    morningBonusButton.setEnabled(false);
                    break;
                case DailyBonus.Bonus.RECEIVED_AND_FINISHED:
                    morningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    morningBonusButton.setText(R.string.received);
                    morningBonusButton.setEnabled(false);
                    morningBonusContainer.setAlpha(0.6f);
                    break;
                }
            }
        });

        if (bonusViewModel.noonBonus == null) {
            bonusViewModel.noonBonus = new ObservableLiveData<>();
        }
        // Fed by the ticker in the same way as earlyBonus, for the noon slot.
        bonusViewModel.noonBonus.observe(this, new Observer<DailyBonus.Bonus>() {
            @Override
            public void onChanged(DailyBonus.Bonus bonus) {
                noonBonusContainer.setAlpha(1f);
                switch (bonus.state) {
                case DailyBonus.Bonus.WAITING:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    noonBonusButton.setText(R.string.waiting);
                    noonBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.COUNTDOWN:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    noonBonusButton.setText(
                        TimeFormatter.formatDuration(bonus.leftCountdown * 1000));
                    noonBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.RUNNING:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    noonBonusButton.setText(R.string.grab_bonus);
                    noonBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.FINISHED:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    noonBonusButton.setText(R.string.finished);
                    noonBonusButton.setEnabled(false);
                    noonBonusContainer.setAlpha(0.6f);
                    break;
                case DailyBonus.Bonus.RECEIVED_NOT_FINISHED:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    noonBonusButton.setText(R.string.received);
                    noonBonusButton.setEnabled(false);
                    break;
                case DailyBonus.Bonus.RECEIVED_AND_FINISHED:
                    noonBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    noonBonusButton.setText(R.string.received);
                    noonBonusButton.setEnabled(false);
                    noonBonusContainer.setAlpha(0.6f);
                    break;
                }
            }
        });

        if (bonusViewModel.eveningBonus == null) {
            bonusViewModel.eveningBonus = new ObservableLiveData<>();
        }
        // Fed by the ticker in the same way as earlyBonus, for the evening slot.
        bonusViewModel.eveningBonus.observe(this, new Observer<DailyBonus.Bonus>() {
            @Override
            public void onChanged(DailyBonus.Bonus bonus) {
                eveningBonusContainer.setAlpha(1f);
                switch (bonus.state) {
                case DailyBonus.Bonus.WAITING:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    eveningBonusButton.setText(R.string.waiting);
                    eveningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.COUNTDOWN:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    eveningBonusButton.setText(
                        TimeFormatter.formatDuration(bonus.leftCountdown * 1000));
                    eveningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.RUNNING:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ffd651));
                    eveningBonusButton.setText(R.string.grab_bonus);
                    eveningBonusButton.setEnabled(true);
                    break;
                case DailyBonus.Bonus.FINISHED:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    eveningBonusButton.setText(R.string.finished);
                    eveningBonusButton.setEnabled(false);
                    eveningBonusContainer.setAlpha(0.6f);
                    break;
                case DailyBonus.Bonus.RECEIVED_NOT_FINISHED:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    eveningBonusButton.setText(R.string.received);
                    eveningBonusButton.setEnabled(false);
                    break;
                case DailyBonus.Bonus.RECEIVED_AND_FINISHED:
                    eveningBonusButton.setSolid(getResources().getColor(R.color.color_ff8789));
                    eveningBonusButton.setText(R.string.received);
                    eveningBonusButton.setEnabled(false);
                    eveningBonusContainer.setAlpha(0.6f);
                    break;
                }
            }
        });

        // Made anew for each view, so a result that a dialog already showed is not shown again.
        bonusViewModel.clickResult = new ObservableLiveData<>();
        // Values come from two places: onClick sets null, and requestBonus sets the server's
        // result.
        bonusViewModel.clickResult.observe(this, new Observer<ClickBonusResult>() {
            @Override
            public void onChanged(@Nullable ClickBonusResult result) {
                // no result or status 1: show the wait dialog
                if (result == null || result.status == ClickBonusResult.WAITING) {
                    // Reached for a tap outside the open window, or when the server answers with
                    // the waiting status.
                    new WaitBonusDialog().show(
                        getFragmentManager(), WaitBonusDialog.class.getSimpleName());
                    return;
                }

                // SUCCESS opens OpenBonusDialog. Opening it shows ReceiveBonusDialog with the
                // amount, and confirming that posts ShareBonusEvent. Any other status, besides
                // null and WAITING, only shows a toast.
                if (result.status == ClickBonusResult.SUCCESS) {
                    OpenBonusDialog dialog = new OpenBonusDialog();
                    dialog.listener = new OpenBonusDialog.OnOpenListener() {
                        @Override
                        public void onOpen() {
                            // The amount is divided by 100 as a float, so 520 is shown as 5.2
                            // after formatting. result is the observer's parameter, captured by
                            // the nested listeners.
                            ReceiveBonusDialog dialog = ReceiveBonusDialog.newInstance(
                                getString(R.string.receive_bonus_tips_2),
                                PriceFormatter.formatPrice(result.amount * 1.0f / 100),
                                getString(R.string.share_and_receive));
                            dialog.listener = new ReceiveBonusDialog.OnReceiveListener() {
                                @Override
                                public void onReceive() {
                                    // post share bonus event
                                    EventBus.getDefault().post(new ShareBonusEvent());
                                }
                            };
                            // This fragment does not subscribe to ShareBonusEvent. The flow
                            // continues when a ShareSuccessEvent reaches onShareBonusSuccess,
                            // which dismisses this dialog by the same tag.
                            dialog.show(getFragmentManager(),
                                ReceiveBonusDialog.class.getSimpleName());
                        }
                    };
                    dialog.show(getFragmentManager(), OpenBonusDialog.class.getSimpleName());
                } else {
                    ToastUtil.showToast(getContext(), R.string.bonus_had_received);
                }
            }
        });

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed; registration happened in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread, which the LiveData observe call and the toasts below need.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareBonusSuccess(ShareSuccessEvent event) {
        // This holds the result of the last getBonus request that succeeded, whatever its status.
        // It stays null until the first one returns, and then the event is ignored.
        ClickBonusResult lastClickResult = bonusViewModel.lastClickResult;
        if (lastClickResult == null) {
            return;
        }

        // receive bonus from server
        userViewModel.receiveBonus(lastClickResult.amount, lastClickResult.sn)
            .observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean success) {
                    // The receive dialog is closed whether or not the server accepted the receive.
                    DialogUtil.dismissDialogByTag(getActivity(),
                        ReceiveBonusDialog.class.getSimpleName());

                    if (success) {
                        ToastUtil.showToast(getContext(), R.string.receive_success);
                        // On success the slots are fetched again, so a slot the server now reports
                        // as isOpen moves to state 4 or 5 through updateBonusState.
                        userViewModel.checkBonus();
                        bonusViewModel.loadInfo();
                    } else {
                        ToastUtil.showToast(getContext(), R.string.receive_failed);
                    }
                }
            });
    }


    @Override
    public void onStart() {
        super.onStart();
        // The marquee scrolls only while the fragment is started; onStop pauses it. The view is
        // always built by onCreateView before onStart.
        marqueeView.startFlipping();
    }


    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }
}
