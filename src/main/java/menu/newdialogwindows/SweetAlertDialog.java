/*
 * A dialog whose setters work both before and after show(). Each setter stores its value in a
 * field and calls showType or showTexts, and these copy the fields to the views only once onCreate
 * has looked the views up. onCreate applies all stored values, so setters chained before show()
 * still take effect. Both buttons lead to onClick, which either runs the matching listener or
 * dismisses the dialog.
 */
package menu.newdialogwindows;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.dz.e_home.R;

/**
 * Alert dialog with an icon for its type (error, success, warning), a title, a confirm button and
 * an optional cancel button. A button without a listener dismisses the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    /**
     * Each of these three values shows exactly one icon frame; any other value hides all three.
     */
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    private int alertType;
    private String titleText;
    private String confirmText = "确定";
    private String cancelText = "取消";
    /**
     * Off by default, so the cancel button stays hidden until showCancelButton(true) is called.
     */
    private boolean showCancel;
    private OnSweetClickListener confirmClickListener;
    private OnSweetClickListener cancelClickListener;

    private View errorFrame;
    private View successFrame;
    private View warningFrame;
    private TextView titleView;
    private Button confirmButton;
    private Button cancelButton;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        this.alertType = alertType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        errorFrame = findViewById(R.id.error_frame);
        successFrame = findViewById(R.id.success_frame);
        warningFrame = findViewById(R.id.warning_frame);
        titleView = (TextView) findViewById(R.id.title_text);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        // Both buttons share onClick, which tells them apart by identity.
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Applies any type and texts set before the views existed.
        showType();
        showTexts();
    }

    private void showType() {
        // Before onCreate the views are null; the value stays in alertType and is applied later by
        // onCreate.
        if (errorFrame == null) {
            return;
        }
        errorFrame.setVisibility(alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
        successFrame.setVisibility(alertType == SUCCESS_TYPE ? View.VISIBLE : View.GONE);
        warningFrame.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
    }

    private void showTexts() {
        // titleView stands in for all the looked-up views, since they are found together in
        // onCreate.
        if (titleView == null) {
            return;
        }
        titleView.setText(titleText);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        showType();
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        showTexts();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        showTexts();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        showTexts();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        showTexts();
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Any view other than the confirm button is treated as cancel.
        OnSweetClickListener listener = v == confirmButton ? confirmClickListener : cancelClickListener;
        // A listener replaces the default dismissal, so the listener itself must dismiss the
        // dialog if it should close.
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
