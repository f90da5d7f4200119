/*
 * Handles a reply to a details page request for TreasureMainViewModel. A reply with no details
 * changes nothing. Otherwise the page index advances and the list is published on detailsData. For
 * the first page, the details past the seventh of the round held in roundData are appended after
 * the new rows.
 */
package com.belvitec.paipai.treasure.features.main;

import com.belvitec.paipai.treasure.model.Detail;
import com.belvitec.paipai.treasure.model.Round;

import java.util.List;

import unnamed.ApiCallback;

final class DetailsCallback extends ApiCallback<Round> {
    final TreasureMainViewModel viewModel;

    DetailsCallback(TreasureMainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override protected void onSuccess(Round round) {
        List<Detail> details = round.details;
        if (details != null && details.size() > 0) {
            if (viewModel.pageIndex == 0) {
                List<Detail> cacheDetails = null;
                Round value = viewModel.roundData.getValue();
                if (value != null) {
                    List<Detail> temp = value.details;
                    if (temp != null) {
                        if (temp.size() > 7) {
                            // Example: a stored round with 10 details adds its rows 7 to 9, which
                            // is three rows; a round with 7 or fewer adds none.
                            cacheDetails = temp.subList(7, temp.size());
                        }
                    }
                }
                if (cacheDetails != null) details.addAll(cacheDetails);
            }

            viewModel.pageIndex++;

            viewModel.detailsData.setValue(details);
        }
    }
}
