/*
 * Turns a URL string into a target screen: getDeepLinkData tries a fixed sequence of regex and
 * substring checks and returns on the first match. Each result holds an activity id from
 * DeepLinkConstants and a parameter map keyed by DeepLinkConstants names, which callers read
 * through getActivityId and getParameter. Where patterns overlap, order decides the result: item
 * patterns carrying an "-i<digits>.html" id come before bare section keywords. So
 * "all-india-tests/x-i5.html" yields AITSTestView, while "all-india-tests" alone yields
 * AllIndiaTests. When nothing matches, null is returned, so callers must check for it.
 */
package com.ixsano.marketing;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The constructor is private, so instances come only from getDeepLinkData, and no setters exist.
 */
public class DeepLinkData {

    private int activityId;
    /**
     * Ids are stored as Integer; the publisher type and the search term are stored as String. The
     * map is empty for section-only screens and is never null when built by the factory.
     */
    private Map<String, Object> activityParameters;

    /**
     * Keeps the map reference as passed, and each factory branch passes a freshly built map.
     */
    private DeepLinkData(int activityId, Map<String, Object> activityParameters) {
        this.activityId = activityId;
        this.activityParameters = activityParameters;
    }

    public static DeepLinkData getDeepLinkData(String url) {

        Matcher matcher;

        //---------------------------------------Products View---------------------------------------

        matcher = Pattern.compile("store/(.*)-i([0-9]+).html").matcher(url);

        // "pd=1" anywhere in the URL selects the physical view, and because this is a substring
        // test "pd=10" selects it too. For example, ".../store/book-i12.html?pd=1" gives
        // PhysicalProductView with ProductId 12.
        if (matcher.find() && matcher.groupCount() > 1) {
            int productId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.ProductId, productId);

            if (url.contains("pd=1")) {
                return new DeepLinkData(DeepLinkConstants.PhysicalProductView, parameters);
            }

            return new DeepLinkData(DeepLinkConstants.ProductView, parameters);
        }

        //---------------------------------------Products View---------------------------------------


        //---------------------------------------Live Test View---------------------------------------

        matcher = Pattern.compile("live-test/(.*)-i([0-9]+).html").matcher(url);

        if (matcher.find() && matcher.groupCount() > 1) {
            // The live test id is stored under the ProductId key, so callers read it with the same
            // key as store products.
            int productId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.ProductId, productId);

