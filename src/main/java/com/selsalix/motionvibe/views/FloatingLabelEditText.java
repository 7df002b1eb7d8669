/*
 * Builds a vertical pair in code from the layout's attributes: child 0 is a TextView showing
 * android:hint, and child 1 is an EditText taking android:inputType. getText and setError reach
 * only the EditText, and the test support reads the fields through this child order.
 */
package com.selsalix.motionvibe.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A text field with its label (android:hint) above it. */
public class FloatingLabelEditText extends LinearLayout {

    private final EditText editText;

    public FloatingLabelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Indices 0 and 1 below follow the order of this array.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint, android.R.attr.inputType});
        TextView label = new TextView(context);
        label.setText(attributes.getText(0));
        addView(label);
        editText = new EditText(context);
        // Without android:inputType the field takes plain text.
        editText.setInputType(attributes.getInt(1, EditorInfo.TYPE_CLASS_TEXT));
        addView(editText);
        attributes.recycle();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setError(String error) {
        editText.setError(error);
    }
}
