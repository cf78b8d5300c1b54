/*
 * A static uuid-to-string store in which each value can be fetched once. getResponse removes the
 * entry as it returns it, so a repeated or unknown uuid gives null.
 */
package com.jy.common.net;

import androidx.annotation.Keep;

import java.util.HashMap;

@Keep
public class ResponseHashMapContents {
    private static HashMap<String,String> responHashMap = new HashMap<>();
    public static void addResponse(String uuid , String node){
        initHashMap();
        responHashMap.put(uuid,node);
    }

    public static String getResponse(String uuid){
        initHashMap();
        return  responHashMap.remove(uuid);
    }

    private static void initHashMap(){
        if (responHashMap == null) {
            responHashMap = new HashMap<>();
        }
    }
}
