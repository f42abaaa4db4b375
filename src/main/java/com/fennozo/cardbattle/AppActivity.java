package com.fennozo.cardbattle;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;

import org.cocos2dx.lib.Cocos2dxActivity;

import facebook.FacebookShare;
import localnotification.LocalNotification;
import rewardedad.AdImplementation;
import utils.PlatformUtils;

/**
 * The game's activity: it creates the Java helpers that the C++ game calls and forwards the
 * lifecycle to them.
 */
public class AppActivity extends Cocos2dxActivity {
    private CallbackManager mCallbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdImplementation.onCreate(this);
        PlatformUtils.init(this);
        LocalNotification.setActivity(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
        FacebookShare.init(this, mCallbackManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdImplementation.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdImplementation.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdImplementation.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialogs report back here; the manager passes it to their callbacks.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
