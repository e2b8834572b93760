package jp.ne.belsania.bluelightfilter.fref.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import jp.ne.belsania.bluelightfilter.fref.R;
import jp.ne.belsania.bluelightfilter.fref.util.AppUtils;

/**
 * The terms of use, which the settings screen opens until they are accepted (and its drawer opens
 * again). The boot receiver does nothing before the acceptance either.
 */
public class AgreeActivity extends AppCompatActivity {

    /**
     * Records the acceptance (0) and goes on to the settings screen.
     */
    void acceptAgreement() {
        // Saved before the settings screen starts, since that screen opens the terms again until
        // it sees the acceptance.
        AppUtils.saveConsentState(this, 0);
        Intent intent = new Intent(this, FilterSettingLiteActivity.class);
        // Clearing the task removes the terms from the back stack, so back from the settings
        // screen doesn't return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Records the refusal (1, so the next start asks again) and closes.
     */
    void cancelAgreement() {
        AppUtils.saveConsentState(this, 1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree);
        findViewById(R.id.button_agree_accept).setOnClickListener(new AgreeAcceptListener(this));
        findViewById(R.id.button_agree_cancel).setOnClickListener(new AgreeCancelClickListener(this));
    }
}
