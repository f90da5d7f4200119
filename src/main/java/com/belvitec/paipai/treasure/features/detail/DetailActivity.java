/*
 * Shows one round's summary and a paged list of its detail rows. start() passes the user and round
 * ids as extras, and onCreate checks them and stores them in the DetailViewModel. It then wires
 * the views and posts a first getBonusList request with pageStart 0, whose reply fills both the
 * round and the details LiveData. Scrolling to the end posts the next page (page + 1); each
 * non-empty reply bumps page and pushes its rows, which the details observer appends to the
 * adapter. The round observer renders the totals and the user's own result.
 */
package com.belvitec.paipai.treasure.features.detail;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvitec.common.widget.OnLoadMoreListener;
import com.belvitec.common.widget.SuperItemView;
import com.belvitec.paipai.model.User;
import com.belvitec.paipai.treasure.model.Detail;
import com.belvitec.paipai.treasure.model.Round;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.AscendingStringComparator;
import unnamed.ObservableLiveData;
import unnamed.PrefsUtil;
import unnamed.PriceFormatter;
import unnamed.R;
import unnamed.ServiceHolder;
import unnamed.TreasureDetailAdapter;

public class DetailActivity extends AppCompatActivity {
    private RecyclerView recyclerView;

    TreasureDetailAdapter adapter;

    DetailViewModel viewModel;

    private CircleImageView avatarImageView;
    private TextView userNameTextView;

    TextView moneyTextView;
    TextView timeTextView;

    SuperItemView moneyItemView;
    SuperItemView amountItemView;
    SuperItemView peopleItemView;

    public static void start(Context context, String userId, String roundId) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("arg_user_id", userId);
        intent.putExtra("arg_round_id", roundId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tr_detail_activity);

        Intent intent = getIntent();

        String userId = intent.getStringExtra("arg_user_id");
        String roundId = intent.getStringExtra("arg_round_id");

