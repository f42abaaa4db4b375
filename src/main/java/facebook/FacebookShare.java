/*
 * Shows Facebook share dialogs for links passed in through static calls, using the activity that
 * init stores. init must run first: it builds both dialogs and registers a callback on the message
 * dialog. On error, that callback falls back to shareLink with the link remembered in
 * sCurrentLinkStr. shareLink and messageLink both record the link and show the share dialog on the
 * UI thread.
 */
package facebook;

import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FacebookShare {
    private static Cocos2dxActivity sActivity;
    private static String TAG = "FacebookShare";

    private static ShareDialog sShareDialog;
    private static MessageDialog sMessageDialog;

    /**
     * Holds the most recent non-null link, which the message dialog's error callback reuses.
     */
    private static String sCurrentLinkStr;

    public static void init(Cocos2dxActivity activity, CallbackManager callbackManager) {
        Log.v(TAG, "init");
        sActivity = activity;
        sShareDialog = new ShareDialog(sActivity);
        sMessageDialog = new MessageDialog(sActivity);

        sMessageDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                Log.v(TAG, "Facebook MessageDialog Success!!");
            }

            @Override
            public void onCancel() {
                Log.v(TAG, "Facebook MessageDialog cancel!");
            }

            @Override
            public void onError(FacebookException error) {
                Log.v(TAG, "Facebook MessageDialog error!!!:" + error.toString());
                // Retries the same link through the share dialog when messaging fails.
                FacebookShare.shareLink(sCurrentLinkStr);
            }
        });
    }


    public static void shareLink(final String fLinkStr) {
        // A null link is ignored, so sCurrentLinkStr keeps its previous value.
        if(fLinkStr == null) {
            return;
        }
        sCurrentLinkStr = fLinkStr;
        // Dialogs must be built and shown on the UI thread, and callers may run on another thread.
        sActivity.runOnUiThread(new Runnable(){
            public void run(){
                final ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(fLinkStr))
                        .build();
                sShareDialog.show(sActivity,content);
            }
        });
    }

    public static void messageLink(final String currentLinkStr) {
        Log.v(TAG, "messageLink");
        if(currentLinkStr == null) {
            return;
        }
        // Storing the link here also prepares the error fallback, even though shareLink stores it
        // again.
        sCurrentLinkStr = currentLinkStr;

        shareLink(currentLinkStr);
    }
}
