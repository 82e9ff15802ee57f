/*
 * Public entry point that sends promotion statistics events to the server and passes server
 * replies to a JrPtListener. Each event call first resolves the channel through GlobalConfig,
 * answering the listener with a "channel is empty" message when it is empty. Otherwise it waits
 * for GlobalConfig to prepare terminal info, then builds an EventDTO around it. onActiveOrLive
 * sends an _ACTIVE_ event until one succeeds, recorded in a shared-preferences flag, and a _LIVE_
 * event afterwards; only the process whose name matches the stored main process name sends either.
 */
package com.yq.plugin_promotion_platform;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yq.plugin_promotion_platform.network.EventDTO;
import com.yq.plugin_promotion_platform.network.EventRequest;
import com.yq.plugin_promotion_platform.network.EventResponse;
import com.yq.plugin_promotion_platform.network.TerminalInfo;
import com.yq.plugin_promotion_platform.network.http.HttpCallback;
import com.yq.plugin_promotion_platform.network.http.HttpHelper;
import com.yq.plugin_promotion_platform.utils.CommonUtils;
import com.yq.plugin_promotion_platform.utils.JsonUtils;
import com.yq.plugin_promotion_platform.utils.Logger;
import com.yq.plugin_promotion_platform.utils.SPHelper;

import java.util.List;

/**
 * 外部调用统计方法的类
 */
public class JrPtManager {

    private static final String TAG = "JrPtManager";

    private JrPtManager() {

    }

    @Keep
    public static JrPtManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Keep
    public String getChannel(Context context) {
        // Besides returning the channel, this also sets GlobalConfig's debug flags and stored
        // channelId.
        return GlobalConfig.getInstance().getChannel(context);
    }

    @Keep
    public void getTerminalInfo(final Context context,final JrPtListener jrPtListener){
        // Does not call getChannel, so terminal info is built with whatever channelId an earlier
        // call stored. jrPtListener runs only if GlobalConfig calls onFinish.
        GlobalConfig.getInstance().prepareTerminalInfo(context,new GlobalConfig.prepareListener() {
            @Override
            public void onFinish() {
                JSONObject jsonObject = (JSONObject) JSON.toJSON(GlobalConfig.getInstance().getTerminalInfo());
                jrPtListener.onListener(jsonObject);
            }
        });
    }

    @Keep
    public void onActiveOrLive(final Context context, final JrPtListener jrPtListener) {
        if (CommonUtils.isNullOrEmpty(GlobalConfig.getInstance().getChannel(context))) {
            responseMessage(jrPtListener);
        }else {
            GlobalConfig.getInstance().prepareTerminalInfo(context,new GlobalConfig.prepareListener() {
                @Override
                public void onFinish() {
                    // The flag defaults to false, so the first call sends activation; doActive
                    // sets it true only on a 200 status.
                    boolean have = SPHelper.getBoolean(context, "JR_PT_HAVE_SEND_ACTIVE_EVENT", false);
                    if (!have) { //激活
                        doActive(context,jrPtListener);
                    }  else { //event 数据
                        doLive(context,jrPtListener);
                    }
                }
            });
        }
    }

