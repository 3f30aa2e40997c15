/*
 * Shows live battery state and an ad banner on one screen. A battery-change receiver is registered
 * when the view is created and removed in onDestroy. It reads level, scale, temperature and status
 * from each broadcast and writes an estimated time, temperature and percentage into the bound text
 * views. It then passes the level to updateBatteryLevel, which sets the fill of a wave drawable. A
 * counter in shared preferences rises on each view creation, and the banner loads only once that
 * counter reaches three.
 */
package com.syvinor.quik.battery.davidluca.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.race604.drawable.wave.WaveDrawable;
import com.syvinor.quik.battery.davidluca.R;

public class BatteryFragment extends Fragment {

    private ImageView batteryImage, chargeImage;
    private TextView timeText, tempText;
    int level;
    private AdView adView;
    TextView levelText;
    Button optimizeButton;
    private WaveDrawable batteryDrawable;
    private View rootView;

    /**
     * Uses integer arithmetic, so fractions are dropped: 31 gives 279 / 5 = 55, plus 32, so 87.
     */
    private int toFahrenheit(int degree) {
        return degree * 9 / 5 + 32;
    }

    /**
     * Pads to two digits for the time display: 5 becomes "05" and 12 stays "12".
     */
    private String pad(int c) {
        if (c < 10) {
            return "0" + String.valueOf(c);
        } else {
            return String.valueOf(c);
        }
    }

    /**
     * Runs on each battery broadcast and writes to the views that bindViews assigned.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            // The temperature extra is in tenths of a degree Celsius, which is why it is divided
            // by 10 below.
            int temp = intent.getIntExtra("temperature", 0);
            intent.getExtras().getString("technology");

            // estimated remaining time, split into hours and minutes
            double charge = level * 100 / scale / 0.1;


            // level * 100 / scale is integer division, so charge is the whole percentage times
            // ten: level 50 of scale 100 gives 500.0. Dividing by 60 and scaling by 1.5825 gives
            // 13.1875, so fullHour is 13 and the fraction times 60 gives fullMinute 11.
            int fullHour = (int) ((float) (charge / 60) * 1.5825);
            int fullMinute = (int) (((float) charge / 60 * 1.5825 - fullHour) * 60);

            timeText.setText(" " + pad(fullHour) + getResources().getString(R.string.hours) + " " + pad(fullMinute) + getResources().getString(R.string.minute));
            // Integer division truncates: 312 tenths shows as 31°C and 87°F.
            tempText.setText(" " + temp / 10 + "°C(" + toFahrenheit(temp / 10) + "°F)");
            levelText.setText(level + "%");
            // Stored on the fragment field rather than the local, because updateBatteryLevel reads
            // the field.
            BatteryFragment.this.level = level;
            updateBatteryLevel();
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
            // Only BATTERY_STATUS_CHARGING shows the charging icon; full, discharging,
            // not-charging and unknown all fall to the other image.
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING:
                    chargeImage.setImageResource(R.drawable.charge_ing);
                    break;
                default:
                    chargeImage.setImageResource(R.drawable.charge_ung);
                    break;

            }
        }
    };


    /**
     * Looks views up in rootView, so it must run after inflation in onCreateView. It also creates
     * the wave drawable that updateBatteryLevel later adjusts.
     */
    private void bindViews() {
        batteryImage =  rootView.findViewById(R.id.batterying);
        batteryDrawable = new WaveDrawable(getContext(), R.drawable.battery_100);
        batteryImage.setImageDrawable(batteryDrawable);
        timeText =  rootView.findViewById(R.id.eletime);
        tempText =  rootView.findViewById(R.id.temp);
        optimizeButton =  rootView.findViewById(R.id.btn_optimize);
        levelText =  rootView.findViewById(R.id.txt_ele_num);
        chargeImage =  rootView.findViewById(R.id.img_charge);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.batterysaver_fragment, container, false);
        // The receiver is registered here and unregistered in onDestroy(), so the two calls must
        // stay paired.
        getActivity().registerReceiver(this.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The count rises before the check below, so the first creation sees 1 and the banner
        // first loads on the third creation.
        incrementOpenCount();
        bindViews();
        MobileAds.initialize(getContext(), getString(R.string.app_ad_unit_id));
        adView =  rootView.findViewById(R.id.ad_view);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();


        if (getOpenCount() >= 3) {
            adView.loadAd(adRequest);
        }

        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), LoadSaverActivity.class);
                startActivity(intent);
            }
        });
        return rootView;
    }

    public void incrementOpenCount() {
        SharedPreferences prefs = getActivity().getSharedPreferences("OPENING_APP_COUNT1", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = prefs.edit();
        // Reads the stored count and writes it back plus one; commit saves synchronously before
        // returning.
        prefEditor.putInt("numOfOpenning1", getOpenCount() + 1);
        prefEditor.commit();
    }

    public int getOpenCount() {

        SharedPreferences prefs = getActivity().getSharedPreferences("OPENING_APP_COUNT1", Context.MODE_PRIVATE);
        // Returns 0 when nothing has been stored yet.
        int numOfOpenning = prefs.getInt("numOfOpenning1", 0);
        return numOfOpenning;
    }

    @Override
    public void onPause() {
        // adView is null until onCreateView has run, hence the null checks in these lifecycle
        // methods.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
        // Removes the receiver that onCreateView registered through the same activity.
        getActivity().unregisterReceiver(batteryReceiver);
    }

    /**
     * Maps the percentage to a drawable level on the 0 to 10000 scale, subtracting a larger offset
     * in higher bands, so the fill is not linear. 40 gives 4000, 60 gives 5000, 85 gives 7000, 95
     * gives 7500 and 100 gives 10000. A level of 0 or below matches no band and leaves the
     * previous fill.
     */
    public void updateBatteryLevel() {
        if (level <= 40 && level > 0) {
            batteryDrawable.setLevel(level * 100);
        }
        if (level <= 80 && level > 40) {
            batteryDrawable.setLevel(level * 100 - 1000);
        }
        if (level <= 90 && level > 80) {
            batteryDrawable.setLevel(level * 100 - 1500);
        }
        if (level < 100 && level > 90) {
            batteryDrawable.setLevel(level * 100 - 2000);
        }
        if (level == 100) {
            batteryDrawable.setLevel(level * 100);
        }

        // The same wave settings are reapplied on every update.
        batteryDrawable.setWaveAmplitude(5);
        batteryDrawable.setWaveLength(300);
        batteryDrawable.setWaveSpeed(5);

    }

}
