/*
 * Renders one answer-key row per AnswerKeyRowItem: a numbered question, four or five options, an
 * optional explanation and optional shared direction text. The picked option is flagged wrong when
 * it differs from the answer, and the answer is flagged correct. Question, option and explanation
 * text goes through parseData, which rewrites each img tag to point at a local image file with
 * on-screen height and width and a click call, before it reaches the MathView widgets. Direction
 * text is cut or expanded by makeTextViewResizable after layout and drawn with Html.fromHtml and
 * imgGetter. imgGetter starts an ImageDownloadThread for images not yet on disk, and that thread
 * posts to handler, which redraws the last bound direction text in mDirectionTxtView once the file
 * exists.
 */
package com.ixsano.view.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncImageDownload;
import com.ixsano.view.rowitems.AnswerKeyRowItem;

import io.github.kexanie.library.MathView;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

public class AnswerKeyListViewAdapter extends ArrayAdapter<AnswerKeyRowItem> {
    Context context;
    Intent intent;
    /**
     * Mode most recently passed to makeTextViewResizable, true meaning collapsed. The per-row
     * arrow clicks use their own captured value, while the span built by
     * addClickablePartTextViewResizable reads this field.
     */
    private boolean isViewMoreDirec;
    /**
     * Target of handler's redraw. It starts as a detached TextView from the constructor, so the
     * field is non-null before any direction row is bound; each bound direction row replaces it,
     * so only the last one is refreshed.
     */
    TextView mDirectionTxtView;

    /**
     * Raw direction text of the last bound row that had one; handler strips its first tag and
     * renders it with imgGetter.
     */
    String directionText = null;

    /**
     * resourceId goes only to ArrayAdapter; getView always inflates its own row layout.
     */
    public AnswerKeyListViewAdapter(Context context, int resourceId,
                                    List<AnswerKeyRowItem> items) {
        super(context, resourceId, items);
        this.context = context;
        mDirectionTxtView = new TextView(context);
    }


    /* private view holder class */
    class RowViewHolder {
        TextView checkedTextView;
        MathView explanation;
        TextView staticText;
        MathView serialNumber;
        MathView option1;
        MathView option2;
        MathView option3;
        MathView option4;
        MathView option5;
        ImageView checkBox1;
        ImageView checkBox2;
        ImageView checkBox3;
        ImageView checkBox4;
        ImageView checkBox5;
        LinearLayout option1Layout;
        LinearLayout option2Layout;
        LinearLayout option3Layout;
        LinearLayout option4Layout;
        LinearLayout option5Layout;
        View horizScrollOption4;

        TextView directionLabel;
        TextView directionTextView;
        ImageView arrowDown;
        LinearLayout directionLayout;
        RelativeLayout dropdownDirection;

    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder;
        AnswerKeyRowItem rowItem = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated only when there is no view to recycle; otherwise the holder comes
        // back from the tag set below.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.questionlistingrow, null);
            holder = new RowViewHolder();

            holder.directionLabel = (TextView) convertView.findViewById(R.id.direc_text);
            holder.directionTextView = (TextView) convertView.findViewById(R.id.directionTextView);
            holder.arrowDown = (ImageView) convertView.findViewById(R.id.arrow_down_test);
            holder.dropdownDirection = (RelativeLayout) convertView.findViewById(R.id.dropdownDirection);
            holder.directionLayout = (LinearLayout) convertView.findViewById(R.id.direction_layout);


            holder.checkedTextView = (TextView) convertView.findViewById(R.id.txt_checked);
            holder.explanation = (MathView) convertView.findViewById(R.id.explanation);
            holder.staticText = (TextView) convertView.findViewById(R.id.static_text);
            holder.serialNumber = (MathView) convertView.findViewById(R.id.q_serial_num);
            holder.option1 = (MathView) convertView.findViewById(R.id.txt_option1);
            holder.option2 = (MathView) convertView.findViewById(R.id.txt_option2);
            holder.option3 = (MathView) convertView.findViewById(R.id.txt_option3);
            holder.option4 = (MathView) convertView.findViewById(R.id.txt_option4);
            holder.option5 = (MathView) convertView.findViewById(R.id.txt_option5);

