package com.telbetia.health.theme;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbetia.health.MainActivityStep;
import com.telbetia.health.R;

/**
 * A text in the app's theme colour: black on the light theme, white on the dark one.
 */
public class TextViewTheme extends AppCompatTextView {

    public TextViewTheme(Context context) {
        this(context, null);
    }

    public TextViewTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(getResources().getColor(MainActivityStep.themeMode == 1 ? R.color.white : R.color.black));
    }
}
