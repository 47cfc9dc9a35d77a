/*
 * Stand-in for the Skyworth user-reset server (Service.do?action=userreset) that the playback SDK's
 * Skyworth OEM calls to reset the box's user. Mounted on the portal/auth stand-in:
 *   portal.addEndpoint("userReset", "/Service.do", new UserResetHandler(seedFile))
 * and reached through the JVM's http.proxyHost/http.proxyPort settings pointed at that server (the code
 * names the vendor host). It knows the user of the seed file (portal-data.json), checks the request's
 * auth = Base64(DESede(uid$oemid$hid$sha1(uid+oemid+hid))) with the key the SDK carries, counts the resets
 * of each user and answers the order-result XML the SDK parses: status 0 reset, 1 auth refused,
 * 2 unknown user or action.
 */
package com.vo.sdk.stub;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class UserResetHandler implements HttpHandler {
    private static final String KEY = "PLACEHOLDER_DES_KEY_0000";
    private final JsonObject user;
    private final Map<String, Integer> resets = new HashMap<String, Integer>();

    public UserResetHandler(File portalData) throws IOException {
        user = JsonParser.parseString(new String(Files.readAllBytes(portalData.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("user");
    }

    /** How often the user has been reset. */
    public synchronized int resets(String uid) {
        return resets.containsKey(uid) ? resets.get(uid) : 0;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        for (String kv : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
        String uid = q.get("uid");
        String status;
        if (!"userreset".equals(q.get("action")) || !user.get("uid").getAsString().equals(uid)
                || !user.get("oemid").getAsString().equals(q.get("oemid"))
                || !user.get("hid").getAsString().equals(q.get("hid"))) {
            status = "2";
        } else if (!authOk(q.get("auth"), uid, q.get("oemid"), q.get("hid"))) {
            status = "1";
        } else {
            resets.put(uid, resets(uid) + 1);
            status = "0";
        }
        String xml = "<response><reqno>" + resets(uid) + "</reqno><status>" + status + "</status><resultdesc>"
                + ("0".equals(status) ? "" : "1".equals(status) ? "auth refused" : "unknown user") + "</resultdesc>"
                + "<orderid></orderid><pid></pid><money>0</money><payurl></payurl></response>";
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml");
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static boolean authOk(String auth, String uid, String oemid, String hid) {
        try {
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DESede")
                    .generateSecret(new DESedeKeySpec(KEY.getBytes(StandardCharsets.UTF_8))));
            String plain = new String(cipher.doFinal(Base64.getDecoder().decode(auth)), StandardCharsets.UTF_8);
            StringBuilder sha1 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest((uid + oemid + hid).getBytes(StandardCharsets.UTF_8))) {
                sha1.append(String.format("%02x", b & 0xff));
            }
            return plain.equals(uid + "$" + oemid + "$" + hid + "$" + sha1);
        } catch (Exception e) {
            return false;
        }
    }
}