            holder.checkBox1 = (ImageView) convertView.findViewById(R.id.cb1_answers);
            holder.option1Layout = (LinearLayout) convertView.findViewById(R.id.option1_ll_answers);
            holder.checkBox2 = (ImageView) convertView.findViewById(R.id.cb2_answers);
            holder.option2Layout = (LinearLayout) convertView.findViewById(R.id.option2_ll_answers);

            holder.checkBox3 = (ImageView) convertView.findViewById(R.id.cb3_answers);
            holder.option3Layout = (LinearLayout) convertView.findViewById(R.id.option3_ll_answers);

            holder.checkBox4 = (ImageView) convertView.findViewById(R.id.cb4_answers);
            holder.option4Layout = (LinearLayout) convertView.findViewById(R.id.option4_ll_answers);

            holder.checkBox5 = (ImageView) convertView.findViewById(R.id.cb5_answers);
            holder.option5Layout = (LinearLayout) convertView.findViewById(R.id.option5_ll_answers);

            holder.horizScrollOption4 = convertView.findViewById(R.id.horiz_scroll_option4_answers);

            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
            // checkedTextView is not set anywhere else here, so a recycled row has its old text
            // cleared.
            holder.checkedTextView.setText("");
        }
        int answer, checked;
        String option1, option2, option3, option4, option5, qText, explanation;
        String serialNumber;
        answer = rowItem.getAnswer();
        checked = rowItem.getCheckedOption();
        option1 = parseData(rowItem.getOption1());
        option2 = parseData(rowItem.getOption2());
        option3 = parseData(rowItem.getOption3());
        option4 = parseData(rowItem.getOption4());
        option5 = parseData(rowItem.getOption5());
        qText = rowItem.getQText();

        // Serial and question become one string, e.g. serial 3 and question q give "3. q", so
        // parseData handles any img tag in the question with the prefix already in front.
        serialNumber = rowItem.getQuestSerialNumber() + ". ";
        // Backslash pairs are removed from the question alone, before the prefix is joined; the
        // question must be non-null.
        qText = removehtmlbraces(qText);
        serialNumber = serialNumber + qText;

        serialNumber = parseData(serialNumber);
        holder.serialNumber.setText(serialNumber);

        // The explanation and its label show only for non-null, non-empty text.
        if (rowItem.getExp() != null && !rowItem.getExp().isEmpty() && rowItem.getExp() != "") {
            DebugHandler.Log("In s" + rowItem);
            explanation = parseData(rowItem.getExp());
            holder.explanation.setText(explanation);
            // A recycled row may come from one without an explanation, which hid both views.
            holder.explanation.setVisibility(View.VISIBLE);
            holder.staticText.setVisibility(View.VISIBLE);
        } else {
            holder.explanation.setVisibility(View.GONE);
            holder.staticText.setVisibility(View.GONE);
        }

        // Options must be non-null here, since parseData returns null input unchanged. Five
        // options show only when the fifth is non-empty after parsing; otherwise its layout and
        // horizScrollOption4 are hidden, and a five-option row shows both again.
        if (!option5.isEmpty() && !option5.equalsIgnoreCase("")) {  // options 5 layout printing
            holder.option5Layout.setVisibility(View.VISIBLE);
            holder.option4Layout.setVisibility(View.VISIBLE);
            holder.horizScrollOption4.setVisibility(View.VISIBLE);
            holder.option1.setText(option1);
            holder.option2.setText(option2);
            holder.option3.setText(option3);
            holder.option4.setText(option4);
            holder.option5.setText(option5);
        } else { // options 4 layout printing
            holder.option5Layout.setVisibility(View.GONE);
            holder.horizScrollOption4.setVisibility(View.GONE);

            holder.option1.setText(option1);
            holder.option2.setText(option2);
            holder.option3.setText(option3);
            holder.option4.setText(option4);
        }

        // For common direction text

        if (rowItem.commonQueText != null && !rowItem.commonQueText.isEmpty() && !rowItem.commonQueText.equalsIgnoreCase(""))
        {
            // Direction text starts collapsed to two lines. The adapter-wide directionText and
            // mDirectionTxtView keep the last such text and its view for the image-download
            // refresh.
            holder.directionLayout.setVisibility(View.VISIBLE);

            holder.dropdownDirection.setVisibility(View.VISIBLE);
            holder.directionLabel.setText(context.getString(R.string.direction_for_questions));
            directionText = rowItem.commonQueText;
            mDirectionTxtView = holder.directionTextView;
            holder.directionTextView.setText(directionText);

            // make textview to show more
            makeTextViewResizable(2, true, holder.directionTextView, holder.arrowDown);

        } else {
            holder.directionLayout.setVisibility(View.GONE);
        }

