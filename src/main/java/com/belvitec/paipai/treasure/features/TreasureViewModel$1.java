package com.belvitec.paipai.treasure.features;

import com.belvitec.paipai.treasure.model.Treasure;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiCallback;
import unnamed.TreasureJoinedEvent;
import unnamed.TreasureNotJoinedEvent;

final class TreasureViewModel$1 extends ApiCallback<Treasure> {
    final TreasureViewModel viewModel;

    TreasureViewModel$1(TreasureViewModel viewModel) {
        super();
        this.viewModel = viewModel;
    }

    @Override
    protected final void onSuccess(Treasure result) {
        Treasure treasure = (Treasure) result;
        // The display is updated before the event is posted.
        viewModel.applyTreasure(treasure);
        //根据是否已参与夺宝发送不同的事件
        EventBus bus;
        Object event;
        // Both events carry the same tag, so only the event class tells joined from not joined.
        if (treasure.isJoined) {
            bus = EventBus.getDefault();
            event = new TreasureJoinedEvent("yiyuanduobao_pay");
        } else {
            bus = EventBus.getDefault();
            event = new TreasureNotJoinedEvent("yiyuanduobao_pay");
        }
        bus.post(event);
    }
}
