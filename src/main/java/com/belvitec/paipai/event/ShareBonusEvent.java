package com.belvitec.paipai.event;

import android.support.annotation.Keep;

/**
 *  分享领奖事件
 *
 */
@Keep
public class ShareBonusEvent {
}
