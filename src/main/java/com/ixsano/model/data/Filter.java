/*
 * Keeps four name-to-integer maps, for payment, language, provider and question filters, plus a
 * Context. It reports which map holds a given name and creates a FilterContext that uses the same
 * Context.
 */
package com.ixsano.model.data;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Filter
{
    public Map<String, Integer> Payment_Filter = new HashMap<>();
    public Map<String, Integer> Language_Filter = new HashMap<>();
    public Map<String, Integer> Provider_Filter = new HashMap<>();
    public Map<String, Integer> Question_Filter = new HashMap<>();

    public Context context;

    public Filter(Context context)
    {
        this.context = context;
    }

    /**
     * Because this has a return type, it is an ordinary method and not a constructor. It ignores
     * its argument and returns a new, empty map.
     */
    public Map<String, Integer> Filter(Context context)
    {
        return new HashMap<>();
    }

    public FilterContext creatFilter()
    {
        return new FilterContext(context);
    }

    /**
     * Checks the maps in the order payment, language, provider, question, so a name present in
     * several maps gets the first match. 0 means no map holds the name; no FilterTypes constant is
     * 0.
     */
    public int getFilterType(String filterName)
    {
        if(Payment_Filter.containsKey(filterName))
        {
            return FilterTypes.PAYMENT_FILTER;
        }
        else if(Language_Filter.containsKey(filterName))
        {
            return FilterTypes.LANGUAGE_FILTER;
        }
        else if(Provider_Filter.containsKey(filterName))
        {
            return FilterTypes.PROVIDER_FILTER;
        }
        else if(Question_Filter.containsKey(filterName))
        {
            return FilterTypes.QUESTION_FILTER;
        }
        return 0;
    }
}
