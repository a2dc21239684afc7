/*
 * Keeps the signed-in customer's local records in a private SQLite file: profile, orders, pending
 * temporary orders, test-series registrations and chosen sub exams, plus reward, coupon, offer,
 * dpp, review, settings, time-slot and ads tables that this class creates but never queries.
 * SQLiteOpenHelper opens the file lazily and runs onCreate or onUpgrade first, and both build the
 * schema by calling createDB one numbered step at a time. Product category and language lookups
 * are the exception: they query the main database from DatabaseCommon rather than this file. Most
 * methods catch and ignore exceptions, and reads fall back to -1, empty strings, empty lists or
 * default objects.
 */
package com.ixsano.model.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.OrderHistoryData;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.livetestseries.SyncRegistrationData;
import com.ixsano.sync.mocktests.OrderHistory;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.MyOrderStatusRowItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Random;

public class LocalCustomerDatabase extends SQLiteOpenHelper
{
	/**
	 * Schema version stored in the file; SQLiteOpenHelper compares it with the file's version to
	 * choose onCreate or onUpgrade. Raising it needs a matching case in createDB and a matching
	 * guard in onUpgrade, while onCreate picks it up through its loop.
	 */
	private static final int DATABASE_VERSION = 9;	
	/**
	 * Builds an absolute path, so the file lives in the private SQLite folder that FileManager
	 * returns.
	 */
	private static String GetDatabaseName(Context context) 
	{
		return FileManager.GetPrivateSqlLiteCommonDatabaseFolderPath(context) + File.separator + "otcustomersettings.sqlite";
	} 
	/**
	 * No cursor factory is passed, so default cursors are used; the file is not opened until the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public LocalCustomerDatabase(Context context) 
	{
		super(context, GetDatabaseName(context), null, DATABASE_VERSION);
	}
	
	/**
	 * Returns the id in the first row ot_customer yields, or -1 when the table is empty; the query
	 * has no filter or ORDER BY, so with several rows whichever the cursor returns first wins.
	 */
	public int getCustomerId() 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		int customer_id = -1;
		String q = "select customer_id from ot_customer";
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(q, null);
			if (cursor.getCount() > 0 ) {
				cursor.moveToFirst();
				customer_id = cursor.getInt(0);
			}
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return customer_id;
	}
	
	/**
	 * Same single-row read as getCustomerId, giving an empty string when no customer is stored.
	 */
	public String getCustomerName() 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		String name = "";
		String q = "select name from ot_customer";
		Cursor cursor = null;
		try
			{
			cursor = db.rawQuery(q, null);
			if (cursor.getCount() > 0 ) {
				cursor.moveToFirst();
				name = cursor.getString(0);
			}
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return name;
	}
	
	
	/**
	 * Upsert keyed on customer_id: an existing row gets its name, email and telephone overwritten,
	 * otherwise a full row is inserted. Exceptions are caught and ignored, so the caller cannot
	 * tell whether the write happened.
	 */
	public void InsertCustomer(int customerId, String name, String phone, String email) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String q = "select customer_id from ot_customer where customer_id=" + customerId;
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery(q, new String[] {});
			ContentValues cv = new ContentValues();
			
			if (cursor != null && cursor.getCount() > 0) 
			{
				cv.put("name", name);
				cv.put("email", email);
				cv.put("telephone", phone);
	
				String where = "customer_id=" + customerId;
				db.update("ot_customer", cv, where, null);
			}
			else 
			{
				cv.put("customer_id", customerId);
				cv.put("name", name);
				cv.put("email", email);
				cv.put("telephone", phone);
	
				// The second argument is the null-column hack; it only matters when the values are
				// empty, which cannot happen here since four columns are always set.
				db.insert("ot_customer", "save", cv);
			}
		}
		catch(Exception e)
		{
			//ignore
		}
		finally
		{
			if (cursor!= null)
				cursor.close();
		}
	}
	
	/**
	 * Upsert of one order keyed on order_id; a null argument does nothing. The update path
	 * rewrites status, product, price and dates but keeps the stored int_order_id and customer_id,
	 * while the insert path stamps customer_id from AccountCommon using the application context.
	 */
	public void InsertOtOrder(OrderHistory orderHistory)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		if (orderHistory != null)
		{
			String q = "select order_id from ot_order where order_id=?";
			Cursor cursor = db.rawQuery(q, new String[] {String.valueOf(orderHistory.order_id)});
			
			try
			{
				ContentValues cv = new ContentValues();

				if (cursor != null && cursor.getCount() > 0)
				{
					cv.put("order_status_id", orderHistory.order_status_id);
					cv.put("product_id", orderHistory.product_id);
					cv.put("price", orderHistory.price);
					cv.put("date_added",orderHistory.date_added);
					// A null or empty date_modified is stored as the epoch start string, so the
					// column is never left null or blank by this method.
					if((orderHistory.date_modified!=null)&&(!orderHistory.date_modified.equals("")))
						cv.put("date_modified", orderHistory.date_modified);
					else
						cv.put("date_modified", "1970-01-01 00:00:00");
	
					String where = "order_id=?";
					db.update("ot_order", cv, where, new String[] {String.valueOf(orderHistory.order_id)});
				}
				else
				{
					cv.put("order_id", orderHistory.order_id);
					cv.put("int_order_id", orderHistory.int_order_id);
					cv.put("order_status_id", orderHistory.order_status_id);
					cv.put("product_id", orderHistory.product_id);
					cv.put("price", orderHistory.price);
					cv.put("date_added", orderHistory.date_added);
					cv.put("customer_id",AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));
					if((orderHistory.date_modified!=null)&&(!orderHistory.date_modified.equals("")))
						cv.put("date_modified", orderHistory.date_modified);
					else
						cv.put("date_modified", "1970-01-01 00:00:00");

					db.insert("ot_order", "save", cv);
				}
			}
			catch(Exception e)
			{
				//ignore
			}
			finally
			{
				if (cursor!= null)
					cursor.close();
			}
		}
	}
	
	/**
	 * Reserves a placeholder order id for a product. rndId falls in 100000..999999 because
	 * nextInt(900000) returns 0..899999; for example a draw of 23456 gives 123456 and the id
	 * SMORDT123456.
	 */
	public void insertTempOrderId(Context context, int productId)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		// get a new temp order id
		SQLiteStatement insert = null;
		try
		{
			Random rnd = new Random();
			int rndId = 100000 + rnd.nextInt(900000);
			String orderId = "SMORDT" + rndId;
			
			String date = DateTimeHelper.getCurrentDateTime();
			// Values bind by position in the table's column order: customer_id, temp_order_id,
			// product_id, date_added. product_id is the primary key, so OR REPLACE keeps one temp
			// row per product and a second call for the same product overwrites the first with a
			// new id and date.
			String query = "INSERT OR REPLACE INTO ot_temp_order VALUES(?,?,?,?)";
			insert = db.compileStatement(query);
		
			// Integer ids are bound as doubles; the integer-affinity columns store whole-number
			// reals as integers.
			insert.bindDouble(1, AccountCommon.GetCustomerId(context));
			insert.bindString(2, orderId);
			insert.bindDouble(3, productId);
			insert.bindString(4, date);
			
			insert.execute();
		}
		catch(Exception e)
		{
			//ignore
		}
		finally
		{
			if (insert != null)
				insert.close();
		}
	}
	
	/**
	 * Removes the temp row for one product; since product_id is the key, at most one row is
	 * deleted, and none when the product has no temp order.
	 */
	public void deleteOtTempOrderRow(int productId)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			String where = "product_id=" + productId;
			db.delete("ot_temp_order", where, null);
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Writes the server's order for a product straight into ot_order, keyed by order_id so a
	 * repeat for the same order replaces it. The ot_temp_order row is left in place;
	 * deleteOtTempOrderRow clears that separately.
	 */
	public void replaceTempIdWithOriginalOrderId(Context context, ResponseData data, int productId)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		SQLiteStatement insert = null;
		try
		{
			String date = DateTimeHelper.getCurrentDateTime();
			// Nine positional values must match ot_order's column order after all schema steps:
			// order_id, int_order_id, order_status_id, product_id, price, customer_id, date_added,
			// date_modified (added in step 2) and temp_order_id (added in step 8). Any further
			// column on ot_order changes the count this statement needs.
			String query = "INSERT OR REPLACE INTO ot_order VALUES(?,?,?,?,?,?,?,?,?)";
			insert = db.compileStatement(query);
		
			insert.bindString(1, data.order_id);
			insert.bindDouble(2, data.int_order_id);
			// order_status_id is fixed at 17, price at 0 and temp_order_id at 0, while date_added
			// and date_modified both take the current time.
			insert.bindDouble(3, 17);
			insert.bindDouble(4, productId);
			insert.bindDouble(5, 0);
			insert.bindDouble(6, AccountCommon.GetCustomerId(context));
			insert.bindString(7, date);
			insert.bindString(8, date);
			insert.bindDouble(9, 0);
			
			insert.execute();
		}
		catch(Exception e)
		{
			//ignore
		}
		finally
		{
			if (insert != null)
				insert.close();
		}
	}
	
	//this is used to get count of orders in ot_temp_order table
	public int countOfPendingOrderId()
	{
		int count = 0;
		Cursor curTemOrder = null;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			// count() always yields exactly one row, so the getCount check passes whenever the
			// query runs; count(temp_order_id) skips rows whose temp id is null, and where 1
			// filters nothing.
			String queryTempOrderId = "SELECT count(temp_order_id) as temp_order from ot_temp_order where 1";
			curTemOrder = db.rawQuery(queryTempOrderId, new String[]{});
			if(curTemOrder!=null ){
				if(curTemOrder.getCount()>0){
					curTemOrder.moveToFirst();
					count = curTemOrder.getInt(curTemOrder.getColumnIndex("temp_order"));
				}
			}
		}
		catch(Exception e)
		{
			//ignore
		}finally{
			if(curTemOrder!=null){
				curTemOrder.close();
			}
		}
		
		return count;
	}
	
	//this is used to get all product ids which are in ot_temp_order table
	public ArrayList<Integer> getProductIdsWithTempOrder()
	{
		// Because product_id is the table's primary key, each id appears once; no ORDER BY is
		// given, so list order is whatever SQLite returns. An exception mid-loop returns the ids
		// collected so far.
		ArrayList<Integer> productIdHashSet = new ArrayList<Integer>(); 
		
		Cursor curTemOrder = null;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			String queryTempOrderId = "select product_id from ot_temp_order";
			curTemOrder = db.rawQuery(queryTempOrderId, null);
			if(curTemOrder!=null ){
				if(curTemOrder.getCount()>0){
					curTemOrder.moveToFirst();
					while(!curTemOrder.isAfterLast()){
						productIdHashSet.add(curTemOrder.getInt(curTemOrder.getColumnIndex("product_id")));
						curTemOrder.moveToNext();
					}
				}
			}
		}
		catch(Exception e)
		{
			//ignore
		}finally{
			if(curTemOrder!=null){
				curTemOrder.close();
			}
		}
		return productIdHashSet;
	}
	
	/**
	 * Builds the order-status rows for one customer, one per product. Rows come newest first by
	 * int_order_id and pids records products already handled, so only the newest order of each
	 * product is used; for example orders 12 and 9 for product 5 yield just order 12.
	 */
	public ArrayList<MyOrderStatusRowItem> getOrderList(Context context,int customerId)
	{
		Cursor cursor = null;
		HashMap<Integer, Integer> pids = new LinkedHashMap<Integer, Integer>();
		
		ArrayList<MyOrderStatusRowItem> myOrderStatusRowItems = new ArrayList<MyOrderStatusRowItem>();
		
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			String q = "select int_order_id,order_id,order_status_id,product_id,price,date_modified from ot_order where customer_id='"+ customerId + "' order by int_order_id desc ";
			cursor = db.rawQuery(q, null);

			if (cursor != null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					int int_order_id = cursor.getInt(cursor.getColumnIndex("int_order_id"));
					String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
					int orderStatusId = cursor.getInt(cursor.getColumnIndex("order_status_id"));
					int productId = cursor.getInt(cursor.getColumnIndex("product_id"));
					int price = cursor.getInt(cursor.getColumnIndex("price"));
					String dateModified = cursor.getString(cursor.getColumnIndex("date_modified"));
					
					// Products missing from the catalogue are not put in pids, so every later
					// order of that product is checked again and skipped again.
					if (!pids.containsKey(productId) && ProductCommon.isProductExist(context, productId))
					{
						pids.put(productId, orderStatusId);
						String productName = null;
						String instructorName = null;
						int instructorId = 0;
						int productPrice = 0;
						String productImage = null;
						String instructorImage = null;
						int productCategoryId = getProductTypeByProductId(context, productId);
						
						int productLanguageId = getProductLanguageIdByProductId(context, productId);
						
						
						// Products in category 68 are marked as seen but produce no row; a
						// category of -1 from a failed lookup passes this test like any other
						// value.
						if(productCategoryId!=68)
						{
							// Name, instructor, price and images come from ProductInfo; the row
							// item takes its price from there rather than from the order's price
							// column.
							ProductInfo prodInfoObj = ProductInfo.getProductInfo(context, productId);
							productName     = prodInfoObj.getProductName();
							instructorName  = prodInfoObj.getInstructorName();
							instructorId    = prodInfoObj.getInstructorId(); 
							productPrice    = prodInfoObj.getPrice(); 
							productImage    = prodInfoObj.getProductImage();
							instructorImage = prodInfoObj.getInstructorImage();
							
							// A product whose catalogue name is null or empty produces no row even
							// though it is already recorded in pids.
							if ((productName != null) && (!productName.equals("")))
							{
								myOrderStatusRowItems.add(new MyOrderStatusRowItem(productId, productName, 
										instructorName,instructorId, productPrice,
										orderStatusId, orderId,productImage,instructorImage,productCategoryId,dateModified));
							}
						}
					}
					// moveToNext runs before the isAfterLast test, so the do-while stops right
					// after the last row; the getCount check above keeps it from running on an
					// empty cursor.
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
		}
		catch(Exception e)
		{
			//ignore
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return myOrderStatusRowItems;
	}
	
	/**
	 * Fills one OrderHistoryData from the orders matching a customer and product. With several
	 * matches each row overwrites the previous values and no ORDER BY is given, so the last row
	 * SQLite returns wins; with none, the default object is returned untouched.
	 */
	public OrderHistoryData getOrderInfoByCustomerIdProductId(int customerId, int productId)
	{
		OrderHistoryData orderHistoryData = new OrderHistoryData();
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			String q = "select order_id,int_order_id,order_status_id,product_id,price,date_modified from ot_order where customer_id = " + customerId + " and product_id = " + productId;
			cursor = db.rawQuery(q, null);
			
			if (cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				do
				{
					String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
					String dateModified = cursor.getString(cursor.getColumnIndex("date_modified"));
					int intOrderId = cursor.getInt(cursor.getColumnIndex("int_order_id"));
					int orderStatusId = cursor.getInt(cursor.getColumnIndex("order_status_id"));
					int price = cursor.getInt(cursor.getColumnIndex("price"));
					
					orderHistoryData.setProductPrice(price);
					orderHistoryData.setOrderIdText(orderId);
					orderHistoryData.setIntOrderId(intOrderId);
					// The value passed to setDateAdded is the order's date_modified column.
					orderHistoryData.setDateAdded(dateModified);
					orderHistoryData.setOrderStatusId(orderStatusId);
					
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
			}
			cursor.close();
		}
		catch(Exception e)
		{
			//ignore
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return orderHistoryData;
	}
	
	/**
	 * Reads from the main database, not this file: the language_id of the first
	 * oc_product_description row for the product, or -1 when there is none or the query fails.
	 */
	public int getProductLanguageIdByProductId(Context context, int productId)
	{
		int languageId = -1;
		
		SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
		Cursor cursor = null;
		try
		{
			String q = "SELECT language_id from oc_product_description where product_id=" + productId;
			cursor = db.rawQuery(q, null);
			if (cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
				languageId = cursor.getInt(cursor.getColumnIndex("language_id"));
			}
		}
		catch(Exception e)
		{
			//ignore
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return languageId;
		
	}
	
	/**
	 * Returns the oldest date_modified among the current customer's registrations; limit 0,1 means
	 * offset 0, one row. With no registrations it returns the current time, and on an exception an
	 * empty string, so callers see three kinds of result.
	 */
	public String getLastModifiedForRegistration(Context context)
	{
		String retDate = "";
		Cursor cursor = null;
		
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			String q = "SELECT date_modified from ot_ais_registration  where customer_id='" + AccountCommon.GetCustomerId(context) + "' ORDER BY date_modified ASC limit 0,1" ;
			cursor = db.rawQuery(q, new String[] {});
			if (cursor!=null && cursor.getCount() > 0)
			{
				cursor.moveToFirst();
				retDate = cursor.getString(0);
			}
			else
			{
				retDate = DateTimeHelper.getCurrentDateTime();
			}
		}
		catch(Exception e)
		{
			retDate = "";
		} 
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return retDate;
	}
	
	/**
	 * Queries the main database like getProductLanguageIdByProductId and returns the first
	 * category_id mapped to the product, or -1. A product in several categories gets whichever row
	 * comes first, and that value decides whether getOrderList skips it.
	 */
	public int getProductTypeByProductId(Context context, int productId)
	{
		int categoryId = -1;
		
		SQLiteDatabase db = DatabaseCommon.GetMainDatabase(context);
		Cursor cursor = null;
		try
		{
			String q = "SELECT category_id from oc_product_to_category where product_id=" + productId;
			cursor = db.rawQuery(q, null);
			if (cursor.getCount() > 0) 
			{
				cursor.moveToFirst();
				categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
			}
		}
		catch(Exception e)
		{
			//ignore
		}
		finally
		{
			if (cursor!=null)
				cursor.close();
		}
		return categoryId;
	}
	
	/**
	 * Upserts a registration keyed on the pair lt_id and customer_id rather than on ais_id. The
	 * update path rewrites every other field including ais_id; only the insert path adds lt_id and
	 * customer_id, which the update's where clause already fixes.
	 */
	public void InsertAISRegistration(Context context, SyncRegistrationData rowItem)
	{
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor curAisReg = null;

		try
		{
			ContentValues cv = new ContentValues();
			cv.put("ais_id",rowItem.aisId);
			cv.put("product_id", rowItem.productId);
			cv.put("roll_number", rowItem.rollNumber);
			cv.put("time_slot_id", rowItem.tsId);
			cv.put("date_added", rowItem.dateAdded);
			cv.put("date_modified", rowItem.dateModified);
			cv.put("update_attempts", rowItem.updateAttemps);
			cv.put("time_slot_date", rowItem.tsDate);
			
			String sqlCheckAis = "select ais_id from ot_ais_registration where lt_id="+rowItem.ltId +" and customer_id="+rowItem.customerId;
			curAisReg = db.rawQuery(sqlCheckAis, null);
			if (curAisReg != null) 
			{
				if (curAisReg.getCount() > 0) 
				{
					String where = "customer_id="+rowItem.customerId+" and lt_id="+rowItem.ltId;
					db.update("ot_ais_registration", cv, where, null);
				} 
				else 
				{
					cv.put("lt_id",rowItem.ltId);
					cv.put("customer_id", rowItem.customerId);
					db.insert("ot_ais_registration", "save", cv);
				}
			}
		} catch (Exception e) {
			//ignore
		} finally {
			if (curAisReg != null) {
				curAisReg.close();
			}
		}
	}
	
	/**
	 * Reads one registration by lt_id and customer_id into a new SyncRegistrationData, which keeps
	 * its defaults when nothing matches or the query fails.
	 */
	public SyncRegistrationData getAITSUserDetails(Context context, int ltId, int customerId)
	{
		SyncRegistrationData registrationData = new SyncRegistrationData();
		Cursor aitsRegCursor = null;
		
		SQLiteDatabase db = this.getReadableDatabase();
		
		try
		{
			String q = "select * from ot_ais_registration where lt_id=" + ltId + " and customer_id=" + customerId;
			aitsRegCursor = db.rawQuery(q, null);
			if (aitsRegCursor != null && aitsRegCursor.getCount() > 0)
			{
				aitsRegCursor.moveToFirst();
				// Columns are read by index, matching the step 3 creation order: ais_id,
				// customer_id, product_id, roll_number, time_slot_id, date_added, date_modified,
				// update_attempts. lt_id and time_slot_date were appended by later ALTERs, so they
				// sit after these; ltId and customerId are then taken from the arguments.
				registrationData.aisId = aitsRegCursor.getInt(0);
				registrationData.customerId = aitsRegCursor.getInt(1);
				registrationData.productId = aitsRegCursor.getInt(2);
				registrationData.rollNumber = aitsRegCursor.getString(3);
				registrationData.tsId =  aitsRegCursor.getInt(4);
				registrationData.dateAdded =  aitsRegCursor.getString(5);
				registrationData.dateModified =  aitsRegCursor.getString(6);
				registrationData.updateAttemps =  aitsRegCursor.getInt(7);
				registrationData.ltId = ltId;
				registrationData.customerId = customerId;
			}
		}
		catch(Exception e)
		{
			// ignore
		} 
		finally
		{
			if (aitsRegCursor != null)
				aitsRegCursor.close();
		}
		return registrationData;
	}
	
	/**
	 * Stores a sub exam the customer chose; an earlier row of the same sub exam and exam is
	 * replaced.
	 */
	public void insertSubExamInLocalDatabase(Context context, int examSubTypeId, String examSubTypeName, int examTypeId)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// sub_exam_details has no key, so deleting first is what turns the insert into a
			// replace; the delete matches the pair for any customer_id.
			db.delete("sub_exam_details", "exam_sub_type_id=? and exam_type_id=?", new String[]{String.valueOf(examSubTypeId), String.valueOf(examTypeId)});
			ContentValues values = new ContentValues();
			values.put("customer_id", AccountCommon.GetCustomerId(context));
			values.put("exam_sub_type_id", examSubTypeId);
			values.put("exam_type_id", examTypeId);
			values.put("exam_sub_type_name", examSubTypeName);
			db.insert("sub_exam_details", null, values);
		}
		catch(Exception e)
		{
			// ignore
		}
	}

	/**
	 * Deletes every row for the pair, whatever its customer_id; nothing happens when none exists.
	 */
	public void removeSubExamFromLocalDatabase(Context context, int examSubTypeId, int examTypeId)
	{
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			db.delete("sub_exam_details", "exam_sub_type_id=? and exam_type_id=?", new String[]{String.valueOf(examSubTypeId), String.valueOf(examTypeId)});
		}
		catch(Exception e)
		{
			// ignore
		}
	}

	/**
	 * True when more than one sub exam of this exam is selected, so one can be removed and at
	 * least one stays.
	 */
	public boolean checkRemainingSelectedSubExam(Context context, int examTypeId)
	{
		boolean remaining = false;
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.rawQuery("select exam_sub_type_id from sub_exam_details where exam_type_id=?", new String[]{String.valueOf(examTypeId)});
			// Rows are counted across all customers: two rows for the exam give true, one or none
			// give false, as does a failed query.
			remaining = cursor != null && cursor.getCount() > 1;
		}
		catch(Exception e)
		{
			// ignore
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return remaining;
	}

		/**
		 * True when at least one row pairs this exam with this sub exam, for any customer; false
		 * on no match or on an exception.
		 */
		public boolean checkIfSelected(Context context, int examSubTypeId, int examTypeId)
		{	
			boolean exist = false;
			Cursor cursor = null;
			
			SQLiteDatabase db = this.getReadableDatabase();
			try
			{
				String q = "select exam_sub_type_id from sub_exam_details where exam_type_id=" + examTypeId + " and exam_sub_type_id=" + examSubTypeId;
				cursor = db.rawQuery(q, new String[]{});
				if (cursor != null && cursor.getCount() > 0) 
				{
					 exist = true;
				}
			}
			catch(Exception e)
			{
				// ignore
			} 
			finally
			{
				if (cursor != null)
					cursor.close();
			}
			return exist;
		}
	
	/**
	 * Applies one schema step: case n turns a version n-1 schema into version n. Cases must run in
	 * ascending order because later ALTERs need tables from earlier cases, and each must run once,
	 * since ALTER TABLE ADD fails on a column that already exists while CREATE IF NOT EXISTS does
	 * not.
	 */
	private void createDB( SQLiteDatabase db , int sqlCaseNumber)
	{
		switch( sqlCaseNumber )
		{
			case 1:
			{	
				// customer
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_customer (customer_id integer PRIMARY KEY," +
							  				"name text," +
							  				"telephone text," +
							  				"email text"+
											")");
				
				// ot_settings table.
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_settings (" +
										"lang_id integer," +
										"exam_list text" +
										")");
				
				// ot_order table.
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_order ("
						+ "order_id text PRIMARY KEY," 
						+ "int_order_id integer,"
						+ "order_status_id integer," 
						+ "product_id integer," 
						+ "price double, "
						+ "customer_id integer, " 
						+ "date_added datetime"
						+ ")");
				break;
			}
			
			case 2:
			{
				// reward_points_info
				db.execSQL("CREATE TABLE IF NOT EXISTS reward_points_info ("
						+ "customer_id integer PRIMARY KEY," 
						+ "reward_points integer" 
						+ ")");
				
				//coupon_to_customer
				db.execSQL("CREATE TABLE IF NOT EXISTS coupon_to_customer ("
						+ "coupon_id integer,"
						+ "customer_id integer"                                
						+ ")");

				//coupon_info
				db.execSQL("CREATE TABLE IF NOT EXISTS coupon_info ("
						+ "coupon_id integer PRIMARY KEY,"
						+ "name text,"
						+ "code integer,"
						+ "type text,"
						+ "discount integer,"
						+ "total integer,"
						+ "date_start text,"
						+ "date_end text,"
						+ "uses_total integer,"
						+ "uses_customer integer,"
						+ "status integer,"
						+ "date_added text,"
						+ "date_modified text"
						+ ")");
				
				//coupon_description
				db.execSQL("CREATE TABLE IF NOT EXISTS coupon_description("
						+ "coupon_id integer PRIMARY KEY,"
						+ "language_id integer default(0),"
						+ "name text,"
						+ "description text"
						+ ")");
				
				//coupon_to_products
				db.execSQL("CREATE TABLE IF NOT EXISTS coupon_to_product ("
						+ "coupon_id integer,"
						+ "product_id integer" 
						+ ")");  

				//coupon_to_category
				db.execSQL("CREATE TABLE IF NOT EXISTS coupon_to_category(" 
						+ "coupon_id integer,"
						+ "category_id integer" 
						+ ")");
				
				//ot_offer_info
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_offer_info("
						+ "offer_id integer PRIMARY KEY,"
						+ "name text,"
						+ "description text,"
						+ "discount_type integer,"
						+ "discount integer,"
						+ "date_start text,"
						+ "date_end text,"
						+ "required_installation integer,"
						+ "uses_total integer,"
						+ "uses_customer integer,"
						+ "status integer,"
						+ "date_added text,"
						+ "date_modified text,"
						+ "installer_message text,"
						+ "installer_discount integer"
						+ ")");
				
				//ot_offer_customer_code
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_offer_customer_code("
						+ "offer_id integer,"
						+ "customer_id integer,"
						+ "customer_code text"
						+ ")");
				
				//changes to table ot_order
				db.execSQL("ALTER TABLE ot_order ADD date_modified TEXT");
				
				break;
			}
			case 3:
			{
				db.execSQL("CREATE TABLE IF NOT EXISTS temp_time_slots (" +
						"test_type_id integer,"+
						"time_slot text,"+
						"customer_id integer,"+
						"lang_id integer"+
						")");	
				//  ot_ais_registration table.
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_ais_registration("
						+ "ais_id integer PRIMARY KEY," 
						+ "customer_id integer,"
						+ "product_id integer,"
						+ "roll_number text,"
						+ "time_slot_id integer," 
						+ "date_added text,"
						+ "date_modified text,"
						+ "update_attempts integer default(3)"
						+ ")");
				break;
			}
			case 4:
			{
				db.execSQL("CREATE TABLE IF NOT EXISTS sub_exam_details(" +
						"customer_id integer," +
						"exam_sub_type_id integer," +
						"exam_type_id integer," +
						"exam_sub_type_name string" +
						")");	
				// lt_id defaults to 0, so registrations stored before this step hold lt_id 0 and
				// match only lookups for that value.
				db.execSQL("ALTER TABLE  ot_ais_registration ADD lt_id integer default(0)");
				
				//coupon_to_exam
				db.execSQL("CREATE TABLE IF NOT EXISTS coupon_to_exam("
						+ "coupon_id integer,"
						+ "exam_id integer"
						+ ")");
				
				//coupon_to_publishers
				db.execSQL("CREATE TABLE IF NOT EXISTS coupon_to_publishers("
						+ "coupon_id integer,"
						+ "publisher_id integer"
						+ ")");
				
				// altered table coupon_info to add min amount.
				db.execSQL("ALTER TABLE  coupon_info ADD min_amount integer");
		
				// altered table coupon_info to add max amount.
				db.execSQL("ALTER TABLE  coupon_info ADD max_amount integer");
				
				//altered table coupon_info to add exam_id
				db.execSQL("ALTER TABLE  coupon_info ADD exam_id integer");
				
				//altered table coupon_info to add is_offer
				db.execSQL("ALTER TABLE coupon_info ADD is_offer integer");
				break;
			}
			case 5:
			{
				//create dpp_answer_info
				db.execSQL("CREATE TABLE IF NOT EXISTS dpp_answer_info(" +
								"customer_id integer," +
								"dc_id integer," +
								"q_id integer," +
								"q_user_answer integer," +
								"q_correct_answer integer," +
								"lang_id integer," +
								"PRIMARY KEY (dc_id,q_id)" +
								")");
				
				//create dpp_result_info
				db.execSQL("CREATE TABLE IF NOT EXISTS dpp_result_info(" +
								"customer_id integer," +
								"dc_id integer," +
								"name text," +
								"profile_url text," +
								"lang_id integer," +
								"submit_date text," +
								"marks double," +
								"rank integer," +
								"total_question integer," +
								"PRIMARY KEY(dc_id,customer_id)" +
								")");
				
				break;
			}
			case 6:
			{
				// no schema changes in version 6
				break;
			}
			case 7:
			{
				// create product_review_info
				db.execSQL("CREATE TABLE IF NOT EXISTS product_review_info(" +
								"customer_id integer," +
								"product_id integer," +
								"rating_given integer," +
								"review_given text," +
								"PRIMARY KEY(customer_id,product_id)" +
								")");
				break;
			}
			case 8:
			{
				// temp_order_id becomes ot_order's ninth column, which the nine positional values
				// in replaceTempIdWithOriginalOrderId depend on.
				db.execSQL("ALTER TABLE ot_order ADD temp_order_id integer default(0)");
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_user_ads(" +
							"customer_id integer," +
							"session_counter integer," +
							"bookmark_counter integer," +
							"paid_txn_counter integer," +
							"register_aits_counter integer," +
							"tried_sample_counter integer," +
							"ca_read_counter integer," +
							"shared_counter integer," +
							"date_added text PRIMARY KEY" +
							")");
				
				
				// product_id is the key here, which gives insertTempOrderId's INSERT OR REPLACE
				// its one-row-per-product behaviour.
				db.execSQL("CREATE TABLE IF NOT EXISTS ot_temp_order(" +
						"customer_id integer," +
						"temp_order_id text," +
						"product_id integer PRIMARY KEY," +
						"date_added text" +
						")");
				break;
			}
			case 9:
			{
				//altered table ot_ais_registration
				db.execSQL("ALTER TABLE  ot_ais_registration ADD time_slot_date text ");
				break;
			}			
		}
	}
	
	/**
	 * A new file runs every step from 1 to DATABASE_VERSION in turn, reaching the same schema an
	 * upgraded file ends with.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		try
		{
			// for creating the db table 
			for (int i=1; i<=DATABASE_VERSION; i++)
			{
				createDB(db, i);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Runs every step above oldVersion up to 9, each guard falling through to the next; for
	 * example oldVersion 5 runs steps 6 (no change), 7, 8 and 9. newVersion is not consulted, so a
	 * new step needs its own guard here.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Equality is enough for the first guard because SQLiteOpenHelper calls onCreate, not
		// onUpgrade, for a file at version 0.
		if( oldVersion == 1 )
			createDB( db , 2 );
		
		if( oldVersion <= 2 )
			createDB( db , 3 );
		
		if( oldVersion <= 3 )
			createDB( db , 4 );
		
		if( oldVersion <= 4 )
			createDB( db , 5 );
		
		if( oldVersion <= 5 )
			createDB( db , 6 );
		
		if( oldVersion <= 6 )
			createDB( db , 7 );
		
		if( oldVersion <= 7 )
			createDB( db , 8 );
		
		if( oldVersion <= 8 )
			createDB( db , 9 );
	}
}
