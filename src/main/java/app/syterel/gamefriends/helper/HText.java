/*
 * Builds a `SpannableString` in which the text marked by angle brackets is bold.
 */
package app.syterel.gamefriends.helper;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;

import java.util.ArrayList;
import java.util.List;

public class HText {
    private static HText instance;

    public static HText getInstance() {
        if (instance == null)
            instance = new HText();
        return instance;
    }

    // Text between '<' and '>' is made bold; the markers are replaced by spaces.
    public SpannableString bold(String inputText) {

        if (inputText.equals(""))
            return new SpannableString("");

        List<Integer> start = new ArrayList<Integer>();
        List<Integer> end = new ArrayList<Integer>();


        int idx = -1;
        // Records the position of every '<' in the original string, before any replacement, and
        // the next loop does the same for every '>'.
        while ((idx = inputText.indexOf("<", idx + 1)) != -1) {
            start.add(idx);
            idx++;
        }

        idx = -1;
        while ((idx = inputText.indexOf(">", idx + 1)) != -1) {
            end.add(idx);
            idx++;
        }

        inputText = inputText.replace("<", " ");
        inputText = inputText.replace(">", " ");

        // Drops only one leading space. With the markers replaced by spaces, input that starts
        // with '<' loses that first character.
        String first = "" + inputText.charAt(0);
        if (first.equals(" "))
            inputText = inputText.replaceFirst(" ", "");

        SpannableString spannableString = new SpannableString(inputText);

        // Pairs the i-th '<' with the i-th '>', so each '<' needs a following '>' or `end.get`
        // throws. For example, "<PLAYER NAME>: Bob" has '<' at 0 and '>' at 12, becomes "PLAYER
        // NAME : Bob", and the span covers offsets 0 to 12.
        for (int i = 0; i < start.size(); i++) {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start.get(i), end.get(i), 0);
        }

        return spannableString;
    }
}
