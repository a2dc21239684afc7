/*
 * Keeps one shared, lazily created record of community activity. It holds counters for views,
 * likes, shares and answers, a duration total, a start time, per-action lists of question ids, and
 * a comma-joined string of share methods. Counters change through the increment and decrement
 * methods, but the public fields also allow direct writes. destroyInstance discards everything, so
 * the next getInstance starts over.
 */
package com.ixsano.analytics.Localytics.LocalyticsModel;

import java.util.ArrayList;
import java.util.List;

public class CommunityRecorder {

    public int questionViewed = 0;
    public long startTime;
    public int like = 0;
    public int shareCount = 0;
    public int answerCount = 0;
    public int queCount = 0;
    public long duration = 0;
    private static CommunityRecorder instance;
    private List<Integer> askedQueIds = new ArrayList<>();
    private List<Integer> answeredQIds = new ArrayList<>();
    private List<Integer> abusedQIds = new ArrayList<>();
    private List<Integer> followedQIds = new ArrayList<>();
    private List<Integer> likedQIds = new ArrayList<>();
    /**
     * Starts empty so that the first addShareMethods call stores its value without a leading
     * comma.
     */
    private String shareMethods = "";

    private  CommunityRecorder(){}

    public static CommunityRecorder getInstance(){

        try {
            if (instance == null) {
                instance = new CommunityRecorder();
            }
        }catch (Exception e){}

        return instance;
    }

    public void addFollowedQIds(int id){
        followedQIds.add(id);
    }

    public void addInAbusedQIds(int id){
        abusedQIds.add(id);
    }

    public void addInAnsweredQueId(int id){
        answeredQIds.add(id);
    }

    public void addInAskedQueId(int id){
        askedQueIds.add(id);
    }

    public void addLikedQId(int id){
        likedQIds.add(id);
    }

    /**
     * Joins entries with commas and keeps duplicates: adding "a", "b", "a" yields "a,b,a". If an
     * empty string is passed first, shareMethods stays empty, and the next call again stores its
     * value with no comma.
     */
    public void addShareMethods(String shareMethod){

        if(shareMethods.equals("")){
            this.shareMethods = shareMethod;
        }else {
            this.shareMethods = this.shareMethods.concat("," + shareMethod);
        }
    }

    /**
     * Has no floor, so more unlikes than likes push the count below zero.
     */
    public void decrementLike(){
        --like;
    }

    public List<Integer> getAbusedQIds(){
        return this.abusedQIds;
    }

    public int getAnswerCount(){
        return answerCount;
    }

    public List<Integer> getAnsweredQIds(){
        return this.answeredQIds;
    }

    public List<Integer> getAskedQueIds(){
        return askedQueIds;
    }

    public long getDuration(){
        return duration;
    }

    public List<Integer> getFollowedQIds(){
        return followedQIds;
    }

    public int getLike(){
        return like;
    }

    public List<Integer> getLikedQIds(){
        return likedQIds;
    }

    public int getQueCount(){
        return queCount;
    }

    public int getQuestionViewed(){
        return questionViewed;
    }

    public int getShareCount(){

        return shareCount;
    }

    public String getShareMethods(){
        return shareMethods;
    }

    public long getStartTime(){
        return startTime;
    }

    public void incrementAnswerCount(){
        answerCount++;
    }

    public void incrementLike(){
        like++;
    }

    public void incrementShareCount(){
        shareCount++;
    }

    public void incrementViewed(){
        questionViewed++;
    }

    /**
     * Adds to the stored total instead of replacing it: 30 then 45 gives 75.
     */
    public void setDuration(long duration){
        this.duration += duration;
    }

    public void setStartTime(long startTime){
        this.startTime = startTime;
    }

    public static void destroyInstance() {
        instance = null;
    }
}
