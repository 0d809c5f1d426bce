package tv.quaritix.parent.ui.activity;

import androidx.appcompat.app.AppCompatActivity;

public class WebviewActivity extends AppCompatActivity {
}
