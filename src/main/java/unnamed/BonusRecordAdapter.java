/*
 * Shows a list of BonusRecord items. The constructor registers a single delegate, which passes the
 * bonus_record_item layout to its ItemDelegate parent and builds a holder that caches three text
 * views. On each bind the delegate writes the record's time, type and amount into those views. It
 * uses a date format and a currency label prepared once per delegate, and PriceFormatter for the
 * amount.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fbsum.android.adapterdelegates.DelegationAdapter;
import com.belvitec.paipai.model.BonusRecord;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class BonusRecordAdapter extends DelegationAdapter<BonusRecord> {

    public BonusRecordAdapter(Activity activity) {
        addDelegate(new BonusRecordDelegate(activity));
    }

    // ====== adapter delegate ======
    static final class BonusRecordDelegate extends ItemDelegate {

        private Activity activity;
        private String yuanLabel;
        private DateFormat dateFormat;

        BonusRecordDelegate(Activity activity) {
            super(activity, R.layout.bonus_record_item);
            this.activity = activity;
            // The currency label is read from resources once here and appended after every amount.
            yuanLabel = activity.getString(R.string.rmb_yuan);
            // Month, day and 24-hour time with no year, in the device's default locale.
            dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull View itemView) {
            return new BonusRecordViewHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object item, @NonNull List payloads) {
            // Assumes every item is a BonusRecord and every holder came from onCreateViewHolder.
            BonusRecord record = (BonusRecord) item;
            BonusRecordViewHolder holder = (BonusRecordViewHolder) viewHolder;
            // time counts seconds: the 1000L factor turns it into milliseconds, and because it is
            // a long the multiply runs in long arithmetic, so a large count held in an int does
            // not overflow.
            holder.timeView.setText(dateFormat.format(new Date(record.time * 1000L)));
            holder.descView.setText(record.type);
            // money is in hundredths: 1.0f forces float division, so 1250 becomes 12.5f and prints
            // as "12.5" followed by a space and the label, where integer division would have given
            // 12.
            holder.moneyView.setText(String.format("%s %s", PriceFormatter.formatPrice(record.money * 1.0f / 100), yuanLabel));
        }

        @Override
        public boolean isForViewType(int viewType) {
            return true;
        }

        static final class BonusRecordViewHolder extends RecyclerView.ViewHolder {
            private TextView timeView;
            private TextView descView;
            private TextView moneyView;

            BonusRecordViewHolder(View itemView) {
                super(itemView);
                // These ids must exist in the bonus_record_item layout; otherwise findViewById
                // returns null and the first setText in onBindViewHolder throws.
                timeView = itemView.findViewById(R.id.timeTextView);
                descView = itemView.findViewById(R.id.descTextView);
                moneyView = itemView.findViewById(R.id.moneyTextView);
            }
        }
    }
}
