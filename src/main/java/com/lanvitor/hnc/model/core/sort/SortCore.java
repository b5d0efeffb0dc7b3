/*
 * Requests category lists over HTTP and turns the JSON replies into Sort and SortContent objects.
 * loadCate and loadCateById post a request tagged with one of the two codes and pass this object
 * as the callback. onCallBack picks a parser by the code it receives and passes the built list to
 * asycToMain under that same code. A JSONException while parsing, or a call to onCallError, passes
 * -1 instead.
 */
package com.lanvitor.hnc.model.core.sort;

import android.content.Context;
import android.util.Log;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.enity.sort.Sort;
import com.lanvitor.hnc.model.enity.sort.SortContent;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.model.net.HttpCollect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortCore extends BaseCore implements HttpCollect.INetCallBack {

    private final String LOAD_CATE_URL = "/Category/LoadCate";
    private final String LOAD_CATE_BY_ID_URL = "/Category/LoadCateById";
    /**
     * These codes tag requests and label their results. A new code must differ from both of them
     * and from -1, which this class uses to report failure.
     */
    public static final int LOAD_CATE_CODE = 1;
    public static final int LOAD_CATE_BY_ID_CODE = 2;

    public SortCore(Context context, IAsycExcuter asycExcuter) {
        super(context, asycExcuter);
    }

    @Override
    public void onCallBack(JSONObject jsonOpt, int code) {

        // A code other than the two handled here falls through, and nothing is passed to
        // asycToMain.
        if (code == LOAD_CATE_CODE) {
            try {
                JSONArray tempJsonA = jsonOpt.getJSONArray("datas");
                // 层次列表listLevelOne
                List<Sort> listLevelOne = new ArrayList<>();
                Sort sort = null;
                JSONObject tempCateOpt = null;
                // Each field is set only when its key is present, so a missing key leaves that
                // Sort field at its default. Example: datas [{"cateId":3,"cateName":"A"}] gives
                // one Sort with cateId 3 and name A, and leaves icon, parentId, level,
                // activityIcon and gotoUrl unset.
                for (int i = 0, ii = tempJsonA.length(); i < ii; i++) {
                    tempCateOpt = tempJsonA.getJSONObject(i);
                    sort = new Sort();
                    if (tempCateOpt.has("cateId"))
                        sort.setCateId(tempCateOpt.getInt("cateId"));
                    if (tempCateOpt.has("cateName"))
                        sort.setCateName(tempCateOpt.getString("cateName"));
                    if (tempCateOpt.has("icon"))
                        sort.setIcon(tempCateOpt.getString("icon"));
                    // parentId is kept as a string here, although loadCate sends it as a number.
                    if (tempCateOpt.has("parentId"))
                        sort.setParentId(tempCateOpt.getString("parentId"));
                    if (tempCateOpt.has("level"))
                        sort.setLevel(tempCateOpt.getInt("level"));
                    if (tempCateOpt.has("activityIcon"))
                        sort.setActivityIcon(tempCateOpt.getString("activityIcon"));
                    if (tempCateOpt.has("gotoUrl"))
                        sort.setGotoUrl(tempCateOpt.getString("gotoUrl"));
                    listLevelOne.add(sort);
                }
                asycToMain(LOAD_CATE_CODE, listLevelOne);
            } catch (JSONException e) {
                e.printStackTrace();
                asycToMain(-1);
            }
        } else if (code == LOAD_CATE_BY_ID_CODE) {
            try {
                SortContent sortContent;
                JSONArray json = jsonOpt.getJSONArray("datas");
                List<SortContent> sortContentList = new ArrayList<>();
                JSONObject jsonOpt_temp, jsonOpt_temp2;
                Sort sort;
                JSONArray tempJsonA;
                // Each entry becomes one SortContent. The entry's own fields use the s-prefixed
                // keys scateId, scateName and sparentId, while icon and level have no prefix.
                for (int i = 0, ii = json.length(); i < ii; i++) {
                    sortContent = new SortContent();
                    sort = new Sort();
                    jsonOpt_temp = json.getJSONObject(i);
                    if (jsonOpt_temp.has("scateId"))
                        sort.setCateId(jsonOpt_temp.getInt("scateId"));
                    if (jsonOpt_temp.has("scateName"))
                        sort.setCateName(jsonOpt_temp.getString("scateName"));
                    if (jsonOpt_temp.has("icon"))
                        sort.setIcon(jsonOpt_temp.getString("icon"));
                    if (jsonOpt_temp.has("sparentId"))
                        sort.setParentId(jsonOpt_temp.getString("sparentId"));
                    if (jsonOpt_temp.has("level"))
                        sort.setLevel(jsonOpt_temp.getInt("level"));
                    sortContent.setSort(sort);
                    // Without childList, setSortList is never called for this SortContent. The
                    // sort local is reused for the children below. The parent Sort has already
                    // been given to setSort, so reassigning the variable does not change it.
                    if (jsonOpt_temp.has("childList")) {
                        tempJsonA = jsonOpt_temp.getJSONArray("childList");
                        List<Sort> sortList = new ArrayList<>();
                        for (int ii2 = 0, ii2i = tempJsonA.length(); ii2 < ii2i; ii2++) {
                            sort = new Sort();
                            jsonOpt_temp2 = tempJsonA.getJSONObject(ii2);
                            // Child entries use the unprefixed key names, the same ones the
                            // LOAD_CATE_CODE branch reads.
                            if (jsonOpt_temp2.has("cateId"))
                                sort.setCateId(jsonOpt_temp2.getInt("cateId"));
                            if (jsonOpt_temp2.has("cateName"))
                                sort.setCateName(jsonOpt_temp2.getString("cateName"));
                            if (jsonOpt_temp2.has("icon"))
                                sort.setIcon(jsonOpt_temp2.getString("icon"));
                            if (jsonOpt_temp2.has("parentId"))
                                sort.setParentId(jsonOpt_temp2.getString("parentId"));
                            if (jsonOpt_temp2.has("level"))
                                sort.setLevel(jsonOpt_temp2.getInt("level"));
                            sortList.add(sort);
                        }
                        sortContent.setSortList(sortList);
                    }
                    sortContentList.add(sortContent);
                }
                asycToMain(LOAD_CATE_BY_ID_CODE, sortContentList);
            } catch (JSONException e) {
                e.printStackTrace();
                asycToMain(-1);
            }
        }

    }

    @Override
    public void onCallError(Throwable th, int code, String errorMsg) {
        // The throwable, code and errorMsg are not passed on. The caller gets only -1, whichever
        // request failed.
        Log.e("error","sort onCallError");
        asycToMain(-1);
    }

    /**
     * Asks for categories under parentId 0 at the given level, for the current user. The body is
     * {"parameter":{"userId":...,"parentId":0,"level":level}}. On a JSONException nothing is sent
     * and nothing reaches asycToMain.
     */
    public void loadCate(int level) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject parameterObj = new JSONObject();
            parameterObj.put("userId", HncApplication.getInstance()
                    .getCurrentUserId());
            parameterObj.put("parentId", 0);
            parameterObj.put("level", level);
            jsonObj.put("parameter", parameterObj);
            HttpCollect httpCollect = new HttpCollect(getContext(),LOAD_CATE_URL,LOAD_CATE_CODE,jsonObj,this);
            httpCollect.post();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same body shape as loadCate, but with userId fixed at 0 and parentId set to id. The
     * reply is parsed by the LOAD_CATE_BY_ID_CODE branch into SortContent entries together with
     * their children.
     */
    public void loadCateById(int id, int level) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONObject parameterObj = new JSONObject();
            parameterObj.put("userId", 0);
            parameterObj.put("parentId", id);
            parameterObj.put("level", level);
            jsonObj.put("parameter", parameterObj);
            HttpCollect httpCollect = new HttpCollect(getContext(),LOAD_CATE_BY_ID_URL,LOAD_CATE_BY_ID_CODE,jsonObj,this);
            httpCollect.post();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
