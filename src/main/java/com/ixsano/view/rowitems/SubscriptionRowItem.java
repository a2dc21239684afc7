/*
 * Holds one subscribed test order for display, with price, instructor, order status fields, order
 * date text, image, test type and product id; only test_name is private. getByDate returns a
 * comparator that parses order_date with QuestionBankSubscriptionRowitem.parseOrderDate, so both
 * row types share one date pattern and the same newest-first order.
 */
package com.ixsano.view.rowitems;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class SubscriptionRowItem
{
	
	public boolean isLiveTest;

	public int price;
	public String instructor_name;
	public int upcomingExamCategory;
	
	/**
	 * Starts false until setOrder_status changes it. It is separate from the orderStatus text and
	 * from order_status_id.
	 */
	public boolean order_status = false;
	public int test_type_id;

	public String orderStatus;
	public int order_status_id;
	public String order_id;
	public String order_date;
	public String image;
	
	private String test_name;
	public int product_id;

	public SubscriptionRowItem()
	{

	}

	public SubscriptionRowItem(int product_id)
	{
		this.product_id = product_id;
	}

	/**
	 * Comparator ordering subscribed items by order date, newest first
	 * */
	public static Comparator<SubscriptionRowItem> getByDate() throws Exception
	{
		return (new Comparator<SubscriptionRowItem>()
		{
			@Override
			public int compare(SubscriptionRowItem lhs, SubscriptionRowItem rhs)
			{
				Date date2 = null;
				Date date1 = null;

				try
				{
					SimpleDateFormat formatter =
							new SimpleDateFormat("dd MMM, yyyy", Locale.ENGLISH);
					// lhs goes into date2 and rhs into date1. A null or unmatched date comes back
					// as null rather than throwing.
					date2 = QuestionBankSubscriptionRowitem.parseOrderDate(formatter, lhs.order_date);
					date1 = QuestionBankSubscriptionRowitem.parseOrderDate(formatter, rhs.order_date);
				}
				catch (Exception e)
				{

				}

				// Rows without a readable order date sort after all dated rows.
				if (date1 == null || date2 == null)
					return (date2 == null ? 1 : 0) - (date1 == null ? 1 : 0);
				// Comparing with before and after, instead of subtracting millisecond values,
				// keeps the result to -1, 0 or 1. Example: a left row dated later than the right
				// one gives -1, so the left row comes first.
				return date1.before(date2) ? -1 : date1.after(date2) ? 1 : 0;
			}
		});

	}

	
	public int getExamCategory()
	{
		return upcomingExamCategory;
	}
	
	public void setExamCategory(int id)
	{
		this.upcomingExamCategory = id;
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

	
	public String getTestName()
	{
		return test_name;
	}
	
	public void setTestName(String test_name)
	{
		this.test_name = test_name;
	}
	
	public void setImage(String image)
	{
		this.image = image;
	}

	public int getProductId()
	{
		return product_id;
	}

	public void setProductId(int productId)
	{
		this.product_id = productId;
	}

	
	public void setTestTypeId(int test_type_id)
	{
		this.test_type_id = test_type_id;
	}

}
