/*
 * Stores a fetched round on roundData and publishes its details on detailsData, cut to at most the
 * first seven. Null details leave detailsData unchanged.
 */
package com.belvitec.paipai.treasure.features.main;

import com.belvitec.paipai.treasure.model.Round;

import unnamed.ApiCallback;

final class RoundCallback extends ApiCallback<Round> {
    final TreasureMainViewModel viewModel;

    RoundCallback(TreasureMainViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override protected void onSuccess(Round round) {
        viewModel.roundData.setValue(round);
        if (round.details != null) {
            // Example: 10 details show rows 0 to 6, and DetailsCallback later appends rows 7 to 9
            // to the first page.
            if (round.details.size() >= 7) {
                viewModel.detailsData.setValue(round.details.subList(0, 7));
            } else {
                viewModel.detailsData.setValue(round.details);
            }
        }
    }
}
