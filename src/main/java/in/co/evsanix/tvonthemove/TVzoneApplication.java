/*
 * Process-wide store for configuration and session values, which screens write and read through
 * package-private setters and getters. For example, ElmeliaActivity reads the content type and ad
 * tag URL, and ProgramListActivity reads the base URL, category and banner flag. Nothing here is
 * persisted, so every value lasts only as long as the process, unlike the session id kept in
 * shared preferences. onCreate records the instance in a static field, and getTracker lazily
 * builds one analytics tracker that all callers share. Several methods read or write the same
 * field, so a value set under one name is visible under another.
 */
package in.co.evsanix.tvonthemove;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.LinkedHashMap;

public class TVzoneApplication extends Application {
    String baseUrl;
    /**
     * Assigned in onCreate to the running application object.
     */
    private static TVzoneApplication instance;
    String loginUrl;
    String signupUrl;
    String profileUrl;
    String contactUrl;
    String resetUrl,bannerAdUrl,impressionUrl,categoryId;
    String logoutUrl;
    String programListUrl;
    String adServerUrl;
    String appName,subscriptionPlan,userType,userName;
    String aboutUrl,adTagUrl;
    String searchUrl;
    String helpUrl;
    String shareUrl,locale;
    String feedbackUrl,emailAddress,ageGroup,phone;
    String shareText;
    String rateUrl;
    String deviceToken;
    String watchlistUrl;
    String adTag;
    String downloadUrl;
    String videoUrl;
    String supportUrl,privacyUrl;
    String termsUrl,subscriptionUrl;
    String resetPath,signupPath;
    String videoId;
    /**
     * Stored and returned by reference with no copy, so callers share one map; LinkedHashMap keeps
     * insertion order.
     */
    LinkedHashMap recentItems;
    UserSession userSession;
    private Tracker analyticsTracker;
    /**
     * language defaults to "ml" until setLanguage or setLangId replaces it.
     */
    String userId,language ="ml";
    /**
     * loggedIn has no default, so getLoggedIn returns null until setLoggedIn runs, and unboxing
     * that null would throw.
     */
    Boolean loggedIn,debugMode=false;
    Boolean analyticsEnabled = true;
    /**
     * contentType defaults to "live", so ElmeliaActivity opens the live player unless some setter
     * stores "vod".
     */
    String analyticsId,contentType = "live",streamToken = "";
    /**
     * adsEnabled starts as null. bannerEnabled and trialEnded start as false, so unboxing
     * getBannerEnabled yields false until a setter stores something else.
     */
    Boolean adsEnabled,bannerEnabled = false,trialEnded = false;
    String prAProvider,prAProviderVod,adProvider;
    String anGateway,anDomainId,yumeGateway,yumeDomainId,vodBStatus;
    String country,state,district,locality,sublocality;
    YuMeAdManager yumeAdManager;
    
    /**
     * Plain accessors with no validation; any getter returns null for a value that was never set.
     */
    String getLoginUrl(){   	
    	return loginUrl;
    }
    
    void setBaseUrl(String url){   	
    	baseUrl = url;
    }
    
    String getSignupUrl(){   	
    	return signupUrl;
    }

    void setAdTag(String adTag){
        this.adTag = adTag;
    }

    String getProfileUrl(){
        return profileUrl;
    }

    void setResetUrl(String url){
        resetUrl = url;
    }

    String getContactUrl(){
        return contactUrl;
    }

    void setLogoutUrl(String url){
       logoutUrl = url;
    }

    String getBaseUrl(){
        return baseUrl;
    }

    void setProgramListUrl(String url){
      programListUrl = url;
    }

    String getResetUrl(){
        return resetUrl;
    }

    void setAboutUrl(String url){
        aboutUrl = url;
    }

    String getLogoutUrl(){
        return logoutUrl;
    }

    void setSearchUrl(String url){
        searchUrl = url;
    }

    String getProgramListUrl(){
        return  programListUrl;
    }

    void setHelpUrl(String url){
        helpUrl = url;
    }

    String getAboutUrl(){
        return aboutUrl;
    }
    void setShareUrl(String url){
        shareUrl = url;
    }

    String getSearchUrl(){
        return searchUrl;
    }
    void setFeedbackUrl(String url){
        feedbackUrl = url;
    }

    String getHelpUrl(){
        return helpUrl;
    }
    void setShareText(String text){
        shareText = text;
    }
    String getShareUrl(){
        return shareUrl;
    }
    void setRateUrl(String url){
        rateUrl = url;
    }

    Boolean getLoggedIn(){
        return loggedIn;
    }
    void setWatchlistUrl(String url){
        watchlistUrl = url;
    }
    String getFeedbackUrl(){
        return feedbackUrl;
    }

    void setDownloadUrl(String url){
        downloadUrl = url;
    }

    String getShareText(){
        return shareText;
    }

    void setVideoUrl(String url){
        videoUrl = url;
    }

    String getRateUrl(){
        return rateUrl;
    }

    void setAdTagUrl(String url){
        adTagUrl = url;
    }
    String getWatchlistUrl(){
        return watchlistUrl;
    }

