package com.belvitec.paipai.treasure.features;

import android.arch.lifecycle.Observer;

import unnamed.R;

final class TreasureFragment$2 implements Observer {
    final TreasureFragment fragment;

    TreasureFragment$2(TreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        String moneyText;
        moneyText = (String) value;
        // The value is a preformatted price, and the n_yuan string wraps it with the unit.
        this.fragment.moneyPoolText.setText(this.fragment.getString(R.string.n_yuan, moneyText));
    }
}
