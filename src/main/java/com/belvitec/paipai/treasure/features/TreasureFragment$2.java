package com.belvitec.paipai.treasure.features;

import unnamed.R;
import unnamed.ValueCallback;

final class TreasureFragment$2 implements ValueCallback{
    final TreasureFragment fragment;

    TreasureFragment$2(TreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onValue(Object value) {
        String moneyText;
        moneyText = (String) value;
        // The value is a preformatted price, and the n_yuan string wraps it with the unit.
        this.fragment.moneyPoolText.setText(this.fragment.getString(R.string.n_yuan, moneyText));
    }
}
