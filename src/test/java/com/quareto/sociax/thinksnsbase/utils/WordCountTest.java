/*
 * Robolectric tests fix how WordCount, a watcher added to an EditText, counts text against a word
 * limit, and how ByteUtils measures text. JUnit makes a new test instance per method, so every
 * test gets a fresh EditText and TextView and no watcher carries over. The counter either shows
 * the words left in the TextView, reports going over through its TextChangeListener, or refuses
 * the change, depending on how it is built.
 */
package com.quareto.sociax.thinksnsbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.text.Editable;
import android.widget.EditText;
import android.widget.TextView;

import com.quareto.sociax.t4.android.Quareto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordCountTest {
    private final EditText editText = new EditText(Quareto.getContext());
    private final TextView left = new TextView(Quareto.getContext());

    @Test
    public void showsWordsLeftCountingTwoLettersAsOneWord() {
        editText.addTextChangedListener(new WordCount(editText, left));
        // "abcd中文" is four one-byte letters plus two two-byte characters, so 8 bytes or 4 words;
        // 136 = 140 − 4, so with no stored limit the limit in force comes to 140.
        editText.setText("abcd中文");
        assertEquals("136", left.getText().toString());
    }

    @Test
    public void goingOverReportsTheLimitInForce() {
        // With true, going over is allowed and only reported, while false in the next test makes
        // the limit a hard cap.
        WordCount count = new WordCount(editText, 3, true);
        final int[] reported = {-1};
        count.setTextChangeListener(new WordCount.TextChangeListener() {
            @Override
            public void textOverCount(int maxCount) {
                reported[0] = maxCount;
            }

            @Override
            public void textChange(Editable s) {
            }
        });
        editText.addTextChangedListener(count);
        editText.setText("一二三");
        // Three characters are exactly 3 words, which is not over the limit, so textOverCount
        // hasn't run and the −1 sentinel remains.
        assertEquals(-1, reported[0]);
        editText.setText("一二三四");
        assertEquals(3, reported[0]);
        assertEquals("一二三四", editText.getText().toString());
    }

    @Test
    public void aHardCapRefusesWhatGoesOverTypedOrSetInCode() {
        editText.addTextChangedListener(new WordCount(editText, 2, false));
        editText.setText("一二");
        editText.setSelection(2);
        editText.getText().insert(2, "三");
        assertEquals("一二", editText.getText().toString());
        editText.setText("一二三四");
        assertEquals("一二", editText.getText().toString());
    }

    @Test
    public void aNegativeCountIsInvalidAndRed() {
        WordCount count = new WordCount(editText, left);
        // The limit is set to 1 before the watcher is added, so "一二" (2 words) leaves 1 − 2 = −1.
        count.setWordCount(1);
        editText.addTextChangedListener(count);
        editText.setText("一二");
        assertFalse(count.inputValid());
        assertEquals("-1", left.getText().toString());
        editText.setText("一");
        assertTrue(count.inputValid());
    }

    @Test
    public void prefillUsesTheStoredLimit() {
        PreferenceManager.getDefaultSharedPreferences(Quareto.getContext()).edit().putInt("max_word_count", 50).commit();
        // The three-argument constructor fills both the text and the counter itself: no watcher is
        // added, yet "转发" (4 bytes, 2 words) already shows 50 − 2 = 48.
        WordCount count = new WordCount(editText, left, "转发");
        assertEquals(50, count.getMaxCount());
        assertEquals("48", left.getText().toString());
        assertEquals("转发", editText.getText().toString());
    }

    @Test
    public void byteLengths() {
        assertEquals(4, ByteUtils.getByteLength("ab中"));
        assertEquals(2, ByteUtils.getTextLength("ab中"));
        // The spaced " abc " must count the same 2 words as "ab中".
        assertEquals(2, ByteUtils.getTextLength(" abc "));
        assertEquals(0, ByteUtils.getTextLength(""));
    }
}
