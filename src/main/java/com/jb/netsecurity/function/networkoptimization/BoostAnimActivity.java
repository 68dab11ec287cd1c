package com.jb.netsecurity.function.networkoptimization;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jb.netsecurity.BaseActivity;
import com.jb.netsecurity.R;
import com.jb.netsecurity.TheApplication;
import com.jb.netsecurity.manager.AppPreferences;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AdStatsReporter;
import unnamed.DimenUtils;
import unnamed.RotationAnimation;
import unnamed.StatisticsEntry;
import unnamed.ViewUtils;

public class BoostAnimActivity extends BaseActivity {
    private ImageView iconView;
    private RelativeLayout rootLayout;
    private Handler handler;
    private ObjectAnimator rotateAnimator;

    private boolean clearSysCache;
    private boolean powerBoost;
    private int boostPercent,finishedCount,targetCount;
    private ArrayList<String> targetApps;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_common_boost);
        Intent intent = getIntent();
        powerBoost = intent.getBooleanExtra("is_power_boost",false);
        clearSysCache = intent.getBooleanExtra("clear_sys_cache",false);
        boostPercent=intent.getIntExtra("boost_percent",0);
        targetApps = intent.getStringArrayListExtra("target_apps");
        handler = new Handler();
        initViews();
        startBoostAnimation();
    }

    private void startBoostAnimation(){
        if (rotateAnimator != null){
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.removeAllListeners();
            rotateAnimator = null;
        }
        // One full turn takes 1000 ms and repeats until stopAnimator cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(iconView, "rotation", 0, 360);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
        // There is one target per app plus one for the system cache entry, for example 3 apps with
        // the cache gives 4. Each icon animation that ends adds one to finishedCount.
        targetCount = (targetApps == null)?0:targetApps.size();
        if(clearSysCache){
            targetCount ++;
        }
        if(targetApps != null){
            PackageManager pm = TheApplication.getAppContext().getPackageManager();
            for(String pkg:targetApps){
                Drawable icon ;
                try {
                    icon = pm.getApplicationIcon(pkg);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // A package that cannot be found still gets an icon, so the number of
                    // animations stays equal to targetCount.
                    icon = pm.getDefaultActivityIcon();
                }
                addAppIcon(icon);
            }
        }
        if(clearSysCache){
            addAppIcon(ViewUtils.loadDrawable(BoostAnimActivity.this,R.drawable.memory));
        }
        // With no target no icon animation ends, so the result page opens at once.
        if(isBoostFinished()){
            openResultPage();
        }
    }

    @Override
    protected void onDestroy() {
        stopAnimator();
        if(handler != null){
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    private void stopAnimator(){
        if(rotateAnimator != null){
            rotateAnimator.cancel();
            rotateAnimator.removeAllListeners();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator = null;
        }
    }



    private void initViews(){
        iconView = (ImageView)findViewById(R.id.id_iv_black);
        rootLayout = (RelativeLayout)findViewById(R.id.rl_root);
    }

    @Override
    protected void reportExit() {
        if(powerBoost){
            reportEvent("t000_speed_str_quit", "3", null);
        }else{
            reportEvent("t000_speed_nor_quit", "3", null);
        }
    }

    private void addAppIcon(Drawable drawable){
        // nextInt(11) gives n from 0 to 10, and the value is n*36 degrees in radians. For example,
        // n=5 gives π and n=10 gives 2π.
        RotationAnimation animation = new RotationAnimation((float)Math.toRadians((new Random()).nextInt(11))*36);
        animation.setPivot(0,0);
        animation.setDuration(5000);
        ImageView imageView = new ImageView(this);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DimenUtils.dpToPx(48f),DimenUtils.dpToPx(48f));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setImageDrawable(drawable);
        // Keeps each icon in its final animated state after the 5000 ms run.
        animation.setFillAfter(true);
        rootLayout.addView(imageView);
        imageView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishedCount ++;
                // The result page opens once, when the last icon animation ends. Earlier ends only
                // raise the count.
                if(isBoostFinished()){
                    openResultPage();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private boolean isBoostFinished(){
        return (finishedCount >= targetCount);
    }

    private void openResultPage(){
        AppPreferences.getInstance(TheApplication.getAppContext()).putLong("key_last_network_boost_time",System.currentTimeMillis());
        // the system cache entry is not a killed app
        int killedAppCount = clearSysCache?(targetCount - 1):targetCount;
        Intent intent = new Intent(TheApplication.getAppContext(),BoostResultActivity.class);
        intent.putExtra("boost_value",boostPercent);
        intent.putExtra("killed_app_count",killedAppCount);
        intent.putExtra("clear_sys_cache",clearSysCache);
        intent.putExtra("entrance",2);
        startActivity(intent);
        // Finishing this activity means leaving the result page does not return to the animation.
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back is ignored so the boost cannot be left while it is running. The activity only ends
     * through openResultPage.
     */
    @Override
    public void onBackPressed() {
    }

    private void reportEvent(String eventId, String source, String extra) {
        StatisticsEntry entry = StatisticsEntry.create();
        // Null arguments leave the fields of the obtained entry unchanged.
        if (eventId != null) {
            entry.operateId = eventId;
        }
        if (source != null) {
            entry.entrance = source;
        }
        if (extra != null) {
            entry.extra = extra;
        }
        AdStatsReporter.upload(entry);
    }

}
