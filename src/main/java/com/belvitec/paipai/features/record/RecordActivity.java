/*
 * Base screen for record lists. onCreate fills the title and inflates the subclass's header into
 * its container. It wires Back to finish and ensures one RecyclerListFragment in the list
 * container, then hands it to setupList. As the fragment's Listener, the activity receives refresh
 * and paging calls.
 */
package com.belvitec.paipai.features.record;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvitec.common.fragment.RecyclerListFragment;
import com.hongbao.laila.R;

/**
 * A record screen: a title, a header row and a list that refreshes and pages. Subclasses name the
 * title and header and fill the list.
 */
public abstract class RecordActivity extends AppCompatActivity implements RecyclerListFragment.Listener {

  protected abstract String getTitleText();

  protected abstract int getHeaderLayoutId();

  protected abstract void setupList(RecyclerListFragment fragment);

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.record_activity);
    ((TextView) findViewById(R.id.titleTextView)).setText(getTitleText());
    ViewGroup header = findViewById(R.id.headerContainer);
    // attachToRoot true adds the header's views directly to the container.
    getLayoutInflater().inflate(getHeaderLayoutId(), header, true);
    findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    RecyclerListFragment fragment = (RecyclerListFragment) getSupportFragmentManager()
        .findFragmentById(R.id.listContainer);
    // After recreation the fragment manager has already restored the fragment, so a second one is
    // never added.
    if (fragment == null) {
      fragment = new RecyclerListFragment();
      getSupportFragmentManager().beginTransaction().add(R.id.listContainer, fragment).commit();
    }
    // The add above is committed asynchronously, so the fragment's view may not exist yet.
    // RecyclerListFragment.setAdapter stores the adapter for that case.
    setupList(fragment);
  }
}
