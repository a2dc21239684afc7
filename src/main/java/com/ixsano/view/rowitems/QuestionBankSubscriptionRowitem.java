/*
 * Holds one subscribed question bank order for display: price, instructor, order fields, order
 * date text, image, qc id and exam category, with name and product id private behind accessors.
 * getByDate returns a comparator that parses each order_date with parseOrderDate and puts the
 * newest order first, and SubscriptionRowItem reuses the same parser.
 */
package com.ixsano.view.rowitems;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class QuestionBankSubscriptionRowitem
{

	public int price;
	public int upcomingExamCategory;
	public String instructor_name;
	public boolean order_status = false;
	public String orderStatus;
	public String order_id;
	public String order_date;
	public int order_status_id;

	private String name;// question bank NAme
	private int productId;
	public String image;
	public int qc_id;

	public QuestionBankSubscriptionRowitem()
	{

	}

	public QuestionBankSubscriptionRowitem(int product_id)
	{
		this.productId = product_id;
	}

	/**
	 * Comparator ordering subscribed question banks by order date, newest first
	 * */
	public static Comparator<QuestionBankSubscriptionRowitem> getByDate() throws Exception
	{
		// The method declares Exception even though building the comparator throws nothing, so
		// callers must still catch or declare it.
		return (new Comparator<QuestionBankSubscriptionRowitem>()
		{
			@Override
			public int compare(QuestionBankSubscriptionRowitem lhs, QuestionBankSubscriptionRowitem rhs)
			{
				Date date2 = null;
				Date date1 = null;

				try
				{
					// A new formatter is made for each comparison, so no SimpleDateFormat
					// instance, which is not thread-safe, is shared between calls. The pattern is
					// day, English month abbreviation, comma, then year.
					SimpleDateFormat format =
							new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
					date2 = parseOrderDate(format, lhs.order_date);
					date1 = parseOrderDate(format, rhs.order_date);
				}
				catch (Exception e)
				{
				}
				// Rows without a readable order date sort after all dated rows.
				if (date1 == null || date2 == null)
					return (date2 == null ? 1 : 0) - (date1 == null ? 1 : 0);
				// date2 holds the left row and date1 the right, so when the left date is later
				// this returns -1 and the left row sorts first.
				return date1.before(date2) ? -1 : date1.after(date2) ? 1 : 0;
			}
		});

	}

	/**
	 * Returns null instead of throwing when value is null or does not match the pattern, and
	 * getByDate then places that row after the dated ones.
	 */
	static Date parseOrderDate(SimpleDateFormat format, String value)
	{
		try
		{
			return format.parse(value);
		}
		catch (Exception e)
		{
			return null;
		}
	}
	
	public int getExamCategory()
	{
		return upcomingExamCategory;
	}
	
	public void setExamCategory(int id)
	{
		this.upcomingExamCategory = id;
	}

	public void setQCid(int qcid)
	{
		this.qc_id = qcid;
	}

	public int getQc_id(){

		return qc_id;
	}

	public boolean isOrder_status()
	{
		return order_status;
	}

	public void setOrder_status(boolean order_status)
	{
		this.order_status = order_status;
	}

	public int getPrice()
	{
		return price;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}

	public String getInstructorName()
	{
		return instructor_name;
	}

	public void setInstructorName(String instructor_name)
	{
		this.instructor_name = instructor_name;
	}

	
	public String getQuestionBankName()
	{
		return name;
	}
	
	public void setQuestionBankName(String test_name)
	{
		this.name = test_name;
	}
	
	public void setQuestionBankImage(String image)
	{
		this.image = image;
	}

	public int getProductId()
	{
		return productId;
	}

	

	
	public void setProductId(int productId)
	{
		this.productId = productId;
	}
	
	

	

	


}
