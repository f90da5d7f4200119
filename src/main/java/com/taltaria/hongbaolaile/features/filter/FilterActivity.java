/*
 * Settings screen where the user switches reminder rows on or off, toggles two keyword features
 * and edits two keyword lists. onCreate restores the switches, then builds the reminder rows on a
 * background thread. When the rows reach the main thread, it loads both keyword lists from JSON
 * preferences and wires each tag layout to add and delete dialogs. Edits change only the in-memory
 * lists and set a changed flag. onStop writes changed lists back as JSON, and onDestroy then
 * broadcasts one action per changed list. Each list keeps an empty-string placeholder at index 0,
 * which renders as the add tag.
 */
package com.taltaria.hongbaolaile.features.filter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.hongbao.laila.R;
import com.taltaria.hongbaolaile.model.FilterItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultPrefsUtil;
import unnamed.FilterAdapter;
import unnamed.PrefsUtil;
import unnamed.ServiceHolder;
import unnamed.TagAdapter;
import unnamed.ToastUtil;

/**
 * Acts as the checked-change listener for both switches, so one callback persists either switch by
 * its view id.
 */
public class FilterActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.switch_filter_keywords)
    SwitchCompat filterSwitch;
    @BindView(R.id.filterTagFlowLayout)
    TagFlowLayout filterFlowLayout;
    @BindView(R.id.switch_target_keywords)
    SwitchCompat targetSwitch;
    @BindView(R.id.targetTagFlowLayout)
    TagFlowLayout targetTagFlowLayout;

    TagAdapter<String> filterTagAdapter;
    TagAdapter<String> targetTagAdapter;
    FilterAdapter filterItemAdapter;

    /**
     * Each list is the same object its tag adapter reads, so adding or removing here and then
     * calling notifyDataChanged is how the tags update; index 0 is treated as the placeholder.
     */
    List<String> filterKeywords;
    List<String> targetKeywords;
    /**
     * Set by any add or delete confirmed in a dialog and never cleared; they gate both the save in
     * onStop and the broadcast in onDestroy.
     */
    boolean filterChanged;
    boolean targetChanged;

    /**
     * Starts the screen with no extras, since everything it shows is read from preferences.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, FilterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Writes the new state straight to preferences on every toggle, keyed by which switch
        // fired; any other id is ignored.
        switch (buttonView.getId()) {
            case R.id.switch_filter_keywords:
                DefaultPrefsUtil.putBoolean(this, "IS_OPEN_KEYWORD_FILTER", isChecked);
                break;
            case R.id.switch_target_keywords:
                DefaultPrefsUtil.putBoolean(this, "IS_OPEN_KEYWORD_TARGET", isChecked);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        // Clears the window background so only the layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        // Binding must come before any field use below; it fills the view fields and hooks up the
        // back button through FilterActivity_ViewBinding.
        ButterKnife.bind(this);
        boolean filterOpen = DefaultPrefsUtil.getBoolean(this, "IS_OPEN_KEYWORD_FILTER");
        // The stored state is restored before the listener is attached, so setting it here does
        // not write the same value back into preferences.
        filterSwitch.setChecked(filterOpen);
        filterSwitch.setOnCheckedChangeListener(this);
        boolean targetOpen = DefaultPrefsUtil.getBoolean(this, "IS_OPEN_KEYWORD_TARGET");
        targetSwitch.setChecked(targetOpen);
        targetSwitch.setOnCheckedChangeListener(this);
        filterItemAdapter = new FilterAdapter(this);
        filterItemAdapter.itemClickListener = new FilterAdapter.ItemClickListener() {
        };
        recyclerView.setAdapter(filterItemAdapter);
        // Builds the six reminder rows on an io thread, where the preference reads happen, and
        // hands the list to the main thread, where all the view work in accept runs.
        Observable.create(new ObservableOnSubscribe<List<FilterItem>>() {
            @Override public void subscribe(ObservableEmitter<List<FilterItem>> emitter) {
                List<FilterItem> list = new ArrayList<>();
                list.add(new FilterItem(R.mipmap.ic_wx, getString(R.string.remind_wx_hongbao), "IS_REMIND_WX_HONGBAO"));
                list.add(new FilterItem(R.mipmap.ic_qq, getString(R.string.remind_qq_hongbao), "IS_REMIND_QQ_HONGBAO"));
                list.add(new FilterItem(R.mipmap.ic_zfb, getString(R.string.remind_alipay_hongbao), "IS_REMIND_ALIPAY_HONGBAO"));
                list.add(new FilterItem(R.mipmap.ic_mm, getString(R.string.remind_momo_hongbao), "IS_REMIND_MOMO_HONGBAO"));
                list.add(new FilterItem(R.mipmap.ic_qywx, getString(R.string.remind_enterprise_wx_hongbao), "IS_REMIND_ENTERPRISE_WX_HONGBAO"));
                list.add(new FilterItem(R.mipmap.ic_dd, getString(R.string.remind_enterprise_dingtalk), "IS_REMIND_DINGTALK_HONGBAO"));
                for (FilterItem item : list) {
                    // A row whose key has never been stored counts as switched on.
                    item.isOpen = PrefsUtil.getBoolean(item.spKey, true);
                }
                emitter.onNext(list);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<FilterItem>>() {
            @Override public void accept(List<FilterItem> list) {
                filterItemAdapter.setData(list);
                filterItemAdapter.notifyDataSetChanged();
                filterFlowLayout.setVisibility(View.VISIBLE);
                // A missing entry defaults to a JSON array holding one empty string, which parses
                // to just the placeholder.
                String filteredKeywordsJson = PrefsUtil.getString("FILTERED_KEYWORDS", "[\"\"]");
                List<String> filterList = ServiceHolder.getGson().fromJson(filteredKeywordsJson, new TypeToken<List<String>>() {
                }.getType());
                // The first entry is a placeholder shown as the "add" tag
                if (filterList == null || filterList.size() == 0) {
                    filterList = new ArrayList<>();
                    filterList.add("");
                }
                filterKeywords = filterList;
                // The adapter wraps filterKeywords itself, so later edits to that list appear
                // after notifyDataChanged.
                filterTagAdapter = new TagAdapter<String>(filterKeywords) {
                    @Override public View getView(FlowLayout parent, int position, String keyword) {
                        View view;
                        // Position 0 gets the add view and ignores its value; every other entry
                        // renders as a text tag showing the keyword.
                        if (position == 0) {
                            view = getLayoutInflater().inflate(R.layout.view_tag_add, parent, false);
                        } else {
                            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_tag_filtered_keyword, parent, false);
                            textView.setText(keyword);
                            view = textView;
                        }
                        return view;
                    }
                };
                filterFlowLayout.setAdapter(filterTagAdapter);
                filterFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override public boolean onTagClick(int position) {
                        if (position == 0) {
                            // getCount() minus the placeholder is the number of real keywords. For
                            // example, 30 keywords give 31 - 1 = 30, which is not above 30, so one
                            // more may be added; 31 keywords give 31, so the limit notice shows
                            // instead.
                            if (filterTagAdapter.getCount() - 1 > 30) {
                                showAddMoreKeywordsRemind();
                            } else {
                                // Inflated with a null parent because the dialog supplies the
                                // container.
                                final View contentView = getLayoutInflater().inflate(R.layout.layout_dialog_edittext, null);
                                final EditText editText = (EditText) contentView.findViewById(R.id.et_add_keyword);
                                new AlertDialog.Builder(FilterActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(R.string.add_keyword)
                                        .setMessage(R.string.add_keyword_hint)
                                        .setView(contentView)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override public void onClick(DialogInterface dialog, int which) {
                                                // Empty input shows a toast and returns without
                                                // adding anything.
                                                if (TextUtils.isEmpty(editText.getText())) {
                                                    ToastUtil.showToast(FilterActivity.this, getString(R.string.filter_name_not_null));
                                                    return;
                                                }
                                                String keyword = editText.getText().toString();
                                                // Duplicates are found by exact string match, so
                                                // entries that differ only in case or spacing are
                                                // both kept.
                                                if (filterKeywords.contains(keyword)) {
                                                    ToastUtil.showToast(FilterActivity.this, getString(R.string.filter_name_exist));
                                                    return;
                                                }
                                                // Appends after the existing entries, so the new tag
                                                // shows last.
                                                filterKeywords.add(keyword);
                                                filterTagAdapter.notifyDataChanged();
                                                filterChanged = true;
                                                // Hides the keyboard only once a keyword is
                                                // accepted; rejected input has already returned
                                                // above.
                                                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, null)
                                        .create()
                                        .show();
                            }
                        } else {
                            // Any tag other than the placeholder asks for confirmation before
                            // deleting.
                            new AlertDialog.Builder(FilterActivity.this, R.style.MyAlertDialogStyle)
                                    .setMessage(R.string.is_delete_this_keyword)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                            // Removes by index, not by value; position is the tag
                                            // clicked when the dialog opened, and this branch
                                            // never sees 0, so the placeholder stays.
                                            filterKeywords.remove(position);
                                            filterTagAdapter.notifyDataChanged();
                                            filterChanged = true;
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .create()
                                    .show();
                        }
                        return true;
                    }
                });
                // Reassigns the shared static preferences holder to the default preferences, then
                // reads the target list from it directly.
                DefaultPrefsUtil.preferences = PreferenceManager.getDefaultSharedPreferences(FilterActivity.this);
                // Unlike the filtered list, a missing entry defaults to an empty string; Gson
                // parses that to null, and the check below turns null into the placeholder-only
                // list.
                String targetKeywordsJson = DefaultPrefsUtil.preferences.getString("TARGET_KEYWORDS", "");
                List<String> targetKeywordsList = ServiceHolder.getGson().fromJson(targetKeywordsJson, new TypeToken<List<String>>() {
                }.getType());
                if (targetKeywordsList == null || targetKeywordsList.size() == 0) {
                    targetKeywordsList = new ArrayList<>();
                    targetKeywordsList.add("");
                }
                targetKeywords = targetKeywordsList;
                // Same view rule as the filtered tags: position 0 is the add view and the rest are
                // text tags.
                targetTagAdapter = new TagAdapter<String>(targetKeywords) {
                    @Override public View getView(FlowLayout parent, int position, String keyword) {
                        View view;
                        if (position == 0) {
                            view = getLayoutInflater().inflate(R.layout.view_tag_add, parent, false);
                        } else {
                            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.item_tag_filtered_keyword, parent, false);
                            textView.setText(keyword);
                            view = textView;
                        }
                        return view;
                    }
                };
                targetTagFlowLayout.setAdapter(targetTagAdapter);
                targetTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override public boolean onTagClick(int position) {
                        if (position == 0) {
                            // Same limit as the filtered list: the add dialog opens only while
                            // there are at most 30 real keywords.
                            if (targetTagAdapter.getCount() - 1 > 30) {
                                showAddMoreKeywordsRemind();
                            } else {
                                final View contentView = getLayoutInflater().inflate(R.layout.layout_dialog_edittext, null);
                                final EditText editText = (EditText) contentView.findViewById(R.id.et_add_keyword);
                                new AlertDialog.Builder(FilterActivity.this, R.style.MyAlertDialogStyle)
                                        .setTitle(R.string.add_keyword)
                                        .setMessage(R.string.add_target_keyword_hint)
                                        .setView(contentView)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override public void onClick(DialogInterface dialog, int which) {
                                                // Empty input and repeats are rejected as in the
                                                // filtered list.
                                                if (TextUtils.isEmpty(editText.getText())) {
                                                    ToastUtil.showToast(FilterActivity.this, getString(R.string.filter_name_not_null));
                                                    return;
                                                }
                                                String keyword = editText.getText().toString();
                                                if (targetKeywords.contains(keyword)) {
                                                    ToastUtil.showToast(FilterActivity.this, getString(R.string.filter_name_exist));
                                                    return;
                                                }
                                                // Unlike the filtered add, this path does not hide
                                                // the keyboard.
                                                targetKeywords.add(keyword);
                                                targetTagAdapter.notifyDataChanged();
                                                targetChanged = true;
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, null)
                                        .create()
                                        .show();
                            }
                        } else {
                            new AlertDialog.Builder(FilterActivity.this, R.style.MyAlertDialogStyle)
                                    .setMessage(R.string.is_delete_this_keyword)
                                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                            // Index-based removal of the clicked tag, as in the
                                            // filtered list.
                                            targetKeywords.remove(position);
                                            targetTagAdapter.notifyDataChanged();
                                            targetChanged = true;
                                        }
                                    })
                                    .setNegativeButton(R.string.cancel, null)
                                    .create()
                                    .show();
                        }

                        return true;
                    }
                });
            }
        });
    }

    /**
     * A plain notice with one dismiss button, used by both add paths once the keyword limit is
     * passed.
     */
    final void showAddMoreKeywordsRemind() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.add_more_keywords_remind)
                .setPositiveButton(R.string.got_it, null)
                .create()
                .show();
    }

    @Override protected void onDestroy() {
        // onStop runs before onDestroy, so the stored JSON already matches the list when the
        // broadcast goes out; an unchanged list sends nothing.
        if (filterChanged) {
            Intent intent = new Intent();
            intent.setAction("com.taltaria.hongbaolaile.service.update.filtered_keywords");
            sendBroadcast(intent);
        }
        if (targetChanged) {
            Intent intent = new Intent();
            intent.setAction("com.taltaria.hongbaolaile.service.update.target_keywords");
            sendBroadcast(intent);
        }
        super.onDestroy();
    }

    @Override protected void onStop() {
        // A loaded list holds at least the placeholder, so the size check passes whenever loading
        // finished. The placeholder is saved as the first JSON entry, which keeps position 0
        // reserved on the next load.
        if (filterChanged && filterKeywords != null && filterKeywords.size() != 0) {
            String json = ServiceHolder.getGson().toJson(filterKeywords, new TypeToken<List<String>>() {
            }.getType());
            PrefsUtil.putString("FILTERED_KEYWORDS", json);
        }
        if (targetChanged && targetKeywords != null && targetKeywords.size() != 0) {
            String json = ServiceHolder.getGson().toJson(targetKeywords, new TypeToken<List<String>>() {
            }.getType());
            // The target list goes to the default preferences through the shared static editor,
            // and commit writes synchronously before the stop completes.
            DefaultPrefsUtil.preferences = PreferenceManager.getDefaultSharedPreferences(getApplication());
            DefaultPrefsUtil.editor = DefaultPrefsUtil.preferences.edit();
            DefaultPrefsUtil.editor.putString("TARGET_KEYWORDS", json);
            DefaultPrefsUtil.editor.commit();
        }
        super.onStop();
    }

    /**
     * Bound to the back icon by the generated binding; finishing leads to onStop and onDestroy,
     * which save and broadcast.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