    private void doActive(final Context context,final JrPtListener jrPtListener){
        // Outside the main process nothing is sent and the listener is not called.
        if (isMainProcess(context)) {
            EventRequest eventRequest = new EventRequest();
            EventDTO eventDTO = new EventDTO();
            eventDTO.setEvent("_ACTIVE_");
            eventDTO.setLabel("_ACTIVE_");
            eventDTO.setPlatform(1);

            TerminalInfo terminalInfo = GlobalConfig.getInstance().getTerminalInfo();
            // Each early return here ends the call without notifying jrPtListener.
            if (terminalInfo == null) {
                Log.e(TAG, "terminalInfo from init  is error ");
                return;
            }
            eventDTO.setTerminal(terminalInfo);

            if (CommonUtils.isNullOrEmpty(terminalInfo.getChannelId())) {
                Log.e(TAG, "channel from init  is error ");
                return;
            }
            eventRequest.setEventDTO(eventDTO);

            // Posts to the same endpoint as sendEventToServer, but with its own callback that also
            // records whether activation succeeded.
            HttpHelper.postJson(CommonUtils.getUrl("/promotion/statistics/v2/event"), JsonUtils.convertPtEventRequest(eventRequest), new HttpCallback.CallBackString() {

                @Override
                public void onFailure(int errorCode, String message) {
                    // Keeping the flag false makes the next onActiveOrLive retry activation.
                    // Network failures are only logged; the listener is not called.
                    SPHelper.putBoolean(context, "JR_PT_HAVE_SEND_ACTIVE_EVENT", false, true);
                    Logger.e(TAG, "active event send fail: " + errorCode + ", message: " + message);
                }

                @Override
                public void onResponse(String response) {
                    EventResponse eventResponse = JsonUtils.parseEventResponse(response);
                    // The listener gets the parsed reply before the status check, so it also
                    // receives error replies.
                    JSONObject jsonObject = JSON.parseObject(response);
                    //填充JSONObject对象
                    jrPtListener.onListener(jsonObject);
                    // Any status other than 200 leaves the flag false, so activation is retried.
                    if (eventResponse.getStatus() != 200) {
                        SPHelper.putBoolean(context, "JR_PT_HAVE_SEND_ACTIVE_EVENT", false, true);
                        Logger.e(TAG, "active event send fail");
                    } else {
                        SPHelper.putBoolean(context, "JR_PT_HAVE_SEND_ACTIVE_EVENT", true, true);
                        Logger.d(TAG, "active event send success");
                    }
                }
            });
        }
    }

    private void doLive(final Context context,JrPtListener jrPtListener){
        if (isMainProcess(context)) {
            EventRequest eventRequest = new EventRequest();
            EventDTO eventDTO = new EventDTO();
            eventDTO.setEvent("_LIVE_");

            eventDTO.setLabel("_LIVE_");
            eventDTO.setPlatform(1);
            TerminalInfo terminalInfo = GlobalConfig.getInstance().getTerminalInfo();
            if (terminalInfo == null) {
                Log.e(TAG, "terminalInfo from init  is error ");
                return;
            }
            eventDTO.setTerminal(terminalInfo);

            if (CommonUtils.isNullOrEmpty(terminalInfo.getChannelId())) {
                Log.e(TAG, "channel from init  is error ");
                return;
            }
            eventRequest.setEventDTO(eventDTO);
            sendEventToServer(eventRequest,jrPtListener);
        }
    }

    @Keep
    public void onCustomizeEvent(final Context context,
                                 final String event,
                                 final String lable,
                                 final String
                                         extend, JrPtListener jrPtListener) {
        // isFixedEvent is false, so custom event names must not be wrapped in underscores.
        onEventObject(context, event, lable, extend, false, jrPtListener);
    }

    /**
     * 发送自定义事件的总入口
     *
     * @param context      context
     * @param event        自定义事件id
     * @param lable        自定义事件lable
     * @param extend       自定义事件扩展字段
     * @param isFixedEvent 是否是固定事件，如：_ACTIVE_,_LIVE_
     */
    public void onEventObject(final Context context, final String event, final String lable, final String extend, final boolean isFixedEvent,JrPtListener jrPtListener) {
        if (CommonUtils.isNullOrEmpty(GlobalConfig.getInstance().getChannel(context))) {
            responseMessage(jrPtListener);
        }else {
            GlobalConfig.getInstance().prepareTerminalInfo(context,new GlobalConfig.prepareListener() {
                @Override
                public void onFinish() {
                    // Invalid parameters only log an error; the listener is never called.
                    if (checkParams(event, lable, isFixedEvent)) {
                        EventRequest eventRequest = new EventRequest();
                        EventDTO eventDTO = new EventDTO();
                        eventDTO.setEvent(event);
                        eventDTO.setExtend(extend);
                        eventDTO.setLabel(lable);
                        eventDTO.setPlatform(1);
                        TerminalInfo terminalInfo = GlobalConfig.getInstance().getTerminalInfo();
                        if (terminalInfo == null) {
                            Log.e(TAG, "terminalInfo from init  is error ");
                            return;
                        }
                        eventDTO.setTerminal(terminalInfo);

                        if (CommonUtils.isNullOrEmpty(terminalInfo.getChannelId())) {
                            Log.e(TAG, "channel from init  is error ");
                            return;
                        }
                        // Sets the same terminal again; the second call changes nothing.
                        eventDTO.setTerminal(terminalInfo);
                        eventRequest.setEventDTO(eventDTO);
                        sendEventToServer(eventRequest,jrPtListener);
                    }
                }
            });
        }
    }

