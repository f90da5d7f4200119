/*
 * Tests the filter settings screen, which has switches per source, a keyword-filter switch and two
 * keyword tag lists edited through dialogs. Switch changes are written to the default shared
 * preferences at once. The keyword lists are saved as JSON only on stop, and their update
 * broadcasts go out only on destroy. Adding rejects empty and repeated keywords, and a full list
 * shows a reminder instead of the input dialog. The helpers depend on the layout of each tag list:
 * position 0 is the add tag, and the keywords follow it.
 */
package com.taltaria.hongbaolaile.features.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.features.main.MainActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

  private Application app;
  private SharedPreferences prefs;
  private ActivityController<FilterActivity> controller;
  private FilterActivity activity;

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // These are the default preferences the screen reads and writes, so the test can seed and
    // inspect them directly.
    prefs = PreferenceManager.getDefaultSharedPreferences(app);
  }

  private void open(Intent intent) throws Exception {
    controller = Robolectric.buildActivity(FilterActivity.class, intent).setup();
    activity = controller.get();
    // The switches and keyword lists arrive from a background thread.
    TestBackend.awaitMain(() -> activity.targetTagAdapter != null);
  }

  private TagFlowLayout tags(int id) {
    return activity.findViewById(id);
  }

  private List<String> tagTexts(int id) {
    List<String> texts = new ArrayList<>();
    TagFlowLayout layout = tags(id);
    // Starts at 1 to skip the add tag. Each keyword tag wraps its text as its first child.
    for (int i = 1; i < layout.getChildCount(); i++) {
      texts.add(((TextView) ((ViewGroup) layout.getChildAt(i)).getChildAt(0)).getText().toString());
    }
    return texts;
  }

  private AlertDialog clickTag(int id, int position) {
    // Clicking position 0 opens the add dialog, and clicking a keyword opens the delete
    // confirmation.
    tags(id).getChildAt(position).performClick();
    // Idling lets the click's dialog show before the latest dialog is fetched.
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private void confirm(Dialog dialog) {
    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private void add(int id, String keyword) {
    AlertDialog dialog = clickTag(id, 0);
    ((EditText) dialog.findViewById(R.id.et_add_keyword)).setText(keyword);
    // The positive button is pressed even for rejected input, so the screen's own checks decide
    // what is kept.
    confirm(dialog);
  }

  @Test public void editsAreSavedOnStopAndBroadcastOnDestroy() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    main.findViewById(R.id.tv_entry_filter).performClick();
    Intent started = shadowOf(main).getNextStartedActivity();
    assertEquals(FilterActivity.class.getName(), started.getComponent().getClassName());
    open(started);

    RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
    // Six sources are listed. The switch at position 1 controls the IS_REMIND_QQ_HONGBAO
    // preference, which a click turns from its default of true to false.
    assertEquals(6, recyclerView.getAdapter().getItemCount());
    recyclerView.findViewHolderForAdapterPosition(1).itemView
        .findViewById(R.id.switch_filter_item).performClick();
    assertFalse(prefs.getBoolean("IS_REMIND_QQ_HONGBAO", true));
    activity.findViewById(R.id.switch_filter_keywords).performClick();
    assertTrue(prefs.getBoolean("IS_OPEN_KEYWORD_FILTER", false));

    add(R.id.filterTagFlowLayout, "抢");
    add(R.id.filterTagFlowLayout, "广告");
    add(R.id.targetTagFlowLayout, "老板");
    assertEquals("[抢, 广告]", tagTexts(R.id.filterTagFlowLayout).toString());
    // Position 1 is the first keyword, since position 0 is the add tag; confirming the dialog
    // deletes that keyword.
    AlertDialog delete = clickTag(R.id.filterTagFlowLayout, 1);
    confirm(delete);
    assertEquals("[广告]", tagTexts(R.id.filterTagFlowLayout).toString());

    // No keyword list has been written before stop.
    assertFalse(prefs.contains("FILTERED_KEYWORDS"));
    controller.pause().stop();
    // Each saved list starts with an empty string, the entry that stands for the add tag's slot.
    assertEquals("[\"\",\"广告\"]", prefs.getString("FILTERED_KEYWORDS", null));
    assertEquals("[\"\",\"老板\"]", prefs.getString("TARGET_KEYWORDS", null));
    // Stopping saves but sends nothing.
    assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    controller.destroy();
    List<Intent> sent = shadowOf(app).getBroadcastIntents();
    // Destroy sends one broadcast per list, the filtered keywords first and then the target
    // keywords.
    assertEquals(2, sent.size());
    assertEquals("com.taltaria.hongbaolaile.service.update.filtered_keywords", sent.get(0).getAction());
    assertEquals("com.taltaria.hongbaolaile.service.update.target_keywords", sent.get(1).getAction());
  }

  @Test public void filterAndTargetKeywordsRefuseEmptyAndRepeats() throws Exception {
    open(new Intent());
    // An empty keyword is refused with a toast and adds no tag.
    add(R.id.filterTagFlowLayout, "");
    assertEquals(app.getString(R.string.filter_name_not_null), ShadowToast.getTextOfLatestToast());
    add(R.id.filterTagFlowLayout, "广告");
    add(R.id.filterTagFlowLayout, "广告");
    // A repeated keyword gets its own toast and leaves the one existing tag.
    assertEquals(app.getString(R.string.filter_name_exist), ShadowToast.getTextOfLatestToast());
    assertEquals("[广告]", tagTexts(R.id.filterTagFlowLayout).toString());

    add(R.id.targetTagFlowLayout, "老板");
    // The target list refuses repeats too, leaving one tag.
    add(R.id.targetTagFlowLayout, "老板");
    assertEquals("[老板]", tagTexts(R.id.targetTagFlowLayout).toString());
  }

  @Test public void addTagStopsAtTheCapWithItsReminder() throws Exception {
    List<String> stored = new ArrayList<>();
    stored.add("");
    for (int i = 1; i <= 30; i++) stored.add("k" + i);
    // The preferences are seeded before the screen opens: a leading empty entry and 30 keywords.
    // commit writes them synchronously, so the background load sees them.
    prefs.edit().putString("FILTERED_KEYWORDS", new Gson().toJson(stored)).commit();
    open(new Intent());

    // The 31st keyword is still accepted.
    add(R.id.filterTagFlowLayout, "k31");
    assertEquals(31, tagTexts(R.id.filterTagFlowLayout).size());
    // With 31 keywords, the add tag opens a plain reminder dialog with no input field, and the
    // count stays at 31.
    AlertDialog reminder = clickTag(R.id.filterTagFlowLayout, 0);
    assertNull(reminder.findViewById(R.id.et_add_keyword));
    assertEquals(app.getString(R.string.add_more_keywords_remind),
        ((TextView) reminder.findViewById(android.R.id.message)).getText().toString());
    assertEquals(31, tagTexts(R.id.filterTagFlowLayout).size());
  }
}
