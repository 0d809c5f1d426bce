/*
 * Push entry point for this app. onMessageReceived sends call pushes to IncomingCallActivity and
 * passes every other message to sendMyNotification, which registers the notification channel on
 * Android O and later before posting. onNewToken keeps the latest push token in the default
 * SharedPreferences and clears HAS_PUSH_SENT when the token changes. The notificationManager field
 * is assigned in sendMyNotification before setupChannels runs, because setupChannels skips channel
 * creation when that field is null.
 */
package tv.quaritix.parent.util.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.IncomingCallActivity;
import tv.quaritix.parent.ui.activity.WebviewActivity;
import tv.quaritix.parent.util.Constants;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM: ";
    StringBuilder sb;
    NotificationManager notificationManager;

    /**
     * Notifications are built on this channel ID, which setupChannels registers.
     */
    String ADMIN_CHANNEL_ID = "channel";

    SharedPreferences sharedPreferences;

    String restTask;

    /**
     * A call push (data with session_id, token and incoming) opens the incoming call screen; any
     * other message is shown as a notification.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        Log.e(TAG, "onMessageReceived: " + data);

        // An empty payload is only logged and the method carries on, so the message reaches the
        // notification branch.
        if (data.size() <= 0) {
            Log.e(TAG, "onMessageReceived: DATA SIZE 0");
        }

        // All three keys must be present; if any one is missing, the message is handled as a
        // notification instead.
        if (data.containsKey("session_id") && data.containsKey("token") && data.containsKey("incoming")) {
            Intent intent = new Intent(getApplicationContext(), IncomingCallActivity.class);
            intent.putExtra("session_id", data.get("session_id"));
            intent.putExtra("token", data.get("token"));
            // parseBoolean gives true only for "true" in any letter case; any other value gives
            // false.
            intent.putExtra("incoming", Boolean.parseBoolean(data.get("incoming")));
            // NEW_TASK is needed because startActivity is called from a service context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            sendMyNotification(remoteMessage);
        }
    }

    public void fetchData(String token) {

        restTask = Constants.URL_PUSH_SERVICE;


        String device_id;
        // Before Android O the id comes from Build.SERIAL; from O onward it comes from the
        // ANDROID_ID secure setting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            device_id = Build.SERIAL;
        } else {
            device_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                                                  Settings.Secure.ANDROID_ID);

        }


    }

    @Override
    public void onNewToken(String token) {

        Log.d(TAG, "Refreshed token: " + token);

        // The preferences are loaded here if unset, since this callback can run before anything
        // else in the service has assigned the field.
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        String oldToken = sharedPreferences.getString(Constants.PUSH_TOKEN, "");

        // Stores the new token and clears HAS_PUSH_SENT when it differs from the stored one (also
        // the first, when "" is stored), so the dashboard registers it on its next start.
        if (!oldToken.equals(token)) {
            sharedPreferences.edit().putBoolean(Constants.HAS_PUSH_SENT, false).apply();
            sharedPreferences.edit().putString(Constants.PUSH_TOKEN, token).apply();
        }


        fetchData(token);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        CharSequence adminChannelName = "adminChannelName";
        String adminChannelDescription = "description";

        // The literal "channel" must match ADMIN_CHANNEL_ID, or notifications built in
        // sendMyNotification target an unregistered channel on O and later. Re-creating an
        // existing channel ID on each notification keeps the importance the user already set, and
        // with IMPORTANCE_LOW the channel plays no sound.
        NotificationChannel adminChannel = new NotificationChannel("channel",
                adminChannelName,
                NotificationManager.IMPORTANCE_LOW);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }

    private void sendRegistrationToServer(String token) {
    }

    private void sendMyNotification(RemoteMessage remoteMessage) {

        // This is assigned before setupChannels because that method reads this field.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setupChannels();
        }

        // Each message gets a random ID from 0 to 59999, so successive notifications usually stack
        // instead of replacing each other.
        int notificationID = new Random().nextInt(60000);

        // The title and body come from the notification part of the message; a missing title falls
        // back to a fixed default text and a missing body to an empty string.
        String title = remoteMessage.getNotification().getTitle();
        if (title == null) {
            title = "Lilu";
        }

        String message = remoteMessage.getNotification().getBody();
        if (message == null) {
            message = "";
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_foreground)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri);

        // For push_type "link", tapping the notification opens WebviewActivity; other types get no
        // content intent, so a tap only dismisses the notification through auto-cancel.
        String type = remoteMessage.getData().get("push_type");

        if (type != null && type.equals("link")) {
            Bundle bundle = new Bundle();
            String url = remoteMessage.getData().get("push_url");
            Intent intent = new Intent(this.getApplicationContext(), WebviewActivity.class);
            // Without push_url the activity still opens, only without a "url" extra.
            if (url != null) {
                bundle.putString("url", url);
                intent.putExtras(bundle);
            }
            // SINGLE_TOP together with CLEAR_TOP reuses an existing WebviewActivity in the task
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The request code is the current time cast to int, so separate link notifications get
            // separate PendingIntents and FLAG_UPDATE_CURRENT does not overwrite the url of an
            // earlier one. FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notificationBuilder.setContentIntent(pendingIntent);
        }

        // This local variable shadows the field and fetches the same system service again.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            notificationManager.notify(notificationID, notificationBuilder.build());
        }

    }

}
