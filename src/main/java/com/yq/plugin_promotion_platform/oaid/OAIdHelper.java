/*
 * Looks up the device OAID through MdidSdkHelper and reports it to an IdGetListener, with a
 * 10-second fallback. getDeviceIds starts a CountDownTimer and then calls InitSdk with this object
 * as the IIdentifierListener. OnSupport cancels the timer if it is still pending and reports the
 * OAID, or an empty string when the supplier is null or reports no support. If no OnSupport
 * arrives before the timer ends, onFinish reports an empty string instead. mCountDownTimer is the
 * state both paths share, and stopCountDown clears it.
 */
package com.yq.plugin_promotion_platform.oaid;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.concurrent.TimeUnit;

public class OAIdHelper implements IIdentifierListener {
    public static final String TAG="JrPtSDK";
    /**
     * May be null: getDeviceIds then starts no timer, and OnSupport returns without reporting
     * anything.
     */
    private IdGetListener idGetListener;


    private CountDownTimer mCountDownTimer;
    /**
     * Time after which the empty OAID is reported; the 1-second tick interval has no effect
     * because onTick is empty.
     */
    private final long DEFAULT_COUNT_DOWN_MILLISECONDS = TimeUnit.SECONDS.toMillis(10);
    private final long DEFAULT_COUNT_DOWN_MILLISECONDS_INTERVAL = TimeUnit.SECONDS.toMillis(1);

    public OAIdHelper(IdGetListener idGetListener){
        this.idGetListener=idGetListener;
    }

    /**
     * Called only when idGetListener is non-null, which is why onFinish uses the listener without
     * a null check.
     */
    private void startDelay() {
        mCountDownTimer = new CountDownTimer(DEFAULT_COUNT_DOWN_MILLISECONDS, DEFAULT_COUNT_DOWN_MILLISECONDS_INTERVAL) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                Log.w(TAG, "startDelay is finish ");
                idGetListener.onGetComplete("");
                // Clears the field, so a later OnSupport's stopCountDown call does nothing.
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
            // Nulling the field lets the timeout path and OnSupport both call this without
            // cancelling twice.
            mCountDownTimer = null;
        }
    }


    /**
     * 异步回调
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if(idGetListener==null){
            Log.w(TAG, "onSupport: callbackListener is null");
            return;
        }
        // Stopped before reporting, so the timer cannot also report an empty OAID after this
        // result.
        stopCountDown();
        String oaid = "";

        if(idSupplier==null){
            Log.w(TAG, "onSupport: supplier is null");
            idGetListener.onGetComplete(oaid);
            return;
        }

        boolean isSupported = idSupplier.isSupported();
        Log.d(TAG,"oaid  isSupport "+isSupported);
        // When isSupported is false, the OAID stays an empty string, the same value the timeout
        // reports.
        if (isSupported)
            oaid = idSupplier.getOAID();


        idGetListener.onGetComplete(oaid);
    }

    public void getDeviceIds(Context cxt) {
        // InitSdk may answer synchronously, or through OnSupport later; the return code says which
        // case applies. The timeout timer starts first, so an OnSupport inside InitSdk stops it.
        if (idGetListener != null) {
            startDelay();
        }
        // this is registered as the listener, so OnSupport may run before InitSdk returns, which
        // is why the timer is started first.
        int errCode = MdidSdkHelper.InitSdk(cxt, true , this);

        String errMsg = "";
        if (errCode == 1008612) {
            errMsg = "device not supported";
            Log.w(TAG, errMsg);
        } else if (errCode == 1008613) {
            errMsg = "failed to load config file";
            Log.w(TAG, errMsg);
        } else if (errCode == 1008611) {
            errMsg = "manufacturer not supported";
            Log.w(TAG, errMsg);
        } else if (errCode == 1008614) {
            errMsg = "result delay (async)";
            Log.i(TAG, errMsg);
            //表示会异步返回，不用担心
            //此时需要等待OnSupport被调用
        } else {
            // Any code not matched above is logged with its value.
            errMsg = "getDeviceIds: unknown code: " + errCode;
            Log.w(TAG, errMsg);
        }

        // onGetError is reported for every code, even the async one.
        if (idGetListener != null) {
            idGetListener.onGetError(errMsg);
        }
    }
}
