/*
 * Uploads profile fields with files through HttpCollect.uploadFiles, to either the main server
 * path or the PHP path, with this object as the callback. Every reply first empties the
 * Photograph_imag folder under Constance.HOME_PATH. A non-null result is then checked for success
 * under either "Coder" or "coder", and success is reported as MYUPDATESELFINFO_CODE tagged
 * myupdateselfinfo. Errors are only printed.
 */
package com.lanvitor.hnc.model.core.my.personal;

import android.content.Context;

import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.Constance;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyPersonalCore extends BaseCore implements HttpCollect.INetCallBack {
    public static final int MYUPDATESELFINFO_CODE = 88;
    /**
     * phpmyupdateselfinfo is appended to Constance.PHPURL and myupdateselfinfo to Constance.URL.
     * The success message uses myupdateselfinfo as its tag whichever endpoint was called.
     */
    public static String phpmyupdateselfinfo = "/upuserico.html",
            myupdateselfinfo = "/Myself/UpdateSelfInfo";

    /**
     * Sends parmaras and the files at filePaths to Constance.URL + myupdateselfinfo, with
     * "header_ico" as the name for the files. Exceptions are printed and not rethrown.
     */
    public void updateSelfInfowz(Map<String, String> parmaras, List<String> filePaths) {
        try {
            HttpCollect http = new HttpCollect(getContext(), Constance.URL + myupdateselfinfo,
                    MYUPDATESELFINFO_CODE, this);
            http.uploadFiles(parmaras, filePaths, "header_ico");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateSelfInfo(Map<String, String> parmaras, List<String> filePaths) {
        try {
            HttpCollect http = new HttpCollect(getContext(), Constance.PHPURL + phpmyupdateselfinfo,
                    MYUPDATESELFINFO_CODE, this);
            http.uploadFiles(parmaras, filePaths, "header_ico");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public MyPersonalCore(Context context) {
        super(context);
    }

    public MyPersonalCore(Context context, IAsycExcuter asycExcuter) {
        super(context, asycExcuter);

    }

    /**
     * On failure nothing reaches the main thread, and the photo folder is not emptied here.
     */
    @Override
    public void onCallError(Throwable e, int code, String errMsg) {
        System.out.println(e);
    }

    @Override
    public void onCallBack(JSONObject result, int code) {
        // The folder is emptied before the null check, so it happens on every reply, including a
        // null one.
        File dirfile = new File(Constance.HOME_PATH + "/Photograph_imag");
        File[] lists = dirfile.listFiles();
        CharUtil.deleteFilesByDirectory(lists);

        if (result != null && !"".equals(result)) {
            switch (code) {

                case MYUPDATESELFINFO_CODE:
                    try {
                        updateSelfInfojson(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The "Coder" block reads message before testing type, so a missing message throws and skips
     * both blocks, even for type 0. For example, Coder {"type":1,"message":"成功"} posts one
     * success. If both keys report success, two messages are posted.
     */
    private void updateSelfInfojson(JSONObject json) {
        try {
            if (json.has("Coder")) {
                JSONObject coder = new JSONObject(json.getString("Coder"));
                if (coder.has("type")) {
                    int type = coder.getInt("type");
                    String message = coder.getString("message");
                    if (type == 0) {
                        asycToMain(MYUPDATESELFINFO_CODE, myupdateselfinfo);
                    } else if (type == 1 && message.equals("成功")) {
                        asycToMain(MYUPDATESELFINFO_CODE, myupdateselfinfo);
                    }
                }
            }
            if (json.has("coder")) {
                JSONObject coder = new JSONObject(json.getString("coder"));
                if (coder.has("type")) {
                    int type = coder.getInt("type");
                    if (type == 0) {
                        asycToMain(MYUPDATESELFINFO_CODE, myupdateselfinfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
