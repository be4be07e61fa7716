/*
 * Shows a list of VerifyModel titles as checkable rows in a full-screen popup over a tinted
 * backdrop, and reports which row was tapped. The constructor builds the whole view tree once
 * through initLayout and createItemView, so the rows match the models present at construction.
 * Each row remembers its index; a tap marks it through updateSelection, passes the index to the
 * listener and closes the popup. itemViews and models share indices, which updateSelection relies
 * on when it checks the chosen row.
 */
package com.quareto.sociax.t4.android.verify;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.model.VerifyModel;
import com.quareto.sociax.t4.unit.UnitSociax;
import com.quareto.sociax.thinksnsbase.utils.TintManager;

import java.util.ArrayList;
import java.util.List;

public class OptionPopupWindow extends PopupWindow {
    private Context context;
    private List<VerifyModel> models;
    private FrameLayout rootLayout;
    private LinearLayout.LayoutParams itemParams;
    private List<CheckedTextView> itemViews;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * -1 means nothing chosen; hasSelection reads this value.
     */
    private int selectedIndex = -1;
    private int itemPadding;

    public OptionPopupWindow(Context context, List<VerifyModel> models) {
        super(context);
        this.context = context;
        this.models = models;
        itemViews = new ArrayList<>();
        itemPadding = UnitSociax.dip2px(this.context, 15f);
        // One params object is shared by the list container and every row: full width, with height
        // fitting the content.
        itemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must follow the setup of itemViews, itemPadding and itemParams, because initLayout and
        // createItemView read all three.
        initLayout();
        setContentView(rootLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT height lets the backdrop cover the area below the anchor, while the white
        // list at its top keeps its content height.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.filter_window_animstyle);
        setBackgroundDrawable(new ColorDrawable());
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initLayout() {
        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundColor(Color.parseColor("#70000000"));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(itemParams);
        linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(UnitSociax.dip2px(context, 14f), 0, 0, 0);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.line_space_gray_1px));
        // Dividers go above the first row and between rows, but not after the last one.
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_BEGINNING | LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.removeAllViews();
        // Clearing keeps itemViews index-aligned with models, since createItemView appends each
        // new row in model order.
        itemViews.clear();
        for (int i = 0, size = models.size(); i < size; i++) {
            linearLayout.addView(createItemView(i, models.get(i)));
        }
        rootLayout.addView(linearLayout);
    }

    private CheckedTextView createItemView(final int index, VerifyModel model) {
        CheckedTextView itemView = new CheckedTextView(context);
        itemView.setLayoutParams(itemParams);
        itemView.setTextSize(15);
        itemView.setTextColor(Color.parseColor("#272727"));
        itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        itemView.setPadding(0, itemPadding, itemPadding, itemPadding);
        // The row's model travels as its tag, so a listener can read it from the clicked view.
        itemView.setTag(model);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSelection(index);
                if (itemClickListener != null) {
                    // No AdapterView exists here, so the parent is null; the row index is passed
                    // as both position and id.
                    itemClickListener.onItemClick(null, v, index, index);
                }
                dismiss();
            }
        });
        itemView.setText(model.getTitle());
        itemViews.add(itemView);
        return itemView;
    }

    /**
     * Clears every check mark and icon first. -1 leaves nothing chosen; an index at or past the
     * model count leaves nothing checked and keeps the previous selectedIndex.
     */
    private void updateSelection(int index) {
        for (CheckedTextView item : itemViews) {
            item.setChecked(false);
            item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (index < 0) {
            selectedIndex = -1;
        } else if (index < models.size()) {
            selectedIndex = index;
            itemViews.get(index).setChecked(true);
            itemViews.get(index).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_choose, 0);
            // Index 2 of getCompoundDrawables is the right-hand drawable set just above, so only
            // the check icon is tinted.
            TintManager.setTint(R.color.themeColor, itemViews.get(index).getCompoundDrawables()[2]);
        }
    }

    public void showBelow(View view) {
        // Places the popup just under the anchor view.
        showAsDropDown(view);
    }

    public boolean hasSelection() {
        return selectedIndex != -1;
    }

    public void setSelectedIndex(int selectedIndex) {
        updateSelection(selectedIndex);
    }
}
