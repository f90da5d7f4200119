/*
 * Lists detail rows through a single delegate that accepts every view type. Each row shows the
 * avatar, the name, the time in month-day-time form, and the amount through the n_yuan string. The
 * delegate keeps one Calendar and one SimpleDateFormat and reuses them on each bind.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fbsum.android.adapterdelegates.DelegationAdapter;
import com.belvitec.paipai.treasure.model.Detail;
import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class TreasureDetailAdapter extends DelegationAdapter<Detail> {

    public TreasureDetailAdapter(Activity activity) {
        items = new ArrayList<>();
        addDelegate(new DetailDelegate(activity));
    }

    static final class DetailDelegate extends ItemDelegate {
        private Activity activity;
        private SimpleDateFormat dateFormat;
        private Calendar calendar;

        DetailDelegate(Activity activity) {
            super(activity, R.layout.tr_detail_item);
            this.activity = activity;
            dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            calendar = Calendar.getInstance();
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull View itemView) {
            return new DetailHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
            Detail detail = (Detail) item;
            DetailHolder viewHolder = (DetailHolder) holder;
            // With an empty avatar URL, no image load is started.
            if (TextUtils.isEmpty(detail.avatar)) {
                // ignored
            } else {
                Glide.with(activity).load(detail.avatar).into(viewHolder.avatarView);
            }
            viewHolder.nameView.setText(detail.name);
            // time is treated as seconds. The 1000L factor keeps the product long, so 3,000,000
            // seconds becomes 3,000,000,000 ms without int overflow.
            calendar.setTimeInMillis(detail.time * 1000L);
            viewHolder.timeView.setText(dateFormat.format(calendar.getTime()));

            // Multiplying by 1.0f first forces float division, so money 1234 gives 12.34 instead
            // of the integer 12.
            String number = PriceFormatter.formatPrice(detail.money * 1.0f / 100);
            viewHolder.moneyView.setText(activity.getString(R.string.n_yuan, number));
        }

        @Override
        public boolean isForViewType(int viewType) {
            // Accepts every view type, so all rows use this one layout.
            return true;
        }

        /**
         * Caches the four child views, looked up once per inflated row.
         */
        final class DetailHolder extends RecyclerView.ViewHolder {
            private ImageView avatarView;
            private TextView nameView;
            private TextView timeView;
            private TextView moneyView;

            public DetailHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.avatarImageView);
                nameView = itemView.findViewById(R.id.userNameTextView);
                timeView = itemView.findViewById(R.id.timeTextView);
                moneyView = itemView.findViewById(R.id.moneyTextView);
            }
        }
    }
}
