/*
 * Builds JSON text from the caller's map, which the constructor keeps by reference, then escapes
 * it in getJson.
 */
package com.braledor.fast_speed.NetworkService;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonEncoder {
    JSONObject obj;
    HashMap map = new  HashMap();

    public JsonEncoder(HashMap<String,String> map){
        this.map.clear();
        this.map = map;
    }

    public String getJson(){
        obj = new JSONObject(map);
        // Backslashes are doubled before quotes get their backslash, so it's becomes it\'s rather
        // than it\\'s.
        return obj.toString().replace("\\", "\\\\").replace("'", "\\'");
    }
}
