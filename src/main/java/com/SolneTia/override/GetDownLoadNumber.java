/*
 * Downloads an APK over HTTP on a background thread, writes it to a fixed file on external
 * storage, shows progress on AboutUsActivity's static views, then opens the package installer.
 * After execute(url), onPreExecute runs on the UI thread and doInBackground on a worker.
 * onProgressUpdate runs once per chunk read, and onPostExecute receives 1 for a 200 response that
 * finished writing, or 0 otherwise. The static views au_checknumber_image, au_checknumber and
 * mprogress are used directly, so they must exist before the task runs.
 */
package com.SolneTia.override;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.SolneTia.activity.AboutUsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetDownLoadNumber extends AsyncTask<String, Integer, Long> {

    /**
     * Used only by installApk to start the installer activity.
     */
    Activity activity;
    public GetDownLoadNumber(Activity activity) {
        this.activity = activity;
    }

    protected void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread, so touching the static view here is allowed.
        AboutUsActivity.au_checknumber_image.setVisibility(View.GONE);
    }

    @Override
    protected Long doInBackground(String... strings) {
        // Stays 0 unless the server answers 200, and is set back to 0 if a client or I/O exception
        // is thrown, even partway through writing.
        long isDownOk = 0l;
        String pathString = strings[0];
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(pathString);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            HttpResponse httpResponse = httpClient.execute(httpGet);
            if(httpResponse.getStatusLine().getStatusCode() == 200){
                isDownOk = 1l;
                InputStream inputStream = httpResponse.getEntity().getContent();
                long length = httpResponse.getEntity().getContentLength();
                byte[] bs = new byte[1024];
                int len;
                int count = 0;
                checkAndCreateDirectory("/mnt/sdcard/bear_phone/");
                File file = new File("/mnt/sdcard/bear_phone/", "tywhbear.apk");
                // createNewFile runs only when the file is missing; an existing file is truncated
                // instead, because FileOutputStream opens in overwrite mode.
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                while((len = inputStream.read(bs))!=-1){
                    count += len;
                    b.write(bs,0,len);
                    fos.write(bs,0,len);
                    // Percent is cumulative bytes over Content-Length, and 100L makes the math
                    // long so count*100 cannot overflow int; for example, 512000 of 1024000 bytes
                    // gives 50.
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
        // Only 1, set on a 200 response with no exception, triggers the install. The path here
        // must match the one written in doInBackground.
        if(result==1){
            Log.i("apk包大小：",""+result);
            File file = new File("/mnt/sdcard/bear_phone/", "tywhbear.apk");
            installApk(file);
        }

    }

    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.i("ZCL","values:"+values[0]);
        // When the server gives no length, getContentLength returns -1 and the percent comes out
        // negative, so it is shown as 100.
        if(values[0]<0){
            values[0]=100;
        }
        AboutUsActivity.au_checknumber.setText(""+values[0]+"%");
        AboutUsActivity.mprogress.setProgress(values[0].intValue());
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }

    public void checkAndCreateDirectory(String dirName){
        // mkdirs also creates any missing parent directories; nothing happens when the directory
        // already exists.
        File new_dir = new File( dirName );
        if( !new_dir.exists() ){
            new_dir.mkdirs();
        }
    }


}
