/*
 * Holds one ask-answer question for lists: ids, text, date, rating, author details, answer counts,
 * and state values for following, answering, asking, liking, abuse, bookmark, verification,
 * deletion and plus status. It implements Parcelable: writeToParcel flattens the fields, and the
 * Parcel constructor, reached through CREATOR, rebuilds them in the same order. A second
 * constructor serves group questions by reusing upcoming_exam_id as the group id and adding
 * group_name. compareTo sorts by q_id, largest first.
 */
package com.ixsano.view.rowitems;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class AskAnswerQuestionListRowItem implements Parcelable, Comparable<AskAnswerQuestionListRowItem> {

    private int q_id;

    private int q_category_id;

    private String q_text;

    private String q_date;

    private String name;

    private String image_path;

    private int q_p_rating;

    /**
     * Also serves as the group id: getGroupId and getUpcoming_exam_id both return it.
     */
    private int upcoming_exam_id;

    private boolean isFollowing;

    private boolean isAnswered;

    private boolean isAsked;

    private boolean allAnswered;

    private boolean isAbused;

    /**
     * Count fixed by the constructors and returned by getAnswersCount; it is separate from
     * numberOfAnswers.
     */
    private int answers_count;

    /**
     * Starts at 0 and changes only through setNumberOfAnswers; no constructor sets it.
     */
    private int numberOfAnswers =0;

    private boolean isLiked;

    private int customerId;

    private int bookmarked;

    private int isUserVerified;

    private int isDeleted;

    private int isPlusUser;

    private String group_name;

    /**
     * The liked state arrives as isUserLiked and is stored in isLiked. The last three ints arrive
     * as isUserVerified, isPlusUser, isDeleted, so callers must pass them in that order, not in
     * the order the fields are declared.
     */
    public AskAnswerQuestionListRowItem(int q_id, int q_category_id, String q_text, String q_date, int q_p_rating,
                                        int upcoming_exam_id , String name, String image_path, boolean isFollowing, boolean isAnswered
    ,boolean isAsked, boolean allAnswered, boolean isAbused, int answers_count, boolean isUserLiked,int customerId,
                                        int bookmarked, int isUserVerified, int isPlusUser, int isDeleted) {
        this.q_id = q_id;
        this.q_category_id = q_category_id;
        this.q_text = q_text;
        this.q_p_rating = q_p_rating;
        this.upcoming_exam_id = upcoming_exam_id;
        this.name = name;
        this.image_path = image_path;
        this.isFollowing = isFollowing;
        this.q_date = q_date;
        this.isAnswered = isAnswered;
        this.isAsked = isAsked;
        this.allAnswered = allAnswered;
        this.answers_count = answers_count;
        this.isAbused = isAbused;
        this.isLiked = isUserLiked;
        this.customerId = customerId;
        this.bookmarked = bookmarked;
        this.isUserVerified = isUserVerified;
        this.isDeleted = isDeleted;
        this.isPlusUser = isPlusUser;
    }

    /**
     * A community group's question: the group is the upcoming exam, and the group name is kept
     * beside it. The other counters start at 0.
     */
    public AskAnswerQuestionListRowItem(int q_id, int q_category_id, String q_text, String q_date, int q_p_rating,
                                        int group_id, String name, String image_path, boolean isFollowing, boolean isAnswered,
                                        boolean isAsked, boolean allAnswered, boolean isAbused, int answers_count, boolean isUserLiked, String group_name) {
        // Passes 0 for customerId, bookmarked, isUserVerified, isPlusUser and isDeleted, then sets
        // group_name, which the main constructor leaves null.
        this(q_id, q_category_id, q_text, q_date, q_p_rating, group_id, name, image_path, isFollowing, isAnswered,
                isAsked, allAnswered, isAbused, answers_count, isUserLiked, 0, 0, 0, 0, 0);
        this.group_name = group_name;
    }

    public int getGroupId() {
        return upcoming_exam_id;
    }

    /**
     * Null unless the group constructor set it or the item was rebuilt from a Parcel that carried
     * a name.
     */
    public String getGroupName() {
        return group_name;
    }

    public boolean getAllAnswered() {
        return allAnswered;
    }

    public int getAnswersCount() {
        return answers_count;
    }

    public int getBookmarked() {
        return bookmarked;
    }

    public int getCustomerId() {
        return customerId;
    }


    public String getDate() {
        return q_date;
    }

    public String getImagePath() {
        return image_path;
    }

    public boolean getIsAnswered() { return isAnswered; }

    public boolean getIsAsked() {
        return isAsked;
    }

    public int getIsDeleted() {
        return isDeleted;
    }


    /**
     * Returns if question is followed by user or not.
     *
     * @return - boolean true or false
     */
    public boolean getIsFollowing() {
        return isFollowing;
    }

    public boolean getIsLiked() {
        return isLiked;
    }


    public int getIsPlusUser() {
        return isPlusUser;
    }

    public int getIsUserVerified() {
        return isUserVerified;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfAnswers() {
        return numberOfAnswers;
    }

    public int getPRating() {
        return q_p_rating;
    }

    public int getQCategoryId() {
        return q_category_id;
    }

    public int getQId() {
        return q_id;
    }

    public String getQText() {
        return q_text;
    }

    public int getUpcoming_exam_id() {
        return upcoming_exam_id;
    }

    public boolean getisAbused() {
        return isAbused;
    }

    public void setBookmarked(int bookmarked) {
        this.bookmarked = bookmarked;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsPlusUser(int isPlusUser) {
        this.isPlusUser = isPlusUser;
    }

    public void setIsUserVerified(int isUserVerified) {
        this.isUserVerified = isUserVerified;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }

    public void setNumberOfAnswers(int numberOfAnswers) {
        this.numberOfAnswers = numberOfAnswers;
    }

    /**
     * Reads six flag bytes, then the ints and strings, in exactly the order writeToParcel writes
     * them. A Parcel holds no field names, so any field added or moved must change both methods at
     * the same position, or later values land in the wrong fields.
     */
    public AskAnswerQuestionListRowItem(Parcel in) {
        // Any nonzero byte reads as true, matching the 1 or 0 written for each flag.
        isFollowing = in.readByte() != 0;
        isAnswered = in.readByte() != 0;
        isAsked = in.readByte() != 0;
        allAnswered = in.readByte() != 0;
        isAbused = in.readByte() != 0;
        isLiked = in.readByte() != 0;
        answers_count = in.readInt();
        upcoming_exam_id = in.readInt();
        customerId = in.readInt();
        q_id = in.readInt();
        q_category_id = in.readInt();
        q_text = in.readString();
        q_date = in.readString();
        q_p_rating = in.readInt();
        name = in.readString();
        image_path = in.readString();
        bookmarked = in.readInt();
        isUserVerified = in.readInt();
        isDeleted = in.readInt();
        isPlusUser = in.readInt();
        group_name = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild items from a Parcel, and uses newArray to
     * build arrays of them.
     */
    public static final Creator<AskAnswerQuestionListRowItem> CREATOR = new Creator<AskAnswerQuestionListRowItem>() {
        @Override
        public AskAnswerQuestionListRowItem createFromParcel(Parcel in) {
            return new AskAnswerQuestionListRowItem(in);
        }

        @Override
        public AskAnswerQuestionListRowItem[] newArray(int size) {
            return new AskAnswerQuestionListRowItem[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isFollowing ? 1 : 0));
        dest.writeByte((byte) (isAnswered ? 1 : 0));
        dest.writeByte((byte) (isAsked ? 1 : 0));
        dest.writeByte((byte) (allAnswered ? 1 : 0));
        dest.writeByte((byte) (isAbused ? 1 : 0));
        dest.writeByte((byte) (isLiked ? 1 : 0));
        dest.writeInt(answers_count);
        dest.writeInt(upcoming_exam_id);
        dest.writeInt(customerId);
        dest.writeInt(q_id);
        dest.writeInt(q_category_id);
        dest.writeString(q_text);
        dest.writeString(q_date);
        dest.writeInt(q_p_rating);
        dest.writeString(name);
        dest.writeString(image_path);
        dest.writeInt(bookmarked);
        dest.writeInt(isUserVerified);
        dest.writeInt(isDeleted);
        dest.writeInt(isPlusUser);
        // Written last, so the Parcel constructor must read it last; writeString accepts null and
        // readString gives it back as null.
        dest.writeString(group_name);
    }

    @Override
    public int compareTo(@NonNull AskAnswerQuestionListRowItem askAnswerQuestionListRowItem) {
        // Example: comparing an item with q_id 4 to one with q_id 9 gives 9 - 4 = 5, which is
        // positive, so 9 sorts ahead and larger ids come first.
        return askAnswerQuestionListRowItem.getQId() - this.getQId();
    }
}
