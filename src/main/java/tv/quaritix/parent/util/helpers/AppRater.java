/*
 * Counts app launches and prompts the user to rate the app once it has been launched at least
 * three times and three days have passed since the first launch. app_launched keeps the launch
 * count, the first-launch time and a "dontshowagain" flag in the private "apprater" preference
 * file, and calls showRateDialog when both thresholds are met. The dialog is built in code with
 * three buttons that reuse the editor app_launched opened. "Rate" opens the store listing, "Remind
 * me later" resets the count, and "No, thanks" sets the flag that makes app_launched return at
 * once on later launches.
 */
package tv.quaritix.parent.util.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.quaritix.parent.R;

public class AppRater {
    private final static String APP_TITLE = "Lilu";// App Name
    private final static String APP_PNAME = "tv.quaritix.parent";// Package Name

    private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
    private final static int LAUNCHES_UNTIL_PROMPT = 3;//Min number of launches

    public static void app_launched(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once "No, thanks" has set this flag, launches are no longer counted and the dialog never
        // appears again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);
        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch was recorded yet, so the current time becomes the start
        // of the waiting period.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }
        // Wait at least n days before opening
        if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
            // The product is computed in int: 3 days gives 3 * 86,400,000 = 259,200,000 ms.
            // Example: first launch at t, third launch at t + 2 days stays silent, and a launch at
            // t + 3 days shows the dialog.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }
        // Dialog.show does not block, so this commit saves the new count and first-launch date
        // before any button is pressed; the button handlers later apply further edits through the
        // same editor.
        editor.commit();
    }

    /**
     * Takes the editor so the buttons' choices land in the same "apprater" file that app_launched
     * reads.
     */
    public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
        final Dialog dialog = new Dialog(mContext);
        dialog.setTitle("Rate " + APP_TITLE);

        int columnWidth = (int) mContext.getResources().getDimension(R.dimen.margin340);
        // Falls back to 320 px if the dimension resolves to 0 px.
        if (columnWidth == 0) {
            columnWidth = 320;
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setMinimumWidth(columnWidth);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView messageText = new TextView(mContext);
        messageText.setText("If you enjoy using " + APP_TITLE + ", please take a moment to rate it. Thanks for your support!");
        messageText.setWidth(columnWidth);
        // getDimension already returns pixels, hence the PX unit, so the size is not scaled a
        // second time.
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text20));
        messageText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        messageText.setPadding((int) mContext.getResources().getDimension(R.dimen.margin5),
                (int) mContext.getResources().getDimension(R.dimen.margin20),
                (int) mContext.getResources().getDimension(R.dimen.margin5),
                (int) mContext.getResources().getDimension(R.dimen.margin20));
        layout.addView(messageText);

        // These full-width params with 10 px margins are applied only to the rate button.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

        params.setMargins(10, 10, 10, 10);

        Button rateButton = new Button(mContext);
        rateButton.setText("Rate " + APP_TITLE);
        rateButton.setLayoutParams(params);
        rateButton.setBackgroundResource(R.color.logo_color);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store listing through a market: URI built from the package name.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
                dialog.dismiss();
            }
        });
        layout.addView(rateButton);

        Button remindLaterButton = new Button(mContext);
        remindLaterButton.setBackgroundColor(mContext.getResources().getColor(R.color.logo_color));
        remindLaterButton.setText("Remind me later");
        remindLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button edits preferences through the editor passed in, which belongs to the
                // "apprater" file opened in app_launched: the launch count starts again.
                editor.putLong("launch_count", 0).apply();
                dialog.dismiss();
            }
        });
        layout.addView(remindLaterButton);

        Button noThanksButton = new Button(mContext);
        noThanksButton.setText("No, thanks");
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null editor skips saving, so the dialog would return on a later launch.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true).apply();
                }
                dialog.dismiss();
            }
        });
        layout.addView(noThanksButton);

        dialog.setContentView(layout);
        dialog.show();
    }
}