        // Both ids go into every request; if either is null or empty the screen closes before the
        // view model or any view is set up.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roundId)) {
            finish();
            return;
        }

        viewModel = ViewModelProviders.of(this).get(DetailViewModel.class);
        viewModel.userId = userId;
        viewModel.roundId = roundId;
        // Each screen lists the rounds' rows from page 0 again, as its adapter starts empty.
        viewModel.page = 0;

        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        moneyItemView = (SuperItemView) findViewById(R.id.moneySiv);
        amountItemView = (SuperItemView) findViewById(R.id.amountSiv);
        peopleItemView = (SuperItemView) findViewById(R.id.peopleSiv);

        recyclerView =  (RecyclerView) findViewById(R.id.recyclerView);

        avatarImageView = (CircleImageView) findViewById(R.id.avatarImageView);
        userNameTextView = (TextView) findViewById(R.id.userNameTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        moneyTextView = (TextView) findViewById(R.id.moneyTextView);

        recyclerView.setHasFixedSize(true);
        adapter = new TreasureDetailAdapter(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                /**
                 * 当page为0且数据集不为空分页数据才有效，否则无效（表示没有拉取到分页数据）
                 */
                if (viewModel.page == 0) {
                    List<Detail> details = viewModel.detailsLiveData.getValue();
                    if (details == null || details.size() <= 0) {
                        return;
                    }
                }

                // Entries iterate in the order the comparator sets, not insertion order. The page
                // asked for is page + 1, so right after the first load (page 0) this requests page
                // 1.
                Map<String, String> args = new TreeMap<>(new AscendingStringComparator());
                args.put("grant_type", "getBonusList");
                args.put("act_id", viewModel.roundId);
                args.put("pageStart", String.valueOf(viewModel.page + 1));

                if (!TextUtils.isEmpty(viewModel.userId)) {
                    args.put("unionid", viewModel.userId);
                }

                ApiClient.post("https://api.service.example/Api/Cash/getBonusList", args, new ApiCallback<Round>() {
                    @Override
                    protected void onSuccess(Round round) {
                        // page only advances when rows arrive, so an empty reply leaves it
                        // unchanged and the next scroll asks for the same page again.
                        if (round.details != null && round.details.size() > 0) {
                            viewModel.page++;
                            viewModel.detailsLiveData.setValue(round.details);
                        }
                    }
                });
            }
        });

        // The header shows the user stored as JSON under the "user" preference, not the user whose
        // id came in the intent.
        User user = ServiceHolder.getGson().fromJson(PrefsUtil.getString("user", ""), User.class);

        Glide.with(this)
                .load(user.headimgurl)
                .into(avatarImageView);

        userNameTextView.setText(user.nickname);

        // The round's LiveData is created only when null, so an existing instance and its
        // observers' source are kept. The details' one is made anew, so no page is shown twice.
        if (viewModel.roundLiveData == null) {
            viewModel.roundLiveData = new ObservableLiveData<>();
        }

        viewModel.roundLiveData.observe(this, new Observer<Round>() {
            @Override
            public void onChanged(Round round) {
                String price;
                // money is in hundredths: 1500 divides evenly and shows as "15", while 1550 is
                // passed to PriceFormatter as 15.5F.
                if (round.money % 100 == 0) {
                    price = String.valueOf(round.money / 100);
                } else {
                    price = PriceFormatter.formatPrice(round.money * 1.0F / 100);
                }

                moneyItemView.setText(price);
                amountItemView.setText(String.valueOf(round.bonusNum));
                peopleItemView.setText(String.valueOf(round.clientNum));

                if (round.isOpen) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
                    Calendar calendar = Calendar.getInstance();
                    // userBonusTime is read as seconds; the long literal makes the product a long,
                    // so a value of 60 becomes 60000 ms without int overflow.
                    calendar.setTimeInMillis(round.userBonusTime * 1000L);
                    timeTextView.setText(dateFormat.format(calendar.getTime()));

                    String money = PriceFormatter.formatPrice(round.userBonus * 1.0F / 100);
                    moneyTextView.setText(getString(R.string.n_yuan, money));
                } else {
                    // When isOpen is false, the screen shows a dash and the did_not_grab text in
                    // place of a time and an amount.
                    timeTextView.setText("-");
                    moneyTextView.setText(getString(R.string.did_not_grab));
                }
            }
        });

        viewModel.detailsLiveData = new ObservableLiveData<>();

        viewModel.detailsLiveData.observe(DetailActivity.this, new Observer<List<Detail>>() {
            @Override
            public void onChanged(List<Detail> details) {
                List<Detail> list = adapter.getItems();
                // New rows go after the current ones: with 10 items and 5 arriving, startIndex is
                // 10 and positions 10 to 14 are reported inserted, so earlier pages stay in the
                // list.
                int startIndex = list.size();
                list.addAll(details);
                adapter.notifyItemRangeInserted(startIndex, details.size());
            }
        });

        // This final local lets the anonymous callback capture the view model; it is the same
        // object as the field.
        final DetailViewModel viewModel = this.viewModel;

        Map<String, String> args = new TreeMap<>(new AscendingStringComparator());
        args.put("grant_type", "getBonusList");
        args.put("act_id", viewModel.roundId);
        args.put("pageStart", "0");

        if (!TextUtils.isEmpty(viewModel.userId)) {
            args.put("unionid", viewModel.userId);
        }

        ApiClient.post("https://api.service.example/Api/Cash/getBonusList", args, new ApiCallback<Round>() {
            @Override
            protected void onSuccess(Round round) {
                // The round summary is set on every success, but details only when there are any.
                // page stays 0 here, so the first scroll load asks for page 1.
                viewModel.roundLiveData.setValue(round);

                if (round.details != null && round.details.size() > 0) {
                    viewModel.detailsLiveData.setValue(round.details);
                }
            }
        });
    }
}