            return new DeepLinkData(DeepLinkConstants.LiveTestView, parameters);
        }

        //---------------------------------------Live Test View---------------------------------------


        //---------------------------------------- Publishers -------------------------------------
       matcher = Pattern.compile("publishers/.*").matcher(url);
        // find() locates "publishers/" anywhere, so the scheme and host do not matter. The
        // segment after the slash becomes
        // PRODUCT_TYPE; "publishers/abc/x" gives "abc". With nothing after the slash, split leaves
        // one element and index 1 throws.
        if (matcher.find()) {
            String split_input[] = url.substring(matcher.start()).split("/");
            Map<String, Object> parameters = new LinkedHashMap<>();
            parameters.put(DeepLinkConstants.PRODUCT_TYPE, split_input[1]);
            return new DeepLinkData(DeepLinkConstants.Publisher, parameters);
        }
        //---------------------------------------- Publishers -------------------------------------

        //---------------------------------------- Search Board -------------------------------------
        matcher = Pattern.compile("searchurl.php?search_term=.*").matcher(url);
        // This is case-sensitive, so the "searchUrl.php" spelling in SEARCH_URL does not match.
        // The term is the text between the first '=' and the next '=' or '&'. For example,
        // "searchurl.php?search_term=ssc" gives "ssc", and a term that contains '=' is cut at that
        // point.
        if (matcher.matches() || url.contains("searchurl.php?search_term=")) {
            // The -1 limit keeps trailing empty strings, so "searchurl.php?search_term=" yields an
            // empty term "" instead of an index error.
            String split_input[] = url.split("=", -1);
            Map<String, Object> parameters = new LinkedHashMap<>();
            // The key is SEARCH_TERM including its '=', so lookups need "search_term=".
            parameters.put(DeepLinkConstants.SEARCH_TERM, split_input[1].split("&")[0]);
            return new DeepLinkData(DeepLinkConstants.Search, parameters);
        }
        //---------------------------------------- Search Board -------------------------------------


        //---------------------------------------AITS View-----------------------------------------

        matcher = Pattern.compile("all-india-tests/(.*)-i([0-9]+).html").matcher(url);

        // Reached only when no store, live-test, publishers or search branch matched first; the id
        // goes under the "AITSId" key.
        if (matcher.find() && matcher.groupCount() > 1) {
            int aitsTestId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.AITSId, aitsTestId);

            return new DeepLinkData(DeepLinkConstants.AITSTestView, parameters);
        }

        //---------------------------------------AITS View-----------------------------------------



        //---------------------------------------Community Question View-----------------------------

        matcher = Pattern.compile("ask-and-answer/(.*)-i([0-9]+).html").matcher(url);

        if (matcher.find() && matcher.groupCount() > 1) {
            int questionId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.QuestionId, questionId);

            return new DeepLinkData(DeepLinkConstants.CommunityQuestionView, parameters);
        }

        //---------------------------------------Community Question View-----------------------------


        //----------------------------------------Job Notification View------------------------------

        matcher = Pattern.compile("notifications/job-alerts/(.*)-i([0-9]+).html").matcher(url);

        // Job alerts and, further down, articles under both URL forms all return NotificationView
        // with NotificationId, so the result does not tell the caller which kind of notification
        // was linked.
        if (matcher.find() && matcher.groupCount() > 1) {
            int notificationId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.NotificationId, notificationId);

            return new DeepLinkData(DeepLinkConstants.NotificationView, parameters);
        }

        //----------------------------------------Job Notification View------------------------------

        //----------------------------------------Job Notification View------------------------------

        matcher = Pattern.compile("latest-job-alerts/(.*)-i([0-9]+).html").matcher(url);

        if (matcher.find() && matcher.groupCount() > 1) {
            int notificationId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.NotificationId, notificationId);

            return new DeepLinkData(DeepLinkConstants.NotificationView, parameters);
        }

        //----------------------------------------Job Notification View------------------------------


        //----------------------------------------Articles Notification View--------------------------

        matcher = Pattern.compile("notifications/articles/(.*)-i([0-9]+).html").matcher(url);

        if (matcher.find() && matcher.groupCount() > 1) {
            int notificationId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.NotificationId, notificationId);

            return new DeepLinkData(DeepLinkConstants.NotificationView, parameters);
        }

        //----------------------------------------Articles Notification View---------------------------

        //----------------------------------------Articles Notification View---------------------------

        matcher = Pattern.compile("latest-news-articles/(.*)-i([0-9]+).html").matcher(url);

        if (matcher.find() && matcher.groupCount() > 1) {
            int notificationId = Integer.parseInt(matcher.group(2));
            Map<String, Object> parameters = new LinkedHashMap<>();

            parameters.put(DeepLinkConstants.NotificationId, notificationId);

            return new DeepLinkData(DeepLinkConstants.NotificationView, parameters);
        }

        //----------------------------------------Articles Notification View---------------------------


        //------------------------------------------CA View-------------------------------------------

        matcher = Pattern.compile("current-affairs").matcher(url);

        // A plain substring match, so any URL that mentions "current-affairs" and missed the item
        // patterns above opens CurrentAffairs with an empty map.
        if (matcher.find()) {
            Map<String, Object> parameters = new LinkedHashMap<>();

            return new DeepLinkData(DeepLinkConstants.CurrentAffairs, parameters);
        }
        //------------------------------------------CA View-------------------------------------------

        //------------------------------------------AITS View-------------------------------------------

        matcher = Pattern.compile("all-india-tests").matcher(url);

        // Reached for all-india-tests links that carry no "-i<digits>.html" id, because those with
        // an id returned earlier as AITSTestView.
        if (matcher.find()) {
            Map<String, Object> parameters = new LinkedHashMap<>();

            return new DeepLinkData(DeepLinkConstants.AllIndiaTests, parameters);
        }
        //------------------------------------------AITS View-------------------------------------------

        //----------------------------------------- Store View --------------------------------------

        matcher = Pattern.compile("study-material/").matcher(url);

        // The trailing slash is required, so a URL ending in "study-material" without it falls
        // through to the later checks.
        if (matcher.find()) {
            Map<String, Object> parameters = new LinkedHashMap<>();

            return new DeepLinkData(DeepLinkConstants.NewStore, parameters);
        }
        //----------------------------------------- Store View --------------------------------------

        //---------------------------------------- My Study Material -------------------------------

        matcher = Pattern.compile("my/").matcher(url);

        // Matches wherever the three characters occur, for example inside "academy/" as well as in
        // "/my/", so any such URL that reaches this point opens MyStudyMaterial.
        if (matcher.find()) {
            Map<String, Object> parameters = new LinkedHashMap<>();

            return new DeepLinkData(DeepLinkConstants.MyStudyMaterial, parameters);
        }

        //---------------------------------------- My Study Material -------------------------------


        //--------------------------------------- About Us -----------------------------------------

        matcher = Pattern.compile("about-us").matcher(url);

        // This is the last check; any URL that fails it makes the method return null.
        if (matcher.find()) {
            Map<String, Object> parameters = new LinkedHashMap<>();

            return new DeepLinkData(DeepLinkConstants.AboutUs, parameters);
        }

        //--------------------------------------- About Us -----------------------------------------

        return null;
    }

    public int getActivityId() {
        return this.activityId;
    }

    /**
     * Factory-built maps hold no null values, so a null result means the key is absent; callers
     * must cast the Integer or String value themselves.
     */
    public Object getParameter(String key) {
        if (this.activityParameters.containsKey(key)) {
            return this.activityParameters.get(key);
        }

        return null;
    }

}
