/*
 * Bridge command that shows the view's placement when executed.
 */
package com.elmelia.ads.mp.bridge;

import java.util.Map;

class ShowCommand extends BridgeCommand {

   ShowCommand(Map params, MraidWebView view) {
      super(params, view);
   }

   @Override
   void execute() {
      view.getPlacement().show();
   }
}
