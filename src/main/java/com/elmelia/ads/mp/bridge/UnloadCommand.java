/*
 * Bridge command that unloads the view's placement when executed.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

class UnloadCommand extends BridgeCommand {

   UnloadCommand(Map params, MraidWebView view) {
      super(params, view);
   }

   @Override
   void execute() {
      view.getPlacement().unload();
   }
}
