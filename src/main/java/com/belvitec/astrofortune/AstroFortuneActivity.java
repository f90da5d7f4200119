/*
 * Shows a horizontally scrolling carousel of astrology signs built from AstroInfo.getAllAstros,
 * and fills in the name, icon, date range, three scores and description of whichever sign is
 * centered. Each change of the centered item stores its real index in default shared preferences
 * under ASTRO_INDEX, shows that sign and requests a new banner ad. onCreate posts a scroll back to
 * the stored index onto the view's queue. A sign's fortune is fetched over HTTP only while its
 * fortune field is null, and is then cached on that AstroInfo object. Banner ads are requested
 * only when both static ad ids are non-empty, and each new banner destroys the previous one.
 */
package com.belvitec.astrofortune;

import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fubaisum.okhttphelper.ThreadMode;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.List;

import unnamed.AppResources;
import unnamed.AstroAdapter;
import unnamed.DefaultPrefsUtil;
import unnamed.HttpRequest;
import unnamed.JsonCallback;
import unnamed.ScrollItemTransformer;
import unnamed.TextFormat;

public class AstroFortuneActivity extends AppCompatActivity {

    private ImageView backButton;
    DiscreteScrollView scrollView;
    TextView astroNameText;
    ImageView astroIcon;
    TextView astroDateText;
    TextView moneyFortuneText;
    TextView hongbaoFortuneText;
    TextView totalFortuneText;
    TextView todayDescText;
    private FrameLayout adContainer;

    /**
     * Shared by every instance; while either id is empty, loadBannerAd returns before creating
     * anything.
     */
    public static String adAppId = "";
    public static String adPosId = "";

    /**
     * The banner currently owned by this screen; it is replaced on every loadBannerAd call and
     * destroyed in onDestroy.
     */
    private BannerView bannerView;

    AstroAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.astro_activity_astro_fortune);
        getWindow().setBackgroundDrawable(null);

        backButton = findViewById(AppResources.id.astro_iv_back);
        scrollView = findViewById(AppResources.id.astro_recycler_view);
        astroNameText = findViewById(AppResources.id.astro_tv_astro_name);
        astroIcon = findViewById(AppResources.id.astro_iv_astro_icon);
        astroDateText = findViewById(AppResources.id.astro_tv_astro_date);
        moneyFortuneText = findViewById(AppResources.id.astro_tv_astro_money_fortune);
        hongbaoFortuneText = findViewById(AppResources.id.astro_tv_astro_hongbao_fortune);
        totalFortuneText = findViewById(AppResources.id.astro_tv_astro_total_fortune);
        todayDescText = findViewById(AppResources.id.astro_tv_today_desc);

        adContainer = findViewById(AppResources.id.astro_ad_container);

        // init
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AstroFortuneActivity.this.finish();
            }
        });

        scrollView.setHasFixedSize(true);
        List<AstroInfo> astros = AstroInfo.getAllAstros(this);
        adapter = new AstroAdapter(this, astros);
        scrollView.setAdapter(adapter);
        scrollView.setItemTransformer(new ScrollItemTransformer() {
            @Override
            public void transformItem(View item, float position) {
                super.transformItem(item, position);
                // Alpha is 1.0 for the centered item (position 0) and falls by 0.3 per unit of
                // distance, so a neighbour at position 1 or -1 gets 0.7.
                item.setAlpha((1 - Math.abs(position)) * 0.3f + 0.7f);
            }
        });
        scrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public final void onCurrentItemChanged(int adapterPosition) {
                // The modulo maps an adapter position back to a list index, e.g. position 120003
                // with realCount 12 gives index 3; this index, not the adapter position, is what
                // gets stored.
                int pos = adapterPosition % adapter.realCount;
                AstroInfo info = adapter.astros.get(pos);
                // remember the selected astro
                DefaultPrefsUtil.preferences = PreferenceManager.getDefaultSharedPreferences(AstroFortuneActivity.this);
                // Both static fields of DefaultPrefsUtil are reassigned on every change; commit
                // writes synchronously before the sign is shown.
                DefaultPrefsUtil.editor = DefaultPrefsUtil.preferences.edit();
                DefaultPrefsUtil.editor.putInt("ASTRO_INDEX", pos);
                DefaultPrefsUtil.editor.commit();
                showAstro(info);
                // A banner is requested on every selection change, in addition to the one from
                // onCreate.
                loadBannerAd(); // Tips：接入广告
            }
        });

        // 回到上次滑动的位置
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                DefaultPrefsUtil.preferences = PreferenceManager.getDefaultSharedPreferences(AstroFortuneActivity.this);
                int pos = DefaultPrefsUtil.preferences.getInt("ASTRO_INDEX", 0);
                // The final target reduces to the saved index, e.g. realCount 12 and pos 3 give
                // 120003, and 120003 % 12 is 3; with pos 0 the first call's target reduces to the
                // last sign instead.
                scrollView.smoothScrollToPosition(adapter.realCount * 10000 + pos - 1);
                scrollView.smoothScrollToPosition(adapter.realCount * 10000 + pos);
            }
        });

        // Tips：接入广告
        loadBannerAd();

        // init typeface
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Typeface face = Typeface.createFromAsset(getAssets(), "BebasNeue.otf");
                moneyFortuneText.setTypeface(face);
                hongbaoFortuneText.setTypeface(face);
                totalFortuneText.setTypeface(face);
            }
        }, 600);
    }

    @Override
    protected void onDestroy() {
        // bannerView stays null when loadBannerAd returned early because an ad id was empty.
        if (bannerView != null) {
            bannerView.destroy();
        }
        adContainer.removeAllViews();
        super.onDestroy();
    }

    final void loadBannerAd() {
        // Tips：接入广告
        if (TextUtils.isEmpty(AstroFortuneActivity.adAppId)) {
            return;
        }
        if (TextUtils.isEmpty(AstroFortuneActivity.adPosId)) {
            return;
        }
        // The banner of the previous selection is released before the next one is made.
        if (bannerView != null) {
            bannerView.destroy();
        }
        bannerView = new BannerView(AstroFortuneActivity.this, ADSize.BANNER,
                AstroFortuneActivity.adAppId, AstroFortuneActivity.adPosId);
        bannerView.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
            }

            @Override
            public void onADReceiv() {
                // Clearing first keeps at most one banner in the container.
                adContainer.removeAllViews();
                adContainer.addView(bannerView);
            }
        });
        bannerView.loadAD();
    }

    /**
     * Renders info directly when its fortune is cached; otherwise it blanks the scores and starts
     * a request whose success calls this method again.
     */
    void showAstro(final AstroInfo info) {
        astroNameText.setText(info.astroname);
        astroIcon.setImageResource(info.iconRes);
        // A date written as 3-21~4-19 becomes （3月21日 － 4月19日）: each "-" becomes 月, and "~" becomes
        // 日 － .
        String date = "（" + info.date.replace("-", "月").replace("~", "日 － ") + "日）";
        astroDateText.setText(date);

        if (info.fortune != null) {
            // Worked example: money 3 and number 5 give 70 here, 75 for the second score and (70 +
            // 75) / 2 = 72 for the total, since integer division drops the half.
            int money = 40 + info.fortune.money * 10;
            moneyFortuneText.setText(String.valueOf(money));

            int hongbao = 40 + info.fortune.money * 10 + info.fortune.number;
            hongbaoFortuneText.setText(String.valueOf(hongbao));

            int total = (money + hongbao) / 2;
            totalFortuneText.setText(String.valueOf(total));

            todayDescText.setText(TextFormat.indent("  ") + info.fortune.presummary);

        } else {
            // The previous sign's scores are cleared. On failure or a false status nothing more is
            // shown and fortune stays null, so the next selection of this sign requests again.
            moneyFortuneText.setText("");
            hongbaoFortuneText.setText("");
            totalFortuneText.setText("");
            todayDescText.setText("");
            HttpRequest.Builder builder = new HttpRequest.Builder()
                    .url("https://api.fortune-backend.example/mobilend/astro/fortune")
                    .param("astroid", info.astroid);
            builder.method = "GET";
            HttpRequest request = builder.build();
            // Set before execute, because onSuccess reads the scroll position and updates views
            // through showAstro.
            request.threadMode = ThreadMode.MAIN;
            request.execute(new JsonCallback<Api<FortuneInfo>>() {
                @Override
                protected void onSuccess(Api<FortuneInfo> result) {
                    if (result.status) {
                        info.fortune = result.data;
                        // Re-entering with fortune set takes the display branch above, only while
                        // this sign is still the centered one.
                        if (adapter.astros.get(scrollView.getCurrentItem() % adapter.realCount) == info) {
                            showAstro(info);
                        }
                    }
                }

                @Override
                protected void onFailure(Exception e) {
                }
            });
        }
    }

}
