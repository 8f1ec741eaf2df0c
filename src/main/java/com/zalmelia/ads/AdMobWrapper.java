/*
 * Connects the app's message bus to AdMob banner and interstitial ads. The constructor subscribes
 * this object to four message types and reads the ad unit ids from manifest meta-data. OnMessage
 * then turns each message into work posted to the UI thread that creates, shows, hides or loads an
 * ad. The JSON argument of a banner-show message is parsed into a banner size and alignment rules.
 * Each ad gets a NotifyingAdListener that publishes its load, open, close, leave and failure
 * events back through the same publisher. An interstitial show only succeeds after an earlier load
 * message has finished loading; otherwise an error message is dispatched.
 */
package com.zalmelia.ads;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;
import org.selbetro.IMessageSubscriber;
import org.selbetro.MessagePublisher;
import org.selbetro.MessageType;

public class AdMobWrapper implements IMessageSubscriber {
    // Keys to read AdMob configuration from Application section in the manifest file:
    private static final String METADATA_ADMOB_BANNER = "com.zalmelia.ads.AdMobWrapper.admob_unit_id_banner";
    /**
     * Both ids are looked up under these meta-data names in the application element; a missing key
     * leaves the matching id null.
     */
    private static final String METADATA_ADMOB_INTERSTITIAL = "com.zalmelia.ads.AdMobWrapper.admob_unit_id_interstitial";
    // ------ Member variables --------
    private final String[]      TEST_DEVICES = new String[]   { "CDEABAE15F48D8E634F8F60CAF96B2D0"}; // Place your test device ids here
    /**
     * Set once during construction and read by every later ad creation, so a null here is passed
     * on to setAdUnitId unchanged.
     */
    private String              admobUnitIdBanner = null;
    private String              admobUnitIdInterstitial = null;
    
    private MessagePublisher    messagePublisher;
    private Activity            activity;
    
    /**
     * Created lazily by the first banner-show message and then reused; it is only assigned and
     * changed inside UI-thread runnables.
     */
    private AdView              adView;
    /**
     * Replaced by every interstitial-load message, so a show always refers to the most recent
     * load.
     */
    private InterstitialAd      interstitial;
    
    public AdMobWrapper (Activity activity) {
        this.activity = activity;
        messagePublisher = MessagePublisher.getInstance();
        messagePublisher.subscribe(MessageType.MSG_ADMOB_BANNER_SHOW, this);
        messagePublisher.subscribe(MessageType.MSG_ADMOB_BANNER_HIDE, this);
        messagePublisher.subscribe(MessageType.MSG_ADMOB_INTERSTITIAL_LOAD, this);
        messagePublisher.subscribe(MessageType.MSG_ADMOB_INTERSTITIAL_SHOW, this);
        
        readAdMobConfiguration();
    }
    
    private void readAdMobConfiguration () {
        // Read admob unit ids from the manifest file.
        try {
            // GET_META_DATA is required for ApplicationInfo.metaData to be filled in; without it
            // the bundle below would be null.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;

            // metaData is null when the application declares no meta-data, so getString throws
            // here; the catch logs it and both ids stay null.
            try {
                admobUnitIdBanner = bundle.getString(METADATA_ADMOB_BANNER);
                admobUnitIdInterstitial = bundle.getString(METADATA_ADMOB_INTERSTITIAL);
            } catch (Exception e) {
                Log.e(getClass().getName(), "Error reading AdMob configuration from resource bundle", e);
            }
            
        } catch (PackageManager.NameNotFoundException e) {
            // Thrown if the package manager cannot resolve the activity's own package name.
            Log.e(getClass().getName(), "Error reading application metadata", e);
        }
    }

    // ---------------------------------------------------------------------------
    // Implementation of the IMessageSubscriber interface
    // ---------------------------------------------------------------------------

