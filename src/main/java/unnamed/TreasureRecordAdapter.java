/*
 * Lists records through one delegate that accepts every view type. Each row shows an optional
 * centre text, an optional right text with an optional colour, and the time in month-day-time form
 * built from a seconds value. One Calendar and one SimpleDateFormat per delegate are reused on
 * each bind.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fbsum.android.adapterdelegates.DelegationAdapter;
import com.belvitec.paipai.treasure.model.Record;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class TreasureRecordAdapter extends DelegationAdapter<Record> {

    public TreasureRecordAdapter(Activity activity) {
        items = new ArrayList<>();
        addDelegate(new RecordDelegate(activity));
    }

    static final class RecordDelegate extends ItemDelegate {
        RecordDelegate(Activity activity) {
            super(activity, R.layout.tr_withdraw_record_item);
            this.activity = activity;
            dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
            calendar = Calendar.getInstance();
        }

        private Activity activity;
        private SimpleDateFormat dateFormat;
        private Calendar calendar;

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull View itemView) {
            return new RecordHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
            Record record = (Record) item;
            RecordHolder viewHolder = (RecordHolder) holder;

            // Each optional field is applied only when present; otherwise that view is not
            // touched.
            if (!TextUtils.isEmpty(record.centerText)) {
                viewHolder.centerView.setText(record.centerText);
            }
            // A colour of 0 means no override. Any non-zero ARGB int, such as 0xFFFF0000, is set
            // as the text colour.
            if (record.rightTextColor != 0) {
                viewHolder.rightView.setTextColor(record.rightTextColor);
            }
            if (!TextUtils.isEmpty(record.rightText)) {
                viewHolder.rightView.setText(record.rightText);
            }

            // time is treated as seconds. The 1000L factor keeps the product long, so 3,000,000
            // seconds gives 3,000,000,000 ms without int overflow.
            calendar.setTimeInMillis(record.time * 1000L);
            viewHolder.timeView.setText(dateFormat.format(calendar.getTime()));
        }

        @Override
        public boolean isForViewType(int viewType) {
            // Accepts every view type, so all rows use this delegate's layout.
            return true;
        }

        /**
         * Caches the three text views, found once per inflated row.
         */
        final class RecordHolder extends RecyclerView.ViewHolder {
            private TextView timeView;
            private TextView centerView;
            private TextView rightView;

            public RecordHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.timeTextView);
                centerView = itemView.findViewById(R.id.centerTextView);
                rightView = itemView.findViewById(R.id.rightTextView);
            }
        }
    }
}
