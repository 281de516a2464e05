// Stand-in for the verification-code input view library: a row holding one number field of four
// digits. inputComplete is called when the fourth digit is typed, deleteContent when a digit is
// removed.
package com.tuo.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private static final int DIGITS = 4;
    private final EditText editText;
    private InputCompleteListener listener;

    /**
     * The stub reads nothing from attrs and always shows one number field capped at four digits,
     * unlike the library, which takes its box count and look from XML attributes and draws one box
     * per digit.
     */
    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(1f);
        editText.setTextSize(24);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener == null) {
                    return;
                }
                if (before > count) {
                    listener.deleteContent();
                } else if (s.length() == DIGITS) {
                    listener.inputComplete();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }
}
