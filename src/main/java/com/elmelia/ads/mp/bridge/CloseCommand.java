/*
 * Bridge command that closes the view's placement when executed.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

class CloseCommand extends BridgeCommand {

   CloseCommand(
         Map params,
         MraidWebView view) {
      super(params, view);
   }

   @Override
   void execute() {
      view.getPlacement().close();
   }

}
