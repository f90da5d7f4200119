package com.taltaria.hongbaolaile.features.main;

import android.content.Intent;
import android.os.Bundle;

import com.belvitec.astrofortune.AstroFortuneActivity;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.ui.activity.BaseActivity;

/**
 * The app's main screen: the reminder settings, the entries to the other screens, the daily bonus
 * and treasure cards, and the events that nothing else takes.
 */
public class MainActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    initRemindSettings();


    initEntries();


    initBonus();


    initTreasure();


    initAds();
  }

  // The reminder settings that RemindService reads.
  private void initRemindSettings() {
  }



  // Entries to filter, help, treasure box, astro fortune, share, withdraw and records.
  private void initEntries() {
    findViewById(R.id.tv_entry_astro).setOnClickListener(
        v -> startActivity(new Intent(this, AstroFortuneActivity.class)));
  }



  // Daily bonus card, user and withdraw.
  private void initBonus() {
  }



  // Treasure card.
  private void initTreasure() {
  }



  // Banner and interstitial through MainViewModel.
  private void initAds() {
  }
}
