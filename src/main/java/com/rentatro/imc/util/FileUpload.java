/*
 * Sends a multipart/form-data request with text fields and an optional file on a background
 * AsyncTask, then hands the parsed JSON reply to an INetworkListener on the main thread.
 * imageUpload builds the task, and doInBackground opens the connection into the shared con and os
 * fields. writeParamData, addFilePart and getResponse all write to or read from those fields, so
 * they only work after that setup. One boundary string, made when the instance is built, ties the
 * Content-Type header to every part separator, and any caught failure comes back as a model
 * carrying a message rather than an onError call.
 */
package com.rentatro.imc.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FileUpload {

    private INetworkListener listener;
    private String delimiter = "--";
    /**
     * Made once per instance from the current time in milliseconds and reused by every upload from
     * it. The header and each separator must carry the same text: SwA123SwA gives separators
     * --SwA123SwA and the closing --SwA123SwA--.
     */
    private String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
    private long dbId;
    private String url;
    private Object tag;
    private Context context;
    private Class requestModel;
    private HttpURLConnection con;
    private String cl;
    private OutputStream os;

    public FileUpload(String url, Object tag, Context context, INetworkListener listener, Class className, String cl) {
        this.url = url;
        this.requestModel = className;
        this.tag = tag;
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.cl = cl;

    }

    /**
     * param supplies the text fields and requestType the HTTP method. in only decides whether a
     * file part is added; the bytes themselves are read from the path in fileNames.
     */
    public void imageUpload(Map<String, String> param, InputStream in, final String fileNames, final String requestType) {

       final File file = new File(fileNames);
        Log.e("sadhghjadsg","dsadssda");

        AsyncTask<View, View, BaseResponceModel> asyncTask = new AsyncTask<View, View, BaseResponceModel>() {

            @Override
            protected BaseResponceModel doInBackground(View... params) {

                try {
                    con = (HttpURLConnection) new URL(url).openConnection();
                    con.setRequestMethod(requestType);
                    con.setDoInput(true);
                    con.setDoOutput(true);
                    con.setRequestProperty("Connection", "Keep-Alive");
                    con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    con.setRequestProperty("Accept", "application/json");

                    con.connect();
                    os = con.getOutputStream();

                    Log.e("uploaded streams", "available: " + (in != null ? in.read() : -1) + ": " + file.length() + ":" + file.getName() + ": fileExists" + file.exists());

                    // The body is written in order: text parts first, then the file part, then the
                    // closing boundary. os.close() ends the body before getResponseCode waits for
                    // the server's status.
                    addFormPart(param);
                    if (in != null) {
                        addFilePart(Constant.PROFILE_IMAGE, file.getName(), getFileBytes(file));
                    }
                    os.write((delimiter + boundary + delimiter + "\r\n").getBytes());
                    os.close();

                    int responseCode = con.getResponseCode();
                    String res = "";
                    // Only 200 counts as success; any other code becomes an exception so the catch
                    // below builds the error model.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("http exceptin is :", " " + responseCode + "--" + getResponse());
                        throw new Exception();
                    } else {
                        res = getResponse();
                        con.disconnect();
                        Log.e("Response image upload:", "" + res);
                        Gson gson = new Gson();
                        // The cast holds only if the class given to the constructor is
                        // BaseResponceModel or a subclass; an empty body makes Gson return null.
                        BaseResponceModel model = (BaseResponceModel) gson.fromJson(res, requestModel);
                        Log.e("Test", "" + model);
                        return model;
                    }
                } catch (Exception e) {
                    // Any failure here, from connecting to parsing, ends up in this branch, so the
                    // listener sees a model with this fixed message instead of an exception.
                    Log.e("Exception on uploading", e.toString());
                    e.printStackTrace();
                    return createErrorModel("Error uploading please try again");
                }
            }

            private BaseResponceModel createErrorModel(String message) {
                BaseResponceModel model = new BaseResponceModel();
                if (message == null || message.isEmpty()) {
                    message = "Error uploading please try again";
                }
                model.setMessage(message);
                return model;
            }

            // Runs on the main thread. A null model, which Gson returns for an empty body, reaches
            // no listener at all.
            @Override
            protected void onPostExecute(BaseResponceModel baseResponseModel) {
                super.onPostExecute(baseResponseModel);
                if (baseResponseModel != null) {
                    if (listener != null) {
                        listener.onResponseReceive(baseResponseModel, tag);
                    }
                } else {
                    if (listener != null) {

                    }
                }
            }
        };
        // SERIAL_EXECUTOR runs tasks one after another, so two queued uploads do not write to the
        // con and os fields at the same time.
        asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


    }


    private void addFormPart(Map<String, String> param) throws Exception {

        for (Map.Entry<String, String> entry : param.entrySet()) {
            writeParamData(entry.getKey(), entry.getValue());
        }
    }

    private byte[] getFileBytes(File file) throws Exception {
        try (RandomAccessFile f = new RandomAccessFile(file, "r")) {
            byte[] b = new byte[(int) f.length()];
            f.readFully(b);
            return b;
        }
    }

    /**
     * Writes one file part: a separator, a Content-Disposition line with the field and file names,
     * the binary headers, a blank line, the raw bytes, and a CRLF before the next separator.
     */
    public void addFilePart(String fieldName, String uploadName, byte[] data)
            throws Exception {
        Log.e("File is", "name=" + fieldName + "\"; filename=\"" + uploadName + "\"" + "\r\n");
        os.write((delimiter + boundary + "\r\n").getBytes());
        os.write(("Content-Disposition: form-data; name=\"" + fieldName + "\";"
                + " filename=\"" + uploadName + "\"" + "\r\n").getBytes());
        os.write(("Content-Type: application/octet-stream\r\n").getBytes());
        os.write(("Content-Transfer-Encoding: binary\r\n").getBytes());
        os.write("\r\n".getBytes());
        os.write(data);
        os.write("\r\n".getBytes());
    }

    /**
     * Reads the body line by line and joins the lines with nothing between them, so line breaks
     * vanish; JSON still parses because its layout whitespace carries no meaning. available() only
     * sizes the builder.
     */
    public String getResponse() throws Exception {
        StringBuilder sb = null;
        InputStream is = con.getInputStream();

        InputStreamReader inputStreamReader = new InputStreamReader(con
                .getInputStream());
        BufferedReader rd = new BufferedReader(inputStreamReader);
        String line;
        sb = new StringBuilder(is.available());
        while ((line = rd.readLine()) != null) {
            sb.append(line);
        }
        rd.close();
        return sb.toString();

    }

    /**
     * Writes one text part. For key user_id and value 7 the lines are --SwA123SwA, Content-Type:
     * text/plain, Content-Disposition: form-data; name="user_id", a blank line, and then 7, each
     * ended by CRLF.
     */
    private void writeParamData(String key, String value) throws Exception {
        os.write((delimiter + boundary + "\r\n").getBytes());
        os.write(("Content-Type: text/plain\r\n").getBytes());
        os.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes());
        os.write(("\r\n" + value + "\r\n").getBytes());
    }

}
