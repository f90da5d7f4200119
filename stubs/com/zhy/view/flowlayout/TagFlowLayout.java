// Replacement for the flowlayout library (com.zhy.view.flowlayout), which is not served:
// a FlowLayout that shows a TagAdapter's views, each in a CheckableTagView, rebuilds them when
// the adapter's data changes and reports a tapped tag's position.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CheckableTagView;
import unnamed.TagAdapter;

public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

  public interface OnTagClickListener {
    /**
     * Only the position here; the library passes the tag view, its position and the parent
     * FlowLayout.
     */
    boolean onTagClick(int position);
  }

  private TagAdapter adapter;
  private OnTagClickListener onTagClickListener;

  public TagFlowLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setAdapter(TagAdapter adapter) {
    this.adapter = adapter;
    adapter.listener = this;
    onChanged();
  }

  public void setOnTagClickListener(OnTagClickListener listener) {
    this.onTagClickListener = listener;
  }

  @Override public void onChanged() {
    removeAllViews();
    for (int i = 0; i < adapter.getCount(); i++) {
      View tagView = adapter.getView(this, i, adapter.getItem(i));
      CheckableTagView container = new CheckableTagView(getContext());
      // The tag's own layout params (margins) go to its container, which it then fills.
      container.setLayoutParams(tagView.getLayoutParams() != null
          ? generateLayoutParams(tagView.getLayoutParams()) : generateDefaultLayoutParams());
      tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      container.addView(tagView);
      final int position = i;
      container.setOnClickListener(new OnClickListener() {
        @Override public void onClick(View v) {
          // No tag is ever checked here; the library toggles the tapped tag's checked state,
          // within max_select, before calling this listener.
          if (onTagClickListener != null) onTagClickListener.onTagClick(position);
        }
      });
      addView(container);
    }
  }
}
