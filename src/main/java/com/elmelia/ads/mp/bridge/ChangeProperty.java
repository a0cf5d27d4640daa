package com.elmelia.ads.mp.bridge;

import java.util.Map;

import org.json.JSONObject;

/**
 * One property of a change event for the page, written as a JSON member: "state":"expanded".
 */
class ChangeProperty {

   final String name;
   final Object value;

   ChangeProperty(String name, Object value) {
      this.name = name;
      this.value = value;
   }

   @Override
   public String toString() {
      Object json = value instanceof Map ? new JSONObject((Map) value) : value instanceof Boolean
            || value instanceof Number ? value : JSONObject.quote(String.valueOf(value));
      return JSONObject.quote(name) + ":" + json;
   }
}
