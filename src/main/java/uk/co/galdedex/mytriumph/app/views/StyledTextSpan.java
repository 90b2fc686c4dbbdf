/*
 * Subclasses TextAppearanceSpan and passes family, style, size, colour and link colour straight to
 * it, adding nothing.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.res.ColorStateList;
import android.text.style.TextAppearanceSpan;

class StyledTextSpan extends TextAppearanceSpan {

    StyledTextSpan(String family, int style, int size, ColorStateList color,
                   ColorStateList linkColor) {
        super(family, style, size, color, linkColor);

    }

}
