package cn.zaldarix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch; a tap toggles it. Its look comes from its background's checked state.
 */
public class SwitchButton extends CompoundButton {
    /**
     * Only this constructor exists, so it is made from layout XML.
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
