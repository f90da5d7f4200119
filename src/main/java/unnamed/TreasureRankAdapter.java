/*
 * Renders a ranking list with two delegates split by view type. Types below 3 get the special
 * layout, with a medal and a coloured avatar border; types 3 and above get the common layout. Both
 * show the avatar, the name and an amount text in which the formatted number is coloured by the
 * delegate's one highlight span. getSpanCount gives the first three positions a span of 4 and
 * every later one 3.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fbsum.android.adapterdelegates.DelegationAdapter;
import com.belvitec.paipai.treasure.model.Detail;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public final class TreasureRankAdapter extends DelegationAdapter<Detail> {

    public TreasureRankAdapter(Activity activity) {
        items = new ArrayList<>();
        addDelegate(new CommonRankDelegate(activity));
        addDelegate(new TopRankDelegate(activity));
    }

    static final class CommonRankDelegate extends ItemDelegate {

        CommonRankDelegate(Activity activity) {
            super(activity, R.layout.tr_main_common_item);
            this.activity = activity;
            // The colour is resolved once here, and this single span object is attached to every
            // row this delegate binds.
            highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ffd651));
        }

        private Activity activity;
        private ForegroundColorSpan highlightSpan;

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull View itemView) {
            return new CommonRankHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
            Detail detail = (Detail) item;
            CommonRankHolder viewHolder = (CommonRankHolder) holder;

            // Rows with an empty avatar URL start no image load.
            if (!TextUtils.isEmpty(detail.avatar)) {
                Glide.with(activity).load(detail.avatar).into(viewHolder.avatarView);
            }
            viewHolder.nameView.setText(detail.name);
            // Float division keeps fractions: money 1234 becomes 12.34 before formatting.
            String number = PriceFormatter.formatPrice(detail.money * 1.0f / 100);

            // 抢了n元
            String amount = activity.getString(R.string.grab_n_yuan, number);
            SpannableString spannable = new SpannableString(amount);
            // Colours number.length() characters starting at offset 4 of the formatted text. With
            // number "12.34" that is offsets 4 to 9, end exclusive. The text must be at least that
            // long, or setSpan throws IndexOutOfBoundsException.
            spannable.setSpan(highlightSpan, 4, 4 + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.moneyView.setText(spannable);
        }

        @Override
        public boolean isForViewType(int viewType) {
            // Takes view types 3 and up. Together with TopRankDelegate's check for types below 3,
            // every view type matches exactly one delegate.
            return viewType >= 3;
        }

        /**
         * Caches the avatar, name and amount views, once per inflated row.
         */
        static final class CommonRankHolder extends RecyclerView.ViewHolder {
            private CircleImageView avatarView;
            private TextView nameView;
            private TextView moneyView;

            public CommonRankHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.avatarImageView);
                nameView = itemView.findViewById(R.id.userNameTextView);
                moneyView = itemView.findViewById(R.id.moneyTextView);
            }
        }
    }

    static final class TopRankDelegate extends ItemDelegate {
        private Activity activity;
        private ForegroundColorSpan highlightSpan;

        TopRankDelegate(Activity activity) {
            super(activity, R.layout.tr_main_special_item);
            this.activity = activity;
            highlightSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.color_ffd651));
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull View itemView) {
            return new TopRankHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
            Detail detail = (Detail) item;
            TopRankHolder viewHolder = (TopRankHolder) holder;

            if (!TextUtils.isEmpty(detail.avatar)) {
                Glide.with(activity).load(detail.avatar).into(viewHolder.avatarView);
            }
            // Medal and border depend on the holder's adapter position, not on the item's data.
            final int pos = holder.getAdapterPosition();
            // Position 0 gets the first medal and border colour, and position 1 the second. Any
            // other position, including 2, gets the third.
            if (pos == 0) {
                viewHolder.avatarView.setBorderColor(activity.getResources().getColor(R.color.color_fdc850));
                viewHolder.medalView.setImageResource(R.drawable.tr_ranking_first);
            } else if (pos == 1) {
                viewHolder.avatarView.setBorderColor(activity.getResources().getColor(R.color.color_d2d5da));
                viewHolder.medalView.setImageResource(R.drawable.tr_ranking_second);
            } else {
                viewHolder.avatarView.setBorderColor(activity.getResources().getColor(R.color.color_fe9c73));
                viewHolder.medalView.setImageResource(R.drawable.tr_ranking_third);
            }
            viewHolder.nameView.setText(detail.name);

            String number = PriceFormatter.formatPrice(detail.money * 1.0f / 100);

            // 抢了n元
            String amount = activity.getString(R.string.grab_n_yuan, number);
            SpannableString spannable = new SpannableString(amount);
            // Same offset rule as the common row: the number is coloured from offset 4, for
            // number.length() characters.
            spannable.setSpan(highlightSpan, 4, 4 + number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.moneyView.setText(spannable);
        }

        @Override
        public boolean isForViewType(int viewType) {
            // Takes every view type below 3.
            return viewType < 3;
        }

        /**
         * Holds the common row's three views plus the medal image.
         */
        static final class TopRankHolder extends RecyclerView.ViewHolder {
            private CircleImageView avatarView;
            private ImageView medalView;
            private TextView nameView;
            private TextView moneyView;

            public TopRankHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.avatarImageView);
                medalView = itemView.findViewById(R.id.medalImageView);
                nameView = itemView.findViewById(R.id.userNameTextView);
                moneyView = itemView.findViewById(R.id.moneyTextView);
            }
        }
    }

    // begin from zero
    public static int getSpanCount(int position) {
        // Positions 0, 1 and 2 return 4, and every later position returns 3. For example, position
        // 3 returns 3.
        if (position < 3) {
            return 4;
        }
        return 3;
    }
}