    @Override
    public void OnMessage(String msg, String arg) {
        if (MessageType.MSG_ADMOB_BANNER_SHOW.equals(msg)) {
            // Size and alignment are parsed on the calling thread and captured as finals for the
            // runnable, but they only take effect when the view is first created.
            final RelativeLayout.LayoutParams adViewParams = getLayoutParams(arg);
            final AdSize bannerSize = getBannerSize(arg);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    
                    // A repeated show only makes the existing banner visible again; a different
                    // size or alignment in a later argument is ignored.
                    if (adView != null) { // The adview exists, we just need to plug it back
                        adView.setVisibility(View.VISIBLE);
                        adView.setEnabled(true);
                    } // if (adView != null)
                    else { // No ad view, create one
                        adView = new AdView(activity);
                        adView.setAdUnitId(admobUnitIdBanner);
                        adView.setAdSize(bannerSize);
                        adView.setAdListener(new NotifyingAdListener(MessageType.MSG_ADMOB_BANNER));
                        
                        // android.R.id.content is the root that holds the activity's own layout.
                        View view = activity.findViewById(android.R.id.content);
                        if (view instanceof ViewGroup) {

                            // Wrap the AdView in a RelativeLayout so the alignment rules apply,
                            // then add that layout to the activity's content view:
                            RelativeLayout innerLayout = new RelativeLayout(activity);
                            // The alignment rules in adViewParams are RelativeLayout rules, so
                            // they only apply because this parent is a RelativeLayout.
                            innerLayout.addView(adView, adViewParams);

                            ((ViewGroup) view).addView(innerLayout);
                            // The request is issued only after the view is attached to the
                            // hierarchy.
                            adView.loadAd(constructAdRequest());
                        } // view instanceof ViewGroup
                        
                        else { // Content view isn't a ViewGroup
                            messagePublisher.dispatch(MessageType.MSG_ADMOB_BANNER_ERROR,
                                    "Not able to add AdView to parent activity's view - not an instance of FrameLayout!");
                        } // view is NOT a ViewGroup
                    } // create initial ad view
                }
            });
        } // "AdMob:banner.show".equals(msg)
        
        else if (MessageType.MSG_ADMOB_BANNER_HIDE.equals(msg)) {
            // Hide the ad view
            if (adView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // GONE also removes the banner's space from the layout, while the view
                        // itself is kept for the next show message.
                        adView.setVisibility(View.GONE);
                        adView.setEnabled(false);
                    }
                });
            } // adView != null
        } // "AdMob:banner.hide".equals(msg)
        
        else if (MessageType.MSG_ADMOB_INTERSTITIAL_LOAD.equals(msg)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A fresh InterstitialAd replaces any earlier one, discarding it even if it
                    // was loaded and never shown.
                    interstitial = new InterstitialAd(activity);
                    interstitial.setAdUnitId(admobUnitIdInterstitial);
                    interstitial.setAdListener(new NotifyingAdListener(MessageType.MSG_ADMOB_INTERSTITIAL));
                    interstitial.loadAd(constructAdRequest());
                }
            });
        } // "AdMob:interstitial.load".equals(msg)
        
        else if (MessageType.MSG_ADMOB_INTERSTITIAL_SHOW.equals(msg)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isLoaded stays false while the request is pending or after it failed, so a
                    // show sent too early produces the error message below.
                    if (interstitial != null && interstitial.isLoaded()) {
                        interstitial.show();
                    } // interstitial has been loaded
                    else { 
                        messagePublisher.dispatch(MessageType.MSG_ADMOB_INTERSTITIAL_ERROR,
                                "Interstitial not yet loaded, or Ads:interstitial->load was not dispatched");
                    }
                }
            });
        } // "AdMob:interstitial.show".equals(msg)
    } // OnMessage(String msg, String arg)

    @Override
    public void OnMessage(String msg, double arg) {
        // Ad messages carry string arguments only, so this overload just logs the call.
        Log.d(getClass().getName(), "OnMessage(String msg, double arg) not supported!");
    }

    @Override
    public void OnMessage(String msg, boolean arg) {
        Log.d(getClass().getName(), "OnMessage(String msg, boolean arg) not supported!");
    }
    
    // Parse input arg, and return an instance of AdSize:
    // What we expect?
    // {
    //   "/android/admob/banner-size":"normal" (or "smart", or anything else)
    // }
    private AdSize getBannerSize (String arg) {
        // Smart banner is the fallback for invalid JSON, a missing path or an unrecognised value.
        AdSize bannerSize = AdSize.SMART_BANNER;
        try {
            JSONObject map = new JSONObject(arg);
            // The path is nested objects; {"android":{"admob":{"banner-size":"normal"}}} gives
            // BANNER, whereas {"android":{}} throws on getJSONObject and keeps the smart default.
            String jsonBannerSize = map.getJSONObject("android").getJSONObject("admob").getString("banner-size");
            if ("normal".equals(jsonBannerSize)) {
                bannerSize = AdSize.BANNER;
            } // "normal".equals(jsonBannerSize)
            else if ("smart".equals(jsonBannerSize)) {
                bannerSize = AdSize.SMART_BANNER;
            } // "smart".equals(jsonBannerSize)
        } catch (Exception e) {
            Log.d(getClass().getName(), "Error parsing input json");
        }
        
        return bannerSize;
    }
    
    // Parse input arg, and return appropriate layoutParams with banner position
    // What we expect?
    // {
    //   "/android/admob/banner-horizontal-alignment":"left" (or "right", or "center"),
    //   "/android/admob/banner-vertical-alignment":"top" (or "bottom", or "center")
    // }
    private RelativeLayout.LayoutParams getLayoutParams (String arg) {
        // Defaults used when the argument cannot be parsed or a value is missing or unrecognised:
        // CENTER_IN_PARENT together with ALIGN_PARENT_BOTTOM.
        int horizontalAlignment = RelativeLayout.CENTER_IN_PARENT;
        int verticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
        try {
            JSONObject map = new JSONObject(arg);
            JSONObject admobMap = map.getJSONObject("android").getJSONObject("admob");
            
            // optString returns an empty string for a missing key instead of throwing, so one
            // absent alignment keeps its default without discarding the other; only a missing
            // "android" or "admob" object reaches the catch.
            String jsonHorizontalAlign = admobMap.optString("banner-horizontal-alignment");
            if ("left".equals(jsonHorizontalAlign)) {
                horizontalAlignment = RelativeLayout.ALIGN_PARENT_LEFT;
            } // "left".equals(jsonHorizontalAlign)
            else if ("right".equals(jsonHorizontalAlign)) {
                horizontalAlignment = RelativeLayout.ALIGN_PARENT_RIGHT;
            } // "right".equals(jsonHorizontalAlign)
            else if ("center".equals(jsonHorizontalAlign)) {
                horizontalAlignment = RelativeLayout.CENTER_HORIZONTAL;
            }
            
            String jsonVerticalAlign = admobMap.optString("banner-vertical-alignment");
            // For example
            // {"android":{"admob":{"banner-horizontal-alignment":"left","banner-vertical-alignment":"top"}}}
            // yields ALIGN_PARENT_LEFT plus ALIGN_PARENT_TOP.
            if ("top".equals(jsonVerticalAlign)) {
                verticalAlignment = RelativeLayout.ALIGN_PARENT_TOP;
            } // "top".equals(jsonVerticalAlign)
            else if ("bottom".equals(jsonVerticalAlign)) {
                verticalAlignment = RelativeLayout.ALIGN_PARENT_BOTTOM;
            } // "bottom".equals(jsonVerticalAlign)
            else if ("center".equals(jsonVerticalAlign)) {
                verticalAlignment = RelativeLayout.CENTER_VERTICAL;
            }

        } catch (Exception e) {
            Log.d(getClass().getName(), "Error parsing input json");
        }
        // Always built, even after a parse failure, so the caller gets WRAP_CONTENT parameters
        // with exactly two rules.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(horizontalAlignment);
        layoutParams.addRule(verticalAlignment);
        return layoutParams;
    }
    
    // new ad request using any test devices, which was customized in this block
    private AdRequest constructAdRequest () {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Every banner and interstitial request registers each listed device as a test device.
        for (String testDevice : TEST_DEVICES) {
            adRequestBuilder.addTestDevice(testDevice);
        }
        return adRequestBuilder.build();
    }
    

    /**
     * Translates AdMob callbacks into bus messages named baseMessageType + "." + an event suffix,
     * so banner and interstitial events share suffixes but differ in their prefix.
     */
    class NotifyingAdListener extends AdListener {
        String baseMessageType;
        public NotifyingAdListener (String baseMessageType) {
            this.baseMessageType = baseMessageType;
        }
        
        @Override
        public void onAdClosed() {
            super.onAdClosed();
            // Events without data are sent with an empty string argument; dispatchDirect is used
            // for all five events.
            MessagePublisher.getInstance().dispatchDirect(baseMessageType + "." + MessageType.MSG_ADMOB_CLOSED, "");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            
            String errorMsg;
            // Known codes become their constant names; any other code, for example 7, becomes
            // "Unknown error code: 7".
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:   errorMsg = "INTERNAL_ERROR";  break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:  errorMsg = "INVALID_REQUEST"; break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:    errorMsg = "NETWORK_ERROR";   break;
                case AdRequest.ERROR_CODE_NO_FILL:          errorMsg = "NO_FILL";         break;
                default:                                    errorMsg = "Unknown error code: " + errorCode;
            }
            
            // The readable error name travels as the message argument so subscribers need not know
            // the AdRequest codes.
            MessagePublisher.getInstance().dispatchDirect(baseMessageType + "." + MessageType.MSG_ADMOB_FAILED_TO_LOAD, errorMsg);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
            MessagePublisher.getInstance().dispatchDirect(baseMessageType + "." + MessageType.MSG_ADMOB_LEFT_APPLICATION, "");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            MessagePublisher.getInstance().dispatchDirect(baseMessageType + "." + MessageType.MSG_ADMOB_LOADED, "");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            MessagePublisher.getInstance().dispatchDirect(baseMessageType + "." + MessageType.MSG_ADMOB_OPENED, "");
        }
        
    }
}
