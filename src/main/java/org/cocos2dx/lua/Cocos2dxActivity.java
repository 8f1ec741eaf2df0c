/*
 * Bases the app's activity on NativeActivity, adding nothing at creation.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

public class Cocos2dxActivity extends android.app.NativeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
