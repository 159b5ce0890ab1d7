/*
 * Reformats the field after each edit: non-digits are dropped, the digits are regrouped in threes
 * with dots, and the result is written back with the cursor at the end.
 */
package id.ralrivik.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups the digits of a whole amount with dots as they are typed: "1250000" shows "1.250.000".
 */
public class NumberTextWatcher implements TextWatcher {
    private final EditText editText;

    public NumberTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("[^0-9]", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A dot precedes index i when the digits from i onward number a multiple of three, so
            // 1250000 gets dots at i=1 (6 left) and i=4 (3 left).
            if (i > 0 && (digits.length() - i) % 3 == 0) grouped.append('.');
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            // Detaching first keeps setText from calling this method again.
            editText.removeTextChangedListener(this);
            editText.setText(grouped);
            editText.setSelection(grouped.length());
            editText.addTextChangedListener(this);
        }
    }
}
