package com.ixrivik.invest.model.network;

import static org.junit.Assert.assertEquals;

import com.ixrivik.invest.common.Common;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectTest {

    @Test
    public void getSendsFreeTextIntact() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.11", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getRawQuery().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // as RequestDispatch builds the feedback request (25)
            RequestMSG msg = new RequestMSG("http://127.0.0.11:" + server.getAddress().getPort() + "/tzkb/");
            msg.setPortID("researchCollect.aspx?");
            msg.setRequestModel("GET");
            msg.setParam("no1", "1");
            msg.setParam("content", "很好 50% a&b=c");
            String query = Common.Stream2String(HttpConnect.getInstance().requsetHttpConnect(msg));
            String[] pairs = query.split("&");
            assertEquals(2, pairs.length);
            assertEquals("no1=1", pairs[0]);
            assertEquals("content=很好 50% a&b=c", URLDecoder.decode(pairs[1], "UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
