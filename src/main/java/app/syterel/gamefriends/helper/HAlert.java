/*
 * Wraps `AlertDialog` for toasts, plain messages, two-button choices, text entry and item lists.
 * Each kind of callback has its own listener field on the instance, and each setter replaces the
 * earlier listener. Callers must set the matching listener before the user taps, because the
 * dialog callbacks invoke it without checking for null. Every callback gets the chosen string
 * itself (button label, typed text or list item), not an index, so callers branch by comparing
 * strings.
 */
package app.syterel.gamefriends.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

public class HAlert {

    private Context context;
    /**
     * Only read by `showSelector`, so it must be set before that call. The default `true` lets
     * back or an outside tap dismiss the dialog without calling the listener.
     */
    private boolean cancelAble=true;
    private OnItemSelected onItemSelected;
    private OnTextEntered onTextEntered;
    private OnListItemSelected onListItemSelected;

    public HAlert(Context context) {
        this.context = context;
    }

    public void toast(String text) {
        Toast.makeText(this.context, text, Toast.LENGTH_LONG).show();
    }

    public void log(String text) {
        Log.d("PAAlertLog", text);
    }

    public void show(String title, String text) {
        new AlertDialog.Builder(this.context)
                .setTitle(title)
                .setMessage(text)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    public void show(String text) {
        new AlertDialog.Builder(this.context).setMessage(text)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    public interface OnItemSelected {
        void OnItemSelected(String item);
    }

    public void setOnItemSelected(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    /**
     * `btn1` goes on the negative button and `btn2` on the positive one. For example,
     * `ProfileActivity` passes "Remove Profile" first, so removal sits in the negative slot.
     */
    public void showSelector(String title, String text, final String btn1, final String btn2) {
        new AlertDialog.Builder(this.context)
                .setTitle(title)
                .setMessage(text)
                .setNegativeButton(btn1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onItemSelected.OnItemSelected(btn1);
                    }
                })
                .setPositiveButton(btn2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onItemSelected.OnItemSelected(btn2);
                    }
                })
                .setCancelable(cancelAble)
                .show();
    }

    public void setCancelAble(boolean cancelAble) {
        this.cancelAble = cancelAble;
    }

    public interface OnTextEntered {
        void OnTextEntered(String text);
    }

    public void setOnTextEntered(OnTextEntered onTextEntered) {
        this.onTextEntered = onTextEntered;
    }

    /**
     * The positive button hands the `EditText` contents to `onTextEntered`. An empty string from
     * the user is passed through unchanged.
     */
    public void showWithEditText(String title, String placeholder, String text, String positiveText, String negativeText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        final EditText edittext= new EditText(this.context);
        edittext.setHint(placeholder);

        builder.setMessage(text);
        builder.setTitle(title);
        builder.setView(edittext);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String txt = edittext.getText().toString();
                onTextEntered.OnTextEntered(txt);
            }
        });

        // Passing "" leaves out the negative button, so only the positive button is shown. A null
        // here would throw at `equals`.
        if(!negativeText.equals(""))
        {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
        }

        builder.show();
    }

    public interface OnListItemSelected {
        void onDone(String item);
    }

    public void setOnListItemSelected(OnListItemSelected onListItemSelected) {
        this.onListItemSelected = onListItemSelected;
    }

    /**
     * `which` is the tapped row's position in `list`, so the listener receives that row's string.
     */
    public void showList(String title, final String[] list) {
        new AlertDialog.Builder(this.context)
                .setTitle(title)
                .setItems(list, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        onListItemSelected.onDone(list[which]);
                    }
                }).show();
    }
}