    /**
     * Both event and label must be non-empty. Fixed events must start and end with "_", and custom
     * events must not. For example "_ACTIVE_" passes only as fixed, "buy_" passes as custom, and a
     * lone "_" counts as wrapped, since it both starts and ends with an underscore.
     */
    private static boolean checkParams(String event, String lable, boolean isFixedEvent) {

        if (CommonUtils.isNullOrEmpty(event)) {
            Logger.e(TAG, event + " event is error , can not null or empty");
            return false;
        }

        if (CommonUtils.isNullOrEmpty(lable)) {
            Logger.e(TAG, lable + " lable is error , can not null or empty");
            return false;
        }

        if (isFixedEvent) {
            // Fixed events need an underscore at both ends, e.g. "_ACTIVE_".
            if (!(event.startsWith("_") && event.endsWith("_"))) {
                Logger.e(TAG, event + " event is error , please use _XXX_ ");
                return false;
            }
        } else {
            if (event.startsWith("_") && event.endsWith("_")) {
                Logger.e(TAG, event + " event is error , can not use _XXX_ ");
                return false;
            }
        }
        return true;
    }

    /**
     * Used when the channel is empty; the listener receives a JSON object whose only key is
     * "message".
     */
    private void responseMessage(JrPtListener jrPtListener){
        JSONObject data = new JSONObject();
        data.put("message","channel is empty ");
        jrPtListener.onListener(data);
        Log.e(TAG, "channel from Walle  is  empty");
    }

    /**
     * The first process to call records the application's main process name; every process
     * compares its own name against that stored name.
     */
    public static boolean isMainProcess(Context context) {
        String currentProcessName = getProcessName(context);

        String mainProcessName = SPHelper.getString(context, "JR_CURRENT_PROCESS_NAME", null);

        if (mainProcessName == null) {
            // The stored value comes from the application info rather than from the calling
            // process, so a sub-process that calls first still stores the application's process
            // name.
            SPHelper.putString(context, "JR_CURRENT_PROCESS_NAME", context.getApplicationInfo().processName);
        }
        // Re-read so the comparison uses exactly what is now stored.
        mainProcessName = SPHelper.getString(context, "JR_CURRENT_PROCESS_NAME", null);

        Logger.d(TAG, "mainProcessName " + mainProcessName + "   currentProcessName " + currentProcessName);

        // A process that is not listed (null name) is not taken as the main one.
        return currentProcessName != null && currentProcessName.equals(mainProcessName);
    }




    //发送事件到server端
    private void sendEventToServer(EventRequest eventRequest, final JrPtListener jrPtListener) {
        // Network failures are only logged; jrPtListener is called only when a reply arrives,
        // whatever its status.
        HttpHelper.postJson(CommonUtils.getUrl("/promotion/statistics/v2/event"), JsonUtils.convertPtEventRequest(eventRequest), new HttpCallback.CallBackString() {

            @Override
            public void onFailure(int errorCode, String message) {
                Logger.e(TAG, "event send fail: " + errorCode + ", message: " + message);
            }

            @Override
            public void onResponse(String response) {
                EventResponse eventResponse = JsonUtils.parseEventResponse(response);
                JSONObject jsonObject = JSON.parseObject(response);
                //填充JSONObject对象
                jrPtListener.onListener(jsonObject);
                if (eventResponse.getStatus() == 200) {
                    Logger.d(TAG, "event send success");
                } else {
                    Logger.e(TAG, "event send fail");
                }
            }
        });
    }

    /**
     * Looks up the entry whose pid equals this process's pid. Returns null when the system returns
     * no list or no matching entry has a name.
     */
    public static String getProcessName(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context
               .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses  = mActivityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return null;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.pid == android.os.Process.myPid()) {
                String processName = appProcess.processName;
                if (processName != null) {
                    return processName;
                }
            }
        }

        return null;
    }

    /**
     * The JVM creates INSTANCE once, on the first getInstance call, and class initialisation makes
     * that thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final JrPtManager INSTANCE = new JrPtManager();
    }

}
