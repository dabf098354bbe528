/*
 * Offers two families of static helpers for showing Android toasts, a short one and a long one,
 * each taking either literal text or a string resource id. The showShort/showLong methods use the
 * caller's context and call Toast directly on the calling thread. The ShortToast/LongToast methods
 * take no context. They post the toast to the main looper, using CrashApplication.getInstance() as
 * the context, so they can be called from any thread.
 */
package com.SolneTia.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.SolneTia.error.CrashApplication;

/**
 * ToastUtil
 * Toast工具类
 */
public class ToastUtil {

    /**
     * 短时间显示Toast
     * @param context 上下文
     * @param info 显示的内容
     */
    public static void showShort(Context context, String info) {
        
        // Runs on the caller's thread, so the caller must be on a thread with a Looper, normally
        // the UI thread.
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
    /**
     * 短时间显示Toast
     * @param context 上下文
     * @param stringId 显示的内容_id
     */
    public static void showShort(Context context, int stringId) {
        
        // The int overload treats the value as a string resource id and resolves it through the
        // given context.
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
    }
    /**
     * 长时间显示Toast
     * @param context 上下文
     * @param info 显示的内容
     */
    public static void showLong(Context context, String info) {
        
        Toast.makeText(context, info, Toast.LENGTH_LONG).show();
    }
    /**
     * 长时间显示Toast
     * @param context 上下文
     * @param stringId 显示的内容_id
     */
    public static void showLong(Context context, int stringId) {
        
        Toast.makeText(context, stringId, Toast.LENGTH_LONG).show();
    }

    public static void LongToast(final String msg) {
        // A new Handler on the main looper queues the toast, so it shows on the UI thread even
        // when called from a worker thread; the toast appears later, not before this method
        // returns.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CrashApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void LongToast(final int msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The int is passed as a resource id, not turned into text, so a bare number here
                // must be a valid string resource.
                Toast.makeText(CrashApplication.getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    public static void ShortToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CrashApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void ShortToast(final int msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CrashApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
