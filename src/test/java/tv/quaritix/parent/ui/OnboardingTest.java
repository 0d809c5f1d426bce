/*
 * Tests the path a new account takes from registration to its dashboard. The steps are naming and
 * aging a first child, the three-page device pairing tour, and choosing a partner with a phone
 * number and an optional code. Accounts are registered and read back over plain HTTP against the
 * runner's backend, so the tests check stored account state through me() as well as the screens.
 * The static helpers chooseAge, row and picture are also used by other tests, and page finds a
 * tour page's view by fragment type.
 */
package tv.quaritix.parent.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import io.reactivex.subjects.PublishSubject;
import standin.backend.Plans;
import tv.quaritix.parent.AppRunner;
import tv.quaritix.parent.R;
import tv.quaritix.parent.ui.activity.AddDeviceTour;
import tv.quaritix.parent.ui.activity.AffiliateActivity;
import tv.quaritix.parent.ui.activity.MainActivity;
import tv.quaritix.parent.ui.activity.TourActivity;
import tv.quaritix.parent.ui.fragments.DeviceFourFragment;
import tv.quaritix.parent.ui.fragments.DeviceOneFragment;
import tv.quaritix.parent.ui.fragments.DeviceTwoFragment;
import tv.quaritix.parent.util.models.object.ProfileObject;
import tv.quaritix.parent.util.Constants;

