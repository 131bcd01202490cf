/*
 * Android activity that hosts the libGDX game and manages AdMob banner and interstitial ads around
 * it. It passes itself to the game as the GameTracker, and trackScreen and trackEvent post their
 * ids to a Handler. The Handler turns each id into showing or hiding the banner, or loading or
 * showing an interstitial. Ad objects are created in AsyncTasks, whose onPostExecute finishes the
 * setup. The stillLoading flag stops a new interstitial request from starting until the previous
 * one is shown or fails to load.
 */
package com.melvevio.games.superplatformer;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lantevik.assassin.R;

public class SuperPlatformerAndroid extends AndroidApplication implements GameTracker{
    /**
     * Created with the activity, so it is bound to the main thread's looper. View changes in
     * handleMessage run there, whichever thread calls trackScreen or trackEvent.
     */
    private Handler handler = new HandlerExtension();
    private AdView adView;
    private InterstitialAd interstitial;
    /**
     * True from the start of an interstitial request until showInterstitials shows it or the load
     * fails.
     */
    private boolean stillLoading;
    private RelativeLayout mainLayout;
    private RelativeLayout.LayoutParams adParams;
    /**
     * Empty LinearLayout that receives adView once a banner loads. showBanner and hideBanner
     * attach and detach this container, so showing it before the ad loads adds an empty view that
     * fills in later.
     */
    private ViewGroup bannerView;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        mainLayout = (RelativeLayout)getLayoutInflater().inflate(R.layout.main,null);
        setContentView(mainLayout);

        View gameView = initializeForView(new SuperPlatformer(this));

        // The game view is added first, so the banner container added later by showBanner is drawn
        // over it.
        mainLayout.addView(gameView);

        adParams=new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);


        bannerView = new LinearLayout(this);

        // The banner task starts only when the banner id string is non-empty. Otherwise adView
        // stays null and bannerView stays empty.
        if(!getString(R.string.admob_banner_id).equals("")){
            new AdmobBannerTask().execute();
        }
    }


    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdLoaded(){
            Gdx.app.log("SuperPlatformerAndroid","banner loaded");
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // onAdLoaded can fire again when the banner refreshes, and Android throws when a view
            // that already has a parent is added. So adView is added only once.
            if(adView.getParent() == null){
                bannerView.addView(adView, lp);
            }
            super.onAdLoaded();
        }
    };

    private class AdmobBannerTask extends AsyncTask<Void,Void,AdView>{
        @Override
        protected AdView doInBackground(Void... arg0) {
            Gdx.app.log("SuperPlatformerAndroid","inside asynctask , loadAdmobBanner");
            // Only construction happens here. Size, unit id and request are set in onPostExecute
            // on the main thread.
            return new AdView(SuperPlatformerAndroid.this);
        }

        @Override
        protected void onPostExecute(AdView result) {
            adView = result;
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(getString(R.string.admob_banner_id));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .build();

            adView.setAdListener(bannerListener);
            adView.loadAd(adRequest);
        }
    }

    private class AdmobInterstitialsTask extends AsyncTask<Void,Void,AdRequest>{
        @Override
        protected AdRequest doInBackground(Void... arg0) {
            // Returning null makes onPostExecute skip loading. stillLoading then stays true, so
            // later initInterstitial calls start no new task.
            if(getString(R.string.admob_interstitials_id).equals("")){
                return null;
            }else{
              Gdx.app.log("SuperPlatformerAndroid","initInterstitial");

                interstitial = new InterstitialAd(SuperPlatformerAndroid.this);
                interstitial.setAdUnitId(getString(R.string.admob_interstitials_id));
                return new AdRequest.Builder().build();
            }
        }
        @Override
        protected void onPostExecute(AdRequest result) {
            if(result!=null){
                interstitial.loadAd(result);
                interstitial.setAdListener(adListener);
            }
        }
    }

    private void showBanner(){
        Gdx.app.log("SuperPlatformerAndroid","show banner");
        if(bannerView.getParent() == null){
            mainLayout.addView(bannerView, adParams);
        }
    }

    private void hideBanner(){
        Gdx.app.log("SuperPlatformerAndroid","hide banner");
        if(bannerView.getParent() != null){
            mainLayout.removeView(bannerView);
        }
    }

    private void showInterstitials(){
        // interstitial stays null until an interstitial task has run, so showing before any
        // message 3 does nothing.
        if(interstitial == null) return;
        Gdx.app.log("SuperPlatformerAndroid","showInterstitials");
        if(interstitial.isLoaded()){
            interstitial.show();
            stillLoading = false;
        }else{
            Gdx.app.log("SuperPlatformerAndroid","showInterstitials not loaded yet");
        }
    }

    private void initInterstitial(){
        if(!stillLoading){
            new AdmobInterstitialsTask().execute();
            stillLoading = true;
        }
    }

    // message ids come from GameTracker.trackScreen / trackEvent
    private final class HandlerExtension extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Ids 1 and 104 hide the banner, 2 shows it along with any loaded interstitial, and 3
            // hides it and starts an interstitial load. Ids 101 to 103 show it, and any other id
            // is ignored.
            if(msg.what==1){
                hideBanner();
            } else if(msg.what==2){
                showBanner();
                showInterstitials();
            } else if(msg.what==3){
                hideBanner();
                initInterstitial();
            } else if (msg.what == 102) {
                showBanner();
            } else if (msg.what == 101) {
                showBanner();
            } else if (msg.what == 103) {
                showBanner();
            } else if (msg.what == 104) {
                hideBanner();
            }
        }
    }

    @Override
    public void trackScreen(int id) {
        Gdx.app.log("SuperPlatformerAndroid","trackScreen, id=" + id);
        handler.sendEmptyMessage(id);
    }

    @Override
    public void trackEvent(int id) {
        Gdx.app.log("SuperPlatformerAndroid","trackEvent, id=" + id);
        handler.sendEmptyMessage(id);
    }

    private AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode){
            Gdx.app.log("SuperPlatformerAndroid","onAdFailedToLoad, code = "+errorCode);
            stillLoading = false;
        }

        @Override
        public void onAdLoaded(){
            Gdx.app.log("SuperPlatformerAndroid","onAdLoaded");
        }
    };

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }
}
