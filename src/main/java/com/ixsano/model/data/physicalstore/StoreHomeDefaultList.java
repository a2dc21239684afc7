/*
 * Holds a three-level map of string keys that ends in DataToType entries. Each DataToType groups
 * three lists of CommonStoreHomeItem. The outer map is read and written through getData and
 * setData rather than accessors named after the field.
 */
package com.ixsano.model.data.physicalstore;

import java.util.List;
import java.util.Map;

public class StoreHomeDefaultList {

	Map<String, Map<String, Map<String, DataToType>>> defaultjson;

	public class DataToType {
		private List<CommonStoreHomeItem> manufacturers;

		public List<CommonStoreHomeItem> getManufacturers() {
			return manufacturers;
		}

		public void setManufacturers(List<CommonStoreHomeItem> manufacturers) {
			this.manufacturers = manufacturers;
		}

		/**
		 * Returns the list kept in tagGroupTreeCommon; this getter and its setter use the
		 * tagGroups name, while the field uses another.
		 */
		public List<CommonStoreHomeItem> getTagGroups() {
			return tagGroupTreeCommon;
		}

		public void setTagGroups(List<CommonStoreHomeItem> tagGroups) {
			this.tagGroupTreeCommon = tagGroups;
		}

		public List<CommonStoreHomeItem> getUpcomingexams() {
			return upcomingexams;
		}

		public void setUpcomingexams(List<CommonStoreHomeItem> upcomingexams) {
			this.upcomingexams = upcomingexams;
		}

		private List<CommonStoreHomeItem> tagGroupTreeCommon;

		private List<CommonStoreHomeItem> upcomingexams;

	}

	public Map<String, Map<String, Map<String, DataToType>>> getData() {
		return defaultjson;
	}

	public void setData(
			Map<String, Map<String, Map<String, DataToType>>> defaultjson) {
		this.defaultjson = defaultjson;
	}
}
