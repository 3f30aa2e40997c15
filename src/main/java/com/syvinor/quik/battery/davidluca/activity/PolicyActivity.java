/*
 * On the first launch it shows the policy screen with a link to the policy page and an open
 * button; on later launches it moves straight on. openMain clears the first-launch flag in
 * FirstLaunchPrefs and starts SplashActivity, so the policy appears only until the user proceeds
 * once.
 */
package com.syvinor.quik.battery.davidluca.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syvinor.quik.battery.davidluca.R;
import com.syvinor.quik.battery.davidluca.util.FirstLaunchPrefs;

public class PolicyActivity extends Activity {

    private TextView footerText;
    private Button openButton;
    private FirstLaunchPrefs firstLaunchPrefs;

    private void openMain() {
        // The flag is cleared before leaving, so the next launch skips this screen.
        firstLaunchPrefs.setFirstTimeLaunch(false);
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From API 21 the layout extends under the status bar while the layout stays stable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        setContentView(R.layout.policy_activity);

        firstLaunchPrefs = new FirstLaunchPrefs(this);

        // finish does not end onCreate, so the listeners below are still set up before the
        // activity closes.
        if (!firstLaunchPrefs.isFirstTimeLaunch()) {
            openMain();
            finish();
        }

        footerText = (TextView) findViewById(R.id.footer_tv);
        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://policy-site.example/home");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        openButton = (Button) findViewById(R.id.btn_open);
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMain();
            }
        });
    }
}
