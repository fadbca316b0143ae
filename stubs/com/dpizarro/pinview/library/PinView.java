// Stand-in for the unserved PinView library: a row of four one-digit EditText boxes built in code.
package com.dpizarro.pinview.library;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Four numeric boxes side by side (child views 0..3). A digit typed into a box moves the focus
 * to the next one; once every box holds a digit the listener gets (true, the four digits).
 */
public class PinView extends LinearLayout {

    private static final int BOXES = 4;

    public interface OnCompleteListener {
        void onComplete(boolean completed, String pinResults);
    }

    private final List<EditText> boxes = new ArrayList<EditText>();
    private OnCompleteListener listener;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOXES; i++) {
            EditText box = new EditText(context);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            box.setGravity(Gravity.CENTER);
            box.setSingleLine(true);
            box.addTextChangedListener(new BoxWatcher(i));
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            boxes.add(box);
        }
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    private void onBoxChanged(int index, Editable text) {
        if (text.length() == 1 && index + 1 < BOXES) {
            boxes.get(index + 1).requestFocus();
        }
        StringBuilder pin = new StringBuilder();
        for (EditText box : boxes) {
            CharSequence digit = box.getText();
            if (digit.length() != 1 || !Character.isDigit(digit.charAt(0))) {
                return;
            }
            pin.append(digit);
        }
        if (listener != null) {
            listener.onComplete(true, pin.toString());
        }
    }

    private class BoxWatcher implements TextWatcher {
        private final int index;

        BoxWatcher(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            onBoxChanged(index, s);
        }
    }
}
