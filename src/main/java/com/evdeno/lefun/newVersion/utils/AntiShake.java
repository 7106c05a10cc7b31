/*
 * Debounces repeated actions keyed by a tag's string form, reporting whether a call falls within
 * an interval of the last accepted call for that tag.
 */
package com.evdeno.lefun.newVersion.utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class AntiShake {
    /**
     * Insertion-ordered map that evicts its oldest entry once it holds more than 200 tags.
     */
    private static Map<String,Long> map = new LinkedHashMap<String, Long>(){
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> entry) {
            return this.size() >200;
        }
    };
    public static boolean check(Object tag){
        return check(tag,200);
    }

    public static boolean check(Object tag,int intervalMillisecond){
        Long oldTime = map.get(tag.toString());
        if(oldTime == null){
            map.put(tag.toString(),System.currentTimeMillis());
            return false;
        }
        // Example: last accepted at 1000 ms with a 200 ms interval, a call at 1150 returns true
        // and keeps the old time; a call at 1201 returns false and becomes the new reference.
        boolean isInvalid = (System.currentTimeMillis() - oldTime) <= intervalMillisecond;
        if(!isInvalid){
            map.put(tag.toString(),System.currentTimeMillis());
        }
        return isInvalid;
    }
}
