/*
 * Supplies one ArticleToQuestionFragment per question to a ViewPager and records which fragments
 * are currently instantiated, by position, so the activity can reach a live page. Every fragment
 * it creates receives the same userQuestionAnswerDatas list, so answers from all pages go into one
 * shared list.
 */
package com.ixsano.modules.articletoquestion;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ArticleToQuestionAdapter extends FragmentStatePagerAdapter {

  public ArrayList<ArticleQuestionDetailData> questionList ;
  public ArrayList<UserQuestionAnswerData> userQuestionAnswerDatas;
  // Sparse array to keep track of registered fragments in memory
  private final SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

  public ArticleToQuestionAdapter(FragmentManager fm,ArrayList<ArticleQuestionDetailData> questionList) {
    super(fm);
    this.questionList = questionList;
    userQuestionAnswerDatas = new ArrayList<>();

  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    registeredFragments.remove(position);
    super.destroyItem(container, position, object);
  }
  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    Fragment fragment = (Fragment) super.instantiateItem(container, position);
    registeredFragments.put(position, fragment);
    return fragment;
  }

  /**
   * Returns null for a position that is not currently instantiated.
   */
  public Fragment getRegisteredFragment(int position) {
    return registeredFragments.get(position);
  }

  @Override
  public int getCount() {
    // Reads the list passed in, not a copy, so the count follows that list.
    return questionList.size();
  }

  @Override
  public Fragment getItem(int position) {
    ArticleToQuestionFragment fragment = ArticleToQuestionFragment.newInstance(position, questionList);
    fragment.setUserQuestionAnswerData(userQuestionAnswerDatas);
    return fragment;

  }


}
