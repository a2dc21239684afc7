/*
 * Collects the request keys, endpoint URLs and support-form menu text used by the help and
 * correction screens. The static string constants are parameter names sent to the server, and
 * SuggestCorrectionQB pairs several of them with values when reporting a question. Each of the two
 * instance methods builds a fresh list on every call and stores it in a public field, so a caller
 * reading CategoryList or SubCategoryList sees only the latest result.
 */
package com.ixsano.help;

import android.content.Context;

import observer.ChapterQuestionCountObserver;

import com.ixsano.presenter.LanguageManager;

import java.util.ArrayList;

public class HelpConstants {

    public static final String SystemId = "system_id";
    public static final String TokenId = "token_id";
    public static final String HelpCategoryID = "cat_id";
    public static final String HelpSubCategoryID = "sub_cat_id";
    public static final String SupportQuery = "support_query";
    public static final String Address = "address";
    public static final String AddressType = "address_type";
    public static final String Email = "email";
    public static final String MobileNumber = "mobile_number";
    public static final String Name = "name";
    public static final String Otp = "otp";
    public static final String OtpType = "otp_type";
    public static final String CustomerId = "customer_id";
    public static final String AddressId = "address_id";
    public static final String IsDefault = "is_default";
    public static final String City = "city";
    public static final String Mobile = "mobile";
    public static final String PinCode = "pincode";
    public static final String PaymentData = "payment_data";
    public static final String Id = "id";
    public static final String LastAccessTime = "last_access_time";
    /**
     * Key for the question number; SuggestCorrectionQB sends its question-number argument under
     * this key.
     */
    public static final String QuestionId = "q_id";
    /**
     * Key for the second id SuggestCorrectionQB sends; in the full-screen dialog that value is the
     * model test id argument.
     */
    public static final String QcId = "qc_id";
    public static final String Negative_review = "is_rating";
    public static final String CorrectionSuggested="error_ques";
    public static final String TSMobileNumber = "customer_phone";
    public static final String UserName = "name";

    public ArrayList<String> CategoryList;
    public ArrayList<String> SubCategoryList;

    /**
     * Builds the support URL by passing a new StringBuilder and a fixed path to
     * ChapterQuestionCountObserver.buildString.
     */
    public static String GetHelpApiUrl(Context _context) {
        return ChapterQuestionCountObserver.buildString(new StringBuilder(), "/webservices/support/support_request.php");
    }

    /**
     * Appends the fixed report path to the private web-service base URL that LanguageManager
     * returns for this context.
     */
    public static String GetReportQuestionUrlQB(Context _context) {
        return LanguageManager.getPrivateDataWSUrl(_context)+"/webservices/qb_report_question.php";
    }

    /**
     * Returns six labels with a prompt at index 0, so positions 1 to 5 line up with the
     * categoryIndex values that getSubcategoryList handles.
     */
    public ArrayList<String> getCategoryList() {
        CategoryList = new ArrayList<String>();
        CategoryList.add("Select Support Category");
        CategoryList.add("Course Related");
        CategoryList.add("Technical");
        CategoryList.add("Payment Related");
        CategoryList.add("Feedback");
        CategoryList.add("Other");
        return CategoryList;
    }
    /**
     * Maps a category position to its sub-category labels in a new list that also replaces
     * SubCategoryList. Index 0 gives only the prompt, 1 to 5 return early with their labels, 6
     * gives six delivery and refund labels, and any other value, such as -1 or 7, gives an empty
     * list. Example: categoryIndex 4 yields the two feature-request labels.
     */
    public ArrayList<String> getSubcategoryList(int categoryIndex) {
        SubCategoryList=new ArrayList<String>();

        // Index 0 does not return here; it falls through the else-if chain to the final return.
        if(categoryIndex==0){
            SubCategoryList.add("Select sub-category");
        }
        if(categoryIndex==1){
            SubCategoryList.add("Wrong Answer");
            SubCategoryList.add("Material Quality not good");
            SubCategoryList.add("More Material Needed");
            SubCategoryList.add("Material not downloading");
            SubCategoryList.add("Ask an Expert");
            return SubCategoryList;

        }
        else if(categoryIndex==2){
            SubCategoryList.add("Not able to download material");
            SubCategoryList.add("App Slow");
            SubCategoryList.add("App Not Working");
            SubCategoryList.add("Not able to login");
            SubCategoryList.add("Report problem");
            return SubCategoryList;
        }
        else if(categoryIndex==3){
            SubCategoryList.add("Payment Failure");
            SubCategoryList.add("Insufficient Payment Option");
            SubCategoryList.add("Paid but material not downloaded");
            SubCategoryList.add("Material not downloading");
            return SubCategoryList;
        }
        else if(categoryIndex==4){
            SubCategoryList.add("Add new exam");
            SubCategoryList.add("Add new feature");
            return SubCategoryList;
        }
        else if(categoryIndex==5){
            SubCategoryList.add("others");
            return SubCategoryList;
        }
        else if (categoryIndex == 6){
            SubCategoryList.add("Product delivery");
            SubCategoryList.add("Paid but material not received");
            SubCategoryList.add("Product price issues");
            SubCategoryList.add("Product return/Refund");
            SubCategoryList.add("Damaged product");
            SubCategoryList.add("Other issues");
        }
        return SubCategoryList;
    }
}
