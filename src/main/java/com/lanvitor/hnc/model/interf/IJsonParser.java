/*
 * Generic contract that turns an org.json JSONObject into a value of type T.
 */
package com.lanvitor.hnc.model.interf;

import org.json.JSONObject;

public interface IJsonParser<T> {
    /**
     * 解析json数据
     */
    T parseJson(JSONObject jsonObject);
}
