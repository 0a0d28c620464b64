/*
 * Base layout for number-picker views. The constructor inflates a shared layout, finds its
 * pickers, dot and spacer, and then calls the three abstract hooks in order: ranges, values, then
 * listeners.
 */
package app.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.health.R;

public abstract class BasePickerView extends RelativeLayout {
    public NumberPicker pickerTwo;
    public NumberPicker pickerThree;
    public View space;
    public NumberPicker pickerFt;
    public NumberPicker pickerOne;
    public Context context;
    public TextView dot;
    public View root;

    public BasePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        root = inflate(context, R.layout.base_picker, this);
        pickerOne = root.findViewById(R.id.picker_one);
        pickerTwo = root.findViewById(R.id.picker_two);
        pickerThree = root.findViewById(R.id.picker_three);
        dot = root.findViewById(R.id.dot);
        space = root.findViewById(R.id.space_1);
        pickerFt = root.findViewById(R.id.picker_ft);
        // The hooks run inside the superclass constructor, before subclass field initializers, so
        // subclass fields set in declarations are still default here.
        initPickers();
        initValues();
        initListeners();

    }

    public abstract void initPickers();

    public abstract void initValues();

    public abstract void initListeners();

}
