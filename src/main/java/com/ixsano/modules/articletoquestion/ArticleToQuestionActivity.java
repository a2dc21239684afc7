/*
 * Shows an article's quiz questions in a swipeable ViewPager with a horizontal RecyclerView of
 * question headers. onCreate reads the questions from the Intent and starts QuestionLoaderThread,
 * which loads follow-up practice or test data in random order, copies the questions into
 * questionData and posts AFTER_QUESTION_LOAD on a private EventBus. The main-thread handler then
 * builds the pager and header adapters, and page changes and header taps keep the two in step
 * through updateHeader. The visited and questionStatus maps are shared with the header adapter,
 * and back asks the first page's fragment to show an analysis.
 */
package com.ixsano.modules.articletoquestion;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.interfaces.CAQuestionStatusRecoder;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.launch.activities.NewSettingActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabLocalTagData;
import com.ixsano.modules.practice.model.QueHeaderClickInterface;
import com.ixsano.modules.practice.model.practiceqbank.RecyclerViewTabHeaderAdapter;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import events.EventBusPoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class ArticleToQuestionActivity extends AppCompatActivity implements QueHeaderClickInterface, CAQuestionStatusRecoder {
  /**
   * Action codes for the private EventBus; onEventMainThread acts on ARTICLE_TO_QUESTION_LOAD and
   * AFTER_QUESTION_LOAD.
   */
  private static final int ARTICLE_TO_QUESTION_LOAD = 1;
  private static final int AFTER_QUESTION_LOAD = 2;
  private static final int PREV_QUE_CLICK = 3;
  private static final int NEXT_QUE_CLICK = 4;

  public ViewPager mPager;
  public RecyclerView recyclerView;
  /**
   * Status per question id, written through setQuestionStatus and also handed to the header
   * adapter.
   */
  public LinkedHashMap<Integer, Integer> questionStatus;

  /**
   * Holds at most one entry, the selected page index, because updateHeader clears it before each
   * put.
   */
  public Map<Integer, Boolean> visited;
  public EventBus eventBus;

  private int articleId;
  /**
   * Replaced in onCreate by the Intent extra.
   */
  public ArticleQuestionResponseData articleQuestionResponseData = new ArticleQuestionResponseData();
  public ArrayList<ArticleQuestionDetailData> questionData;
  private LinearLayoutManager mLayoutManager;
  public ArticleToQuestionAdapter articleToQuestionAdapter;

  private Toolbar toolbar;
  /**
   * 1-based number of the page on screen, updated in onPageSelected.
   */
  public int currentQueNo = 1;
  private PracticeTabLocalTagData practiceTabLocalTagData;
  private int tag_id;

  private TestRowItem testRowItem;

  /**
   * Any exception leaves practiceTabLocalTagData null, which run() takes as the cue to try test
   * data instead.
   */
  private void getPracticeData() {
    try {
      tag_id = PracticeTabCommon.getLastReadStateTagId();
      practiceTabLocalTagData = PracticeTabCommon.getLocalDataByTagId(tag_id);
    } catch (Exception ex) {
    }
  }

  /**
   * The next test is looked up only when the exam's default product id is positive; otherwise
   * testRowItem stays null.
   */
  private void getTestData() {
    try {
      int defaultProductIdForSelectedUpcomingExamId = CommonDataWrapper.getInstance().getDefaultProductIdForSelectedUpcomingExamId(AccountCommon.getSelectedExamExamId(this));
      if (defaultProductIdForSelectedUpcomingExamId > 0) {
        testRowItem = MockTestCommon.getNextActivityTest(this, defaultProductIdForSelectedUpcomingExamId);
      }
    } catch (Exception ex) {
    }
  }

  /**
   * Runs off the main thread and writes fields the main thread reads later; the event posted at
   * the end of run() is the signal that they are ready.
   */
  public class QuestionLoaderThread extends Thread {
    public QuestionLoaderThread(int fromPageNo) {

    }

    @Override
    public void run() {
      super.run();
      try {
        // Randomly pick whether practice data or test data is loaded first
        Random rand = new Random();
        // nextInt(2) gives 0 or 1, so randNum is 1 or 2 with equal odds; each branch falls back to
        // the other loader only when its own result is null.
        int randNum = rand.nextInt(2) + 1;
        if (randNum == 1) {
          getPracticeData();
          if (practiceTabLocalTagData == null) {
            getTestData();
          }
        } else if (randNum == 2) {
          getTestData();
          if (testRowItem == null) {
            getPracticeData();
          }
        }
      } catch (Exception e) {

      }
      // Copies only while the list is still empty, keeping the response's order.
      if (questionData != null && questionData.size() == 0) {
        if (articleQuestionResponseData != null) {
          if (articleQuestionResponseData.getListSize() > 0) {
            for (int i = 0; i < articleQuestionResponseData.getListSize(); i++) {
              questionData.add(articleQuestionResponseData.getQuestions().get(i));
            }
          }
        }
      }
      // Posted even when nothing was copied, so the adapters are built anyway, possibly with zero
      // pages.
      EventBusPoster.postEvent(AFTER_QUESTION_LOAD,eventBus);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.common_question_layout);
      // Set up the toolbar
      toolbar = (Toolbar) findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      setTitle("Article Quiz");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      visited = new HashMap<Integer, Boolean>();
      questionStatus = new LinkedHashMap<>();
      // Get the view pager
      mPager = (ViewPager) findViewById(R.id.pager);


      recyclerView = (RecyclerView) findViewById(R.id.recy_community);
      mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
      recyclerView.setLayoutManager(mLayoutManager);


      Intent intent = getIntent();
      // Defaults to 0 when the extra is absent.
      articleId = intent.getIntExtra("notification_id", 0);
      // The extra must be present: if it is null the next line throws, and the catch leaves the
      // screen without a loader thread, adapters or ad.
      articleQuestionResponseData = (ArticleQuestionResponseData) intent.getSerializableExtra("ARTICLE_QUESTION_CLASS");
      articleQuestionResponseData.getQuestions().toString();
      questionData = new ArrayList<>();
      eventBus = new EventBus();
      // Registering before the thread starts ensures a subscriber exists when the thread posts
      // AFTER_QUESTION_LOAD.
      eventBus.register(this);
      ArticleToQuestionActivity.QuestionLoaderThread thread = new ArticleToQuestionActivity.QuestionLoaderThread(
              ARTICLE_TO_QUESTION_LOAD);
      thread.start();
      LinearLayout ad_include = (LinearLayout) this.findViewById(R.id.ad_include);
      AdShowCommon adShowCommon = new AdShowCommon();
      adShowCommon.showBannerAd(ad_include,this,"ca-app-pub-0000000000000000/0000000000","/0000000000/AD_UNIT_PLACEHOLDER");
    } catch (Exception e) {
    }


  }



  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.article_to_question_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * EventBus delivers this on the main thread, so building adapters and touching views here needs
   * no further handoff.
   */
  public void onEventMainThread(EventBusContext eventBusContext) {
    if (eventBusContext.getActionCode() == ARTICLE_TO_QUESTION_LOAD) {
      eventBusContext.error_message = getString(R.string.please_try_again);
      Toast.makeText(ArticleToQuestionActivity.this, eventBusContext.error_message,
          Toast.LENGTH_LONG).show();
    } else if (eventBusContext.getActionCode() == AFTER_QUESTION_LOAD) {
      initializeAdapter();
    }
  }


  private void initializeAdapter() {
    // Keeping as many off-screen pages as there are questions keeps every page instantiated and
    // registered, so getRegisteredFragment can reach any of them, including page 0 used by
    // onBackPressed.
    mPager.setOffscreenPageLimit(questionData.size());
    FragmentManager fragmentManager = getSupportFragmentManager();

    int pSize = 0;
    if (questionData != null) {
      pSize = questionData.size();
    }

    articleToQuestionAdapter =
        new ArticleToQuestionAdapter(fragmentManager, questionData);


    mPager.setAdapter(articleToQuestionAdapter);

    // Shares questionData, visited and questionStatus with the header list, so both views show the
    // same count and the marks set here.
    RecyclerViewTabHeaderAdapter mAdapter = new RecyclerViewTabHeaderAdapter(this, questionData, visited, questionStatus);
    recyclerView.setAdapter(mAdapter);
    // Marks the starting page, 0 for a new pager, before any swipe happens.
    updateHeader(mPager.getCurrentItem());

    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        Fragment f = articleToQuestionAdapter.getRegisteredFragment(position);


        ArticleToQuestionFragment newFragment = null;
        updateHeader(position);
        if (f instanceof ArticleToQuestionFragment) {
          newFragment = (ArticleToQuestionFragment) f;
        }

        int pSize = 0;
        if (position > 0) {
          if (questionData != null) {
            pSize = questionData.size();
          }

        } else {
          if (questionData != null) {
            pSize = questionData.size();
          }

        }
        pSize = questionData.size();
        // Pages are 0-based and question numbers 1-based: selecting page 2 sets currentQueNo to 3.
        currentQueNo = position + 1;
        mPager.getAdapter().notifyDataSetChanged();
      }

    });

  }

  @Override
  public void onItemClick(int position, RecyclerViewTabHeaderAdapter.ViewHolder holder) {
    try {
      mPager.setCurrentItem(position);
      holder.imgSelection.setVisibility(View.VISIBLE);
    } catch (Exception ex) {

    }
  }

  /**
   * Clearing first leaves only the current page marked; the header list then redraws and scrolls
   * to it. Exceptions are swallowed, for example when no adapter has been set yet.
   */
  public void updateHeader(int position) {
    try {
      visited.clear();
      visited.put(position, true);
      recyclerView.getAdapter().notifyDataSetChanged();
      recyclerView.getLayoutManager().smoothScrollToPosition(recyclerView, new RecyclerView.State(), position);
    } catch (Exception ex) {
    }
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The up arrow goes through onBackPressed, so once the pager exists it shows the analysis
    // instead of leaving; settings and home send the same analytics event.
    int id = item.getItemId();
    switch (id) {
      case android.R.id.home:
        onBackPressed();
        return true;
      case R.id.action_settings:
        Intent settingsIntent = new Intent(this, NewSettingActivity.class);
        startActivity(settingsIntent);
        AnalyticsManager.sendAnalyticsEvent(this,AnalyticsConstants.NAVIGATION_DRAWER,AnalyticsConstants.HOME_PAGE,"Menu");
        return true;
      case R.id.actual_home:
        Intent home = new Intent(this, NewHomeActivity.class);
        startActivity(home);
        AnalyticsManager.sendAnalyticsEvent(this,AnalyticsConstants.NAVIGATION_DRAWER,AnalyticsConstants.HOME_PAGE,"Menu");
        return true;
    }


    return super.onOptionsItemSelected(item);
  }


  /**
   * The id must already have a status: get returns null for an unknown id, and unboxing that to
   * int throws.
   */
  @Override
  public int getQuestionStatus(Integer questionId) {
    return questionStatus.get(questionId);
  }


  @Override
  public void setQuestionStatus(Integer questionId, Integer status) {
    questionStatus.put(questionId, status);
  }

  /**
   * Once the pager is built, back does not close the screen here. It asks the first page to show the analysis with
   * whichever practice or test data was loaded.
   */
  @Override
  public void onBackPressed() {
    // Before the adapter exists, while loading or after onCreate failed, back closes the screen
    // normally.
    if (articleToQuestionAdapter == null) {
      super.onBackPressed();
      return;
    }
    // Only page 0's fragment handles back; if no such fragment is registered, the press has no
    // effect.
    Fragment f = articleToQuestionAdapter.getRegisteredFragment(0);
    ArticleToQuestionFragment newFragment = null;
    if (f instanceof ArticleToQuestionFragment) {
      newFragment = (ArticleToQuestionFragment) f;
      newFragment.showAnalysis(practiceTabLocalTagData, tag_id, testRowItem);
    }

  }
}
