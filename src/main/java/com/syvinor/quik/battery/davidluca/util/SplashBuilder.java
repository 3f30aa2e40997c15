/*
 * Builds a splash view from the splash_activity layout and can move on to another activity after a
 * delay. The layout is inflated once in the constructor. Each setter writes its value into that
 * view at once and returns the builder for chaining. build() schedules the hand-off and returns
 * the root view for the caller to pass to setContentView.
 */
package com.syvinor.quik.battery.davidluca.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvinor.quik.battery.davidluca.R;

public class SplashBuilder {


    String beforeText=null;
    String afterText=null;
    Bundle extras=null;
    private int reserved =0;
    private int backgroundRes =0;
    private int logoRes=0;
    private Class<?> targetActivity =null;
    private View rootView;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Milliseconds before the target starts; 2000 unless setDelay changes it.
     */
    private int delay =2000;
    RelativeLayout wrapper;
    TextView afterLogoText;
    TextView beforeLogoText;
    ImageView logoImage;

    public SplashBuilder(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so the root stays detached until the activity sets it as
        // content.
        inflater= LayoutInflater.from(activity);

        //main container for entire splash
        rootView= inflater.inflate(R.layout.splash_activity,null);
        wrapper= rootView.findViewById(R.id.splash_wrapper_rl);

    }

    /**
     * Does nothing when no target is set. The Handler binds to the calling thread's Looper, so
     * this needs a thread that has one, normally the main thread. After the delay it starts the
     * target, adding extras only when they are non-null, and finishes the splash activity so Back
     * does not return to it.
     */
    private void startTarget(){
        if(targetActivity!=null ) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent=new Intent(activity,targetActivity);
                    if(extras!=null)
                    intent.putExtras(extras);

                    activity.startActivity(intent);
                    activity.finish();
                }
            },delay);
        }
    }



    public SplashBuilder hideStatusBar(){
        // The full-screen window flag hides the status bar.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }


    public SplashBuilder setDelay(int delayinmilis) {
        this.delay = delayinmilis;
        return this;
    }
    public SplashBuilder setTarget(Class<?> target) {
        this.targetActivity = target;

        return this;
    }


    public SplashBuilder setBeforeText(String beforeText) {
        this.beforeText = beforeText;
        beforeLogoText = rootView.findViewById(R.id.before_logo_tv);
        beforeLogoText.setText(beforeText);
        return this;
    }

    /**
     * Null unless setBeforeText was called first.
     */
    public TextView getBeforeLogoText() {
        return beforeLogoText;
    }

    public SplashBuilder setBackground(int background) {
        this.backgroundRes = background;
        wrapper.setBackgroundResource(backgroundRes);
        return this;
    }

    public SplashBuilder setAfterText(String afterText) {
        this.afterText = afterText;
        afterLogoText = rootView.findViewById(R.id.after_logo_tv);
        afterLogoText.setText(afterText);
        return this;
    }

    /**
     * Null unless setAfterText was called first.
     */
    public TextView getAfterLogoText() {
        return afterLogoText;
    }

    public SplashBuilder setLogo(int logo) {
        this.logoRes = logo;

        logoImage=rootView.findViewById(R.id.logo);
        logoImage.setImageResource(logoRes);
        return this;
    }

    /**
     * Each call posts its own delayed start, so calling it twice would start the target twice.
     */
    public View build(){
        startTarget();
        return rootView;
    }

}
