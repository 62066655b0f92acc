/*
 * Finds its views from R.layout.dialog_confirm once in the constructor; the set methods only
 * change text and visibility, so one dialog can be filled and shown again. Clicks work in one of
 * two modes. With a DialogActionListener, the dialog closes and then calls onLeftClick or
 * onRightClick. Otherwise the left button calls the ConfirmClickListener and the right one the
 * CancelClickListener, and neither closes the dialog by itself. setContent clears the action
 * listener and setOnActionListener sets it again, so whichever was called last decides the mode.
 */
package cn.zaldarix.app.tools;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zaldarix.rango.R;

/**
 * A dialog with a title, an optional icon, a message or a content view, and up to two buttons; a
 * button whose text is null is hidden. A button with no listener closes the dialog.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final ImageView ivIcon;
    private final TextView tvTitle;
    private final TextView tvMessage;
    private final FrameLayout flContent;
    private final Button btnLeft;
    private final Button btnRight;
    private ConfirmClickListener confirmListener;
    private CancelClickListener cancelListener;
    private DialogActionListener actionListener;

    public ConfirmDialog(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        // When cancelable is false, the back key does not close the dialog.
        setCancelable(cancelable);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        flContent = (FrameLayout) findViewById(R.id.fl_content);
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    public ConfirmDialog(Context context, boolean cancelable, DialogActionListener listener) {
        this(context, cancelable);
        // This listener is cleared again if setContent is called later.
        setOnActionListener(listener);
    }

    public void setTexts(String title, String message, String leftText, String rightText) {
        tvTitle.setText(title);
        tvMessage.setText(message);
        // Showing the message and hiding the content frame undoes an earlier showContent.
        tvMessage.setVisibility(View.VISIBLE);
        flContent.setVisibility(View.GONE);
        setButton(btnLeft, leftText);
        setButton(btnRight, rightText);
    }

    public void setIconContent(String title, int iconRes, String message, String leftText, String rightText) {
        setTexts(title, message, leftText, rightText);
        ivIcon.setImageResource(iconRes);
        ivIcon.setVisibility(View.VISIBLE);
    }

    /**
     * The left button calls confirmListener, the right one cancelListener.
     */
    public void setContent(String title, String message, String leftText, String rightText,
                           ConfirmClickListener confirmListener, CancelClickListener cancelListener) {
        setTexts(title, message, leftText, rightText);
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        // Cleared so that these two listeners take effect, since onClick checks actionListener
        // first.
        actionListener = null;
    }

    /**
     * Shows a view in place of the message, with one button.
     */
    public void showContent(String title, View content, ConfirmClickListener listener) {
        // Uses setContent with a null right text, which hides the right button and leaves listener
        // as the only handler, on the left button.
        setContent(title, null, getContext().getString(R.string.comfirm), null, listener, null);
        tvMessage.setVisibility(View.GONE);
        // A view that already has a parent cannot be added to another, so it is detached first;
        // this lets the same view be shown again.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        flContent.removeAllViews();
        flContent.addView(content);
        flContent.setVisibility(View.VISIBLE);
    }

    public void setOnActionListener(DialogActionListener listener) {
        actionListener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    private static void setButton(Button button, String text) {
        button.setText(text);
        // Null text hides the button, while an empty string keeps it visible with no text.
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Any click not on the left button counts as the right one; only these two buttons use
        // this listener.
        boolean left = v == btnLeft;
        if (actionListener != null) {
            // Dismissed before the call, so the listener may show this dialog or another one
            // again.
            dismiss();
            if (left) {
                actionListener.onLeftClick();
            } else {
                actionListener.onRightClick();
            }
        } else if (left && confirmListener != null) {
            confirmListener.onClick();
        } else if (!left && cancelListener != null) {
            cancelListener.onClick();
        } else {
            dismiss();
        }
    }

    public interface ConfirmClickListener {
        void onClick();
    }

    public interface CancelClickListener {
        void onClick();
    }

    public interface DialogActionListener {
        void onLeftClick();

        void onRightClick();
    }
}
