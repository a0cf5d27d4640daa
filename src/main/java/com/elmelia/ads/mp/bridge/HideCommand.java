/*
 * Bridge command that hides the view's placement when executed.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

class HideCommand extends BridgeCommand {

   HideCommand(Map params, MraidWebView view) {
      super(params, view);
   }

   @Override
   void execute() {
      view.getPlacement().hide();
   }

}
