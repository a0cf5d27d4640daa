package com.elmelia.ads.mp.bridge;

import java.util.Map;

/**
 * One vdobridge:// command from the page, with its query parameters as strings.
 */
abstract class BridgeCommand {

   final Map params;
   final MraidWebView view;

   BridgeCommand(Map params, MraidWebView view) {
      this.params = params;
      this.view = view;
   }

   abstract void execute();

   String getString(String name) {
      return (String) params.get(name);
   }

   /** "true" or "1"; anything else, or no value, is false. */
   boolean getBoolean(String name) {
      String value = getString(name);
      return "true".equalsIgnoreCase(value) || "1".equals(value);
   }

   /** A missing or unreadable number gives -1. */
   int getInt(String name) {
      try {
         return (int) Float.parseFloat(getString(name));
      } catch (RuntimeException e) {
         return -1;
      }
   }
}
