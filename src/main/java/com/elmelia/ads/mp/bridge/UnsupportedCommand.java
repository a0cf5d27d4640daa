/*
 * Bridge command that always sends the page an unsupported getResizeProperties error, whatever its
 * parameters.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

class UnsupportedCommand extends BridgeCommand {

   UnsupportedCommand(Map params, MraidWebView view) {
      super(params, view);
   }

   @Override
   void execute() {
      view.fireErrorEvent("getResizeProperties", "Unsupported action getResizeProperties.");
   }
}
