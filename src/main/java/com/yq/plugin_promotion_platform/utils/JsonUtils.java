/*
 * Builds the JSON request body for an event and parses the server's reply. convertPtEventRequest
 * writes the event DTO fields and nests the terminal object from convertTerminalInfo. That method
 * in turn nests the environment object from convertEnvironmentInfo. A null sub-object yields null
 * JSON, and putOpt then leaves its key out. parseEventResponse reads timestamp, message and code
 * with defaults and returns null when the text is not a JSON object.
 */
package com.yq.plugin_promotion_platform.utils;

import com.yq.plugin_promotion_platform.network.EnvironmentInfo;
import com.yq.plugin_promotion_platform.network.EventRequest;
import com.yq.plugin_promotion_platform.network.EventResponse;
import com.yq.plugin_promotion_platform.network.TerminalInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "JsonUtils";

    /**
     * 处理设备环境信息
     */
    private static JSONObject convertEnvironmentInfo(EnvironmentInfo environmentInfo) {
        JSONObject jsonObject = null;
        if (environmentInfo != null) {
            try {
                jsonObject = new JSONObject();

                // JSONObject.put with a null value removes the key instead of storing null, so
                // fields whose getters return null are absent. If a JSONException stops the chain
                // partway, the fields put so far are still returned.
                jsonObject.put("hardware", environmentInfo.getHardware())// 硬件
                        .put("fingerprint", environmentInfo.getFingerprint())// 硬件拼接信息
                        .put("flavor", environmentInfo.getFlavor())// 系统定制商
                        .put("model", environmentInfo.getModel())// 手机型号
                        .put("manufacturer", environmentInfo.getManufacturer())// 制造商
                        .put("board", environmentInfo.getBoard())// 主板
                        .put("baseband", environmentInfo.getBaseband())// 基带版本号
                        .put("qemu", environmentInfo.getQemu())// 是否虚拟机
                        .put("cpuBrand", environmentInfo.getCpuBrand())// cpu品牌
                        .put("cpuAbis", environmentInfo.getCpuAbis())// cpu指令集
                        .put("isRoot", environmentInfo.isRoot());// 是否ROOT
            } catch (JSONException e) {
                Logger.e(TAG, e);
            }
        }
        return jsonObject;
    }

    /**
     * 处理请求体信息
     */
    public static String convertPtEventRequest(EventRequest eventRequest){
        JSONObject bodyJsonObject = new JSONObject();
        try {
            // eventRequest, its event DTO and the event name must be non-null. A
            // NullPointerException here is not caught by the JSONException handler.
            bodyJsonObject.put("event", eventRequest.getEventDTO().getEvent().toUpperCase());//事件名转大写
            bodyJsonObject.put("label", eventRequest.getEventDTO().getLabel());
            bodyJsonObject.put("extend", eventRequest.getEventDTO().getExtend());
            bodyJsonObject.put("platform", eventRequest.getEventDTO().getPlatform());
            // putOpt skips the key when convertTerminalInfo returned null.
            bodyJsonObject.putOpt("terminal", convertTerminalInfo(eventRequest.getEventDTO().getTerminal()));
        } catch (JSONException e) {
            Logger.e(TAG, e);
        }
        // After a JSONException, the fields added before it are still serialized.
        return bodyJsonObject.toString();
    }

    /**
     * 处理设备信息
     */
    public static JSONObject convertTerminalInfo(TerminalInfo terminalInfo){
        JSONObject jsonObject = null;
        if (terminalInfo != null) {
            try {
                jsonObject = new JSONObject();

                // Wire keys do not always match getter names: getChannelId is sent as "ch" and
                // getOaId as "oaid".
                jsonObject.put("appId", terminalInfo.getAppId())// 应用唯一标识
                        .put("ch", terminalInfo.getChannelId())// 投放渠道ID
                        .put("appVer", terminalInfo.getAppVer())// 应用版本
                        .put("sdkVer", terminalInfo.getSdkVer())// sdk版本
                        .put("brand", terminalInfo.getBrand())// 手机品牌
                        .put("device", terminalInfo.getDevice())// 机型
                        .put("osVer", terminalInfo.getOsVer())// 操作系统版本
                        .put("network", terminalInfo.getNetwork())// 网络
                        .put("uid", terminalInfo.getUid())// 用户id
                        .put("mac", terminalInfo.getMac())// 手机MAC地址
                        .put("imei", terminalInfo.getImei())// imei
                        .put("imsi", terminalInfo.getImsi())// imsi
                        .put("oaid", terminalInfo.getOaId())// oaid
                        .put("androidId", terminalInfo.getAndroidId())// android id
                        .put("ua", terminalInfo.getUa())
                        .putOpt("environment", convertEnvironmentInfo(terminalInfo.getEnvironmentInfo()));// 设备环境信息列表
            } catch (JSONException e) {
                Logger.e(TAG, e);
            }
        }

        return jsonObject;
    }

    /**
     * 处理后台返回数据
     */
    public static EventResponse parseEventResponse(String response){
        try {
            EventResponse eventResponse = new EventResponse();

            // Text that is not a JSON object throws JSONException, so the method returns null.
            JSONObject jsonObject = new JSONObject(response);
            // Missing or unconvertible fields take defaults: the current time, an empty message,
            // and 0. The server's "code" field fills status.
            eventResponse.setTimestamp(jsonObject.optLong("timestamp", System.currentTimeMillis()));
            eventResponse.setMessage(jsonObject.optString("message", ""));
            eventResponse.setStatus(jsonObject.optInt("code", 0));

            return eventResponse;

        } catch (JSONException e) {
            Logger.e(TAG, e);
            return null;
        }
    }
}
