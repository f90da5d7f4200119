package com.belvitec.paipai.treasure.features;

import android.arch.lifecycle.Observer;

final class TreasureFragment$3 implements Observer {
    final TreasureFragment fragment;

    TreasureFragment$3(TreasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        String text;
        text = (String) value;
        // The text arrives already formatted by the ViewModel, so it is set as is.
        this.fragment.timeText.setText(text);
    }
}
