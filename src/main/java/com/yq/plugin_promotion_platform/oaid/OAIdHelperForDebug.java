/*
 * Looks up the OAID like OAIdHelper, with the same 10-second empty-string fallback, but through
 * DeviceID.getOAID and an IGetter callback. getDeviceIds starts the timer even when no listener
 * was given, so every callback checks idGetListener for null. A completed lookup stops the timer
 * and forwards the OAID.
 */
package com.yq.plugin_promotion_platform.oaid;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

import java.util.concurrent.TimeUnit;

public class OAIdHelperForDebug {
    private IdGetListener idGetListener;
    public static final String TAG="JrPtSDK";

    public OAIdHelperForDebug(IdGetListener idGetListener){
        this.idGetListener=idGetListener;
    }


    private CountDownTimer mCountDownTimer;
    private final long DEFAULT_COUNT_DOWN_MILLISECONDS = TimeUnit.SECONDS.toMillis(10);
    private final long DEFAULT_COUNT_DOWN_MILLISECONDS_INTERVAL = TimeUnit.SECONDS.toMillis(1);

    private void startDelay() {
        mCountDownTimer = new CountDownTimer(DEFAULT_COUNT_DOWN_MILLISECONDS, DEFAULT_COUNT_DOWN_MILLISECONDS_INTERVAL) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
                Log.w(TAG, "startDelay is finish ");
                // Needed here because startDelay runs even when the helper was built with a null
                // listener.
                if (idGetListener != null) {
                    idGetListener.onGetComplete("");
                }
                stopCountDown();
            }
        };
        mCountDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    private void stopCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }


    public void getDeviceIds(Context cxt){
        startDelay();
        DeviceID.getOAID(cxt,new IGetter(){
            @Override
            public void onOAIDGetComplete(String s) {
                // Cancels the pending timeout so it cannot follow this result with an empty
                // onGetComplete.
                stopCountDown();
                if (idGetListener != null) {
                    idGetListener.onGetComplete(s);
                }
            }

            @Override
            public void onOAIDGetError(Exception e) {
                // Only the exception message is passed on, and it may be null. The timer keeps
                // running, so the listener later also gets onGetComplete with an empty string.
                if (idGetListener != null) {
                    idGetListener.onGetError(e.getMessage());
                }
            }

        });


    }

}
