/*
 * A raw HashMap that maps filter option keys to 0/1 Integer flags, with a search query string
 * stored under its own key, and describes the state of one filter type. For most types,
 * initialiseExamFilter must run first: it records the type, seeds the option keys and, for
 * providers, loads instructorMap. hanldeFilterClick and setSearchQuery then change entries.
 * getListFilters turns the selected provider or sub-exam ids into a parenthesised list, and
 * isFilterApplied decides whether the current selection narrows anything at all.
 */
package com.ixsano.model.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterContext extends HashMap
{
    public  Context  context;
    /**
     * Filled only by initialiseExamFilter for PROVIDER_FILTER. Its keys are instructor ids, and
     * this map stores each one as its decimal string, for example 42 as "42".
     */
    public Map <Integer, InstructorInfo> instructorMap = null;
    /**
     * Not filled by initialiseExamFilter. The SUB_EXAM_FILTER branches read it directly, so it
     * must be assigned, and a flag must be put for each id's string form, before getListFilters or
     * isFilterApplied run with that type.
     */
    public Map <Integer, SubExamInfo> subExamInfoMap=null;
    public static final int NO_EXAM_FILTER = -1;
    /**
     * Set to true by initialiseExamFilter, hanldeFilterClick and setSearchQuery. Until one of them
     * runs, isFilterApplied returns false without reading the map.
     */
    private boolean filterInitialized = false;
    /**
     * Chooses the branch taken by isFilterApplied and getListFilters. The one-argument constructor
     * leaves it at 0, which matches no FilterTypes constant.
     */
    public int filterType;
    public FilterContext(Context context)
    {
        this.context = context;
    }

    public FilterContext(Context context, int filterType)
    {
        this.context = context;
        this.filterType = filterType;
    }

    /**
     * Unboxes the stored value. An absent key throws NullPointerException, and a non-Integer
     * value, such as the search query string, throws ClassCastException.
     */
    public int getFilterName(String filterName)
    {
        return (int) get(filterName);
    }

    public List getFilternames(int filterType)
    {
        List<String> filterNames = new ArrayList<>();

        return null;
    }

    /**
     * initialise Filter Map
     * 0 - default
     * @param filterType
     * @param eId
     * @param subjectId
     */
    public void initialiseExamFilter(int filterType, int eId, int subjectId)
    {
        this.filterInitialized = true;
        this.filterType = filterType;
        // Types without a branch here, such as SEARCH_FILTER or SUB_EXAM_FILTER, seed no keys but
        // still set the type and mark the filter initialised.
        if(filterType == FilterTypes.PAYMENT_FILTER)
        {
            // Payment and language options start unchecked at 0, which isFilterApplied reads as no
            // filter.
            put(FilterNames.Free, 0);
            put(FilterNames.Paid, 0);
        }
        else if(filterType == FilterTypes.LANGUAGE_FILTER)
        {
            put(FilterNames.IndicLang, 0);
            put(FilterNames.English, 0);

        }
        else if(filterType == FilterTypes.PROVIDER_FILTER)
        {
            // Ids are stored as string keys because getListFilters and isFilterApplied look them
            // up as id+"", not as Integer.
            instructorMap = InstructorInfo.GetInstructorList(context,eId,subjectId);
            if(instructorMap!= null && instructorMap.size() > 0)
            {
                Set<Integer> insructorIds = instructorMap.keySet();
                for (Integer instructorId : insructorIds)
                {
                    // Keys that already exist keep their flag, so calling this again does not
                    // reset an earlier provider selection.
                    if(!(containsKey(instructorId+"")))
                    {
                        put(instructorId + "", 0);
                    }
                }
            }
        }
        else if(filterType == FilterTypes.QUESTION_FILTER)
        {
            // Question and solution status options start checked at 1, so by default every status
            // is included.
            put(FilterNames.Answered, 1);
            put(FilterNames.Marked, 1);
            put(FilterNames.NotAnswered, 1);
            put(FilterNames.MarkedAnswered, 1);
            put(FilterNames.NotVisted, 1);
        }
        else if(filterType == FilterTypes.DATE_FILTER)
        {
            put(FilterNames.LastMonth, 0);
            put(FilterNames.LastThreeMonths, 0);
            put(FilterNames.LastSixMonths, 0);
        }
        else if(filterType == FilterTypes.READ_STATUS_FILTER)
        {
            put(FilterNames.READ,0);
            put(FilterNames.UNREAD,0);
            put(FilterNames.SAVED,0);
        }
        else if(filterType == FilterTypes.SORT_FILTER)
        {
            put(FilterNames.price, 0);
            put(FilterNames.Review, 0);
            // Date starts as the active sort, with price and Review off; isFilterApplied therefore
            // already reports the sort as applied.
            put(FilterNames.Date, 1);

        }
        else if(filterType == FilterTypes.QUESTION_SOLUTION_FILTER)
        {
            put(FilterNames.Correct, 1);
            put(FilterNames.Wrong, 1);
            put(FilterNames.NotAnswered, 1);
        }
    }

    /**
     * Writes 1 or 0 for the clicked key, even if that key was never seeded. Only checking a box
     * has side effects; unchecking clears just that key.
     */
    public void hanldeFilterClick(String FilterName, boolean isChecked)
    {
        this.filterInitialized = true;
        if(isChecked)
        {
            put(FilterName,1);
            // The three date ranges exclude one another. For example, checking last_three_months
            // after last_month leaves last_month=0, last_three_months=1 and last_six_months=0.
            if(FilterName.equals(FilterNames.LastMonth))
            {
                put(FilterNames.LastThreeMonths,0);
                put(FilterNames.LastSixMonths,0);
            }
            else if(FilterName.equals(FilterNames.LastThreeMonths))
            {
                put(FilterNames.LastMonth,0);
                put(FilterNames.LastSixMonths,0);
            }
            else if(FilterName.equals(FilterNames.LastSixMonths))
            {
                put(FilterNames.LastMonth,0);
                put(FilterNames.LastThreeMonths,0);
            }

            // Choosing Date as the sort clears price and Review, but checking price or Review does
            // not clear Date.
            if(FilterName.equals(FilterNames.Date))
            {
                put(FilterNames.price,0);
                put(FilterNames.Review,0);
            }
        }
        else
        {
            put(FilterName,0);
        }
    }

    /**
     * Builds a parenthesised, comma-separated list of ids whose flag is 1, in the key order of the
     * backing map. For example, providers 3 and 7 checked give "(3,7)". No selection, or a type
     * other than provider or sub-exam, gives "()".
     */
    public String getListFilters()
    {
        int filterValue = 0;
        String filters = "(";
        if(filterType==FilterTypes.PROVIDER_FILTER)
        {
            // instructorMap must be non-null here, so the provider type needs initialiseExamFilter
            // to have loaded it.
            Set<Integer> instructorIds = instructorMap.keySet();
            boolean firstIns = true;
            for(Integer insId: instructorIds)
            {
                // Each id needs a stored flag or the int cast throws; initialiseExamFilter seeds
                // one for every provider id.
                filterValue = (int) get(insId+"");
                if(filterValue == 1)
                {
                    if(firstIns)
                    {
                        filters = filters + insId;
                        firstIns  = false;
                    }
                    else
                    {
                        filters = filters +","+ insId;
                    }
                }
            }
        }
        else if(filterType==FilterTypes.SUB_EXAM_FILTER)
        {
            Set<Integer> subexamId = subExamInfoMap.keySet();
            boolean firstSub = true;
            for(Integer subexamIds:subexamId)
            {
                filterValue = (int) get(subexamIds+"");
                if(filterValue == 1)
                {
                    if(firstSub)
                    {
                        filters = filters + subexamIds;
                        firstSub  = false;
                    }
                    else
                    {
                        filters = filters +","+ subexamIds;
                    }
                }
            }
        }
        filters = filters + ")";
        return filters;
    }

    /**
     * Answers whether the selection actually narrows results. For multi-option types, selecting
     * none or all counts as no filter. QUESTION_FILTER, QUESTION_SOLUTION_FILTER and other types
     * with no branch return true once initialised.
     */
    public boolean isFilterApplied()
    {
        if(!filterInitialized)
        {
            return false;
        }
        if(filterType==FilterTypes.SEARCH_FILTER)
        {
            Object SearchQuery = FilterNames.SEARCH_QUERY;
            // Applied only when a query key exists and is not the empty string. A query stored as
            // null counts as applied, because "".equals(null) is false.
            return containsKey(SearchQuery) && !"".equals(get(SearchQuery));
        }
        if(filterType == FilterTypes.PAYMENT_FILTER)
        {
           // Ignores if all the filters are selected or not selected .
            // NOt selected means the same case as all will get selected by default
            if(((int) get(FilterNames.Free) == 1 && (int) get(FilterNames.Paid) == 1) || ((int) get(FilterNames.Free) == 0 && (int) get(FilterNames.Paid) == 0))
            {
                return false;
            }
        }
        else if(filterType == FilterTypes.DATE_FILTER)
        {
            // Both all-on and all-off count as no filter. Through hanldeFilterClick at most one
            // range can be on, so in practice this returns true only when exactly one range is
            // checked.
            if(((int) get(FilterNames.LastMonth) == 1 && (int) get(FilterNames.LastThreeMonths) == 1 && (int) get(FilterNames.LastSixMonths) == 1) || ((int) get(FilterNames.LastMonth) == 0 && (int) get(FilterNames.LastThreeMonths) == 0 && (int) get(FilterNames.LastSixMonths) == 0))
            {
                return false;
            }
        }
        else if(filterType==FilterTypes.PROVIDER_FILTER)
        {
            // Collects the checked provider ids. Example: with four instructors, two checked is
            // applied, while zero or all four checked is not.
            List<Integer> selectedInstructors = new ArrayList<>();
            Set<Integer> insctuctorIds = instructorMap.keySet();
            for(Integer insctructId:insctuctorIds)
            {
                Object insId = insctructId + "";
                if(containsKey(insId) && ((int) get(insId) == 1))
                {
                    selectedInstructors.add(insctructId);
                }
            }
            int size1 = selectedInstructors.size();
            int size2 = instructorMap.size();
            if(selectedInstructors.size() == 0 || selectedInstructors.size() == instructorMap.size())
            {
                return false;
            }
        }
        else if(filterType==FilterTypes.SUB_EXAM_FILTER)
        {
            List<Integer> selectedSubExams = new ArrayList<>();
            Set<Integer> subExamIds = subExamInfoMap.keySet();
            for(Integer subId : subExamIds)
            {
                Object SubId = subId + "";
                if(containsKey(SubId) && ((int) get(SubId) == 1))
                {
                    selectedSubExams.add(subId);
                }
            }
            if(selectedSubExams.size() == 0 || selectedSubExams.size() == subExamInfoMap.size())
            {
                return false;
            }
        }
        else if(filterType == FilterTypes.SORT_FILTER)
        {
            // Unlike the other types, the sort filter counts as applied as soon as any of Date,
            // price or Review is 1.
            if(((int) get(FilterNames.Date)==0 && (int) get(FilterNames.price)==0 && (int) get(FilterNames.Review)==0))
            {
                return false;
            }
        }
        else if(filterType == FilterTypes.READ_STATUS_FILTER)
        {
            // Treated as no filter when none is set, when all three are set, or when both read and
            // unread are set whatever saved holds.
            if(((int) get(FilterNames.READ)==0 && (int) get(FilterNames.UNREAD)==0 && (int) get(FilterNames.SAVED)==0) || ((int) get(FilterNames.READ)==1 && (int) get(FilterNames.UNREAD)==1 && (int) get(FilterNames.SAVED)==1) || ((int) get(FilterNames.READ)==1 && (int) get(FilterNames.UNREAD)==1))
            {
                return false;
            }
        }
        else if(filterType == FilterTypes.LANGUAGE_FILTER)
        {
            // Applied only when exactly one of IndicLang and English is 1.
            if(((int) get(FilterNames.IndicLang)==0 && getFilterName(FilterNames.English)==0) || ((int) get(FilterNames.IndicLang)==1 && getFilterName(FilterNames.English)==1))
            {
                return false;
            }
        }
        return true;
    }
    /**
     * Returns the stored query, or null when setSearchQuery has never run.
     */
    public String getSearchQuery()
    {
        Object SearchQuery = FilterNames.SEARCH_QUERY;
        if(containsKey(SearchQuery))
        {
            return (String)get(SearchQuery);
        }
        return null;
    }

    /**
     * Marks the filter initialised but leaves filterType unchanged. isFilterApplied checks the
     * query only when the type is SEARCH_FILTER, which must come from the two-argument constructor
     * or initialiseExamFilter.
     */
    public void setSearchQuery(String query)
    {
        this.filterInitialized = true;
        Object SearchQuery = FilterNames.SEARCH_QUERY;
        this.remove(SearchQuery);
        this.put(SearchQuery, query);
    }
}
