/*
 * Saves and reads app and user state in SharedPreferences through static getters and setters. Most
 * keys live in the default "user_data" file. The login flag, user id and first-launch flag live in
 * the separate USER_INFO file. Every setter opens the file through getSharedPreferences and writes
 * with a synchronous commit(). Each getter supplies its own default for a key that was never
 * written. Test results are stored as one comma-joined string and parsed back into an int array.
 */
package com.SolneTia.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

//用于保存这个APP每个用户的使用情况等
public class UserDatas {
    /**
     * Name of the preferences file for login, user id and first-launch flags, kept apart from the
     * default "user_data" file.
     */
    public static final String USER_INFO = "user_info";
    public static SharedPreferences getSharedPreferences(Context context) {
        return getSharedPreferences(context, "user_data");
    }
    public static SharedPreferences getSharedPreferences(Context context, String
            name) {
        // Always goes through the application context; on SDK levels above 8 MODE_MULTI_PROCESS is
        // OR'ed with MODE_PRIVATE, otherwise the file is opened private only.
        return context.getApplicationContext().getSharedPreferences(name, Build.VERSION.SDK_INT >
                8 ? Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }
    //以下为本次APP所需用到保存的信息✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨✨
    //保存测试成功
    public  static void saveBabyTestSuccess(Context context, int[] star_count, int test_month){
        // Joins every value with a trailing comma, e.g. {3,5} becomes "3,5,"; a null or empty
        // array stores "".
        String string = "";
        if (star_count!=null&&star_count.length>0){
            for (Integer tmp:star_count){
                string = string + tmp +",";
            }
        }
        // The array and the month are written in two separate commits, each blocking until
        // written.
        getSharedPreferences(context).edit().putString("test_success", string).commit();
        getSharedPreferences(context).edit().putInt("test_month",test_month).commit();
    }
    //获取保存的测试成功了的信息
    public static int[] getTestSuccess(Context context){
        String string = getSharedPreferences(context).getString("test_success","");
        int[] tmps = null;
        // An absent or blank string yields null rather than an empty array, so callers must
        // null-check.
        if (string==null||"".equals(string.trim())||string.length()==0){
            tmps=null;
        }else{
            // split drops trailing empty strings, so "3,5," gives ["3","5"] and the result {3,5};
            // an inner blank such as "3,,5" leaves that slot at 0.
            String[] strings = string.split(",");
            tmps = new int[strings.length];
            for (int i=0;i<strings.length;i++){
                if (strings[i]!=null&&!"".equals(strings[i].trim()))
                    tmps[i]=Integer.parseInt(strings[i]);
            }
        }
        return tmps;
    }
    //获取保存的测试成功的月份信息
    public static int getTestMonth(Context context){
        // Returns 0 when no month has been saved.
        return getSharedPreferences(context).getInt("test_month",0);
    }
    //设置用户是否登录
    public static void setLogin(Context context, boolean is_login) {
        getSharedPreferences(context, USER_INFO).edit().putBoolean("is_login", is_login).commit();
    }
    //获取用户是否登录
    public static boolean isLogin(Context context) {
        return getSharedPreferences(context, USER_INFO).getBoolean("is_login", false);
    }
    //设置用户Id
    public static void setUserId(Context context, String user_id) {
        getSharedPreferences(context, USER_INFO).edit().putString("user_id", user_id).commit();
    }
    //获取用户Id
    public static String getUserId(Context context) {
        return getSharedPreferences(context, USER_INFO).getString("user_id", "");
    }
    //设置是否第一次启动APP
    public static void setFirst(Context context, boolean is_first) {
        getSharedPreferences(context, USER_INFO).edit().putBoolean("is_first", is_first).commit();
    }
    //获取是否第一次启动APP
    public static boolean isFirst(Context context) {
        // Defaults to true, so the app reports a first launch until setFirst(context, false) has
        // been committed.
        return getSharedPreferences(context, USER_INFO).getBoolean("is_first", true);
    }
    //保存是否有权限观看
    public static void saveIsVip(Context context, boolean isVip) {
        // Unlike the login flags, this is stored in the default "user_data" file.
        getSharedPreferences(context).edit().putBoolean("isVip", isVip).commit();
    }
    //获取是否有权限观看
    public static boolean getIsVip(Context context) {
        return getSharedPreferences(context).getBoolean("isVip",false);
    }

    //保存权限的描述
    public static void saveVipDescribe(Context context, String str){
        getSharedPreferences(context).edit().putString("vipDescribe", str).commit();
    }
    //获取权限的描述
    public static String getVipDescribe(Context context) {
        // A missing description reads as the string "0", not as "".
        return getSharedPreferences(context).getString("vipDescribe","0");
    }

    //保存出生数据
    public static void setBornData(String strData,Context context){
        getSharedPreferences(context).edit().putString("borndata", strData).commit();
    }
    //获取保存的出生数据
    public static String getBornData(Context context){
        return getSharedPreferences(context).getString("borndata","");
    }
    //保存性别
    public static void setSex(boolean is_boy,Context context){
        getSharedPreferences(context).edit().putBoolean("isboy",is_boy).commit();
    }
    //获取性别
    public static boolean getSex(Context context){
        // true means boy; with nothing saved it reads as false.
        return getSharedPreferences(context).getBoolean("isboy",false);
    }
    //保存登录的用户名
    public static void setUserName(Context context,String username){
        getSharedPreferences(context).edit().putString("username", username).commit();
    }
    //获取登录的用户名
    public static String getUserName(Context context){
        return getSharedPreferences(context).getString("username","");
    }
    //保存登录的用户昵称
    public static void setNiCheng(Context context,String nicheng){
        getSharedPreferences(context).edit().putString("nicheng", nicheng).commit();
    }
    //获取登录的用户昵称
    public static String getNiCheng(Context context){
        return getSharedPreferences(context).getString("nicheng","");
    }
    //保存用户生日日期
    public static void setBirthday(Context context,String birth){
        getSharedPreferences(context).edit().putString("birthday", birth).commit();
    }
    //获取用户生日日期
    public static String getBirthday(Context context){
        return getSharedPreferences(context).getString("birthday","");
    }
    //保存爱做的事情数据
    public static void setLikeToDo(String todos,Context context){
        getSharedPreferences(context).edit().putString("liketodo", todos).commit();
    }
    //获取爱做的事情数据
    public static String getLikeToDo(Context context){
        return getSharedPreferences(context).getString("liketodo","");
    }
    //保存用户性格特征
    public static void setCharacter(String character,Context context){
        getSharedPreferences(context).edit().putString("character", character).commit();
    }
    //获取用户性格特征
    public static String getCharacter(Context context){
        return getSharedPreferences(context).getString("character","");
    }
    //保存关屏设置
    public static void setSettingCloseScreen(boolean closeScreen,Context context){
        // The value is stored under the key "isopenscreen", and the getter defaults it to true.
        getSharedPreferences(context).edit().putBoolean("isopenscreen",closeScreen).commit();
    }
    //获取关屏设置
    public static boolean getSettingCloseScreen(Context context){
        return getSharedPreferences(context).getBoolean("isopenscreen",true);
    }
    //保存是否刚进入关于我们的界面
    public static void setIsAboutUs(boolean isAboutUs,Context context){
        getSharedPreferences(context).edit().putBoolean("isaboutus",isAboutUs).commit();
    }
    //获取是否刚进入关于我们的界面
    public static boolean getIsAboutUs(Context context){
        return getSharedPreferences(context).getBoolean("isaboutus",false);
    }
    //保存设备的宽度信息
    public static void setWidthPixels(int width,Context context){
        getSharedPreferences(context).edit().putInt("widthPixels",width).commit();
    }
    //获得保存的设备宽度信息
    public static int getWidthPixels(Context context){
        // 0 means no width has been saved yet; the same holds for the height below.
        return getSharedPreferences(context).getInt("widthPixels",0);
    }
    public static void setHeightPixels(int height,Context context){
        getSharedPreferences(context).edit().putInt("heightPixels",height).commit();
    }
    //获得保存的设备高度信息
    public static int getHeightPixels(Context context){
        return getSharedPreferences(context).getInt("heightPixels",0);
    }
    //获取广告是否显示
    public static boolean getIsAdShow(Context context){
        return getSharedPreferences(context).getBoolean("isadshow",true);
    }
    //保存广告是否显示
    public static boolean setIsAdShow(boolean isadshow,Context context){
        // Returns the commit() result, true only when the value was written to storage.
        return getSharedPreferences(context).edit().putBoolean("isadshow",isadshow).commit();
    }
    //获取是否保存了头像
    public static boolean getIsSaveTouXiang(Context context){
        return getSharedPreferences(context).getBoolean("issavetouxiang",false);
    }
    //保存是否保存了头像
    public static boolean setIsSaveTouXiang(boolean isSaveTouXiang,Context context){
        // Also returns whether the commit succeeded.
        return getSharedPreferences(context).edit().putBoolean("issavetouxiang",isSaveTouXiang).commit();
    }
    //保存名师课堂第一次进入的数据
    public static void setMingShiData(String data,Context context){
        getSharedPreferences(context).edit().putString("mingshidata", data).commit();
    }
    //获取名师课堂第一次进入的数据
    public static String getMingShiData(Context context){
        // Returns "" when nothing has been saved for this key.
        return getSharedPreferences(context).getString("mingshidata","");
    }

}
