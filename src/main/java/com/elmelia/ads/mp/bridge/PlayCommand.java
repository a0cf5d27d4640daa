package com.elmelia.ads.mp.bridge;

import java.util.Map;

class PlayCommand extends BridgeCommand {

        /**
         * Instantiates a new play command.
         *
         * @param params the params
         * @param view the view
         */
        public PlayCommand(Map params, MraidWebView view) {
                super(params, view);
        }

        @Override
        void execute() {
            view.getPlacement().play();
        }
}
