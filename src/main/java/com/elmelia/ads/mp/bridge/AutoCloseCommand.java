package com.elmelia.ads.mp.bridge;

import java.util.Map;

/**
 * The Class AutoCloseCommand.
 */
class AutoCloseCommand extends BridgeCommand {

        /**
         * Instantiates a new auto close command.
         *
         * @param params the params
         * @param view the view
         */
        public AutoCloseCommand(Map params, MraidWebView view) {
                super(params, view);
        }

        @Override
        void execute() {
            boolean autoClose = getBoolean("autoCloseValue");
            view.getPlacement().setAutoClose(autoClose);
        }
}