/** Onboarding of a new account: first child, device pairing tour, partner choice. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {
    private static final String EMAIL = "new@example.com";
    private static final String PASSWORD = "secret123";
    private final AppRunner runner = new AppRunner();

    @After
    public void tearDown() {
        runner.stop();
    }

    @Test
    public void aNewAccountGoesThroughTheTourToItsDashboard() throws Exception {
        // Registers over HTTP before logging in, so the app meets an existing account that has no
        // child yet.
        register();
        Plans.putOnPlan(runner.backend, EMAIL);
        runner.logIn(EMAIL, PASSWORD);

        // First child, with a picture from the picker.
        TourActivity tour = runner.follow(TourActivity.class);
        ((EditText) tour.findViewById(R.id.nameInput)).setText("Mia");
        chooseAge(tour, 7);
        // No storage permission is asked for: from API 33 it is never granted.
        tour.findViewById(R.id.addImgView).performClick();
        // The picker's result is passed in by hand as a file URI to a freshly written PNG.
        Intent picker = shadowOf(AppRunner.app()).getNextStartedActivity();
        shadowOf(tour).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        tour.findViewById(R.id.saveBtn).performClick();

        // Device pairing: next, next, finish.
        AddDeviceTour devices = runner.follow(AddDeviceTour.class);
        page(devices, DeviceOneFragment.class).findViewById(R.id.deviceBtn).performClick();
        page(devices, DeviceTwoFragment.class).findViewById(R.id.deviceBtn).performClick();
        // page returns null until the fourth page's fragment has a view, so the test waits before
        // clicking it.
        AppRunner.waitUntil(() -> page(devices, DeviceFourFragment.class) != null);
        page(devices, DeviceFourFragment.class).findViewById(R.id.deviceBtn).performClick();

        // Partner without a code, and a phone number.
        AffiliateActivity partner = runner.follow(AffiliateActivity.class);
        RecyclerView grid = partner.findViewById(R.id.affiliateRecycler);
        // Row 1 is the partner that is later stored on the account as partnertel and needs no
        // code, so only the phone field is filled.
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        ((EditText) partner.findViewById(R.id.nameInput)).setText("5551234567");
        // The field shows ten digits formatted, while the account stores the bare digits, as
        // checked below.
        assertEquals("(555) 123-4567", ((EditText) partner.findViewById(R.id.nameInput)).getText().toString());
        partner.findViewById(R.id.nextBtn).performClick();
        MainActivity main = runner.follow(MainActivity.class);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(AppRunner.app())
                .getBoolean(Constants.HAS_PARTNER_CHOSEN, false));

        AppRunner.waitUntil(() -> AppRunner.visibleTexts(main).contains("Mia"));
        JsonObject me = me();
        assertTrue(me.get("tour_taken").getAsBoolean());
        assertEquals("5551234567", me.get("mobile_number").getAsString());
        assertEquals("partnertel", me.getAsJsonObject("affiliate").get("code").getAsString());
        // The new child is the second profile, at index 1.
        JsonObject mia = me.getAsJsonArray("profiles").get(1).getAsJsonObject();
        assertEquals("Mia", mia.get("label").getAsString());
        assertEquals(7, mia.get("age").getAsInt());
        // The uploaded picture's URL lies under the backend's media path.
        assertTrue(mia.get("picture").getAsString().startsWith(runner.backend.rootUrl() + "media/"));

        // Given a child to edit, the tour starts with its name and saving renames that child.
        TourActivity edit = runner.launch(TourActivity.class,
                new Intent(tour.getIntent()).putExtra("isEdit", true).putExtra("json", mia.toString()));
        EditText name = edit.findViewById(R.id.nameInput);
        assertEquals("Mia", name.getText().toString());
        name.setText("Mira");
        edit.findViewById(R.id.saveBtn).performClick();
        AppRunner.waitUntil(edit::isFinishing);
        assertEquals("Mira", me().getAsJsonArray("profiles").get(1).getAsJsonObject().get("label").getAsString());
        // Renaming works in place: the account still has two profiles.
        assertEquals(2, me().getAsJsonArray("profiles").size());
    }

    @Test
    public void theFirstChildNeedsThreeCharactersAndAnAgeAndCanBeSkipped() throws Exception {
        register();
        runner.logIn(EMAIL, PASSWORD);
        TourActivity tour = runner.follow(TourActivity.class);
        EditText name = tour.findViewById(R.id.nameInput);
        TextView age = tour.findViewById(R.id.ageInput);

        name.setText("Al");
        chooseAge(tour, 5);
        tour.findViewById(R.id.saveBtn).performClick();
        // A two-letter name fails the length check even though an age was chosen.
        assertEquals("Must be at least 3 characters", String.valueOf(name.getError()));

        // A fresh tour leaves the age unset, so with a valid name only the age field reports an
        // error and no add request is sent.
        tour = runner.launch(TourActivity.class, tour.getIntent());
        name = tour.findViewById(R.id.nameInput);
        age = tour.findViewById(R.id.ageInput);
        name.setText("Ali");
        tour.findViewById(R.id.saveBtn).performClick();
        assertNull(name.getError());
        assertEquals(tour.getString(R.string.field_required), String.valueOf(age.getError()));
        assertFalse(runner.backend.requests().contains("POST /rest/parent/profile/add/"));

        tour.findViewById(R.id.skipText).performClick();
        AddDeviceTour devices = runner.follow(AddDeviceTour.class);
        // Skipping moves on to the device tour with its tour flag set.
        assertTrue(devices.getIntent().getBooleanExtra("tour", false));
    }


    @Test
    public void theDeviceTourMovesThroughItsPagesAndHandsHelpToTheSystem() throws Exception {
        // Launched directly with the extras the tour reads, without logging in.
        Intent start = new Intent(AppRunner.app(), AddDeviceTour.class)
                .putExtra("email", EMAIL).putExtra("config", "{}").putExtra("tour", false).putExtra("id", "11").putExtra("count", 0);
        AddDeviceTour devices = runner.launch(AddDeviceTour.class, start);
        ViewPager pager = devices.findViewById(R.id.container);
        page(devices, DeviceOneFragment.class).findViewById(R.id.deviceBtn).performClick();
        assertEquals(1, pager.getCurrentItem());
        TextView explained = page(devices, DeviceTwoFragment.class).findViewById(R.id.expText);
        String text = explained.getText().toString();
        // The pairing text names the account email, and its only underline span covers exactly
        // that email.
        assertTrue(text, text.contains(" with " + EMAIL + " to pair"));
        Spanned underlined = (Spanned) explained.getText();
        UnderlineSpan line = underlined.getSpans(0, text.length(), UnderlineSpan.class)[0];
        assertEquals(EMAIL, text.substring(underlined.getSpanStart(line), underlined.getSpanEnd(line)));
        // Back on the second page returns to the first page, index 0.
        page(devices, DeviceTwoFragment.class).findViewById(R.id.backbtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        page(devices, DeviceOneFragment.class).findViewById(R.id.deviceBtn).performClick();
        page(devices, DeviceTwoFragment.class).findViewById(R.id.deviceBtn).performClick();
        assertEquals(2, pager.getCurrentItem());
        AppRunner.waitUntil(() -> page(devices, DeviceFourFragment.class) != null);
        View four = page(devices, DeviceFourFragment.class);

        four.findViewById(R.id.mailImg).performClick();
        Intent mail = shadowOf(AppRunner.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        // The mail icon opens a chooser that wraps a send intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        four.findViewById(R.id.helpText).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(AppRunner.app()).getNextStartedActivity().getAction());
        // Registers a handler for this view intent so that the package manager can resolve it; the
        // icon's click must then start an intent addressed to that package.
        Intent whatsapp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="
                + Constants.CONTACT_NUMBER + "&text=" + URLEncoder.encode(devices.getString(R.string.whatsapp_msg), "UTF-8")))
                .setPackage("com.whatsapp");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.whatsapp";
        info.activityInfo.name = "com.whatsapp.Main";
        shadowOf(devices.getPackageManager()).addResolveInfoForIntent(whatsapp, info);
        four.findViewById(R.id.wpImg).performClick();
        assertEquals("com.whatsapp", shadowOf(AppRunner.app()).getNextStartedActivity().getPackage());

        four.findViewById(R.id.backbtn).performClick();
        // Back on the last page goes to index 1; the pager is then set to 2 so that the finish
        // button acts on the last page.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(2);
        four.findViewById(R.id.deviceBtn).performClick();
        MainActivity main = runner.follow(MainActivity.class);
        // The dashboard starts with the clear-task flag set, so the tour does not stay behind it.
        assertTrue((main.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Started without a config extra, the tour still opens.
        Intent bare = new Intent(start);
        bare.removeExtra("config");
        assertNotNull(page(runner.launch(AddDeviceTour.class, bare), DeviceOneFragment.class));

        // With the tour flag set and one configured partner, skipping from the first page opens a
        // partner grid of two rows.
        AddDeviceTour onTour = runner.launch(AddDeviceTour.class, new Intent(start).putExtra("tour", true)
                .putExtra("config", "{\"affiliates\":[{\"name\":\"P\",\"logo\":\"\",\"code\":\"p\",\"unique_code_required\":false}]}"));
        page(onTour, DeviceOneFragment.class).findViewById(R.id.skipText).performClick();
        AffiliateActivity partner = runner.follow(AffiliateActivity.class);
        assertEquals(2, ((RecyclerView) partner.findViewById(R.id.affiliateRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void aPartnerNeedsAValidNumberAndItsCode() throws Exception {
        JsonObject account = register();
        // Stores the login as "Token <id>|<token>"; me() sends this value as its Authorization
        // header.
        PreferenceManager.getDefaultSharedPreferences(AppRunner.app()).edit().putString(Constants.TOKEN_AND_ID,
                "Token " + account.get("id").getAsInt() + "|" + account.get("token").getAsString()).apply();
        String affiliates = "[{\"name\":\"Partner Bank\",\"logo\":\"\",\"code\":\"partnerbank\",\"unique_code_required\":true},"
                + "{\"name\":\"Partner Telecom\",\"logo\":\"\",\"code\":\"partnertel\",\"unique_code_required\":false}]";
        AffiliateActivity partner = runner.launch(AffiliateActivity.class,
                new Intent(AppRunner.app(), AffiliateActivity.class).putExtra("affiliates", affiliates));
        EditText phone = partner.findViewById(R.id.nameInput);
        EditText promo = partner.findViewById(R.id.promoInput);
        View next = partner.findViewById(R.id.nextBtn);

        // A partner screen closed while its request is out lets go of it.
        ActivityController<AffiliateActivity> closing = Robolectric.buildActivity(AffiliateActivity.class, partner.getIntent()).setup();
        AffiliateActivity closed = closing.get();
        PublishSubject<ProfileObject> pending = PublishSubject.create();
        // editParentAccount on that screen returns a subject that never emits, so the request
        // stays pending.
        AppRunner.answer(closed, "editParentAccount", pending);
        row(closed.findViewById(R.id.affiliateRecycler), 1).performClick();
        ((EditText) closed.findViewById(R.id.nameInput)).setText("5551234567");
        closed.findViewById(R.id.nextBtn).performClick();
        // Waits until the request subscribes, then destroys the screen and expects the
        // subscription to be dropped.
        AppRunner.waitUntil(pending::hasObservers);
        closing.pause().stop().destroy();
        AppRunner.waitUntil(() -> !pending.hasObservers());

        // Next with no partner chosen only shows a toast.
        next.performClick();
        assertEquals(partner.getString(R.string.ltfn_partner_sec), ShadowToast.getTextOfLatestToast());

        row(partner.findViewById(R.id.affiliateRecycler), 2).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(partner.getString(R.string.affiliate_alert), shadowOf(confirm).getMessage().toString());
        // Row 2 asks for confirmation first; the neutral button just closes the dialog.
        confirm.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppRunner.waitUntil(() -> !confirm.isShowing());

        row(partner.findViewById(R.id.affiliateRecycler), 0).performClick();
        // Row 0 shows the code field.
        assertTrue(partner.findViewById(R.id.lay2).isShown());
        phone.setText("4551234567");
        next.performClick();
        // A number starting with 4 is rejected, and so is one of only nine digits.
        assertEquals(partner.getString(R.string.type_valid_num), String.valueOf(phone.getError()));
        phone.setText("");
        phone.setText("555123456");
        next.performClick();
        assertEquals(partner.getString(R.string.type_valid_num), String.valueOf(phone.getError()));
        phone.setText("");
        phone.setText("5551234567");
        next.performClick();
        // A valid number without a code puts the error on the code field.
        assertEquals(partner.getString(R.string.give_promo), String.valueOf(promo.getError()));
        promo.setText("PB-0000");
        next.performClick();
        // The code is checked by the request, so its error appears later and the account's tour
        // stays untaken.
        AppRunner.waitUntil(() -> promo.getError() != null && promo.getError().toString().equals(partner.getString(R.string.valid_promo)));
        assertFalse(me().get("tour_taken").getAsBoolean());

        promo.setText("PB-2024-0002");
        // An accepted code leads to the dashboard and stores that partner on the account.
        next.performClick();
        runner.follow(MainActivity.class);
        JsonObject me = me();
        assertTrue(me.get("tour_taken").getAsBoolean());
        assertEquals("partnerbank", me.getAsJsonObject("affiliate").get("code").getAsString());
    }

    private JsonObject register() throws IOException {
        // Posts a form-encoded registration for the test account, requires HTTP 200, and returns
        // the parsed JSON, which holds the id and token used for login.
        HttpURLConnection c = (HttpURLConnection) new URL(runner.backend.baseUrl() + "parent/register/").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("email=" + EMAIL + "&password=" + PASSWORD + "&language=en&timezone=UTC").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** What the next parent/me/ of the logged-in account answers. */
    private JsonObject me() throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(runner.backend.baseUrl() + "parent/me/").openConnection();
        // Without a stored login the header is an empty string.
        c.setRequestProperty("Authorization", PreferenceManager.getDefaultSharedPreferences(AppRunner.app())
                .getString(Constants.TOKEN_AND_ID, ""));
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static void chooseAge(Activity activity, int age) {
        activity.findViewById(R.id.ageInput).performClick();
        RecyclerView ages = activity.findViewById(R.id.ageReycler);
        // Ages start at 1 in position 0, so age 7 is position 6; scrolling first makes sure that
        // row gets bound.
        ages.scrollToPosition(age - 1);
        AppRunner.waitUntil(() -> ages.findViewHolderForAdapterPosition(age - 1) != null);
        ages.findViewHolderForAdapterPosition(age - 1).itemView.findViewById(R.id.ageLay).performClick();
    }

    static View row(RecyclerView list, int position) {
        // Waits until the position has a bound view holder, which needs the row to be laid out.
        AppRunner.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static File picture() throws IOException {
        // Writes a 64 by 64 PNG to a new temporary file.
        File file = File.createTempFile("photo", ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static View page(AddDeviceTour tour, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that type that has one, or null when there is
        // none yet.
        for (Fragment f : tour.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return f.getView();
        }
        return null;
    }
}
