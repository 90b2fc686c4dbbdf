/*
 * Splits MultiAutoCompleteTextView input into tokens at any of a set of delimiter characters. The
 * start and end searches find the token around the cursor. terminateToken appends a delimiter and
 * a space after a completed token unless one already ends it.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;

public class CharTokenizer implements MultiAutoCompleteTextView.Tokenizer {
    ArrayList<Character> delimiters;

    /**
     * The array must be non-empty, because terminateToken reads the first delimiter.
     */
    CharTokenizer(char[] delimiters) {
        this.delimiters = new ArrayList<>(delimiters.length);
        for (char ch : delimiters) {
            this.delimiters.add(ch);
        }
    }

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        // Walks back to just after the nearest delimiter, then skips leading spaces without
        // passing the cursor. For "a, bo" with ',' and the cursor at 5, it stops at 2, then skips
        // the space to 3.
        while (i > 0 && !delimiters.contains(text.charAt(i - 1))) {
            i--;
        }
        while (i < cursor && text.charAt(i) == ' ') {
            i++;
        }

        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (delimiters.contains(text.charAt(i))) {
                return i;
            } else {
                i++;
            }
        }

        // With no delimiter after the cursor, the token runs to the end of the text.
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        // Trailing spaces are ignored, so "bob, " already counts as terminated and comes back
        // unchanged.
        while (i > 0 && text.charAt(i - 1) == ' ') {
            i--;
        }

        if (i > 0 && delimiters.contains(text.charAt(i - 1))) {
            return text;
        } else {
            // A space delimiter is passed over when another exists, e.g. {' ', ','} appends ", ".
            char sep = delimiters.get(0);
            if (delimiters.size()>1 && sep == ' '){
                sep = delimiters.get(1);
            }
            String softSep = sep+" ";
            if (text instanceof Spanned) {
                SpannableString sp = new SpannableString(text + softSep);
                // Spans are copied onto the longer text so the token keeps its styling.
                TextUtils.copySpansFrom((Spanned) text,
                        0, text.length(), Object.class, sp, 0);
                return sp;
            } else {
                return text + softSep;
            }
        }
    }

}
