/*
 * The mraid object a rich-media ad calls. Each command goes to the SDK's bridge (the MRAIDJSInterface
 * object that MraidView adds to the page); the SDK calls back in with the ready, state, viewable, error
 * and supported-feature updates, which reach the listeners the ad added.
 */
(function () {
    var bridge = window.MRAIDJSInterface;
    var listeners = {};
    var state = 'loading';
    var placementType = bridge.getPlacementType();
    var supported = {};

    function fire(event, args) {
        (listeners[event] || []).slice().forEach(function (listener) {
            listener.apply(null, args);
        });
    }

    window.mraid = {
        FEATURES: {SMS: 'sms', PHONE: 'tel', CALENDAR: 'calendar', STORE_PICTURE: 'storePicture', INLINE_VIDEO: 'inlineVideo'},

        // what the ad calls
        getState: function () { return state; },
        getPlacementType: function () { return placementType; },
        isViewable: function () { return bridge.isViewable(); },
        supports: function (feature) { return supported[feature] === true; },
        open: function (url) { bridge.open(encodeURIComponent(url)); },
        close: function () { bridge.close(); },
        expand: function (url) { bridge.expand(url || ''); },
        resize: function () { bridge.resize(); },
        useCustomClose: function (flag) { bridge.useCustomClose(String(flag === true)); },
        setOrientationProperties: function (properties) { bridge.setOrientationProperties(JSON.stringify(properties)); },
        setResizeProperties: function (properties) { bridge.setResizeProperties(JSON.stringify(properties)); },
        createCalendarEvent: function (event) { bridge.createCalendarEvent(JSON.stringify(event)); },
        storePicture: function (url) { bridge.storePicture(encodeURIComponent(url)); },
        playVideo: function (url) { bridge.playVideo(url); },
        addEventListener: function (event, listener) {
            (listeners[event] = listeners[event] || []).push(listener);
        },
        removeEventListener: function (event, listener) {
            var list = listeners[event] || [];
            if (listener === undefined) {
                delete listeners[event];
            } else if (list.indexOf(listener) >= 0) {
                list.splice(list.indexOf(listener), 1);
            }
        },

        // what the SDK calls
        setPlacementType: function (type) { placementType = type; },
        setSupports: function (feature, isSupported) { supported[feature] = isSupported; },
        fireReadyEvent: function () { fire('ready', []); },
        fireStateChangeEvent: function (newState) {
            state = newState;
            fire('stateChange', [newState]);
        },
        fireViewableChangeEvent: function (isViewable) { fire('viewableChange', [isViewable]); },
        triggerErrorEvent: function (message, action) { fire('error', [message, action]); }
    };
})();
