package com.lanvitor.hnc.model.net;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class HttpCollectTest {

    /** A GET the server refuses reaches the caller's onCallError with its code, both with and without the base
     *  address; offline, otherPost with no callback sends nothing and does not crash; decode reads back what its
     *  cipher wrote. */
    @Test
    public void errorsReachTheCallerAndDecodeDecrypts() throws Exception {
        MainActivity main = AppDriver.startApp();
        List<Integer> errors = new ArrayList<>();
        HttpCollect.INetCallBack callBack = new HttpCollect.INetCallBack() {
            public void onCallBack(JSONObject json, int code) {
            }

            public void onCallError(Throwable throwable, int code, String msg) {
                errors.add(code);
            }
        };
        new HttpCollect(main, "/files/none.jpg", 1, callBack).get();
        new HttpCollect(main, AppDriver.server().base + "/files/none.jpg", 2, callBack).getForOther();
        Steps.until(() -> errors.size() == 2);
        errors.sort(null);
        assertEquals(Arrays.asList(1, 2), errors);

        Steps.online(false);
        try {
            new HttpCollect(main, "/User/Login", 3, new HashMap<String, String>(), null).otherPost();
        } finally {
            Steps.online(true);
        }

        String key = "0123456789abcdef01234567";
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "DESede"), new IvParameterSpec("12345678".getBytes()));
        String sealed = Base64.encodeToString(cipher.doFinal("{\"名\":\"花语\"}".getBytes("UTF-8")), Base64.DEFAULT);
        assertEquals("{\"名\":\"花语\"}", new HttpCollect(main, null, 0, callBack).decode(key, sealed));
    }
}
