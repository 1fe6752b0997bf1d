/*
 * Downloads a URL's body into an ".apk" file at the root of external storage, named after the
 * app's name string. When a ProgressDialog is given, it reports progress in kilobytes. It returns
 * null without touching the network when external storage is not mounted. Connection and I/O
 * errors propagate to the caller.
 */
package com.landelin.ygtool.updata;

import android.app.ProgressDialog;
import android.os.Environment;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {
    public static File download(final String downloadPath, ProgressDialog pDialog) throws Exception {

        File file = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
          
            URL url = new URL(downloadPath);
            //使用HttpURLConnection打开连接
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            //设置超时间为5秒
            urlConn.setConnectTimeout(5 * 1000);

            if(pDialog!=null){
                pDialog.setProgressNumberFormat("%1dKB/%2dKB");
                // The max is in whole KB by integer division: a 3,145,728-byte body gives 3072,
                // and an unknown length of -1 gives 0.
                pDialog.setMax(urlConn.getContentLength()/1024);
            }
            // The same name is used every time, so a new download overwrites the previous file.
            file = new File(Environment.getExternalStorageDirectory(), ApplicationEx.getInstance().getResources().getString(R.string.app_name) + ".apk");
            try (InputStream inputStream = urlConn.getInputStream();
                 FileOutputStream outputStream = new FileOutputStream(file);
                 BufferedInputStream bis = new BufferedInputStream(inputStream)) {
            byte[] buffer = new byte[1024];
            int len = -1;
            int downloadProgress = 0;
            while ((len = bis.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
                downloadProgress +=len;
                if(pDialog!=null){
                    // Progress uses the same truncated KB unit as setMax, so the bar fills against
                    // the dialog's max.
                    pDialog.setProgress(downloadProgress/1024);
                }
            }

            } finally {
                // Runs after the streams close, including when a read or write throws.
                urlConn.disconnect();
            }
        }

        return file;
    }
}
