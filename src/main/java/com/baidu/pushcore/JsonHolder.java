/*
 * Holds a copy of a JSON object made by reparsing its string form, so later edits to either object
 * do not affect the other; if parsing fails, json stays null.
 */
package com.baidu.pushcore;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHolder{
    public JSONObject json;

    public JsonHolder(JSONObject jo){
        try {
            this.json = new JSONObject(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
