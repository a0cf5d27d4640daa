package com.elmelia.ads.mp.bridge;

import java.util.Map;

/**
 * Makes the command that a vdobridge:// URL names (its host), or null for a name it does not know.
 * The names are the ones ScriptBuilder's page side sends.
 */
class CommandFactory {

   static BridgeCommand create(String commandType, Map<String, String> params, MraidWebView view) {
      if (commandType == null) {
         return null;
      }
      switch (commandType) {
         case "autoClose": return new AutoCloseCommand(params, view);
         case "close": return new CloseCommand(params, view);
         case "expand": return new ExpandCommand(params, view);
         case "hide": return new HideCommand(params, view);
         case "open": return new OpenUrlCommand(params, view);
         case "play": return new PlayCommand(params, view);
         case "reset": return new ResetCommand(params, view);
         case "setExpandProperties": return new SetExpandCommand(params, view);
         case "show": return new ShowCommand(params, view);
         case "unload": return new UnloadCommand(params, view);
         case "getResizeProperties": return new UnsupportedCommand(params, view);
         default: return null;
      }
   }
}
