/*
 * Lists withdrawal records through one delegate that accepts every view type. Each row shows the
 * withdrawal time built from seconds, and the balance divided by 100 followed by the rmb_yuan
 * text. It also shows a description: the record's msg when present, otherwise a fixed text chosen
 * by status. The unit text and date format are created once per delegate.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fbsum.android.adapterdelegates.DelegationAdapter;
import com.belvitec.paipai.model.WithdrawRecordWrapper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class WithdrawRecordAdapter extends DelegationAdapter<WithdrawRecordWrapper.WithdrawRecord> {

    public WithdrawRecordAdapter(Activity activity) {
        addDelegate(new WithdrawRecordDelegate(activity));
    }

    static final class WithdrawRecordDelegate extends ItemDelegate {
        WithdrawRecordDelegate(Activity activity) {
            super(activity, R.layout.withdraw_record_item);
            this.activity = activity;
            // Read once here, so each bind only formats it into the amount.
            rmbUnit = this.activity.getString(R.string.rmb_yuan);
            dateFormat = new SimpleDateFormat("MM月dd日 HH:mm:ss", Locale.getDefault());
        }

        private Activity activity;
        private String rmbUnit;
        private DateFormat dateFormat;

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull View itemView) {
            return new WithdrawRecordHolder(itemView);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item, @NonNull List payloads) {
            WithdrawRecordWrapper.WithdrawRecord record = (WithdrawRecordWrapper.WithdrawRecord) item;
            WithdrawRecordHolder viewHolder = (WithdrawRecordHolder) holder;

            // withdrawTime is treated as seconds. The long factor avoids int overflow, so
            // 3,000,000 seconds becomes 3,000,000,000 ms.
            viewHolder.timeView.setText(dateFormat.format(new Date(record.withdrawTime * 1000L)));
            // Float division keeps fractions: balance 1050 gives formatPrice(10.5), followed by a
            // space and the unit text.
            viewHolder.moneyView.setText(String.format("%s %s", PriceFormatter.formatPrice(record.balance * 1.0f / 100), rmbUnit));
            // A non-empty msg wins. Otherwise status 0, 1 and 2 each map to their own text, and
            // any other value, including negatives, uses the final text.
            if (TextUtils.isEmpty(record.msg)) {
                viewHolder.descView.setText(record.status == 0 ? "提交后台审核" : record.status == 1 ? "审核通过发送到微信企业支付" : record.status == 2 ? "作废" : "成功");
            } else {
                viewHolder.descView.setText(record.msg);
            }
        }

        @Override
        public boolean isForViewType(int viewType) {
            // Accepts all view types, so every row uses this delegate.
            return true;
        }

        /**
         * Caches the time, description and amount views, once per inflated row.
         */
        static final class WithdrawRecordHolder extends RecyclerView.ViewHolder {
            private TextView timeView;
            private TextView descView;
            private TextView moneyView;

            WithdrawRecordHolder(View itemView) {
                super(itemView);
                timeView = itemView.findViewById(R.id.timeTextView);
                descView = itemView.findViewById(R.id.descTextView);
                moneyView = itemView.findViewById(R.id.moneyTextView);
            }
        }
    }
}
