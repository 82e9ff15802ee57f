/*
 * Holds process-wide SDK settings in a lazily created singleton: the test and log flags, the
 * resolved channel id and the collected terminal info. getChannel reads optional flags from a
 * debug file in the app's private files directory, then takes the channel from Walle when that
 * library is present, storing the result in channelId. prepareTerminalInfo builds the terminal
 * info from that stored channelId, so getChannel has to run first or a null channel is passed on.
 * It calls the listener back once terminalInfo is assigned, which may happen later, after an OAID
 * lookup.
 */
package com.yq.plugin_promotion_platform;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.android.walle.WalleChannelReader;
import com.yq.plugin_promotion_platform.constants.ClassNameConstants;
import com.yq.plugin_promotion_platform.network.TerminalInfo;
import com.yq.plugin_promotion_platform.oaid.IdGetListener;
import com.yq.plugin_promotion_platform.oaid.OAIdHelper;
import com.yq.plugin_promotion_platform.oaid.OAIdHelperForDebug;
import com.yq.plugin_promotion_platform.utils.ClassFindUtils;
import com.yq.plugin_promotion_platform.utils.CommonUtils;
import com.yq.plugin_promotion_platform.utils.FileUtils;
import com.yq.plugin_promotion_platform.utils.Logger;
import com.yq.plugin_promotion_platform.utils.SPHelper;
import com.yq.plugin_promotion_platform.utils.TerminalUtils;

import java.io.File;

public class GlobalConfig {

    private static final String TAG = "JrPtSDK";
    private static GlobalConfig mInstance;

    private static final String DEV_MODEL = "d";
    private static final String TEST_MODEL = "t";
    private static final String SHOW_LOG = "l";
    private static final String DEBUG_FILE_NAME = "hjdebug.txt";

    private boolean isTest = false; //是否是测试环境
    private boolean isShowLog = false; //是否打印日志

    private TerminalInfo terminalInfo; //终端设备

    private String channelId;

    private GlobalConfig(){

    }

    public static GlobalConfig getInstance() {
        if (mInstance == null){
            mInstance = new GlobalConfig();
        }
        return mInstance;
    }

    public String getChannel(Context context){
        // Returned when Walle is absent, returns an empty value or throws.
        String channel = "ANDROID";

        try {
            String path = FileUtils.getPrivateFileDir(context)+File.separator+DEBUG_FILE_NAME;
            // The file holds comma-separated flags, lowercased first: "t" or "d" turns on test
            // mode and "l" turns on logging. For example "T,L" sets both, while "t, l" sets only
            // test mode because " l" keeps its space and matches no case. Flags are only ever set
            // to true here, never cleared.
            if (FileUtils.checkExist(path, false)) {
                byte[] result = FileUtils.readFrom(path);
                if (result != null) {
                    String data = new String(result);
                    if (!CommonUtils.isNullOrEmpty(data)) {
                        data = data.toLowerCase();
                        try {
                            String[] sdkType = data.split(",");
                            for (String str : sdkType) {
                                switch (str) {
                                    case TEST_MODEL:
                                    case DEV_MODEL:
                                        isTest = true;
                                        break;
                                    case SHOW_LOG:
                                        isShowLog = true;
                                        break;
                                }
                            }
                        } catch (Exception e) {
                            Log.e(TAG, "can not read debug file", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG,e);
        }

        try {
            String fromWalle;
            // The class check ensures WalleChannelReader is called only when that library is on
            // the classpath.
            if (ClassFindUtils.findClass(ClassNameConstants.WALLE_CLASS_NAME)) {
                fromWalle = WalleChannelReader.getChannel(context);
            } else {
                fromWalle = "";
            }

            if (CommonUtils.isNullOrEmpty(fromWalle)){
                Log.e(TAG,"channel from walle  is  empty ");
            }else{
                channel = fromWalle;
            }
        }catch (Exception e){
            Log.e(TAG,"getChannel err "+e.getMessage());
        }

        Log.w(TAG,"current  channel is "+channel);
        // Stored for prepareTerminalInfo, which passes it into the terminal info.
        channelId = channel;
        return channel;
    }

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public boolean isShowLog() {
        return isShowLog;
    }

    public boolean isTest() {
        return isTest;
    }

    @Keep
    public void setTest(boolean isTest) {
        this.isTest = isTest;
    }

    @Keep
    public void setShowLog(boolean showLog) {
        isShowLog = showLog;
    }

    /**
     * isTest picks the debug or release OAID helper. If the helper class for that mode is not
     * found, nothing is built and mListener is never called.
     */
    public void prepareTerminalInfo(@NonNull Context context, prepareListener mListener){
        if (isTest){
            if (ClassFindUtils.findClass(ClassNameConstants.OAID_CLASS_NAME_DEBUG)){
                // A non-empty cached OAID lets the info be built at once on the calling thread;
                // otherwise the OAID is fetched, cached under the same key, and the info built in
                // the callback.
                String sp_oaid = SPHelper.getString(context,"JR_PT_OAID","");
                if (CommonUtils.isNullOrEmpty(sp_oaid)){
                    OAIdHelperForDebug oaIdHelper = new OAIdHelperForDebug(new IdGetListener() {
                        @Override
                        public void onGetComplete(@Nullable String oaid) {
                            SPHelper.putString(context,"JR_PT_OAID",oaid,true);
                            terminalInfo = TerminalUtils.getTerminalInfo(context, "5", channelId);
                            mListener.onFinish();
                        }

                        @Override
                        public void onGetError(String error) { }
                    });
                    oaIdHelper.getDeviceIds(context);
                }else {
                    terminalInfo = TerminalUtils.getTerminalInfo(context, "5", channelId);
                    mListener.onFinish();
                }
            }
        } else{
            // Same flow as the test branch, using the release helper class.
            if (ClassFindUtils.findClass(ClassNameConstants.OAID_CLASS_NAME)){
                String sp_oaid = SPHelper.getString(context,"JR_PT_OAID","");

                if (CommonUtils.isNullOrEmpty(sp_oaid)){
                    OAIdHelper oaIdHelper = new OAIdHelper(new IdGetListener() {
                        @Override
                        public void onGetComplete(@Nullable String oaid) {
                            SPHelper.putString(context,"JR_PT_OAID",oaid,true);
                            terminalInfo = TerminalUtils.getTerminalInfo(context, "5", channelId);
                            mListener.onFinish();
                        }
                        @Override
                        public void onGetError(String error) { }
                    });
                    oaIdHelper.getDeviceIds(context);
                }else {
                    terminalInfo = TerminalUtils.getTerminalInfo(context, "5", channelId);
                    mListener.onFinish();
                }

            }
        }
    }

    /**
     * Called once terminalInfo has been assigned by prepareTerminalInfo.
     */
    public interface prepareListener{
        void onFinish();
    }

}
