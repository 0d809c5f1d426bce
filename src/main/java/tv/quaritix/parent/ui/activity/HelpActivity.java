/*
 * Help screen with six questions whose answers open and close on tap, plus a button that opens a
 * help web page. onCreate looks up each row, its hidden answer text and its arrow icon, and
 * onClick toggles whichever row was tapped. Row n pairs with text n and arrow dropDownBtn n; the
 * arrow view ids match too, except that dropDownBtn1 uses view id dropDownBtn.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

import tv.quaritix.parent.R;

public class HelpActivity extends DaggerAppCompatActivity implements View.OnClickListener {


    /**
     * Arrow icons that switch between right and down as their rows close and open; backBtn returns
     * to the previous screen.
     */
    ImageView dropDownBtn1, dropDownBtn2, dropDownBtn3, dropDownBtn4, dropDownBtn5, dropDownBtn6,
            backBtn;
    /**
     * Tappable question rows, each sent to onClick.
     */
    RelativeLayout layi1, layi2, layi3, layi4, layi5, layi6;
    @Inject
    RequestBuilder<Drawable> bgDrawableInstance;
    SharedPreferences sharedPreferences;
    Button recentUpdatesBtn;
    /**
     * Answer texts, one per row.
     */
    TextView text1, text2, text3, text4, text5, text6;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        ImageView bgImage = findViewById(R.id.mainBG);
        bgDrawableInstance.into(bgImage);

        layi1 = findViewById(R.id.layi1);
        layi1.setOnClickListener(this);
        backBtn = findViewById(R.id.backbtn);
        // The back arrow uses its own lambda instead of going through onClick.
        backBtn.setOnClickListener(v -> onBackPressed());
        layi2 = findViewById(R.id.layi2);
        layi2.setOnClickListener(this);
        layi3 = findViewById(R.id.layi3);
        layi3.setOnClickListener(this);
        layi4 = findViewById(R.id.layi4);
        layi4.setOnClickListener(this);

        layi5 = findViewById(R.id.layi5);
        layi5.setOnClickListener(this);
        layi6 = findViewById(R.id.layi6);
        layi6.setOnClickListener(this);

        text1 = findViewById(R.id.exp1);
        // Every answer starts hidden, so the first tap on any row opens it. The arrow images are
        // not set here and keep what the layout gives them until their first toggle.
        text1.setVisibility(View.GONE);
        text2 = findViewById(R.id.exp2);
        text2.setVisibility(View.GONE);
        text3 = findViewById(R.id.exp3);
        text3.setVisibility(View.GONE);
        text4 = findViewById(R.id.exp4);
        text4.setVisibility(View.GONE);

        text5 = findViewById(R.id.exp5);
        text5.setVisibility(View.GONE);
        text6 = findViewById(R.id.exp6);
        text6.setVisibility(View.GONE);

        // The view id is saveBtn even though the field is the recent-updates button, and onClick
        // matches on that id.
        recentUpdatesBtn = findViewById(R.id.saveBtn);
        recentUpdatesBtn.setOnClickListener(this);
        // The arrows get no listeners; onClick only changes their images.
        dropDownBtn1 = findViewById(R.id.dropDownBtn);

        dropDownBtn2 = findViewById(R.id.dropDownBtn2);
        dropDownBtn3 = findViewById(R.id.dropDownBtn3);

        dropDownBtn4 = findViewById(R.id.dropDownBtn4);

        dropDownBtn5 = findViewById(R.id.dropDownBtn5);
        dropDownBtn6 = findViewById(R.id.dropDownBtn6);

    }

    /**
     * Each row case reads the current visibility of its text and flips it. A visible text becomes
     * gone with a right arrow; any other state becomes visible with a down arrow. Example: the
     * first tap on layi3 finds text3 gone, so text3 shows and dropDownBtn3 points down, and a
     * second tap hides it again. Rows toggle on their own, so several answers can be open at once.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layi1: {
                if (text1.getVisibility() == View.VISIBLE) {
                    dropDownBtn1.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    text1.setVisibility(View.GONE);
                } else {
                    dropDownBtn1.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    text1.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.layi2: {
                if (text2.getVisibility() == View.VISIBLE) {
                    dropDownBtn2.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    text2.setVisibility(View.GONE);
                } else {
                    dropDownBtn2.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    text2.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.layi3: {
                if (text3.getVisibility() == View.VISIBLE) {
                    dropDownBtn3.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    text3.setVisibility(View.GONE);
                } else {
                    dropDownBtn3.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    text3.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.layi4: {
                if (text4.getVisibility() == View.VISIBLE) {
                    dropDownBtn4.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    text4.setVisibility(View.GONE);
                } else {
                    dropDownBtn4.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    text4.setVisibility(View.VISIBLE);
                }
            }
            break;


            case R.id.layi5: {
                if (text5.getVisibility() == View.VISIBLE) {
                    dropDownBtn5.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    text5.setVisibility(View.GONE);
                } else {
                    dropDownBtn5.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    text5.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.layi6: {
                if (text6.getVisibility() == View.VISIBLE) {
                    dropDownBtn6.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                    text6.setVisibility(View.GONE);
                } else {
                    dropDownBtn6.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                    text6.setVisibility(View.VISIBLE);
                }
            }
            break;

            // Opens WebviewActivity with the page address under "url" and an "isFromHelp" flag. It
            // then finishes this screen, so going back from the web view skips it.
            case R.id.saveBtn: {

                Intent intent = new Intent(HelpActivity.this, WebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.helpcenter.example/helper/?v=btn");
                bundle.putBoolean("isFromHelp", true);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
            break;
        }

    }


}
