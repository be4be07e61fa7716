/*
 * Binds the activity's empty layout, refresh layout and list view fields by id from the root view,
 * and nulls them again in unbind. findRequiredViewAsType fails when a view is missing or has the
 * wrong type. The constructor and unbind are meant to be used as a pair.
 */
package com.quareto.sociax.t4.android.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caa.vocaa.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quareto.sociax.thinksnsbase.activity.widget.EmptyLayout;

public class SystemMsgListActivity_ViewBinding<T extends SystemMsgListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SystemMsgListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes the field's name, which ButterKnife uses in its error message, so a
    // failure says which binding broke.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.pull_refresh_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEmptyLayout = null;
    target.smartRefreshLayout = null;
    target.mListView = null;

    this.target = null;
  }
}
