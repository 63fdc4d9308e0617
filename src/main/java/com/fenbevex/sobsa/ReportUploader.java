package com.fenbevex.sobsa;

import android.content.Context;
import android.util.Log;

import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

// Sends the device's push token (a single zero byte withdraws it) to the library's servers, signed as the status requests are.
public abstract class ReportUploader {
    public static void sendReport(Context context, ByteArrayJoiner config, byte[] token) {
        String body;
        try {
            body = RequestSigner.sign(context, config, token);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return;
        }
        for (Server server : Server.values()) {
            HttpsURLConnection connection = null;
            try {
                connection = (HttpsURLConnection) new URL(server.getHost() + Policies.REPORT.getPath()).openConnection();
                connection.setSSLSocketFactory(SslFactoryProvider.instance.getSocketFactory());
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(Policies.REPORT.getReadTimeout());
                OutputStream os = connection.getOutputStream();
                os.write(body.getBytes());
                os.close();
                if (connection.getResponseCode() == 200) {
                    return;
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }
}
