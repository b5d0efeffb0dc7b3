/*
 * Keeps the local search history in DbHelper under keys made of "history:" plus a millisecond
 * timestamp, and fetches popular keywords from the server. addHistory writes an entry and removes
 * duplicates, getHistory reads up to eight entries and passes them to asycToMain under
 * HISTORY_CODE, and clearHistory deletes every such key. hostVocabulary posts a request whose
 * reply arrives in onCallBack and is passed on as a list of strings under HOST_CODE.
 */
package com.lanvitor.hnc.model.core.sort;

import android.content.Context;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAllCore extends BaseCore implements HttpCollect.INetCallBack {

    public SearchAllCore(Context context, IAsycExcuter excuter) {
        super(context, excuter);
    }

    public final int HISTORY_CODE = 1;

    /**
     * The new entry is written first and skipped by key during the scan, so every older entry with
     * the same keyword is removed and only the newest timestamp survives; searching "tea" twice
     * leaves one "tea" entry.
     */
    public void addHistory(String keyword) {
        DbHelper dbHelper = DbHelper.getInstance(getContext());
        String key = "history:" + System.currentTimeMillis();
        dbHelper.put(key, keyword);
        // 删除相同的记录
        String[] keys = dbHelper.findKeys("history:");
        for (String k : keys) {
            String history = dbHelper.get(k);
            if (k.equals(key)) {
                continue;
            } else {
                if (history.equals(keyword)) {
                    dbHelper.del(k);
                }
            }
        }
    }

    public void clearHistory() {
        DbHelper dbHelper = DbHelper.getInstance(getContext());
        String[] keys = dbHelper.findKeys("history:");
        for (int i = 0; i < keys.length; i++) {
            dbHelper.del(keys[i]);
        }
    }

    public void getHistory() {
        DbHelper dbHelper = DbHelper.getInstance(getContext());
        String[] keys = dbHelper.findKeys("history:");
        List<String> history = new ArrayList<String>();
        int keysLength = keys.length;
        int historyLength = 8;
        // Walks from the last key back and stops after at most eight. With 10 keys, currIndex is 2
        // and keys[9] down to keys[2] are read; with 5 keys, currIndex is clamped to 0 and all
        // five are read, last first.
        int currIndex = keysLength - historyLength;
        currIndex = keysLength > historyLength ? currIndex : 0;
        for (int i = keysLength; i > currIndex; i--) {
            String item = dbHelper.get(keys[i - 1]);
            history.add(item);
        }
        asycToMain(HISTORY_CODE, history);
    }

    public final String HOST_URL = "/Index/HostVocabulary";
    public final int HOST_CODE = 2;

    public void hostVocabulary() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", HncApplication.getInstance().getCurrentUserId());
            JSONObject json = new JSONObject();
            json.put("parameter", jsonObject);
            HttpCollect httpCollect = new HttpCollect(getContext(), HOST_URL,
                    HOST_CODE, json, this);
            httpCollect.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Failures are ignored, so nothing is passed on for a failed request.
     */
    @Override
    public void onCallError(Throwable throwable, int code, String string) {
    }

    @Override
    public void onCallBack(JSONObject jsonObject, int code) {
        if (code == HOST_CODE) {
            try {
                JSONArray datasJson = jsonObject.getJSONArray("datas");
                int datasLength = datasJson.length();
                List<String> list = new ArrayList<>();
                for (int i = 0; i < datasLength; i++) {
                    JSONObject wordJson = datasJson.getJSONObject(i);
                    // Entries without "keyword" are skipped; an exception drops the whole list and
                    // nothing is passed on.
                    if (wordJson.has("keyword")) {
                        list.add(wordJson.getString("keyword"));
                    }
                }
                asycToMain(HOST_CODE, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
