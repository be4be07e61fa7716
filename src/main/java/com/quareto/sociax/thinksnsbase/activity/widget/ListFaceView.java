/*
 * Shows a fixed set of 21 emoji in a seven-column grid, three full rows, each cell a plain text
 * item from the array adapter. Clicks do nothing until initSmileView links the grid to an
 * EditText. After that, a tapped emoji replaces the field's current selection, or is inserted at
 * the cursor when nothing is selected.
 */
package com.quareto.sociax.thinksnsbase.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

/**
 * 表情面板：点击表情插入到输入框的光标处
 */
public class ListFaceView extends GridView {
    private static final String[] FACES = {
            "\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0A", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE0E",
            "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDC4D", "\uD83D\uDC4F",
            "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764", "\uD83C\uDF39", "\uD83C\uDF89", "\uD83D\uDD25", "\uD83C\uDF1F"};

    public ListFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(7);
        setGravity(Gravity.CENTER);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, FACES));
    }

    public void initSmileView(final EditText editText) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A selection value below zero, as when the field has no cursor, counts as
                // position 0, so the emoji goes at the start of the text.
                int start = Math.max(editText.getSelectionStart(), 0);
                int end = Math.max(editText.getSelectionEnd(), 0);
                // min and max keep the range valid when the selection was made backwards; e.g.
                // start 8 and end 3 replace the range 3 to 8.
                editText.getText().replace(Math.min(start, end), Math.max(start, end), FACES[position]);
            }
        });
    }
}
