/*
 * Shows a subscription-ended screen with an image loaded by Glide and two choices: the cancel text
 * closes the screen, and the subscribe button forwards to ProfileActivity.
 */
package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import tv.quaritix.parent.R;

public class SubsEndedActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView topImg;
    private Button subsBtn ;
    private TextView iptalText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subs_ended);
        topImg = findViewById(R.id.welcomeImg);
        Glide.with(this).load(R.drawable.subs_img).into(topImg);
        subsBtn = findViewById(R.id.subsBtn);
        iptalText = findViewById(R.id.iptalBtn);
        subsBtn.setOnClickListener(this);
        iptalText.setOnClickListener(this);
    }

    /**
     * Reuses the incoming extras, adds "from" set to true, and passes them to ProfileActivity.
     * With no intent or no extras it just finishes, so ProfileActivity opens only when extras are
     * present.
     */
    private void startProfileActivity() {
        Intent t = getIntent();
        if (t != null) {
            Bundle bundle = t.getExtras();
            if (bundle != null) {
                bundle.putBoolean("from", true);
                Intent i = new Intent(this, ProfileActivity.class);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the two known ids act; clicks from any other view fall through and do nothing.
        switch (v.getId()) {
            case R.id.iptalBtn:
                finish();
                break;
            case R.id.subsBtn:
                startProfileActivity();
                break;
        }
    }
}
