/*
 * Does the same multipart upload as FileUpload, sending text fields and an optional file on a
 * background AsyncTask and passing the parsed JSON reply to a listener. Unlike FileUpload, it
 * reads the reply body before checking the status code. It also acts as an INetworkListener
 * itself: onResponseReceive and onError close progressDialog when it is showing, and onError also
 * shows the error message in a CustomDialog. apicall opens that dialog when there is one and
 * refills the param field with the stored user id. Because the constructor keeps the caller's
 * context as given, that context lives as long as this object does.
 */
package com.rentatro.imc.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.rentatro.imc.AppTools;
import com.rentatro.imc.CustomDialog;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class FileUploadUtil implements INetworkListener {

    private INetworkListener listener;
    private String delimiter = "--";
    /**
     * One boundary per instance, fixed at construction. The Content-Type header set in
     * doInBackground and every separator written by writeParamData, addFilePart and the closing
     * line must use this same value.
     */
    private String boundary = "SwA" + Long.toString(System.currentTimeMillis()) + "SwA";
    private long dbId;
    private String url;
    private Object tag;
    private Context context;
    private Class requestModel;
    private HttpURLConnection con;
    private String cl;
    /**
     * doInBackground fills in con and os, and the helper methods below then use them, so those
     * helpers only work while an upload is in progress.
     */
    private OutputStream os;
    private EditText edt1,edt2,edt3,edt4,edt5;
    private ImageView img;
    private ProgressDialog progressDialog;
    private Map<String, String> param;

    public FileUploadUtil(String url, Object tag, Context context, INetworkListener listener, Class className, String cl, EditText edt1, EditText edt2, EditText edt3, EditText edt4, EditText edt5, ImageView img) {
        this.url = url;
        this.requestModel = className;
        this.tag = tag;
        // Holds the caller's context: onError shows a dialog, which needs an Activity.
        this.context = context;
        this.listener = listener;
        this.cl = cl;
        this.edt1 = edt1;
        this.edt2 = edt2;
        this.edt3 = edt3;
        this.edt4 = edt4;
        this.edt5 = edt5;
        this.img = img;
    }

    /**
     * requestType is the HTTP method and param holds the text fields. A non-null in adds a file
     * part named by Constant.PROFILE_IMAGE, whose bytes come from the file at fileNames, not from
     * in.
     */
    public void imageUpload(Map<String, String> param, InputStream in, final String fileNames, final String requestType) {

        final File file = new File(fileNames);
        Log.e("sadhghjadsg", "dsadssda");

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

                    // The body goes out as text parts, then the file part, then --boundary-- with
                    // CRLF. Closing os ends the body, and getResponseCode then waits for the
                    // server's status.
                    addFormPart(param);
                    if (in != null) {
                        addFilePart(Constant.PROFILE_IMAGE, file.getName(), getFileBytes(file));
                    }
                    os.write((delimiter + boundary + delimiter + "\r\n").getBytes());
                    os.close();

                    int responseCode = con.getResponseCode();

                    // The response body can only be read once, so keep it for the checks below
                    String res = getResponse();
                    con.disconnect();
                    Log.e("http Response :", " " + responseCode + "--" + res);

                    // A status other than 200, such as 201, still ends in the generic error model,
                    // even though its body has already been read and logged above.
                    if (responseCode != HttpURLConnection.HTTP_OK) {
                        Log.e("http exceptin is :", " " + responseCode + "--" + res);
                        throw new Exception();
                    } else {
                        Log.e("Response image upload:", "" + res);
                        Gson gson = new Gson();
                        // The cast needs the class passed to the constructor to be
                        // BaseResponceModel or a subclass; an empty body gives null from Gson.
                        BaseResponceModel model = (BaseResponceModel) gson.fromJson(res, requestModel);
                        Log.e("Test", "" + model);
                        return model;
                    }
                } catch (Exception e) {
                    Log.e("Exception on uploading", e.toString());
                    e.printStackTrace();
                    return createErrorModel("Error uploading please try again");
                }
            }

            // Builds a model that carries only a message, falling back to the fixed upload error
            // text when the message is null or empty; here it is only called with that same text.
            private BaseResponceModel createErrorModel(String message) {
                BaseResponceModel model = new BaseResponceModel();
                if (message == null || message.isEmpty()) {
                    message = "Error uploading please try again";
                }
                model.setMessage(message);
                return model;
            }

            // On the main thread the listener gets real and error models alike through
            // onResponseReceive, together with the tag given to the constructor; a null model is
            // passed on to no one.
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
     * Joins the response lines without separators, so a body of two lines comes back as one
     * string; available() only sets the starting capacity.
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
     * Each text part is a separator line, a text/plain type line, a Content-Disposition line
     * naming the key, a blank line, and then the value followed by CRLF.
     */
    private void writeParamData(String key, String value) throws Exception {
        os.write((delimiter + boundary + "\r\n").getBytes());
        os.write(("Content-Type: text/plain\r\n").getBytes());
        os.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes());
        os.write(("\r\n" + value + "\r\n").getBytes());
    }

    /**
     * Shows progressDialog only when one exists and is not already showing, then replaces param
     * with a new map holding the user id read from shared preferences under id.
     */
    private void apicall(String api_name) {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }

        param = new HashMap<>();

        param.put(Constant.USER_ID, AppTools.getInstance().loadSharedPref(context, "id"));
    }

    /**
     * Only closes the progress dialog; the model itself is not inspected here.
     */
    @Override
    public void onResponseReceive(BaseResponceModel responseModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * errorModel must not be null, because its message is read for both the log line and the
     * CustomDialog text.
     */
    @Override
    public void onError(ErrorModel errorModel, Object tag) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("im here", "im here" + errorModel.getMessage());
        new CustomDialog(context).ShowDialog("Alert", errorModel.getMessage(), "OK");
    }
}
