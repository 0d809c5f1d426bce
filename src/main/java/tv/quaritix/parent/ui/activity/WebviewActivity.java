package tv.quaritix.parent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import tv.quaritix.parent.R;

/**
 * Shows the page at the "url" extra, opened from help's button ("isFromHelp" true) or from a link
 * push. Help finishes itself when it opens this screen, so back from help's page returns to the
 * dashboard below; a push may open it with nothing below, and back then starts MainActivity.
 */
public class WebviewActivity extends AppCompatActivity {
    WebView webView;
    private boolean isFromHelp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.webView);
        // Links inside the page stay in this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        findViewById(R.id.backbtn).setOnClickListener(v -> onBackPressed());
        loadPage(getIntent());
    }

    /**
     * A link push reuses an open web view (SINGLE_TOP), so its new page arrives here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        loadPage(intent);
    }

    private void loadPage(Intent intent) {
        isFromHelp = intent.getBooleanExtra("isFromHelp", false);
        String url = intent.getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (!isFromHelp && isTaskRoot()) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}
