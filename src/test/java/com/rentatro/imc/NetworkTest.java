package com.rentatro.imc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.android.volley.NetworkDispatcher;
import com.rentatro.imc.enums.HttpRequestType;
import com.rentatro.imc.interfaces.INetworkListener;
import com.rentatro.imc.models.BaseResponceModel;
import com.rentatro.imc.models.ErrorModel;
import com.rentatro.imc.models.LoginUserModel;
import com.rentatro.imc.util.Constant;
import com.rentatro.imc.util.FileUpload;
import com.rentatro.imc.util.FileUploadUtil;
import com.rentatro.imc.volley.NetworkHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The app's network calls made as a caller makes them, against the server stand-in. */
public class NetworkTest extends Phone {
    /**
     * Query-string form of the trainee's credentials, appended to the login URL for the GET and
     * DELETE calls.
     */
    private static final String TRAINEE_LOGIN = "username=trainee1&password=train123&user_type=1";

    /** Keeps what reaches the listener. */
    private static class Caller implements INetworkListener {
        /**
         * Both stay null until a callback runs; signedIn and failed wait for either one.
         */
        BaseResponceModel response;
        ErrorModel error;
        /**
         * Set only on a response; onError discards its tag.
         */
        Object tag;

        @Override
        public void onResponseReceive(BaseResponceModel response, Object tag) {
            this.response = response;
            this.tag = tag;
        }

        @Override
        public void onError(ErrorModel error, Object tag) {
            this.error = error;
        }

        String signedIn() {
            waitFor(() -> response != null || error != null);
            // Meant for calls expected to succeed: it reads the username from the parsed
            // LoginUserModel.
            return ((LoginUserModel) response).getUser().getUsername();
        }

        /**
         * Returns null when a response arrived instead, which the upload test uses to tell the two
         * paths apart.
         */
        ErrorModel failed() {
            waitFor(() -> response != null || error != null);
            return error;
        }
    }

    /**
     * The same credentials as form fields, for POST, PUT and the uploads.
     */
    private static Map<String, String> traineeLogin() {
        Map<String, String> fields = new HashMap<>();
        fields.put("username", "trainee1");
        fields.put("password", "train123");
        fields.put("user_type", "1");
        return fields;
    }

    /**
     * Every handler here parses into LoginUserModel, since the successful calls all hit the login
     * endpoint.
     */
    private static NetworkHandler handler(Caller caller) {
        return new NetworkHandler(RuntimeEnvironment.getApplication(), caller, LoginUserModel.class);
    }

    @Test
    public void getPutAndDeleteReachTheServer() {
        Caller cached = new Caller(), plain = new Caller(), put = new Caller(), delete = new Caller(), putOrPost = new Caller();
        // getApiCall is tried with and without the trailing boolean, and both must deliver the
        // login.
        handler(cached).getApiCall(Constant.URL_LOGIN + "?" + TRAINEE_LOGIN, "get", true);
        assertEquals("trainee1", cached.signedIn());
        handler(plain).getApiCall(Constant.URL_LOGIN + "?" + TRAINEE_LOGIN, "get");
        assertEquals("trainee1", plain.signedIn());
        handler(put).putApiCall(Constant.URL_LOGIN, traineeLogin(), null, "put");
        assertEquals("trainee1", put.signedIn());
        handler(putOrPost).putOrPostApiCall(Constant.URL_LOGIN, traineeLogin(), null, "put", HttpRequestType.PUT);
        assertEquals("trainee1", putOrPost.signedIn());
        handler(delete).delApiCall(Constant.URL_LOGIN + "?" + TRAINEE_LOGIN, "delete");
        assertEquals("trainee1", delete.signedIn());
    }

    @Test
    public void refusedUnreachableAndOfflineRequestsReachOnError() {
        Caller refused = new Caller(), unreachable = new Caller(), offline = new Caller();
        handler(refused).postApiCall(Constant.URL_BARCODE.replace("barcode", "no_such_call"), traineeLogin(), null, "refused");
        assertEquals("Unknown endpoint no_such_call", refused.failed().getMessage());
        assertEquals(404, refused.error.getResCode());

        // Nothing answers on this loopback port, so the handler reports its timeout message.
        handler(unreachable).getApiCall("http://127.0.0.1:9/api/login", "unreachable");
        assertEquals("Time Out! Please try again later or check network connectivity.", unreachable.failed().getMessage());

        online(false);
        // Offline, the same call fails with result code 34 instead of the timeout message.
        handler(offline).getApiCall("http://127.0.0.1:9/api/login", "offline");
        assertEquals(34, offline.failed().getResCode());
    }

    @Test
    public void answersThatAreNotJsonReachOnError() throws Exception {
        // Port 0 lets the system pick a free port, read back when building the URL.
        HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", exchange -> {
            byte[] page = "<html>Bad gateway</html>".getBytes();
            // Paths ending in "down" get 502 and everything else 200, both with an HTML body: 502
            // maps to "Server Error" and non-JSON 200 to "Parse Error".
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("down") ? 502 : 200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        proxy.start();
        try {
            String api = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/api/";
            Caller down = new Caller(), garbled = new Caller();
            handler(down).postApiCall(api + "down", traineeLogin(), null, "down");
            assertEquals("Server Error", down.failed().getMessage());
            handler(garbled).postApiCall(api + "login", traineeLogin(), null, "garbled");
            assertEquals("Parse Error", garbled.failed().getMessage());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            proxy.stop(0);
        }
    }

    @Test
    public void handlersShareTheAppsRequestQueue() {
        handler(new Caller()).postApiCall(Constant.URL_LOGIN, traineeLogin(), null, "first");
        // The count is taken after a first request, and constructing more handlers must not add
        // NetworkDispatcher threads.
        long dispatchers = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
        handler(new Caller());
        handler(new Caller());
        assertEquals(dispatchers, Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count());
    }

    @Test
    public void fileUploadsSendFieldsAndAFileAsMultipart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = File.createTempFile("photo", ".png");
        // Four arbitrary bytes stand as the image; the assertions read only the parsed login and
        // the tag.
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});

        Caller upload = new Caller(), util = new Caller(), refused = new Caller();
        new FileUpload(Constant.URL_LOGIN, "upload", context, upload, LoginUserModel.class, "")
                .imageUpload(traineeLogin(), new FileInputStream(photo), photo.getPath(), "POST");
        assertEquals("trainee1", upload.signedIn());
        // The tag given to the constructor must come back with the response.
        assertEquals("upload", upload.tag);
        // The six trailing nulls are accepted and the upload must still sign in.
        new FileUploadUtil(Constant.URL_LOGIN, "upload", context, util, LoginUserModel.class, "", null, null, null, null, null, null)
                .imageUpload(traineeLogin(), new FileInputStream(photo), photo.getPath(), "POST");
        assertEquals("trainee1", util.signedIn());
        assertEquals("upload", util.tag);

        // An unknown endpoint with a null stream: the failure must arrive through
        // onResponseReceive as a non-LoginUserModel response carrying a message.
        new FileUpload(Constant.URL_BARCODE.replace("barcode", "no_such_call"), "upload", context, refused, LoginUserModel.class, "")
                .imageUpload(traineeLogin(), null, photo.getPath(), "POST");
        // If an error arrived instead, the comparison against "" fails the test.
        assertEquals("Error uploading please try again", refused.failed() == null ? refused.response.getMessage() : "");
        assertFalse(refused.response instanceof LoginUserModel);
    }
}
