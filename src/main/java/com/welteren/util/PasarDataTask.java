/*
 * Turns JSON response strings into the values the screens use: a float series, one field from a
 * result object, one PM2.5 record, a device list and one indoor reading. Errors are handled
 * differently by each method. getTrueTimeData and getDeviceInfo return what was parsed before the
 * failure. getArofeneInfo, getPM25Info and getInDoorInfo return null, so callers of those three
 * must check for null.
 */
package com.welteren.util;

import android.util.Log;

import com.welteren.entity.DeviceInfo;
import com.welteren.entity.InDoorInfo;
import com.welteren.entity.Pm25Info;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析数据
 */
public class PasarDataTask {

    /**
     * 首页pm25数据解析
     *
     * @return List<Float>
     */
    public static List<Float> getTrueTimeData(String string) {
        List<Float> list = new ArrayList<Float>();
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                String value = jsonArray.getString(i);
                // org.json returns the text "null" for a JSON null entry, so a missing sample
                // becomes 0. For example, {"data":[12.5,null,"8"]} gives [12.5, 0.0, 8.0].
                if (value == null || "null".equals(value)) {
                    value = "0";
                }
                list.add(Float.parseFloat(value));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("error", e.getMessage(), e);
        }
        return list;

    }

    // 空气全线指标等级
    public static String getArofeneInfo(String string, String r) {
        String value = null;
        try {
            JSONObject jsonObject = new JSONObject(string);
            JSONObject json = jsonObject.getJSONObject("result");
            // getString throws if result or key r is missing, which leaves value null. Numbers and
            // booleans come back as their text.
            value = json.getString(r);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }

    // pm2.5城市
    public static ArrayList<Pm25Info> getPM25Info(String string) {
        ArrayList<Pm25Info> list = new ArrayList<Pm25Info>();
        try {
            // The whole string is read as a single object, not an array. If any of the five keys
            // is missing, the method returns null rather than an empty list.
            JSONObject json = new JSONObject(string);
            Pm25Info pm = new Pm25Info();
            pm.setIAQ(json.getString("grade"));
            pm.setPm25(json.getString("PM2.5"));
            pm.setLevel(json.getString("grade_level"));
            pm.setDatetime(json.getString("checkTime"));
            pm.setSuggest(json.getString("suggest1"));
            list.add(pm);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    // 设备列表
    public static List<DeviceInfo> getDeviceInfo(String str) {
        List<DeviceInfo> list = new ArrayList<DeviceInfo>();
        try {
            // Expects a top-level array of objects, each carrying number and name.
            JSONArray json = new JSONArray(str);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonobject = json.getJSONObject(i);
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceId(jsonobject.getString("number"));
                deviceInfo.setDeviceName(jsonobject.getString("name"));
                list.add(deviceInfo);
            }

        } catch (Exception e) {
            // Every exception is caught here. An element missing either key ends the loop, and the
            // devices read so far are returned.
            Log.e("error", e.getMessage(), e);
        }
        return list;

    }

    public static ArrayList<InDoorInfo> getInDoorInfo(String str) {
        ArrayList<InDoorInfo> InPmList = new ArrayList<InDoorInfo>();
        JSONObject json_standard = null;
        try {
            json_standard = new JSONObject(str);
            // A false code gives an empty list. Malformed JSON or a missing required field gives
            // null.
            boolean code = json_standard.getBoolean("code");
            if (code) {
                InDoorInfo indoorInfo = new InDoorInfo();
                JSONArray json_array = json_standard.getJSONArray("result");
                // Only the first entry of result is used. An empty array throws, and the method
                // returns null.
                JSONObject json_obj = json_array.getJSONObject(0);
                Iterator<String> iter = json_obj.keys();
                // A reading is copied only when its key is present, so an absent reading leaves
                // that field unset instead of failing. Keys are matched exactly, including the
                // Chinese ones.
                while (iter.hasNext()) {
                    String k = iter.next();
                    if ("PM2.5".equals(k)) {
                        indoorInfo.setPm25Iaq(json_obj.getString("PM2.5"));
                    } else if ("湿度".equals(k)) {
                        indoorInfo.setHumIaq(json_obj.getString("湿度"));
                    } else if ("PM10".equals(k)) {
                        indoorInfo.setPm10Iaq(json_obj.getString("PM10"));
                    } else if ("温度".equals(k)) {
                        indoorInfo.setTempIaq(json_obj.getString("温度"));
                    } else if ("甲醛".equals(k)) {
                        indoorInfo.setMethanolIaq(json_obj.getString("甲醛"));
                    }
                }
                // Unlike the readings, these seven keys are required. If any is missing, getString
                // throws and the method returns null.
                indoorInfo.setDatetime(json_obj.getString("checkTime"));
                indoorInfo.setGradeLevel(json_obj.getString("grade_level"));
                indoorInfo.setGrede(json_obj.getString("grade"));
                indoorInfo.setSuggest1(json_obj.getString("suggest1"));
                indoorInfo.setSuggest2(json_obj.getString("suggest2"));
                indoorInfo.setSuggest3(json_obj.getString("suggest3"));
                indoorInfo.setCity(json_obj.getString("address"));
                InPmList.add(indoorInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return InPmList;
    }

}