        // Every option icon is reset to its unchecked letter first, so marks from a recycled row
        // do not remain; the two switches below then overwrite at most two icons.
        holder.checkBox1.setBackgroundResource(R.drawable.option_a_unchecked);
        holder.checkBox2.setBackgroundResource(R.drawable.option_b_unchecked);
        holder.checkBox3.setBackgroundResource(R.drawable.option_c_unchecked);
        holder.checkBox4.setBackgroundResource(R.drawable.option_d_unchecked);
        holder.checkBox5.setBackgroundResource(R.drawable.option_e_unchecked);

        // -1 means nothing was picked. A pick equal to the answer is not flagged wrong, and values
        // outside 1 to 5 change nothing. The setText calls rewrite text already set above.
        if (checked != -1 && checked != answer) {
            switch (checked) {
                case 1:
                    holder.option1.setText(option1);
                    holder.checkBox1.setBackgroundResource(R.drawable.wrong);
                    break;
                case 2:
                    holder.checkBox2.setBackgroundResource(R.drawable.wrong);
                    holder.option2.setText(option2);
                    break;
                case 3:
                    holder.checkBox3.setBackgroundResource(R.drawable.wrong);
                    holder.option3.setText(option3);
                    break;
                case 4:
                    holder.checkBox4.setBackgroundResource(R.drawable.wrong);
                    holder.option4.setText(option4);
                    break;
                case 5:
                    holder.checkBox5.setBackgroundResource(R.drawable.wrong);
                    holder.option5.setText(option5);
                    break;
            }
        }

