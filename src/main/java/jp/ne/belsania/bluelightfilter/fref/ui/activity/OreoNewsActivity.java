package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/**
 * What changes from Android 8, shown once by the settings screen.
 */
public class OreoNewsActivity extends AppCompatActivity {

    /**
     * Records that the news was seen and goes on to the settings screen.
     */
    void dismissNews() {
        // The flag is cleared before leaving, so the news is not shown again.
        AppUtils.setShowOreoNews(this, false);
        Intent intent = new Intent(this, FilterSettingLiteActivity.class);
        // Clearing the task drops this screen and any before it, so back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oreo_news);
        findViewById(R.id.button_oreo_news_ok).setOnClickListener(new OreoNewsClickListener(this));
    }
}