    void setVideoId(String id){
        videoId = id;
    }

    String getDownloadUrl(){
        return downloadUrl;
    }
    void setContentType(String type){
        contentType = type;
    }

    String getAdTagUrl(){
        return adTagUrl;
    }
    void setStreamToken(String token){
        streamToken = token;
    }

    String getVideoId(){
        return videoId;
    }

    UserSession getUserSession(){
        return userSession;
    }
    String getContentType(){
        return contentType;
    }
    Boolean getBannerEnabled(){
        return bannerEnabled;
    }
    Boolean getTrialEnded(){
        return trialEnded;
    }
    String getStreamToken(){
        return streamToken;
    }


    /**
     * synchronized so that concurrent first calls create a single tracker. The tracker is built
     * from the R.xml.global_tracker configuration with automatic activity tracking turned on, and
     * later calls return the same object.
     */
    public synchronized Tracker getTracker() {
        if (analyticsTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            analyticsTracker = analytics.newTracker(R.xml.global_tracker);
            analyticsTracker.enableAutoActivityTracking(true);
        }
        return analyticsTracker;
    }

   void setUserSession(UserSession session){
        userSession = session;
    }

    void setAdsEnabled(Boolean adPref){
        adsEnabled = adPref;
    }

    /**
     * setChannelId and getChannelId store and return the userId field; ProgramListActivity's
     * checkSession and loadProgramList call getChannelId.
     */
    void setChannelId(String userId){
        this.userId = userId;
    }

    void setRecentItems(LinkedHashMap recentItems){
        this.recentItems = recentItems;
    }

    String getChannelId(){
        return userId;
    }

    void setDebugMode(Boolean mode){
        debugMode = mode;
    }

    void setLanguage(String lang){
        language = lang;
    }

    String getLanguage(){
        return language;
    }