        // Runs after the wrong mark, so the correct icon goes on the answer. Example: checked 2
        // and answer 4 give B wrong and D correct; checked 4 and answer 4 give only D correct.
        switch (answer) {
            case 1:
                holder.checkBox1.setBackgroundResource(R.drawable.correct);
                holder.option1.setText(option1);
                break;
            case 2:
                holder.checkBox2.setBackgroundResource(R.drawable.correct);
                holder.option2.setText(option2);
                break;
            case 3:
                holder.checkBox3.setBackgroundResource(R.drawable.correct);
                holder.option3.setText(option3);
                break;
            case 4:
                holder.checkBox4.setBackgroundResource(R.drawable.correct);
                holder.option4.setText(option4);
                break;
            case 5:
                holder.checkBox5.setBackgroundResource(R.drawable.correct);
                holder.option5.setText(option5);
                break;
        }
        return convertView;
    }

    /**
     * The regex is [\\][\\], two literal backslashes in a row; replaceAll removes each such pair
     * left to right, so three backslashes leave one.
     */
    private String removehtmlbraces(String question) {
        String regex = "[\\\\][\\\\]";
        question = question.replaceAll(regex, "");
        return question;
    }

    /**
     * Called by parseData with the src word of an img tag, quotes already removed, e.g.
     * src=<OTCdnUrl>images/q1/a.png. Appends height, width and onclick attributes plus a new src
     * naming the local copy, in place of the original src word. The local path is written even
     * when the file is absent; only the size lookup falls back to the remote address. Width and
     * height stay 0 when decoding throws.
     */
    private StringBuffer addHeightWidth(StringBuffer val, String source) throws MalformedURLException {
        int imgWidth = 0;
        int imgHeight = 0;

        source = source.replace("src=","");
        String actualSource = source;

        // Only addresses on the main host get their CDN prefix swapped to form the remote address;
        // others are used as given.
        if(source.contains(AppConstants.getMainHost()))
        {
            actualSource = source.replace(AppConstants.getOTCdnUrl(),"http://files.example/");
        }

        // Stripping any of four CDN image prefixes leaves the relative path, e.g.
        // <OTCdnUrl>images/q1/a.png becomes /q1/a.png, which is then joined to the local image
        // folder.
        String image = source.replace(AppConstants.getOTCdnUrl()+"images", "")
                .replace(AppConstants.getAlternateOTCdnUrl()+"images", "")
                .replace(AppConstants.getCdnSubdomainUrl()+"images", "")
                .replace(AppConstants.getDownloadCdnUrl()+"images", "")
                ;

        DebugHandler.Log("image source is " + image);

        Drawable drawable = null;
        try {
            image = FileManager.getLocalImageUrl(context) + image;
            DebugHandler.Log("Source= " + image);

            if(!new File(image).exists())
            {
                // Image not stored locally, use the remote url
                drawable = new BitmapDrawable(context.getResources(), actualSource);
            }
            else
            {
                // Image exists fetch from local

                drawable = new BitmapDrawable(context.getResources(), image);
            }

            imgWidth = drawable.getIntrinsicWidth();
            imgHeight = drawable.getIntrinsicHeight();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        // Requires context to be an Activity, as the cast shows.
        WindowManager wm = ((Activity) context).getWindowManager();
        int displayWidth = wm.getDefaultDisplay().getWidth();

        String str = "";
        str = "height=\"" + getImgDimension(displayWidth, imgWidth, imgHeight, "height") + "\"";
        str = str + " width=\"" + getImgDimension(displayWidth, imgWidth, imgHeight, "width") + "\"";
        // The onclick calls performClick on a page object named ok, passing the clicked image's
        // src.
        str = str + " onclick=\"ok.performClick(this.src);\"";

        val.append(str + " ");
        val.append("src=\"file:///" + image + "\" ");

        return val;
    }

    /**
     * Width is capped at the display width, and height is scaled by the same factor only when the
     * width was capped. Example: display 720 and image 1440x600 give width 720 and height 720 /
     * 2.4 = 300; image 400x300 stays 400x300. Any dimension string other than width returns the
     * height.
     */
    private int getImgDimension(int displayWidth, int width, int height, String dimension) {
        int w = 0, h = 0;

        if (dimension.equalsIgnoreCase("width")) {
            w = (width > displayWidth) ? displayWidth : width;
            return w;
        } else {
            float ratio = (float) width / height;

            h = (width > displayWidth) ? ((ratio != 0) ? (int) (displayWidth / ratio) : height) : height;
            return h;
        }
    }

    /**
     * Only text containing <img is rewritten; null, empty or image-free text comes back unchanged.
     * Words are split on single spaces and walked with imgFlag true from a word containing <img
     * until one containing />. Inside that span, the word holding src=" is replaced by
     * addHeightWidth's attributes and every other word is copied with one trailing space. A word
     * with both src=" and /> is checked for /> first and copied as is. Example: Find <img src="X"
     * /> now keeps Find, <img, /> and now, and swaps the src word.
     */
    private String parseData(String txt) {
        if (txt != null && !txt.isEmpty() && txt.contains("<img")) {
            String[] words = txt.split(" ");
            StringBuffer val = new StringBuffer("");
            boolean flag = false;
            boolean imgFlag = false;
            int wordsLen = words.length;
            int wordNum = 0;

            for (int i = 0; i < wordsLen; i++) {
                wordNum++;

                if (words[i].contains("<img") && imgFlag == false) {
                    val.append(words[i] + " ");
                    flag = false;
                    imgFlag = true;
                    continue;
                } else if (imgFlag == true) {

                    if (flag == false) {
                        if (words[i].contains("/>")) {
                            val.append(words[i] + " ");
                            flag = true;
                            imgFlag = false;
                        } else if (words[i].contains("src=\"")) {
                            String src = words[i].replaceAll("\"", "");
                            src = src.replace("src=\\\"", "");
                            try {
                                val = addHeightWidth(val, src);
                            } catch (MalformedURLException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            val.append(words[i] + " ");
                        }
                    } else {
                        val.append(words[i] + " ");
                    }

                } else {
                    val.append(words[i] + " ");
                }
            }
            // The trim removes the space appended after the last word.
            txt = val.toString().trim();
        }
        return txt;
    }


    /**
     * Tags textView with its full current text so later toggles can restore it, then waits for the
     * next global layout, since getLayout() is null until the view has been laid out. The listener
     * removes itself first and so runs once per call. maxLines 0 cuts after line one; a positive
     * maxLines cuts after that line if the text reaches it; anything else, such as -1, keeps all
     * laid-out lines. Collapsed mode shows the down arrow and appends ..., while expanded mode
     * shows the up arrow and appends two spaces.
     */
    public void makeTextViewResizable(final int maxLines, final boolean isViewMoreDirec, final TextView textView, final ImageView arrowImage) {

        try {
            this.isViewMoreDirec = isViewMoreDirec;

            textView.setTag(textView.getText());
            ViewTreeObserver vto = textView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = textView.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);

                    try {

                        if (maxLines == 0) {
                            try {

                                int lineEndIndex = textView.getLayout().getLineEnd(0);

                                String text;
                                if (isViewMoreDirec) {

                                    arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down_pd));
                                    // Example: if line one ends at index 40, the first 41
                                    // characters are kept and ... is appended.
                                    text = textView.getText().subSequence(0, lineEndIndex + 1) + "...";
                                } else {

                                    arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up_pd));

                                    // lineEndIndex - 1 + 1 is just lineEndIndex, so the expanded
                                    // text keeps all of line one.
                                    text = textView.getText().subSequence(0, lineEndIndex - " ".length() + 1) + "  ";
                                }

                                // replaceFirst drops only the first <...> tag of the cut text. The
                                // rest is parsed as HTML with images supplied by imgGetter, and
                                // LinkMovementMethod makes any spans in it clickable.
                                textView.setText(
                                        Html.fromHtml(
                                                text.replaceFirst("\\<.*?\\>", ""),
                                                imgGetter,
                                                null
                                        ));
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        } else if (maxLines > 0 && textView.getLineCount() >= maxLines) {
                            try {

                                // Example with maxLines 2: if line two ends at index 80, the first
                                // 81 characters are kept before the ....
                                int lineEndIndex = textView.getLayout().getLineEnd(maxLines - 1);
                                String text;
                                if (isViewMoreDirec) {
                                    arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down_pd));
                                    text = textView.getText().subSequence(0, lineEndIndex + 1) + "...";
                                } else {
                                    arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up_pd));
                                    text = textView.getText().subSequence(0, lineEndIndex - " ".length() + 1) + "  ";
                                }

                                textView.setText(
                                        Html.fromHtml(
                                                text.replaceFirst("\\<.*?\\>", ""),
                                                imgGetter,
                                                null
                                        ));
                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        } else {
                            try {

                                // Ends at the last laid-out line, so the whole text is kept with
                                // no extra character.
                                int lineEndIndex = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
                                String text;
                                if (isViewMoreDirec) {
                                    arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down_pd));
                                    text = textView.getText().subSequence(0, lineEndIndex) + "...";
                                } else {
                                    arrowImage.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up_pd));
                                    text = textView.getText().subSequence(0, lineEndIndex) + "  ";
                                }

                                textView.setText(
                                        Html.fromHtml(
                                                text.replaceFirst("\\<.*?\\>", ""),
                                                imgGetter,
                                                null
                                        ));

                                textView.setMovementMethod(LinkMovementMethod.getInstance());
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        }
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }

                    // The click reads this call's isViewMoreDirec, so each row toggles from its
                    // own state whatever other rows were bound since.
                    arrowImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            clickHandleOnDirection(isViewMoreDirec, textView, arrowImage); // Handle click into function

                        }

                    });

                }
            });
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Restores the full text from the tag, then asks makeTextViewResizable for the other mode:
     * collapsed becomes -1 and false, which keeps every line, and expanded becomes 2 and true.
     * Passing the view its own layout params calls requestLayout, so a fresh global layout fires
     * the new listener.
     */
    private void clickHandleOnDirection(boolean isViewMoreDirec, final TextView textView, ImageView arrowImage) {

        try {

            if (isViewMoreDirec) {

                textView.setLayoutParams(textView.getLayoutParams());
                textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                textView.invalidate();

                makeTextViewResizable(-1, false, textView, arrowImage);

            } else {

                textView.setLayoutParams(textView.getLayoutParams());
                textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                textView.invalidate();

                makeTextViewResizable(2, true, textView, arrowImage);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }




    /**
     * Returns a copy of strSpanned whose first occurrence of viewMore is wrapped in a
     * ClickableSpan, or an unchanged copy when viewMore is absent. The span toggles like
     * clickHandleOnDirection but decides from the adapter field isViewMoreDirec, the mode of the
     * latest makeTextViewResizable call on any row.
     */
    private SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView textView, final int maxLine, final String viewMore, final ImageView arrowImage) {

        String str = strSpanned.toString();

        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        try {
            if (str.contains(viewMore)) {


                ssb.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (isViewMoreDirec) {

                            textView.setLayoutParams(textView.getLayoutParams());
                            textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                            textView.invalidate();
                            makeTextViewResizable(-1, false, textView, arrowImage);

                        } else {

                            textView.setLayoutParams(textView.getLayoutParams());
                            textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
                            textView.invalidate();
                            makeTextViewResizable(2, true, textView, arrowImage);

                        }
                    }
                }, str.indexOf(viewMore), str.indexOf(viewMore) + viewMore.length(), 0);

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return ssb;

    }

    /**
     * Called by Html.fromHtml for each img source in direction text. It maps the address as
     * addHeightWidth does and builds the drawable from the local path whether or not the file
     * exists. When the file is missing and the device is online, it starts an ImageDownloadThread;
     * the later redraw from handler calls this getter again and finds the file. Size comes from
     * UICommon.showImageAccordingToDisplaySize with the file extension. A path without a dot makes
     * substring throw, which is logged, and the drawable is returned without that sizing step.
     */
    private Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {

            String url = source;

            if (source.contains(AppConstants.getMainHost())) {
                url = source.replace(AppConstants.getOTCdnUrl(), "http://files.example/");
            }

            String image = source.replace(AppConstants.getOTCdnUrl() + "images", "")
                    .replace(AppConstants.getAlternateOTCdnUrl() + "images", "")
                    .replace(AppConstants.getCdnSubdomainUrl() + "images", "")
                    .replace(AppConstants.getDownloadCdnUrl() + "images", "")
                    ;

            DebugHandler.Log("image source is " + image);

            Drawable drawable = null;
            try {
                image = FileManager.getLocalImageUrl(context) + image;


                drawable = new BitmapDrawable(context.getResources(), image);

                if (!new File(image).exists()) {

                    if (NetworkCommon.IsConnected(context)) {
                        new ImageDownloadThread(1, url, image).start();
                    }
                }

                int imgWidth = drawable.getIntrinsicWidth();
                int imgHeight = drawable.getIntrinsicHeight();
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int displayWidth = wm.getDefaultDisplay().getWidth();


                DebugHandler.Log("filename= " + image);
                // Extension with its dot, e.g. .png for /q1/a.png.
                String mIntentName = image.substring(image.lastIndexOf("."));

                UICommon.showImageAccordingToDisplaySize(context, displayWidth, imgWidth, imgHeight, drawable, mIntentName);

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
            return drawable;
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so
     * messages from ImageDownloadThread are handled there rather than on the worker. Message 1
     * carries the downloaded path under the key source. The redraw happens only if that file now
     * exists, and it targets mDirectionTxtView, the last bound direction row, with its full text
     * and no cut.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String path = msg.getData().getString("source");
                    File f = new File(path);

                    if (f.exists()) {
                        mDirectionTxtView.setText(
                                Html.fromHtml(
                                        directionText.replaceFirst("\\<.*?\\>", ""),
                                        imgGetter,
                                        null
                                ));
                    }

                }
                break;
            }
            super.handleMessage(msg);

        }
    };


    /**
     * Worker that fetches one image off the UI thread, then posts message 1 with the local path to
     * handler whether or not the file arrived; handler checks for the file itself. An exception
     * during the download skips the message.
     */
    class ImageDownloadThread extends Thread {

        String source = "";
        String url = "";
        int downloadType = 0;

        public ImageDownloadThread(int downloadType, String url, String source) {
            this.source = source;
            this.url = url;
            this.downloadType = downloadType;
        }

        @Override
        public void run() {
            super.run();
            try {
                DebugHandler.Log("Request to download image " + url);
                SyncImageDownload sImageDownload = new SyncImageDownload(context);
                sImageDownload.RunTimeImageDownload(source, url);

                // Notify the handler so the direction text can be refreshed
                Message msg = handler.obtainMessage();

                Bundle bundle = new Bundle();
                bundle.putString("source", source);
                msg.setData(bundle);
                msg.what = 1;
                handler.sendMessage(msg);

            } catch (Exception e) {
                DebugHandler.LogException(e);
            }

        }
    }

}
