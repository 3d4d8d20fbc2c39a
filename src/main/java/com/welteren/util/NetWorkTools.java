/*
 * Static helpers that show a connection warning toast and open or close a loading screen. Opening
 * starts the activity directly with the message as an extra. Closing sends a broadcast, so the two
 * calls are linked only by the shared action name.
 */
package com.welteren.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.welteren.air.LoadingActivity;

//开启消息
public class NetWorkTools {

    // 提示网络不通
    public static void haveNet(Activity activity) {
        // Only shows the message; nothing here checks the connection.
        Toast.makeText(activity, "亲，请检查网络是否连接？", Toast.LENGTH_SHORT)
                .show();
    }

    // 开启loding
    public static void openLoading(Activity activity,String text) {
        Intent intent = new Intent(activity, LoadingActivity.class);
        //把文字传进去
        intent.putExtra("text",text);
        activity.startActivity(intent);
    }

    // 关闭loding
    public static void closeLoading(Activity activity) {
        // The intent names no target component, so any receiver registered for
        // ACTION_CLOSE_LOADING gets it.
        Intent intent_close = new Intent();
        intent_close
                .setAction(Consts.ACTION_CLOSE_LOADING);
        activity.sendBroadcast(intent_close);
    }

}
