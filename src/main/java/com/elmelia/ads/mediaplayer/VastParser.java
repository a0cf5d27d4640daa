/*
 * Parses a VAST XML document with a pull parser as soon as the object is built, using one method
 * per element on the path VAST, Ad, InLine or Wrapper, Creatives, Creative, Linear and their
 * children. Each container method requires its start tag and loops until its own end tag, and the
 * inner ones consume unknown children with skipElement. readText leaves the parser on the closing
 * tag for the require that follows it. List fields accumulate, while string fields keep the last
 * value read. A Wrapper's VASTAdTagURI goes to the VastWrapperListener during parsing, and
 * VastParser objects added as child ads are folded into the getters' results.
 */
package com.elmelia.ads.mediaplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastParser {
    static String TAG = VastParser.class.getSimpleName();

    private volatile boolean wrapper; // differentiate between Wrapper and Inline
    /**
     * Other VastParser instances added through addChildAd. Getters append the children's results
     * after this parser's own, and some getters use only the last child added.
     */
    private volatile ArrayList childAds;
    /**
     * Called from parseVastAdTagUri while the constructor is still running; when it is null, an
     * error is logged and parsing continues.
     */
    private VastWrapperListener listener;

    /**
     * Written both by the SkipAfterSeconds extension and by the Linear skipoffset attribute.
     * Whichever is parsed later wins, and the result may be empty.
     */
    private String skipOffset;
    /**
     * Raw trimmed text of the Duration element; it is not converted to seconds here.
     */
    private String duration;
    /**
     * Null until a ClickThrough element is read. An empty element stores an empty string, which
     * getClickThroughUrl treats as set.
     */
    private String clickThroughUrl;
    /**
     * Only one value is kept: each ClickTracking element overwrites the previous one.
     */
    private String clickTrackingUrl;
    private String templates;
    private String bluekaiScript;
    private String moatOnOff;
    private String moatPartnerCode;

    private String advertiser;
    private String campaign;
    private String lineItem;
    private String creative;
    private String siteApp;
    private String placement;

    /**
     * Every Impression text in document order, including empty strings from empty elements.
     */
    private ArrayList impressions;
    private ArrayList companionUrls;
    /**
     * Only non-empty MediaFile URLs whose type attribute is video/mp4, compared ignoring case.
     */
    private ArrayList mediaFileUrls;
    /**
     * Holds TrackingEvent instances.
     */
    private List trackingEvents;

    /**
     * Parsing runs inside the constructor, so malformed XML surfaces as a thrown exception and the
     * listener can be called before construction finishes. The lists and the listener are assigned
     * first because parsing writes to them.
     */
    public VastParser(Context context, VastWrapperListener listener, String vastXml) throws IOException, XmlPullParserException {
        impressions = new ArrayList();
        companionUrls = new ArrayList();
        mediaFileUrls = new ArrayList();
        trackingEvents = new ArrayList();
        childAds = new ArrayList();
        this.listener = listener;
        parseVast(vastXml);

    }
    /**
     * Returns the first element cast to String, or null for a null or empty list.
     */
    private String firstOf(ArrayList list) {
        if (list != null) {
            for (Object item : list) {
                return (String) item;
            }
        }
        return null;
    }

    private void parseVast(String vastXml) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespace processing off, element names are matched exactly as written, including
        // any prefix.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(vastXml));
        // nextTag moves past leading whitespace to the root element, and require then throws
        // unless that element is a VAST start tag.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, "VAST");
        // Looking for "ad" tags
        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and other non-start events between Ad elements are passed over.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("Ad")) {
                parseAd(parser);
            }
        }
    }

    private void parseAd(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Ad");
        // There should be either an inline or wrapper element within ad element, parse depending on which one.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("InLine")) {
                // Looking for inline tags
                Log.i(TAG, "VAST file contains inline ad information.");
                parseInLine(parser);
            }
            if (name.equals("Wrapper")) {
                // Looking for wrapper tags
                Log.i(TAG, "VAST file contains wrapped ad information.");
                // The flag is set before the wrapper's content is parsed and is never cleared
                // afterwards.
                wrapper = true;
                parseWrapper(parser);
            }
        }
    }

    private void parseMediaFiles(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "MediaFiles");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String name = parser.getName();
            if (name != null && name.equals("MediaFile")) {
                // The type attribute must be read while the parser still sits on the start tag,
                // because readText moves past it.
                String mimeType = parser.getAttributeValue(null, "type");
                parser.require(XmlPullParser.START_TAG, null, "MediaFile");
                String url = readText(parser);
                // Empty URLs are dropped, as is any type other than video/mp4; a missing type
                // counts as not mp4.
                if (!url.equals("") && mimeType != null && mimeType.equalsIgnoreCase("video/mp4")) {
                    mediaFileUrls.add(url);
                }
                parser.require(XmlPullParser.END_TAG, null,  "MediaFile");
                // The URL is logged even when it was not kept.
                Log.i(TAG, "Mediafile url: " + url);
            } else {
                skipElement(parser);
            }
        }
    }

    private void parseExtensions(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Extensions");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("BluekaiTag")) {
                parser.require(XmlPullParser.START_TAG, null, "BluekaiTag");
                bluekaiScript = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "BluekaiTag");
                Log.i(TAG, "bluekai script: " + bluekaiScript);
            } else if (name != null && name.equals("Templates")) {
                parser.require(XmlPullParser.START_TAG, null, "Templates");
                templates = readText(parser);
                Log.i(TAG, "templatesData: " + this.templates);
                parser.require(XmlPullParser.END_TAG, null, "Templates");
            } else if (name != null && name.equals("SkipAfterSeconds")) {
                parser.require(XmlPullParser.START_TAG, null, "SkipAfterSeconds");
                skipOffset = readText(parser);
                // Pads a one- or two-character seconds value into hh:mm:ss: 5 becomes 00:00:05 and
                // 15 becomes 00:00:15. Any other length, such as an empty element or 120, yields
                // an empty string.
                if (skipOffset.length() == 1) {
                    skipOffset = "00:00:0" + skipOffset;
                } else if (skipOffset.length() == 2) {
                    skipOffset = "00:00:" + skipOffset;
                } else {
                    skipOffset = "";
                }
                parser.require(XmlPullParser.END_TAG, null, "SkipAfterSeconds");
            }
            else if (name != null && name.equals("Moat")) {
                // Moat has nested children, so it gets its own loop instead of readText.
                parseMoat(parser);
            }
             else {
                skipElement(parser);
            }
        }
    }

    private void parseMoat(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Moat");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Each known child is a single text value, and a repeated child overwrites the earlier
            // value.
            if (name != null && name.equals("MoatOnOff")) {
                parser.require(XmlPullParser.START_TAG, null, "MoatOnOff");
                moatOnOff = readText(parser);
                Log.i(TAG, "moatOnOffTag: " + moatOnOff);
                parser.require(XmlPullParser.END_TAG, null, "MoatOnOff");
            } else if (name != null && name.equals("MoatPartnerCode")) {
                parser.require(XmlPullParser.START_TAG, null, "MoatPartnerCode");
                moatPartnerCode = readText(parser);
                Log.i(TAG, "moatPartnerCodeTag: " + moatPartnerCode);
                parser.require(XmlPullParser.END_TAG, null, "MoatPartnerCode");
            }
            else if (name != null && name.equals("Advertiser")) {
                parser.require(XmlPullParser.START_TAG, null, "Advertiser");
                advertiser = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "Advertiser");
                Log.i(TAG, "advertiserTag: " + advertiser);
            }
            else if (name != null && name.equals("Campaign")) {
                parser.require(XmlPullParser.START_TAG, null, "Campaign");
                campaign = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "Campaign");
                Log.i(TAG, "campaignTag: " + campaign);
            }
            else if (name != null && name.equals("LineItem")) {
                parser.require(XmlPullParser.START_TAG, null, "LineItem");
                lineItem = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "LineItem");
                Log.i(TAG, "lineItemTag: " + lineItem);
            } else if (name != null && name.equals("Creative")) {
                parser.require(XmlPullParser.START_TAG, null, "Creative");
                creative = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "Creative");
                Log.i(TAG, "creativeTag: " + creative);
            }
            else if (name != null && name.equals("SiteApp")) {
                parser.require(XmlPullParser.START_TAG, null, "SiteApp");
                siteApp = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "SiteApp");
                Log.i(TAG, "siteAppTag: " + siteApp);
            }
            else if (name != null && name.equals("Placement")) {
                parser.require(XmlPullParser.START_TAG, null, "Placement");
                placement = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "Placement");
                Log.i(TAG, "placementTag: " + placement);
            }
           else {
                skipElement(parser);
            }
        }
    }

    private void parseTrackingEvents(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "TrackingEvents");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Tracking")) {
                // The event and offset attributes must be read from the start tag before readText
                // advances.
                String event = parser.getAttributeValue(null, "event");
                // offset stays empty for every event other than progress. For progress it holds
                // the attribute value, or null if the attribute is absent.
                String offset = "";
                if (event != null && event.equals("progress")) {
                    offset = parser.getAttributeValue(null, "offset");
                }
                parser.require(XmlPullParser.START_TAG, null, "Tracking");
                String trackingUrl = readText(parser);
                // Every Tracking element becomes a TrackingEvent, even with a null event attribute
                // or an empty URL.
                trackingEvents.add(new TrackingEvent(this, event, trackingUrl, offset));
                parser.require(XmlPullParser.END_TAG, null, "Tracking");
            } else {
                skipElement(parser);
            }
        }
    }

    private void parseVideoClicks(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "VideoClicks");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("ClickThrough")) {
                parser.require(XmlPullParser.START_TAG, null, "ClickThrough");
                clickThroughUrl = readText(parser);
                SdkUtils.logDebug(TAG, "Video clickthrough url: " + clickThroughUrl);
                parser.require(XmlPullParser.END_TAG, null, "ClickThrough");
            } else if (name != null && name.equals("ClickTracking")) {
                parser.require(XmlPullParser.START_TAG, null, "ClickTracking");
                clickTrackingUrl = readText(parser);
                SdkUtils.logDebug(TAG, "Video clicktracking url: " + clickTrackingUrl);
                parser.require(XmlPullParser.END_TAG, null, "ClickTracking");
            } else {
                skipElement(parser);
            }
        }
    }

    private void parseLinear(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Linear");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Only Duration, TrackingEvents, MediaFiles and VideoClicks are read; every other
            // child is skipped whole.
            if (name != null && name.equals("Duration")) {
                parser.require(XmlPullParser.START_TAG, null, "Duration");
                duration = readText(parser);
                parser.require(XmlPullParser.END_TAG, null, "Duration");
                SdkUtils.logDebug(TAG, "Video duration: " + duration);
            } else if (name != null && name.equals("TrackingEvents")) {
                parseTrackingEvents(parser);
            } else if (name != null && name.equals("MediaFiles")) {
                parseMediaFiles(parser);
            } else if (name != null && name.equals("VideoClicks")) {
                parseVideoClicks(parser);
            } else {
                skipElement(parser);
            }
        }
    }

    private void parseCreative(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Creative");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Linear")) {
                // The skipoffset attribute of the linear creative, if any
                String skipOffsetattr = parser.getAttributeValue(null, "skipoffset");
                // A blank or missing attribute clears any value an earlier Extensions block set,
                // while a non-blank one is stored untrimmed. A later SkipAfterSeconds can still
                // overwrite it.
                if (skipOffsetattr != null && skipOffsetattr.trim().length() > 0) {
                    skipOffset = skipOffsetattr;
                } else {
                    skipOffset = "";
                }
                parseLinear(parser);
            } else {
                skipElement(parser);
            }
        }
    }

    private void parseCreatives(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Creatives");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Creative")) {
                parseCreative(parser);
            } else {
                skipElement(parser);
            }
        }
    }

    private void parseVastAdTagUri(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "VASTAdTagURI");
        String adTagUrl = readText(parser);
        parser.require(XmlPullParser.END_TAG, null, "VASTAdTagURI");
        // The listener is called synchronously, before the rest of the Wrapper is parsed; an empty
        // element passes an empty string.
        if(listener != null) {
            listener.onWrappedAdTagUri(adTagUrl);
        } else {
            Log.e(TAG, "No listener set for wrapped VAST xml.");
        }

    }

    private void parseWrapper(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "Wrapper");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Impression")) {
                parser.require(XmlPullParser.START_TAG, null, "Impression");
                String impression = readText(parser);
                impressions.add(impression);
                parser.require(XmlPullParser.END_TAG, null, "Impression");
                SdkUtils.logDebug(TAG, "Impression tracker url: " + impressions);
            } else if (name != null && name.equals("Creatives")) {
                parseCreatives(parser);
            } else if (name != null && name.equals("Extensions")) {
                Log.d(TAG, "inside VAST_EXTENSIONS_TAG");
                parseExtensions(parser);
            } else if (name != null && name.equals("VASTAdTagURI")) {
                parseVastAdTagUri(parser);
            } else {
                skipElement(parser);
            }
        }
    }

    private void parseInLine(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, null, "InLine");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name != null && name.equals("Impression")) {
                parser.require(XmlPullParser.START_TAG, null, "Impression");
                String impression = readText(parser);
                impressions.add(impression);
                parser.require(XmlPullParser.END_TAG, null, "Impression");
                SdkUtils.logDebug(TAG, "Impression tracker url: " + impressions);
            } else if (name != null && name.equals("Creatives")) {
                parseCreatives(parser);
            } else if (name != null && name.equals("Extensions")) {
                Log.d(TAG, "inside VAST_EXTENSIONS_TAG");
                parseExtensions(parser);
            } else {
                skipElement(parser);
            }
        }
    }

    private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The parser must be on a start tag; otherwise this throws IllegalStateException without
        // consuming input.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Counts nesting until the matching end tag. For <a><b/></a> the depth goes 1, 2, 1, 0,
        // leaving the parser on </a> so that the caller's next() continues with the following
        // sibling.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        // Only a text event directly after the start tag is read, and nextTag then moves toward
        // the closing tag the caller requires. For an empty element the parser is already on the
        // end tag, and an empty string is returned.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        } else {
            Log.w(TAG, "No text: " + parser.getName());
        }

        // Trimming strips whitespace and newlines that surround URLs inside the element.
        return result.trim();
    }

    private void prepare() {
    }

    // Converts an offset given as a percentage of the duration or as hh:mm:ss
    public int parseOffset(int duration,String offset) {
        // Stays 0 when offset is null or empty, or when parsing fails.
        int offsetSecs = 0;

        try {
            if (!TextUtils.isEmpty(offset)) {
                offset = offset.trim();

                // A percentage scales the duration with integer division: a duration of 30 with
                // 25% gives 30 * 25 / 100 = 7.
                if (offset.contains("%")) {
                    String[] prgArray = offset.split("%");
                    if (!TextUtils.isEmpty(prgArray[0])) {
                        offsetSecs = duration * Integer.parseInt(prgArray[0]) / 100;
                    }
                } else {
                    // Otherwise the first three colon-separated parts are read as hours, minutes
                    // and seconds: 01:02:03 gives 3600 + 120 + 3 = 3723. Fewer than three parts,
                    // or fractional seconds such as 00:00:05.5, throw and yield 0.
                    String[] timeElements = offset.split(":");
                    offsetSecs = (Integer.parseInt(timeElements[0]) * 3600)
                            + (Integer.parseInt(timeElements[1]) * 60)
                            + Integer.parseInt(timeElements[2]);
                }
            }
        } catch (Exception e) {
            // Any exception is caught here, so offsetSecs keeps its initial 0.
            SdkUtils.logDebug(TAG, "Error : " + e.getMessage());
        }

        return offsetSecs;
    }

    /**
     * Builds a new list: this parser's impressions first, then each child's, recursively.
     */
    public List getImpressions() {
        prepare();

        // Copying means callers that change the returned list don't alter this parser's own list.
        List list = new ArrayList(impressions);

        if (childAds != null && childAds.size() > 0) {
            for (VastParser ad : (ArrayList<VastParser>) childAds) {
                // Recursion is depth-first, so each child's descendants follow it before the next
                // child's entries.
                list.addAll(ad.getImpressions());
            }
        }

        return list;
    }

    public List getTrackingUrls(int event) {
        prepare();

        Iterator it = trackingEvents.iterator();

        List urls = new ArrayList();
        while (it.hasNext()) {
            TrackingEvent t = (TrackingEvent) it.next();
            // Matches each TrackingEvent's id against the argument. This parser's matches come
            // first, then each child's, recursively.
            if (t.getEventId() == event) {
                urls.add(t.getUrl());
            }
        }

        if (childAds != null && childAds.size() > 0) {
            for (VastParser ad : (ArrayList<VastParser>) childAds) {
                urls.addAll(ad.getTrackingUrls(event));
            }
        }

        return urls;
    }

    public void addChildAd(VastParser ad) {
        // Order matters, because the getters that pick a single child use the last one added.
        childAds.add(ad);
    }

    public String getMediaFileUrl() {
        prepare();

        // When any child exists, only the last child's own mp4 list is consulted. This parser's
        // list and that child's children are ignored, and null is returned if that list is empty.
        if (childAds != null && childAds.size() > 0) {
            VastParser ad = (VastParser)childAds.get(childAds.size() - 1);
            return firstOf(ad.mediaFileUrls);
        }

        return firstOf(mediaFileUrls);
    }
    public List getTrackingEvents() {
        prepare();

        // Returns this parser's events followed by every child's, recursively, in a new list.
        List list = new ArrayList(trackingEvents);

        if (childAds != null && childAds.size() > 0) {
            for (VastParser ad : (ArrayList<VastParser>) childAds) {
                list.addAll(ad.getTrackingEvents());
            }
        }

        return list;
    }

    public String getSkipOffset() {
        // Ignores child ads and returns only this parser's value, which may be null or empty.
        return skipOffset;
    }

    public String getClickThroughUrl() {
        prepare();

        String url = clickThroughUrl;

        // Falls back to the last child only when this parser never read a ClickThrough; an empty
        // string from an empty element is returned as is. The fallback recurses, so the last
        // child's own last child can supply the URL.
        if (url == null && childAds != null && childAds.size() > 0) {
            VastParser ad = (VastParser)childAds.get(childAds.size() - 1);
            url = ad.getClickThroughUrl();
        }

        return url;
    }

    public List getClickTrackingUrls() {
        prepare();

        List urls = new ArrayList();
        // There is at most one URL per parser, since the field keeps only the last ClickTracking;
        // children's URLs follow in order.
        if (clickTrackingUrl != null) {
            urls.add(clickTrackingUrl);
        }

        if (childAds != null && childAds.size() > 0) {
            for (VastParser ad : (ArrayList<VastParser>) childAds) {
                urls.addAll(ad.getClickTrackingUrls());
            }
        }

        return urls;
    }

    /**
     * True once any Ad in the document contained a Wrapper, even if another Ad was InLine.
     */
    public boolean isWrapper() {
        return wrapper;
    }

    /**
     * Extension values come only from this parser; child ads are not consulted.
     */
    public String getTemplates() {
        return templates;
    }

    public String getBluekaiScript() {
        return bluekaiScript;
    }

    public String getMoatOnOff() {
        return moatOnOff;
    }

    public String getMoatPartnerCode() {
        return moatPartnerCode;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCampaign() {
        return campaign;
    }

    public String getLineItem() {
        return lineItem;
    }

    public String getCreative() {
        return creative;
    }

    public String getSiteApp() {
        return siteApp;
    }

    public String getPlacement() {
        return placement;
    }
}
