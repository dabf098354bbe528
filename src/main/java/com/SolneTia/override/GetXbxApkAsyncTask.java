/*
 * Downloads an APK on a background thread into a fixed external-storage file and reports progress
 * to MainActivity's static text view and progress bar. It then launches the installer and
 * dismisses MainActivity's dlg dialog whether or not the download succeeded. In AsyncTask order,
 * doInBackground runs on a worker and onProgressUpdate once per chunk read. onPostExecute then
 * runs on the UI thread with 1 for a completed 200 download and 0 otherwise. installApk uses a
 * FileProvider content URI on API 24 and above and a plain file URI below that.
 */
package com.SolneTia.override;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.SolneTia.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetXbxApkAsyncTask extends AsyncTask<String, Integer, Long> {

    /**
     * Serves as the Context for FileProvider and as the starter of the installer activity.
     */
    Activity activity;
    public GetXbxApkAsyncTask(Activity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Long doInBackground(String... strings) {
        long isDownOk = 0l;
        String pathString = strings[0];
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(pathString);
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if(httpResponse.getStatusLine().getStatusCode() == 200){
                // Set before reading, then reset to 0 by either catch block if the request or any
                // write fails.
                isDownOk = 1l;
                InputStream inputStream = httpResponse.getEntity().getContent();
                long length = httpResponse.getEntity().getContentLength();
                // The buffer holds up to 1 MiB per read, and each read, however short, publishes
                // one progress update.
                byte[] bs = new byte[1024*1024];
                int len;
                int count = 0;
                checkAndCreateDirectory("/mnt/sdcard/bear_phone/");
                File file = new File("/mnt/sdcard/bear_phone/", "tywhbear.apk");
                //打开文件之前就删除掉之前已经存在的文件。
                if (file.exists()) {
                    file.delete();
                }
                // Right after the delete the file is missing, so a fresh empty file is created
                // before FileOutputStream opens it.
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                while((len = inputStream.read(bs))!=-1){
                    count += len;
                    fos.write(bs,0,len);
                    // 100L keeps count*100 in long math so it cannot overflow int; for example,
                    // 3145728 of 6291456 bytes gives 50.
                    int percent = (int) (count*100L/length);
                    publishProgress(new Integer[]{percent});
                }
                fos.flush();
                fos.close();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            Log.i("ZCL",""+e.toString());
            isDownOk = 0l;
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("ZCL",""+e.toString());
            isDownOk = 0l;
        }
        return isDownOk;
    }

    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        // Only result 1, a completed 200 download, installs. The path must match the one written
        // in doInBackground.
        if(result==1){
            Log.i("apk包大小：",""+result);
            File file = new File("/mnt/sdcard/bear_phone/", "tywhbear.apk");
            installApk(file);
        }
        //下载完后（失败也一样）消失掉进度条
        MainActivity.dlg.dismiss();

    }

    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.i("ZCL","values:"+values[0]);
        // A Content-Length of -1 (not sent) makes the percent negative, so it is shown as 100.
        if(values[0]<0){
            values[0]=100;
        }
        MainActivity.apk_download_pesnet.setText(""+values[0]+"%");
        MainActivity.apk_download_progressBar.setProgress(values[0].intValue());
    }

    protected void installApk(File file) {

        //7.0运行模式下不能随便读写外卡
        if (Build.VERSION.SDK_INT >= 24) {
            // The authority must match a FileProvider declared in the app manifest, and the file
            // must lie under one of its configured paths, or getUriForFile throws
            // IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(activity, "com.SolneTia.activity",
                    file);
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 7.0包安装需要授予读到apk的权限
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");

            activity.startActivity(install);
        }else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    public void checkAndCreateDirectory(String dirName){
        // Creates the directory along with any missing parents, and does nothing when it already
        // exists.
        File new_dir = new File( dirName );
        if( !new_dir.exists() ){
            new_dir.mkdirs();
        }
    }


}
