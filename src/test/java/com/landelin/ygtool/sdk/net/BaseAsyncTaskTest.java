/*
 * Checks BaseAsyncTask against a local HTTP server. The task posts a RequestConfig's form, parses
 * the JSON envelope into the element type, and reports to a Recorder callback. Before each test
 * the server starts on a free port, and the ServerSetting system property points the app's address
 * at it. After each test the property's earlier value is put back, so other tests keep their own.
 * A path ending in /ok answers with a success envelope; any other path gets a failure envelope.
 */
package com.landelin.ygtool.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landelin.ygtool.TestSupport.Recorder;
import com.landelin.ygtool.model.FootprintModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BaseAsyncTaskTest {
    /** The address as the app names it; the ygtool.server setting sends it to the local server. */
    private static final String BASE = "https://apiv2.example/yigongjuv41/api/public/index.php/index/";
    private HttpServer server;
    private String previousSetting;

    /** Answers each POST with the userid of its form echoed back as the id of one record. */
    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so repeated runs don't clash; the real port is
        // read back below for the setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String form = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8), "UTF-8");
            // Pulls the userid value out of the decoded form. For the form userid=7 this gives
            // "7", which the success answer returns as the record's id, showing that the form
            // arrived.
            String userid = form.replaceAll(".*userid=([^&]*).*", "$1");
            // The path chooses the envelope. A success holds a list of one record. A failure holds
            // an error text and an object response, which is what the failure test expects.
            String answer = exchange.getRequestURI().getPath().endsWith("/ok")
                    ? "{\"success\":\"t\",\"response\":[{\"id\":\"" + userid + "\",\"description\":\"沙发\"}]}"
                    : "{\"success\":\"f\",\"error\":\"密码错误，找回或重置密码\",\"response\":{\"info\":\"x\"}}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Saved so that stopServer can restore it; null means the property was unset and must be
        // cleared instead.
        previousSetting = System.getProperty(ServerSetting.PROPERTY);
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        if (previousSetting == null) {
            System.clearProperty(ServerSetting.PROPERTY);
        } else {
            System.setProperty(ServerSetting.PROPERTY, previousSetting);
        }
    }

    @Test
    public void postsTheFormAndHandsTheParsedAnswerToTheCallback() throws Exception {
        Recorder callBack = run("user/footprint/ok");

        assertEquals("rq_test", callBack.success.getRequestcode());
        List<?> list = (List<?>) callBack.success.getResponse();
        FootprintModel model = (FootprintModel) list.get(0);
        assertEquals("7", model.id);
        assertEquals("沙发", model.description);
        assertNull(callBack.fail);
        // finished holds the request code on success here and on failure in the other test, so the
        // end callback runs in both cases.
        assertEquals("rq_test", callBack.finished);
    }

    @Test
    public void aFailedAnswerReachesOnTaskFail() throws Exception {
        Recorder callBack = run("user/footprint/fail");

        assertNull(callBack.success);
        assertEquals("rq_test", callBack.fail.getRequestcode());
        assertEquals("密码错误，找回或重置密码", callBack.fail.getError());
        // The failure's response is a JSON object, so it arrives as a Map rather than as a list of
        // models.
        assertTrue(callBack.fail.getResponse() instanceof Map);
        assertEquals("rq_test", callBack.finished);
    }

    /**
     * Builds the request as the app does. The request code tags every callback, the address starts
     * with BASE so the setting can redirect it, and FootprintModel is the type each response item
     * is parsed into.
     */
    private Recorder run(String path) throws InterruptedException {
        RequestConfig config = new RequestConfig();
        config.setRequestCode("rq_test");
        config.setWebAddress(BASE + path);
        Map<String, String> data = new HashMap<>();
        data.put("userid", "7");
        config.setData(data);
        config.setElement(FootprintModel.class);
        Recorder callBack = new Recorder();
        new BaseAsyncTask(callBack).execute(config);
        // Waits on the Recorder until the task has reported, so the assertions see every callback.
        return callBack.await();
    }
}
