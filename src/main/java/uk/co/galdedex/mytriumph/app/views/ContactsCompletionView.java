/*
 * Token completion view for EmergencyContact items, filling in the two hooks of
 * TokenCompletionBase. It builds a contact from completed text and inflates a TokenTextView
 * showing the contact's name.
 */
package uk.co.galdedex.mytriumph.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.manager.profile.model.EmergencyContact;

public class ContactsCompletionView extends TokenCompletionBase<EmergencyContact> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected EmergencyContact createItem(String suggestion) {
        int atPos = suggestion.indexOf('@');
        return atPos==-1
                ? new EmergencyContact(suggestion, suggestion.replace(" ", "")+"@example.com")
                : new EmergencyContact(suggestion.substring(0, atPos), suggestion);
    }

    @Override
    protected View getViewForItem(EmergencyContact obj) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent for layout params but not attached. The layout's root must
        // be a TokenTextView, or the cast throws.
        TokenTextView view = (TokenTextView) l.inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        view.setText(obj.getName());
        return view;
    }

}
