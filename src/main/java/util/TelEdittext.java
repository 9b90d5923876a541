/*
 * An EditText that groups typed digits as three, four and four with a space, for example "138 1234
 * 5678". A TextWatcher rewrites the text after each change, using the previous formatted length to
 * tell typing from deleting.
 */
package util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class TelEdittext extends EditText {
    /**
     * Separator inserted at index 3 and index 8.
     */
    private char addString = ' ';
    private boolean isDelete = false;
    /**
     * Text length after the last reformat, compared with the new length to detect deletion.
     */
    private int editCount = 0;

    public TelEdittext(Context context) {
        this(context, null);
    }

    public TelEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence str, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                // Only text of 11 chars or fewer is reformatted; longer text is left unchanged and
                // editCount is not updated.
                if (str.length() <= 11) {
                    // An equal length, as when one character replaces another, counts as a delete.
                    if (str.length() > editCount)
                        isDelete = false;
                    else
                        isDelete = true;
                    // Detaching first stops setText from calling this watcher again and recursing.
                    removeTextChangedListener(this);
                    String text = getText().toString();
                    if (!isDelete) {
                        // Typing "1381" gives length 4 with '1' at index 3, so it becomes "138 1".
                        if (text.length() > 3 && text.charAt(3) != addString) {
                            text = text.substring(0, 3) + addString
                                    + text.substring(3, text.length());
                        }
                        if (text.length() > 8 && text.charAt(8) != addString) {
                            text = text.substring(0, 8) + addString
                                    + text.substring(8, text.length());
                        }
                    } else {
                        // Deleting from "138 1" leaves "138 ", so the trailing space is dropped to
                        // give "138".
                        if (text.length() == 4)
                            text = text.substring(0, text.length() - 1);
                        if (text.length() == 9)
                            text = text.substring(0, text.length() - 1);
                    }

                    setText(text);
                    // Puts the cursor at the end, wherever the edit was made.
                    setSelection(text.length());
                    editCount = text.length();
                    addTextChangedListener(this);
                }
            }
        });
    }
}