    void setAnalyticsEnabled(Boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    void setDeviceToken(String devicetoken){
        deviceToken=devicetoken;
    }

    LinkedHashMap getRecentItems(){
        return recentItems;
    }

    void setLoggedIn(Boolean loggedin){
        this.loggedIn = loggedin;
    }

    void setAnalyticsId(String analyticsId){
        this.analyticsId = analyticsId;
    }

    String getDeviceToken(){
        return deviceToken;
    }

    void setBannerEnabled(Boolean bannerEnabled){
        this.bannerEnabled = bannerEnabled;
    }

    void setSignupPath(String signupPath){
        this.signupPath = signupPath;
    }

    String getAnalyticsId(){
        return analyticsId;
    }

    void setTrialEnded(Boolean trial){
        trialEnded = trial;
    }

    void setSupportUrl(String supporturl){
        this.supportUrl = supporturl;
    }

    String getSignupPath(){
        return signupPath;
    }

    void setPrivacyUrl(String privacyUrl){
        this.privacyUrl = privacyUrl;
    }

    String getSupportUrl(){
        return supportUrl;
    }

    void setResetPath(String resetPath){
        this.resetPath = resetPath;
    }

    String getPrivacyUrl(){
        return privacyUrl;
    }

    void setTermsUrl(String termsUrl){
        this.termsUrl = termsUrl;
    }

    String getResetPath(){
        return resetPath;
    }

    void setSubscriptionUrl(String subscriptionUrl){
        this.subscriptionUrl = subscriptionUrl;
    }

    String getSubscriptionUrl(){
        return subscriptionUrl;
    }

    void setEmailAddress(String emailAddress){
        this.emailAddress = emailAddress;
    }

    String getEmailAddress(){
        return emailAddress;
    }

    void setPhone(String phone){
        this.phone = phone;
    }

    String getPhone(){
        return phone;
    }

    void setAgeGroup(String ageGroup){
        this.ageGroup = ageGroup;
    }

    String getAgeGroup(){
        return ageGroup;
    }

    void setLocale(String locale){
        this.locale = locale;
    }

    String getLocale(){
        return locale;
    }

    void setAppName(String appName){
        this.appName = appName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs when the process creates the application, before any activity starts.
        instance = this;
    }

    String getAppName(){
        return appName;
    }

    void setUserName(String name){
        this.userName = name;
    }

    String getUserName(){
        return userName;
    }

    void setSubscriptionPlan(String subscriptionPlan){
        this.subscriptionPlan = subscriptionPlan;
    }

    String getSubscriptionPlan(){
        return subscriptionPlan;
    }

    void setCategoryId(String categoryId){
        this.categoryId = categoryId;
    }

    String getCategoryId(){
        return categoryId;
    }

    void setUserType(String userType){
        this.userType = userType;
    }

    String getUserType(){
        return userType;
    }

    void setAdServerUrl(String adServerUrl){
        this.adServerUrl = adServerUrl;
    }

    Boolean getAdsEnabled(){
        return adsEnabled;
    }

    void setBannerAdUrl(String bannerAdUrl){
        this.bannerAdUrl = bannerAdUrl;
    }

    String getAdServerUrl(){
        return adServerUrl;
    }

    void setImpressionUrl(String impressionUrl){
        this.impressionUrl = impressionUrl;
    }

    String getBannerAdUrl(){
        return bannerAdUrl;
    }

    void setLoginUrl(String loginUrl){
        this.loginUrl = loginUrl;
    }

    String getImpressionUrl(){
        return impressionUrl;
    }

    void setSignupUrl(String signupUrl){
        this.signupUrl = signupUrl;
    }

    Boolean getDebugMode(){
        return debugMode;
    }

    void setProfileUrl(String profileUrl){
        this.profileUrl = profileUrl;
    }

    Boolean getAnalyticsEnabled(){
        return analyticsEnabled;
    }

    void setContactUrl(String contactUrl){
        this.contactUrl = contactUrl;
    }

    /**
     * Writes baseUrl, the same field setBaseUrl writes. getBaseUrl, getAdEndpoint, getAdBaseUrl,
     * getVideoAdUrl and getAdRequestBase all return it.
     */
    void setAdServerGateway(String url){
        baseUrl = url;
    }

    String getAdEndpoint(){
        return baseUrl;
    }

    String getAdBaseUrl(){
        return baseUrl;
    }

    String getVideoAdUrl(){
        return baseUrl;
    }

    String getAdRequestBase(){
        return baseUrl;
    }

    void setPrAProvider(String provider){
        prAProvider = provider;
    }

    String getAdPlatform(){
        return prAProvider;
    }

    void setPrAProviderVod(String provider){
        prAProviderVod = provider;
    }

    String getAdType(){
        return prAProviderVod;
    }

    /**
     * setDp and setAdProvider both store into adProvider, which getAdProvider returns.
     */
    void setDp(String provider){
        adProvider = provider;
    }

    void setAdProvider(String provider){
        adProvider = provider;
    }

    String getAdProvider(){
        return adProvider;
    }

    /**
     * setPlaybackType, setMediaType, setAdScreen and setAdMode all overwrite contentType, the
     * field that getContentType and getStreamType return. The last call wins, so any of these
     * decides which player ElmeliaActivity opens.
     */
    void setPlaybackType(String type){
        contentType = type;
    }

    void setMediaType(String type){
        contentType = type;
    }

    void setAdScreen(String type){
        contentType = type;
    }

    void setAdMode(String type){
        contentType = type;
    }

    String getStreamType(){
        return contentType;
    }

    /**
     * Shares the language field with setLanguage; getLangId, getLanguageId and getLanguage all
     * return the same value.
     */
    void setLangId(String lang){
        language = lang;
    }

    String getLangId(){
        return language;
    }

    String getLanguageId(){
        return language;
    }

    boolean isPremiumEnabled(){
        return trialEnded;
    }

    boolean isPremiumExpired(){
        return bannerEnabled;
    }

    boolean isAdFree(){
        return bannerEnabled;
    }

    boolean isAdTagUrlEmpty(){
        return bannerEnabled;
    }

    String getPublisherId(){
        return userId;
    }

    void setMediaUrl(String url){
        emailAddress = url;
    }

    void setHQMediaUrl(String url){
        ageGroup = url;
    }

    void setLQMediaUrl(String url){
        phone = url;
    }

    void setVLQMediaUrl(String url){
        locale = url;
    }

    void setFavorite(boolean favorite){
        adsEnabled = favorite;
    }

    void setSharedMediaId(String mediaId){
        appName = mediaId;
    }

    String getMediaId(){
        return appName;
    }

    void setProgramTitle(String title){
        contactUrl = title;
    }

    String getNetworkType(){
        return bannerAdUrl;
    }

    String getMobileNetwork(){
        return impressionUrl;
    }

    void setAppUrl(String url){
        downloadUrl = url;
    }

    void setVodBStatus(String status){
        vodBStatus = status;
    }

    void setAnGateway(String url){
        anGateway = url;
    }

    void setAnDomainId(String id){
        anDomainId = id;
    }

    void setYumeGateway(String url){
        yumeGateway = url;
    }

    String getYuMeAdSlotKey(){
        return yumeGateway;
    }

    void setYumeDomainId(String id){
        yumeDomainId = id;
    }

    String getYuMePublisherKey(){
        return yumeDomainId;
    }

    /**
     * Stored by reference; this class does not create, release or otherwise manage the manager.
     */
    void setYumeAdManager(YuMeAdManager manager){
        yumeAdManager = manager;
    }

    YuMeAdManager getYuMeAdManager(){
        return yumeAdManager;
    }

    void setElmeliaId(String id){
        adTagUrl = id;
        watchlistUrl = id;
    }

    /**
     * The location fields country through sublocality have no defaults, so each getter returns
     * null until its setter has run.
     */
    void setCountry(String country){
        this.country = country;
    }

    String getCountry(){
        return country;
    }

    void setState(String state){
        this.state = state;
    }

    String getState(){
        return state;
    }

    void setDistrict(String district){
        this.district = district;
    }

    String getDistrict(){
        return district;
    }

    void setLocality(String locality){
        this.locality = locality;
    }

    String getLocality(){
        return locality;
    }

    void setSublocality(String sublocality){
        this.sublocality = sublocality;
    }

    String getSublocality(){
        return sublocality;
    }
}
