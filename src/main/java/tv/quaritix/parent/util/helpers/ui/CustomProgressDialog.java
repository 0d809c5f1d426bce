package tv.quaritix.parent.util.helpers.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tv.quaritix.parent.util.callbacks.PDCallBack;

/**
 * Progress dialog shown while a request runs: a spinner with the title below it (hidden when the
 * title is empty). Its content is built in code. A back press is handed to the PDCallBack given
 * through addCallback, which decides what happens; without one it behaves like any dialog.
 */
public class CustomProgressDialog extends Dialog {
    private PDCallBack pdCallBack;
    private TextView titleText;
    private CharSequence title;

    public CustomProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(24);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        root.addView(progressBar);

        titleText = new TextView(getContext());
        titleText.setTextColor(Color.DKGRAY);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, dp(12), 0, 0);
        root.addView(titleText);
        showTitle();

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * The back press goes to the callback only; the dialog itself stays as it is.
     */
    @Override
    public void onBackPressed() {
        if (pdCallBack != null) {
            pdCallBack.onBackPress();
        } else {
            super.onBackPressed();
        }
    }

    public void addCallback(PDCallBack pdCallBack) {
        this.pdCallBack = pdCallBack;
    }

    /**
     * Keeps a touch outside the dialog from closing it.
     */
    public void dontAllowDismiss() {
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        showTitle();
    }

    private void showTitle() {
        if (titleText != null) {
            titleText.setText(title);
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
