/*
 * Builds and shows an AlertDialog with a custom styled title and a body of radio buttons made by
 * SingleChoiceAdapter from the given items. The constructor only stores the anchor view, context,
 * items and listener. showChoiceDialog creates the dialog and keeps it in the static
 * currentDialog. SingleChoiceAdapter can then close it through dismissCurrent once an option is
 * picked.
 */
package uk.co.galdedex.mytriumph.app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import uk.co.galdedex.mytriumph.R;
import uk.co.galdedex.mytriumph.app.utils.FontLoader;

/**
 * Single choice dialog
 */

public class ChoiceDialog
{

    View anchorView = null;
    private Context context;
    private ArrayList<String> items;
    private SingleChoiceAdapter.OnChoiceSelectedListener listener;
    /**
     * Static, so every instance shares it; it holds the dialog created most recently, and that is
     * the one dismissCurrent closes.
     */
    static AlertDialog currentDialog;

    public ChoiceDialog(View anchorView, Context context, Activity activity, ArrayList<String> items, SingleChoiceAdapter.OnChoiceSelectedListener listener)
    {

        this.anchorView = anchorView;
        this.context = context;
        this.items = items;
        this.listener = listener;

    }


    public void showChoiceDialog(String str, String title)
    {

        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);

        TextView textView = new TextView(context);

        textView.setText(title);

        textView.setPadding(50, 20, 0, 0);
        textView.setTextColor(context.getColor(R.color.white));
        textView.setTextSize(20f);
        new FontLoader(context).applyDinFont(textView);

        builder1.setCustomTitle(textView);
        // str is the preselected text: the radio button whose text matches it, ignoring case,
        // starts checked. The row count of 1 makes the list produce a single row, and that row
        // holds every option's radio button.
        SingleChoiceAdapter radioAdapter = new SingleChoiceAdapter(context, anchorView, items, null, 1, listener, str);
        builder1.setSingleChoiceItems(radioAdapter, 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d("test", "clicked" + which);
            }
        });

        builder1.setNegativeButton(
                context.getResources().getString(R.string.str_cancel_caps),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        // Stored before show so the adapter's change listener can reach this dialog through
        // dismissCurrent.
        currentDialog = builder1.create();
        currentDialog.show();
    }

    /**
     * Does nothing if no dialog has been created yet.
     */
    public static void dismissCurrent() {
        if (currentDialog != null) {
            currentDialog.dismiss();
        }
    }
}
