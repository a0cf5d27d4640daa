package com.elmelia.ads.mp.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void pageCommandsChangeThePlacementAndAreAnsweredToThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> page = new ArrayList<>();
        List<MraidState> states = new ArrayList<>();
        // Overriding evaluateJs records, in order, each script the view sends to the page instead
        // of running it.
        MraidWebView view = new MraidWebView(activity) {
            @Override
            public void evaluateJs(String js) {
                page.add(js);
            }
        };
        view.setStateListener((v, state) -> states.add(state));
        WebViewClient client = shadowOf(view).getWebViewClient();

        // Finishing the page injects the bridge script as an inline placement and then fires its
        // ready event.
        client.onPageFinished(view, "about:blank");
        assertTrue(page.get(0).contains("var b=window.vdoMediaBridge={placementType:'inline'"));
        assertEquals("window.vdoMediaBridge.fireReadyEvent();", page.get(1));

        // Each command that changes something is answered with a change event followed by
        // nativeCallComplete; setExpandProperties reports its values back as strings.
        client.shouldOverrideUrlLoading(view, "vdobridge://expand?h=250&url=");
        client.shouldOverrideUrlLoading(view, "vdobridge://setExpandProperties?w=320");
        client.shouldOverrideUrlLoading(view, "vdobridge://close");
        // A second close, made from the default state, hides the view, so the states run default,
        // expanded, default, hidden.
        client.shouldOverrideUrlLoading(view, "vdobridge://close");
        // An unsupported command is answered with an error event and is still marked complete.
        client.shouldOverrideUrlLoading(view, "vdobridge://getResizeProperties");
        assertEquals(List.of(MraidState.DEFAULT, MraidState.EXPANDED, MraidState.DEFAULT, MraidState.HIDDEN), states);
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(List.of(
                "window.vdoMediaBridge.fireChangeEvent({\"state\":\"expanded\"});",
                "window.vdoMediaBridge.nativeCallComplete('expand');",
                "window.vdoMediaBridge.fireChangeEvent({\"expandProperties\":{\"w\":\"320\"}});",
                "window.vdoMediaBridge.nativeCallComplete('setExpandProperties');",
                "window.vdoMediaBridge.fireChangeEvent({\"state\":\"default\"});",
                "window.vdoMediaBridge.nativeCallComplete('close');",
                "window.vdoMediaBridge.fireChangeEvent({\"state\":\"hidden\"});",
                "window.vdoMediaBridge.nativeCallComplete('close');",
                "window.vdoMediaBridge.fireErrorEvent('getResizeProperties', 'Unsupported action getResizeProperties.');",
                "window.vdoMediaBridge.nativeCallComplete('getResizeProperties');"), page.subList(2, page.size()));

        // open decodes its url parameter and starts the browser activity with the decoded URL.
        client.shouldOverrideUrlLoading(view, "vdobridge://open?url=http%3A%2F%2Fad.example%2Fpage");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MVDOBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://ad.example/page", intent.getStringExtra("extra_url"));

        // sms takes its number as is and prefixes it with sms:.
        client.shouldOverrideUrlLoading(view, "vdobridge://sms?url=5551234");
        assertEquals("sms:5551234", shadowOf(activity).getNextStartedActivity().getDataString());
        // These calls have no checks; the test only needs them to return without throwing.
        view.setMuted(true);
        view.setMetadata("title", "ad");
        view.resize();
        view.play();
        view.goFullscreen();
    }
}
