/*
 * Bridge command that resets the view's placement when executed.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

class ResetCommand extends BridgeCommand {

   ResetCommand(Map params, MraidWebView view) {
      super(params, view);
   }

   @Override
   void execute() {
	   view.getPlacement().reset();
   }
}
