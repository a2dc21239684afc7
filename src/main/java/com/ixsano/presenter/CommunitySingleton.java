/*
 * Holds process-wide flags and list positions for follow/unfollow and report-abuse status. Every
 * caller shares them through the single instance from getInstance. Values persist until a setter
 * overwrites them; nothing here resets them.
 */
package com.ixsano.presenter;

public class CommunitySingleton {

    /**
     * Created on the first getInstance call.
     */
    private static CommunitySingleton community=null;
    private boolean isReportAbuseStatusChanged = false;
    /**
     * Positions start at -1 until a setter records one.
     */
    private int reportAbuseStatusItemPosition = -1;

    private boolean isFollowUnfollowFlag = false;
    private boolean isFollowing = false;
    private int followUnfolowItemPosition = -1;

    private CommunitySingleton(){

    }

    /**
     * Returns the same instance on every call after the first.
     */
    public static CommunitySingleton getInstance(){
        if(community == null)
            community = new CommunitySingleton();

        return community;
    }

    public int getFollowUnfolowItemPosition() {
        return followUnfolowItemPosition;
    }

    public boolean getIsFollowUnfollowFlag() {
        return isFollowUnfollowFlag;
    }

    public boolean getIsFollowing() {
        return isFollowing;
    }

    public int getReportAbuseStatusItemPosition() {
        return reportAbuseStatusItemPosition;
    }

    public boolean isReportAbuseStatusChanged() {
        return isReportAbuseStatusChanged;
    }

    public void setFollowUnfolowItemPosition(int followUnfolowItemPosition) {
        this.followUnfolowItemPosition = followUnfolowItemPosition;
    }

    public void setIsFollowUnfollowFlag(boolean isFollowUnfollowFlag) {
        this.isFollowUnfollowFlag = isFollowUnfollowFlag;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setIsReportAbuseStatusChanged(boolean isReportAbuseStatusChanged) {
        this.isReportAbuseStatusChanged = isReportAbuseStatusChanged;
    }

    public void setReportAbuseStatusItemPosition(int reportAbuseStatusItemPosition) {
        this.reportAbuseStatusItemPosition = reportAbuseStatusItemPosition;
    }
}
