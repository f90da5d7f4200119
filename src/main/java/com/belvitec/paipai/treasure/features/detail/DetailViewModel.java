/*
 * Holds the detail screen's state: the ids sent with each request, the number of the last page
 * loaded, and the LiveData the activity observes.
 */
package com.belvitec.paipai.treasure.features.detail;

import com.belvitec.paipai.treasure.model.Detail;
import com.belvitec.paipai.treasure.model.Round;

import java.util.List;

import unnamed.BaseViewModel;
import unnamed.ObservableLiveData;

public class DetailViewModel extends BaseViewModel {
    String userId;
    String roundId;

    ObservableLiveData<Round> roundLiveData;
    ObservableLiveData<List<Detail>> detailsLiveData;

    int page = 0;
}
