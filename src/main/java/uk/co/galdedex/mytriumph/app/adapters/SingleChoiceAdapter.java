/*
 * Builds the body of a single choice dialog. Each row the adapter creates holds a RadioGroup with
 * one RadioButton for every item, and getCount returns the itemCount passed in; ChoiceDialog
 * passes 1. The button whose text matches selectedString, ignoring case, starts checked. When the
 * checked button changes, the listener receives the anchor view, the full item list, the chosen
 * text and its index, and the dialog held by ChoiceDialog is dismissed.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.List;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.FontLoader;

public class SingleChoiceAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> items;
    private String selectedItem = "";
    /**
     * Number of rows reported to the list, not the number of options, since each row already
     * contains all options.
     */
    int itemCount = 0;
    private OnChoiceSelectedListener listener;
    private LayoutInflater inflater;
    private View anchorView;

    public SingleChoiceAdapter(Context context, View anchorView, List<String> items, AlertDialog alertDialog, int itemCount, OnChoiceSelectedListener listener, String selectedString) {
        this.context = context;
        this.anchorView = anchorView;
        this.items = items;
        this.itemCount = itemCount;
        this.listener = listener;
        selectedItem = selectedString;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleChoiceAdapter.RadioHolder radioHolder;

        if (convertView == null) {
            radioHolder = new SingleChoiceAdapter.RadioHolder();
            convertView = inflater.inflate(R.layout.alert_dialog_single_item, parent, false);
            convertView.setTag(radioHolder);

            radioHolder.radioGroup = convertView.findViewById(R.id.text1);
            radioHolder.radioGroup.clearCheck();
            for (int i = 0; i < items.size(); i++) {
                RadioButton radioButton = new RadioButton(context);
                // Button ids are the item indexes, so checkedId in the change listener is used
                // directly as an index; checking the third option gives id 2 and items.get(2).
                radioButton.setId(i);
                radioButton.setText(items.get(i));
                radioButton.setTextSize(17f);
                new FontLoader(context).applyDinFont(radioButton);
                // Matching ignores case, so a selected string "km" preselects an item "KM".
                if(items.get(i).equalsIgnoreCase(selectedItem)){
                    radioButton.setChecked(true);
                }
                radioButton.setPadding(10,0,0,0);
                radioHolder.radioGroup.addView(radioButton);
            }

        } else {
            radioHolder = (RadioHolder) convertView.getTag();
        }

        // Attached after the buttons are built, so checking the preselected button does not fire
        // the listener or close the dialog.
        radioHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.d("test", "clicked" + checkedId + " ");
                listener.onChoiceSelected(anchorView, items, items.get(checkedId), checkedId);
                // Goes through ChoiceDialog's static reference, so it closes the choice dialog
                // that was shown most recently.
                ChoiceDialog.dismissCurrent();
            }
        });


        return convertView;
    }

    /**
     * Callback for a chosen option: options is the whole list shown, and selectedIndex is the
     * position of selectedItem in it.
     */
    public interface OnChoiceSelectedListener {
        void onChoiceSelected(View anchor, List options, String selectedItem, int selectedIndex);
    }

    static class RadioHolder {
        RadioGroup radioGroup;
    }

}
