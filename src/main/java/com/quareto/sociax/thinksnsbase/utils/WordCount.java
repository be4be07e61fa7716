/*
 * Counts the length of text in an EditText as it changes and shows the remaining allowance in an
 * optional TextView. As a TextWatcher, afterTextChanged measures the trimmed text as GBK bytes
 * halved and rounded up, and subtracts that from the limit. It writes the result, in red once 10
 * or fewer remain, and can delete the newest character when overrunning is not allowed. The limit
 * comes from the "max_word_count" default preference or from a constructor argument. An optional
 * TextChangeListener hears every change and each overrun.
 */
package com.quareto.sociax.thinksnsbase.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;

/**
 * 统计输入文本在发布或评论的长度
 */
public class WordCount implements TextWatcher {

    private static final String TAG = "WordCount";
    public static final int MAX_COUNT = 140;
    private TextView overWordCount;//显示剩余字数的textview
    private EditText editText;//输入框
    private Context context;
    private String tran;
    private int selectionStart;
    private int selectionEnd;
    private CharSequence temp;
    private boolean isValid = true;
    /**
     * The limit is in the halved GBK units, not chars. Constructors that take a TextView replace
     * it with the saved preference.
     */
    private int mWordCount = 140;//最多可输入字数
    private boolean canInputOverCount = true;//是否能够输入超过最大限制的字数
    /**
     * Created and installed on the first GBK failure only, it caps raw characters at the limit in
     * force at that moment.
     */
    private InputFilter mInputFilter;//GBK编码不可用时使用的长度过滤器

    public WordCount(EditText editText, TextView t) {
        this.overWordCount = t;
        this.editText = editText;
        // The TextView's context supplies the default preferences, so t must be non-null here.
        mWordCount = PreferenceManager.getDefaultSharedPreferences(t.getContext()).getInt("max_word_count", MAX_COUNT);


    }

    /**
     * With no TextView nothing is displayed and isValid stays true; only trimming and the listener
     * callbacks apply.
     */
    public WordCount(EditText editText, int wordCount, boolean canInputOverCount) {
        this.editText = editText;
        this.canInputOverCount = canInputOverCount;
        this.mWordCount = wordCount;
    }

    public WordCount(EditText editText, TextView t, String tran) {
        this.overWordCount = t;
        this.editText = editText;
        this.tran = tran;

        mWordCount = PreferenceManager.getDefaultSharedPreferences(t.getContext()).getInt("max_word_count", MAX_COUNT);
        // 计算转发微博剩余字数
        limit(tran);

    }

    private TextChangeListener mTextChangeListener;

    public void setTextChangeListener(TextChangeListener l) {
        this.mTextChangeListener = l;
    }

    public interface TextChangeListener {
        /**
         * * 输入文本超过限制
         *
         * @param maxCount 文本可以输入最大数
         */
        void textOverCount(int maxCount);

        void textChange(Editable s);
    }

    public int getMaxCount() {
        return mWordCount;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mTextChangeListener != null) {
            mTextChangeListener.textChange(s);
        }
        byte[] bytes;
        int textCount = 0;
        try {
            bytes = s.toString().trim().getBytes("GBK");
            textCount = bytes.length;


            // Rounds half units up, so a single ASCII char counts as 1 and "abc" (3 bytes) counts
            // as 2.
            textCount = (textCount % 2) == 0 ? (textCount / 2) : (textCount / 2 + 1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Without GBK, textCount stays 0, the counter shows the full limit, and a character
            // LengthFilter takes over the cap.
            if (editText != null) {
                if (mInputFilter == null) {
                    mInputFilter = new InputFilter.LengthFilter(mWordCount);
                    editText.setFilters(new InputFilter[]{mInputFilter});
                }
            }
        }

        int msgCount = mWordCount - textCount;

        // The selection is read before any deletion so the cursor can be restored afterwards.
        selectionStart = editText.getSelectionStart();
        selectionEnd = editText.getSelectionEnd();

        if (null != overWordCount) {

            if (msgCount <= 10) {
                String html = "<font color='red'>" + msgCount + "</font>";
                overWordCount.setText(Html.fromHtml(html));

                if (msgCount < 0) {
                    isValid = false;
                    // Returning skips trimming and the overrun callback. isValid stays false until
                    // a later change leaves the count at 0 or above.
                    return;
                }

            } else {
                overWordCount.setText(msgCount + "");
            }
        }
        // With a TextView attached, an overrun has already returned above, so this block runs only
        // for instances built without one.
        if (textCount != 0 && textCount > mWordCount) {
            if(!canInputOverCount) {
                if (editText != null) {
                    // Deletes the character just before the cursor, which is one character per
                    // call; a cursor at 0 (text set in code) counts as being at the end.
                    s.delete(selectionStart == 0 ? s.length() - 1 : selectionStart - 1,
                            selectionStart == 0 ? s.length() : selectionEnd);

                    // The new cursor goes to the end of the text when the cursor was at 0,
                    // otherwise to the old start, clamped to the shortened length.
                    int tempSelection = selectionStart == 0 ? s.length() : selectionStart;

                    if (tempSelection > s.length()) {
                        tempSelection = s.length();
                    }
                    // If this watcher is attached to editText, setText fires afterTextChanged
                    // again, which re-measures the text and deletes another character while it is
                    // still over the limit.
                    editText.setText(s);
                    editText.setSelection(tempSelection);
                }
            }
            if (mTextChangeListener != null) {
                mTextChangeListener.textOverCount(mWordCount);
            }
        }
        isValid = true;
    }

    public void limit(String t) {

        // Unlike afterTextChanged, this counts Java chars, not GBK units, so "ab中" uses 3 of the
        // limit here.
        int msgCount = mWordCount - t.length();
        if (null != overWordCount) {

            if (msgCount <= 10) {
                String html = "<font color='red'>" + msgCount + "</font>";
                overWordCount.setText(Html.fromHtml(html));
            } else {
                overWordCount.setText(msgCount + "");
            }
        }

        editText.setText(t);
        editText.setSelection(t.length());

    }

    public int getWordCount() {
        return mWordCount;
    }

    /**
     * 设置最多能输入的文字数
     */
    public void setWordCount(int wordCount) {
        // Only later counts see the new limit; the displayed number waits for the next change, and
        // an installed LengthFilter keeps the old value.
        this.mWordCount = wordCount;
    }

    public boolean inputValid() {
        return isValid;
    }
}
