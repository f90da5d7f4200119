package com.belvitec.paipai.treasure.features;

import io.reactivex.functions.Consumer;

import unnamed.DisposableUtil;
import unnamed.TimeFormatter;

final class TreasureViewModel$2 implements Consumer {
    final TreasureViewModel viewModel;
    final long startMillis;

    TreasureViewModel$2(TreasureViewModel viewModel, long startMillis) {
        this.viewModel = viewModel;
        this.startMillis = startMillis;
    }

    @Override
    public final void accept(Object tick) {
        long millis = System.currentTimeMillis();

        // This is the time left until start in ms, for example a start 5000 ms from now gives
        // 5000.
        long diff = startMillis - millis;
        // Once the start time has passed, the ticker stops and the last countdown text stays
        // shown.
        if (diff < 0) {
            //夺宝开始不再计算
            DisposableUtil.dispose(viewModel.countdownTimer);
            return;
        }
        viewModel.countdownText.setValue(TimeFormatter.formatDuration(diff));
    }
}
